/*
 * Sends frames to the serial port one at a time from a bounded queue of 32 frames. setSerialPort
 * supplies the output stream, and frames enter through the inherited addDataAndProcess. The queue
 * loop hands each frame to dataProcess, which writes it, flushes and then sleeps, so frames leave
 * with a gap between them. When the queue is full, the queued frames are dropped in favour of the
 * newest one.
 */
package cn.galnofen.sdk.ds4000.pstn.in;

import android.os.SystemClock;
import android.serialport.SerialPort;

import cn.galnofen.sdk.ds4000.pstn.in.base.BaseQueueThread;
import cn.galnofen.sdk.ds4000.utils.PSTNLog;

import java.io.OutputStream;

/**
 * Description 串口数据写出类
 */
@SuppressWarnings("JavadocReference")
class SerialPortWriter extends BaseQueueThread<byte[]> {
    private static final SerialPortWriter ourInstance = new SerialPortWriter();
    
    
    static SerialPortWriter getInstance() {
        return ourInstance;
    }
    
    private SerialPortWriter() {
        super(32);
    }
    
    private OutputStream outputStream;
    
    private long sleepTimeMs = DS4000Config.Default_SerialPortWriteSleep;
    
    void setSleepTimeMs(long sleepTimeMs) {
        this.sleepTimeMs = sleepTimeMs;
    }
    
    void setSerialPort(SerialPort serialPort) {
        if (serialPort != null) {
            this.outputStream = serialPort.getOutputStream();
        } else {
            outputStream = null;
        }
    }
    
    @Override
    public void onDataFull(byte[] data) {
        // 队列已满：清空队列，只保留当前数据
        clearData();
        // clearData has just emptied the queue, so this offer leaves the incoming frame as the
        // only one waiting.
        dataList.offer(data);
    }
    
    @Override
    public synchronized void dataProcess(byte[] data) {
        try {
            String message = MessageUtil.print(data);
            // A frame taken while no stream is set is dropped without a log line.
            if (outputStream != null && data != null) {
                PSTNLog.d(TAG, "dataProcess-->(1) start to write, message=" + message);
                outputStream.write(data);
                outputStream.flush();
                PSTNLog.d(TAG, "dataProcess-->(2) write finish, go to sleep, message=" + message);
                // The sleep runs inside the queue loop, so the next frame is not taken until it
                // ends. A value of zero or less skips it.
                if (sleepTimeMs > 0) {
                    SystemClock.sleep(sleepTimeMs);
                }
                PSTNLog.d(TAG, "dataProcess-->(3) sleep finish, message=" + message);
            }
        } catch (Exception e) {
            // A failed write loses only that frame, and the loop goes on with the next one.
            PSTNLog.e(TAG, "dataProcess", e);
        }
    }
}
