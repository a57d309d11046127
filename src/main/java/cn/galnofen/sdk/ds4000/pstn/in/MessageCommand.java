/*
 * Holds the protocol's fixed byte values: the two header bytes, and for each command group a
 * groupID, a subID and, where fixed, the data bytes. The host-side groups 0x60 to 0x67 describe
 * frames sent to the device. The device-side groups 0x50 to 0x53 and their data values are what
 * MessageCache.dataProcess matches at index 3 and index 5 of received frames. Head_PSTN needs its
 * (byte) cast because 0xa0 is 160, above the byte maximum of 127, so it is stored as -96.
 */
package cn.galnofen.sdk.ds4000.pstn.in;

/**
 * Describe:这个类封装的是协议的一些默认的固定写数值，方便查看一些规则和知识点
 * 上位机发送数据协议格式规则：
 * Head1	Head2	PacketLen	groupID	Subcmd	Data	Check
 * 0x55	    0xa0	PacketLen	高	    低	    *	    异或值
 * PacketLen=groupID~Check总字节数
 * Check为PacketLen~Data所有字节的异或值
 * 接着，可以把这里看成一个小集合，统一管理上位机要发送的数据
 */
class MessageCommand {
    ////////// Protocol Head 协议头，固定，无需变化
    /**
     * 第一个头字节
     */
    static final byte Head_Android = 0x55;
    /**
     * 第二个头字节
     */
    static final byte Head_PSTN = (byte) 0xa0;

    /**
     * 主动查询状态
     */
    static final byte GroupID_Android_Get = (byte) 0x61;
    /**
     * Every subID here is 0, so the group byte alone selects the command.
     */
    static final byte SubID_Android_Get = 0;
    static final byte[] Data_Android_Get = {1};
    /**
     * 静音，取消静音
     */
    static final byte GroupID_Android_Mute = (byte) 0x62;
    static final byte SubID_Android_Mute = 0;
    static final byte[] Data_Android_Mute_Mute = {1};
    static final byte[] Data_Android_Mute_UnMute = {0};
    /**
     * 拍眩
     */
    static final byte GroupID_Android_Flash = (byte) 0x63;
    static final byte SubID_Android_Flash = 0;
    /**
     * 'F' is a char literal narrowed to its byte value 0x46, followed by a duration index 0 to 3
     * in the same order as the four flash methods.
     */
    static final byte[] Data_Android_Flash_100ms = {'F', 0};
    static final byte[] Data_Android_Flash_300ms = {'F', 1};
    static final byte[] Data_Android_Flash_600ms = {'F', 2};
    static final byte[] Data_Android_Flash_1000ms = {'F', 3};
    /**
     * 保持通话，取消保持通话
     */
    static final byte GroupID_Android_Hold = (byte) 0x64;
    static final byte SubID_Android_Hold = 0;
    static final byte[] Data_Android_Hold_Hold = {1};
    static final byte[] Data_Android_Hold_UnHold = {0};
    /**
     * 呼叫完整号码
     */
    static final byte GroupID_Android_Call = (byte) 0x65;
    /**
     * Call has no fixed data constant: the payload is the number's bytes, which DS4000PSTN.apiCall
     * passes to makeMessages.
     */
    static final byte SubID_Android_Call = 0;
    /**
     * 听筒音量
     */
    static final byte GroupID_Android_Volume = (byte) 0x66;
    static final byte SubID_Android_Volume = 0;
    static final byte[] Data_Android_Volume_0 = {0};
    static final byte[] Data_Android_Volume_1 = {1};
    static final byte[] Data_Android_Volume_2 = {2};
    static final byte[] Data_Android_Volume_3 = {3};
    /**
     * 拨号
     */
    static final byte GroupID_Android_Dial = (byte) 0x67;
    static final byte SubID_Android_Dial = 0;
    //挂机 摘机
    static final byte GroupID_Android_Hook = (byte) 0x60;
    static final byte SubID_Android_Hook = 0;
    /**
     * Hook data is two bytes: first the hang-up, handset or speaker mode, then the level 0 to 3
     * that the OffHook names carry.
     */
    static final byte[] Data_Android_Hook_HangUp = {0, 0};
    static final byte[] Data_Android_Hook_OffHook_Handle0 = {1, 0};
    static final byte[] Data_Android_Hook_OffHook_Handle1 = {1, 1};
    static final byte[] Data_Android_Hook_OffHook_Handle2 = {1, 2};
    static final byte[] Data_Android_Hook_OffHook_Handle3 = {1, 3};
    static final byte[] Data_Android_Hook_OffHook_Speaker0 = {2, 0};
    static final byte[] Data_Android_Hook_OffHook_Speaker1 = {2, 1};
    static final byte[] Data_Android_Hook_OffHook_Speaker2 = {2, 2};
    static final byte[] Data_Android_Hook_OffHook_Speaker3 = {2, 3};

    //响铃
    static final byte GroupID_PSTN_Ring = (byte) 0x50;
    //响铃结束
    static final byte Data_PSTN_Ring_RingEnd = 0x00;
    //正在响铃
    static final byte Data_PSTN_Ring_Ringing = 0x01;

    //线路状态
    static final byte GroupID_PSTN_State = 0x51;
    //手柄挂机
    static final byte Data_PSTN_State_OnWireAndHandleOn = 0x00;
    //手柄摘机
    static final byte Data_PSTN_State_OnWireAndHandleOff = 0x01;
    //线路断开
    static final byte Data_PSTN_State_NoWire = 0x02;

    //来电指令
    static final byte GroupID_PSTN_Incoming = 0x52;

    //手柄状态
    static final byte GroupID_PSTN_HandleState = 0x53;
    //手柄挂机
    static final byte Data_PSTN_HandleState_HandleOn = 0x00;
    //手柄摘机
    static final byte Data_PSTN_HandleState_HandleOff = 0x01;

}
