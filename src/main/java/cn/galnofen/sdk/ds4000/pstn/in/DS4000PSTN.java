/*
 * Exposes the telephone module as one shared object. The static setters pass serial settings to
 * the SerialPortManager and SerialPortWriter singletons. start opens the port and hands it to both
 * SerialPortReader and SerialPortWriter. The api methods push a command frame through send into
 * the writer. Most commands are prebuilt byte arrays in static fields, and only apiCall assembles
 * a frame at run time through MessageUtil.makeMessages. The callback set here also goes to
 * MessageCache, so start's connection result and the events parsed from the device arrive on the
 * same object; it must be set before start for start's result to be reported.
 */
package cn.galnofen.sdk.ds4000.pstn.in;

import cn.galnofen.sdk.ds4000.pstn.PSTNCallBack;
import cn.galnofen.sdk.ds4000.pstn.PSTNError;
import cn.galnofen.sdk.ds4000.utils.PSTNLog;

public class DS4000PSTN {
    private static final String TAG = "DS4000PSTN-->";

    /**
     * 单例模式，全局唯一实例
     */
    private static final DS4000PSTN ourInstance = new DS4000PSTN();

    /**
     * 内部使用的挂机指令
     */
    private static final byte[] Message_HangUp = {85, -96, 5, 96, 0, 0, 0, 101};
    /**
     * 内部使用的摘机 + 听筒0 指令
     */
    private static final byte[] Message_OffHook_Handle0 = {85, -96, 5, 96, 0, 1, 0, 100};
    /**
     * 内部使用的摘机 + 听筒1 指令
     */
    private static final byte[] Message_OffHook_Handle1 = {85, -96, 5, 96, 0, 1, 1, 101};
    /**
     * 内部使用的摘机 + 听筒2 指令
     */
    private static final byte[] Message_OffHook_Handle2 = {85, -96, 5, 96, 0, 1, 2, 102};
    /**
     * 内部使用的摘机 + 听筒3 指令
     */
    private static final byte[] Message_OffHook_Handle3 = {85, -96, 5, 96, 0, 1, 3, 103};
    /**
     * 内部使用的摘机 + 扬声器0 指令
     */
    private static final byte[] Message_OffHook_Speaker0 = {85, -96, 5, 96, 0, 2, 0, 103};
    /**
     * 内部使用的摘机 + 扬声器1 指令
     */
    private static final byte[] Message_OffHook_Speaker1 = {85, -96, 5, 96, 0, 2, 1, 102};
    /**
     * 内部使用的摘机 + 扬声器2 指令
     */
    private static final byte[] Message_OffHook_Speaker2 = {85, -96, 5, 96, 0, 2, 2, 101};
    /**
     * 内部使用的摘机 + 扬声器3 指令
     */
    private static final byte[] Message_OffHook_Speaker3 = {85, -96, 5, 96, 0, 2, 3, 100};
    /**
     * 内部使用的主动查询指令
     */
    private static final byte[] Message_Check = {85, -96, 4, 97, 0, 1, 100};
    /**
     * 内部使用的静音指令
     */
    private static final byte[] Message_Mute = {85, -96, 4, 98, 0, 1, 103};
    /**
     * 内部使用的取消静音指令
     */
    private static final byte[] Message_UnMute = {85, -96, 4, 98, 0, 0, 102};
    /**
     * 内部使用的单次拍眩100ms指令
     */
    private static final byte[] Message_Flash_100ms = {85, -96, 5, 99, 0, 70, 0, 32};
    /**
     * 内部使用的单次拍眩300ms指令
     */
    private static final byte[] Message_Flash_300ms = {85, -96, 5, 99, 0, 70, 1, 33};
    /**
     * 内部使用的单次拍眩600ms指令
     */
    private static final byte[] Message_Flash_600ms = {85, -96, 5, 99, 0, 70, 2, 34};
    /**
     * 内部使用的单次拍眩1000ms指令
     */
    private static final byte[] Message_Flash_1000ms = {85, -96, 5, 99, 0, 70, 3, 35};
    /**
     * 内部使用的保持通话指令
     */
    private static final byte[] Message_Hold = {85, -96, 4, 100, 0, 1, 97};
    /**
     * 内部使用的取消保持通话指令
     */
    private static final byte[] Message_UnHold = {85, -96, 4, 100, 0, 0, 96};
    /**
     * 内部使用的音量0指令
     */
    private static final byte[] Message_Volume0 = {85, -96, 4, 102, 0, 0, 98};
    /**
     * 内部使用的音量1指令
     */
    private static final byte[] Message_Volume1 = {85, -96, 4, 102, 0, 1, 99};
    /**
     * 内部使用的音量2指令
     */
    private static final byte[] Message_Volume2 = {85, -96, 4, 102, 0, 2, 96};
    /**
     * 内部使用的音量3指令
     */
    private static final byte[] Message_Volume3 = {85, -96, 4, 102, 0, 3, 97};
    /**
     * 内部使用的拨号"0"指令
     */
    private static final byte[] Message_Dial0 = {85, -96, 4, 103, 0, 48, 83};
    /**
     * 内部使用的拨号"1"指令
     */
    private static final byte[] Message_Dial1 = {85, -96, 4, 103, 0, 49, 82};
    /**
     * 内部使用的拨号"2"指令
     */
    private static final byte[] Message_Dial2 = {85, -96, 4, 103, 0, 50, 81};
    /**
     * 内部使用的拨号"3"指令
     */
    private static final byte[] Message_Dial3 = {85, -96, 4, 103, 0, 51, 80};
    /**
     * 内部使用的拨号"4"指令
     */
    private static final byte[] Message_Dial4 = {85, -96, 4, 103, 0, 52, 87};
    /**
     * 内部使用的拨号"5"指令
     */
    private static final byte[] Message_Dial5 = {85, -96, 4, 103, 0, 53, 86};
    /**
     * 内部使用的拨号"6"指令
     */
    private static final byte[] Message_Dial6 = {85, -96, 4, 103, 0, 54, 85};
    /**
     * 内部使用的拨号"7"指令
     */
    private static final byte[] Message_Dial7 = {85, -96, 4, 103, 0, 55, 84};
    /**
     * 内部使用的拨号"8"指令
     */
    private static final byte[] Message_Dial8 = {85, -96, 4, 103, 0, 56, 91};
    /**
     * 内部使用的拨号"9"指令
     */
    private static final byte[] Message_Dial9 = {85, -96, 4, 103, 0, 57, 90};
    /**
     * 内部使用的拨号"*"指令
     */
    private static final byte[] Message_DialStar = {85, -96, 4, 103, 0, 42, 73};
    /**
     * 内部使用的拨号"#"指令
     */
    private static final byte[] Message_DialPound = {85, -96, 4, 103, 0, 35, 64};
    /**
     * 内部使用的拨号"P"指令
     */
    private static final byte[] Message_DialP = {85, -96, 4, 103, 0, 80, 51};
    /**
     * 内部使用的拨号"Q"指令
     */
    private static final byte[] Message_DialQ = {85, -96, 4, 103, 0, 81, 50};
    /**
     * 内部使用的拨号"R"指令
     */
    private static final byte[] Message_DialR = {85, -96, 4, 103, 0, 82, 49};
    /**
     * 内部使用的拨号"S"指令
     */
    private static final byte[] Message_DialS = {85, -96, 4, 103, 0, 83, 48};

