package cn.galnofen.sdk.ds4000.pstn.in;

import android.serialport.SerialPort;

import cn.galnofen.sdk.ds4000.pstn.in.base.BaseThread;
import cn.galnofen.sdk.ds4000.utils.PSTNLog;

import java.io.InputStream;

/**
 * Description 串口数据读取类
 */
@SuppressWarnings("JavadocReference")
class SerialPortReader extends BaseThread {
    
    // Singleton
    private static final SerialPortReader ourInstance = new SerialPortReader();
    
    static SerialPortReader getInstance() {
        return ourInstance;
    }
    
    private SerialPortReader() {
    
    }
    
    private InputStream inputStream;
    
    /**
     * A null port clears the stream and stops the thread. A non-null port starts reading.
     */
    void setSerialPort(SerialPort serialPort) {
        if (serialPort != null) {
            inputStream = serialPort.getInputStream();
            startThread();
        } else {
            inputStream = null;
            stopThread();
        }
    }
    
    
    // 覆盖BaseThread中的onLoop方法，循环处理消息获取
    @Override
    public void onLoop() {
        try {
            byte buff[] = new byte[DS4000Config.Default_SerialPortReadSize]; // 每次读取1024，其实正常一帧数据根本就用不到这么多，但是我们尽可能多的读取，方便放入缓存中
            // This blocks until bytes arrive. At end of stream read returns -1, so the allocation
            // below throws and the loop ends, as it does when the read fails.
            int len = inputStream.read(buff); // 读取真实长度
            // The array is trimmed to the bytes actually read because the cache appends the whole
            // array.
            byte[] buffer = new byte[len];
            System.arraycopy(buff, 0, buffer, 0, len);
            SerialPortReadCache.getInstance().addDataAndProcess(buffer); // 加入读取缓存中
        } catch (Exception e) {
            PSTNLog.e(TAG, "onLoop", e);
            // The port is gone; setSerialPort starts reading again when it is opened again.
            setNeedLooping(false);
        }
    }
    
}
