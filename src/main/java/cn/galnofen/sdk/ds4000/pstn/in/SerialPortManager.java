/*
 * Singleton that holds a serial device path and baud rate, checks that the device node exists, and
 * opens and closes one SerialPort on it. The path and rate start from the DS4000Config defaults.
 * setSerialPortConfig only affects the next open(), because an open port keeps the settings it was
 * opened with. close() first detaches the port from SerialPortReader and SerialPortWriter, and
 * open() always calls close() before it opens.
 */
package cn.galnofen.sdk.ds4000.pstn.in;

import android.serialport.SerialPort;

import cn.galnofen.sdk.ds4000.utils.PSTNLog;

import java.io.File;

/**
 * Description 串口管理类：保存串口路径和波特率，查找、打开和关闭串口
 */
class SerialPortManager {
    private static final String TAG = "SerialPortManager-->";

    /**
     * Created eagerly when the class loads, so getInstance() never returns null.
     */
    private static final SerialPortManager ourInstance = new SerialPortManager();

    static SerialPortManager getInstance() {
        return ourInstance;
    }

    private SerialPortManager() {
    }

    private String path = DS4000Config.Default_SerialPortPath;
    private int baudRate = DS4000Config.Default_SerialPortBaudRate;
    private SerialPort serialPort;

    void setSerialPortConfig(String path, int baudRate) {
        this.path = path;
        this.baudRate = baudRate;
    }

    /**
     * 查找串口：设备节点存在即为找到
     */
    boolean init() {
        // A null path gives false without touching the file system. Only existence is checked, not
        // whether the node can be opened.
        boolean found = path != null && new File(path).exists();
        PSTNLog.i(TAG, "init-->path=" + path + "\tfound=" + found);
        return found;
    }

    /**
     * 打开串口，已经打开的先关闭
     */
    boolean open() {
        // Closing first releases any earlier port before a new one is made. If the constructor
        // then throws, serialPort stays null, so getSerialPort() returns null after a failed open.
        close();
        try {
            serialPort = new SerialPort(new File(path), baudRate);
            PSTNLog.i(TAG, "open-->path=" + path + "\tbaudRate=" + baudRate);
            return true;
        } catch (Exception e) {
            PSTNLog.e(TAG, "open", e);
            return false;
        }
    }

    SerialPort getSerialPort() {
        return serialPort;
    }

    /**
     * 关闭串口，读写类不再使用它
     */
    void close() {
        // The reader and writer lose their reference before the port itself is closed.
        SerialPortReader.getInstance().setSerialPort(null);
        SerialPortWriter.getInstance().setSerialPort(null);
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
    }
}