    /**
     * 重新设置串口的路径和波特率，不一定非要调用，有默认值
     */
    public static void configSerialPort(String path, int baudRate) {
        // Static, so it can be called before getInstance or start; start later initialises and
        // opens the port through this same SerialPortManager singleton.
        SerialPortManager.getInstance().setSerialPortConfig(path, baudRate);
    }

    /**
     * 设置单次发送指令后的延时，不一定调用，有默认值
     */
    public static void setSleepTimeMs(long sleepTimeMs) {
        // The delay is held by the SerialPortWriter singleton that send hands frames to, not by
        // this class.
        SerialPortWriter.getInstance().setSleepTimeMs(sleepTimeMs);
    }

    /**
     * 获取实例对象
     */
    public static DS4000PSTN getInstance() {
        // The instance is created eagerly during class initialisation, so every call returns the
        // same object without any locking.
        return ourInstance;
    }

    /**
     * 判断是否初始化的标志
     */
    private boolean init;
    /**
     * 内部的回调
     */
    private PSTNCallBack callBack;

    /**
     * 不允许外部实例化
     */
    private DS4000PSTN() {
    }

    /**
     * 初始化串口，已经初始化成功过就不再重复初始化
     */
    public boolean init() {
        PSTNLog.i(TAG, "init-->");
        // Only success is remembered: if SerialPortManager.init returns false the flag stays false
        // and the next call tries again, while after one success later calls return true without
        // calling the manager.
        if (!init) {
            init = SerialPortManager.getInstance().init();
        }
        return init;
    }

