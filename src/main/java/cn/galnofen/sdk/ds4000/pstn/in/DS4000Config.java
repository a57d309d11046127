package cn.galnofen.sdk.ds4000.pstn.in;

/**
 * Describe:串口配置类，用配置调整一些发送参数等
 */
class DS4000Config {
    /**
     * 串口发送命令后，目前设置的停留的时间，给硬件更反应的时间
     */
    static final long Default_SerialPortWriteSleep = 100L;
    /**
     * 单条信息的最小有效长度，前6个字节分别：2个头，1个长度，1个groupID，1个subID，1个check
     */
    static final int Default_MessageMinSize = 6;
    /**
     * 串口名称
     */
    static final String Default_SerialPortPath = "/dev/ttyS0";
    /**
     * 串口波特率
     */
    static final int Default_SerialPortBaudRate = 115200;
    /**
     * 串口数据单次读取的大小
     */
    static final int Default_SerialPortReadSize = 1024;
}