    /**
     * 设置内部回调方法
     */
    public void setCallBack(PSTNCallBack callBack) {
        // Kept here for start's connection and error results, and passed on to MessageCache for
        // ring, line, handle and incoming call events; passing null silences both, since every use
        // is null-checked.
        this.callBack = callBack;
        MessageCache.getInstance().setCallBack(callBack);
    }

    /**
     * Runs init, then open, then the reader and writer hand-off, and fires one callback:
     * onConnected on success, onError(SerialPortOpenFailed) when open fails,
     * onError(SerialPortNotFound) when init fails. Calling it again repeats open and the hand-off,
     * as only init is remembered.
     */
    public void start() {
        // 初始化操作
        if (init()) {
            // 打开串口
            boolean isOpen = SerialPortManager.getInstance().open();
            if (isOpen) {
                // 把串口数据设置进读写类里面，然后，就是数据处理了
                SerialPortReader.getInstance().setSerialPort(SerialPortManager.getInstance().getSerialPort());
                SerialPortWriter.getInstance().setSerialPort(SerialPortManager.getInstance().getSerialPort());
                if (callBack != null) {
                    callBack.onConnected();
                }
            } else {
                if (callBack != null) {
                    callBack.onError(PSTNError.SerialPortOpenFailed);
                }
            }
        } else {
            // 初始化失败，找不到串口
            if (callBack != null) {
                callBack.onError(PSTNError.SerialPortNotFound);
            }
        }
    }

    /**
     * 停止串口，关闭串口
     */
    public void stop() {
        // Only closes the port; the init flag stays true, so a later start skips initialisation
        // and goes straight to open.
        SerialPortManager.getInstance().close();
    }

    /**
     * 销毁串口，操作和停止一样，关闭串口
     */
    public void destroy() {
        // Same as stop; the singleton and its callback stay in place, so start can be called again
        // afterwards.
        SerialPortManager.getInstance().close();
    }

    /**
     * 对内，最终发送指令的出口
     */
    public void send(byte[] message) {
        // The array goes to the writer as is, with no check of length or check byte here, so a
        // frame built elsewhere must already carry header, length and check as
        // MessageUtil.makeMessages produces them.
        SerialPortWriter.getInstance().addDataAndProcess(message);
    }

    /**
     * 挂机
     */
    public void apiHangUp() {
        // The fixed command arrays follow the frame layout in MessageCommand, trailing check
        // included. If any byte in one changes, its last byte must be recomputed the way
        // MessageUtil.addCheck does.
        send(Message_HangUp);
    }

    /**
     * 摘机，听筒音量0
     */
    public void apiOffHookHandleVolume0() {
        // The off-hook methods differ only in which prebuilt array they send; nothing is checked
        // or stored on this side, not even whether start has opened the port.
        send(Message_OffHook_Handle0);
    }

    /**
     * 摘机，听筒音量1
     */
    public void apiOffHookHandleVolume1() {
        send(Message_OffHook_Handle1);
    }

    /**
     * 摘机，听筒音量2
     */
    public void apiOffHookHandleVolume2() {
        send(Message_OffHook_Handle2);
    }

    /**
     * 摘机，听筒音量3
     */
    public void apiOffHookHandleVolume3() {

        send(Message_OffHook_Handle3);
    }


    /**
     * 摘机，扬声器音量0
     */
    public void apiOffHookSpeakerVolume0() {
        send(Message_OffHook_Speaker0);
    }

    /**
     * 摘机，扬声器音量1
     */
    public void apiOffHookSpeakerVolume1() {
        send(Message_OffHook_Speaker1);
    }

    /**
     * 摘机，扬声器音量2
     */
    public void apiOffHookSpeakerVolume2() {
        send(Message_OffHook_Speaker2);
    }

    /**
     * 摘机，扬声器音量3
     */
    public void apiOffHookSpeakerVolume3() {
        send(Message_OffHook_Speaker3);
    }

    /**
     * 主动查询PSTN状态
     */
    public void apiCheckPSTN() {
        // Nothing is returned; this class only sends, and device reports reach the caller only
        // through the callback events raised in MessageCache.
        send(Message_Check);
    }

    /**
     * 静音
     */
    public void apiMute() {
        send(Message_Mute);
    }

    /**
     * 取消静音
     */
    public void apiUnMute() {
        send(Message_UnMute);
    }

    /**
     * 单次拍眩100ms
     */
    public void apiFlash100ms() {
        // Each flash length is its own fixed frame, so only these four durations can be sent.
        send(Message_Flash_100ms);
    }

    /**
     * 单次拍眩300ms
     */
    public void apiFlash300ms() {
        send(Message_Flash_300ms);
    }

    /**
     * 单次拍眩600ms
     */
    public void apiFlash600ms() {
        send(Message_Flash_600ms);
    }

    /**
     * 单次拍眩1000ms
     */
    public void apiFlash1000ms() {
        send(Message_Flash_1000ms);
    }


    /**
     * 保持呼叫
     */
    public void apiHold() {
        send(Message_Hold);
    }

    /**
     * 取消保持呼叫
     */
    public void apiUnHold() {
        send(Message_UnHold);
    }

    /**
     * 设置听筒音量0
     */
    public void apiVolume0() {
        // Unlike the off-hook methods, these send only a volume frame, with no hook command.
        send(Message_Volume0);
    }

    /**
     * 设置听筒音量1
     */
    public void apiVolume1() {
        send(Message_Volume1);
    }

    /**
     * 设置听筒音量2
     */
    public void apiVolume2() {
        send(Message_Volume2);
    }

    /**
     * 设置听筒音量3
     */
    public void apiVolume3() {
        send(Message_Volume3);
    }

    /**
     * 设置拨号号码0
     */
    public void apiDial0() {
        // Each dial method sends one key in its own frame; calling several in a row sends one
        // frame per key, while apiCall sends a whole number in a single frame.
        send(Message_Dial0);
    }

    /**
     * 设置拨号号码1
     */
    public void apiDial1() {
        send(Message_Dial1);
    }

    /**
     * 设置拨号号码2
     */
    public void apiDial2() {
        send(Message_Dial2);
    }

    /**
     * 设置拨号号码3
     */
    public void apiDial3() {
        send(Message_Dial3);
    }

    /**
     * 设置拨号号码4
     */
    public void apiDial4() {
        send(Message_Dial4);
    }

    /**
     * 设置拨号号码5
     */
    public void apiDial5() {
        send(Message_Dial5);
    }

    /**
     * 设置拨号号码6
     */
    public void apiDial6() {
        send(Message_Dial6);
    }

    /**
     * 设置拨号号码7
     */
    public void apiDial7() {
        send(Message_Dial7);
    }

    /**
     * 设置拨号号码8
     */
    public void apiDial8() {
        send(Message_Dial8);
    }

    /**
     * 设置拨号号码9
     */
    public void apiDial9() {
        send(Message_Dial9);
    }

    /**
     * 设置拨号号码*
     */
    public void apiDialStar() {
        send(Message_DialStar);
    }

    /**
     * 设置拨号号码#
     */
    public void apiDialPound() {
        send(Message_DialPound);
    }

    /**
     * 设置拨号号码P
     */
    public void apiDialP() {
        send(Message_DialP);
    }

    /**
     * 设置拨号号码Q
     */
    public void apiDialQ() {
        send(Message_DialQ);
    }

    /**
     * 设置拨号号码R
     */
    public void apiDialR() {
        send(Message_DialR);
    }

    /**
     * 设置拨号号码S
     */
    public void apiDialS() {
        send(Message_DialS);
    }

    /**
     * 拨号需要额外的处理
     */
    public void apiCall(String phone) {
        // Null and empty numbers are logged and dropped with no callback. Otherwise getBytes
        // encodes the number in the platform default charset and makeMessages wraps it: for "12"
        // the data is two bytes, the frame is 8 bytes and its length byte is 5.
        if (phone != null && phone.length() > 0) {
            byte[] message = MessageUtil.makeMessages(MessageCommand.GroupID_Android_Call, MessageCommand.SubID_Android_Call, phone.getBytes());
            send(message);
        } else {
            PSTNLog.e(TAG, "apiCall-->输入的号码不能为空");
        }
    }

}
