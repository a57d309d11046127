/*
 * Takes complete frames, queues them on the worker provided by BaseQueueThread, and turns each one
 * into a call on the PSTNCallBack given through DS4000PSTN.setCallBack. Frames arrive through
 * onSingleMessage and are queued for dataProcess. dataProcess reads the group at index 3 and, for
 * the ring, line and handle groups, one status byte at index 5; known values become enum events
 * and unknown ones are logged. Incoming-call numbers are reported only while NodeUtil says the
 * handset is on hook.
 */
package cn.galnofen.sdk.ds4000.pstn.in;

import cn.galnofen.sdk.ds4000.pstn.HandleMode;
import cn.galnofen.sdk.ds4000.pstn.PSTNCallBack;
import cn.galnofen.sdk.ds4000.pstn.PSTNRing;
import cn.galnofen.sdk.ds4000.pstn.PSTNWire;
import cn.galnofen.sdk.ds4000.pstn.in.base.BaseQueueThread;
import cn.galnofen.sdk.ds4000.pstn.record.PSTNRecordHelper;
import cn.galnofen.sdk.ds4000.utils.PSTNLog;

import java.nio.charset.Charset;

/**
 * Describe:消息最后的缓存类，其他地方解析到单条数据后，都应该及时添加到这个类进行处理
 */
class MessageCache extends BaseQueueThread<byte[]> implements ReadCacheCallBack {

    private static final MessageCache ourInstance = new MessageCache();

    static MessageCache getInstance() {
        return ourInstance;
    }

    /**
     * 通知状态变化的回调
     */
    private PSTNCallBack callBack;

    private MessageCache() {
        super(32);
    }

    @Override
    public void onDataFull(byte[] dataCache) {
        clearData();
        dataList.offer(dataCache);
    }

    @Override
    public void onSingleMessage(byte[] message) {
        // Only enqueues through the base class; the parsing happens later in dataProcess.
        addDataAndProcess(message);
    }

    /**
     * 设置回调方法
     */
    void setCallBack(PSTNCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void dataProcess(byte[] message) {
        PSTNLog.e(TAG, "dataProcess-->" + "\tmessage=" + MessageUtil.print(message));
        // Null frames and frames of Default_MessageMinSize (6) bytes or fewer are dropped without
        // a log, so a frame needs at least one data byte; that keeps index 5 valid in every case
        // below.
        if (message != null && message.length > DS4000Config.Default_MessageMinSize) {
            byte groupID = message[3];
            switch (groupID) {
                //Ring
                case MessageCommand.GroupID_PSTN_Ring:
                    // Index 5 is the first data byte, right after groupID at 3 and subID at 4.
                    byte ringData = message[DS4000Config.Default_MessageMinSize - 1];
                    switch (ringData) {
                        case MessageCommand.Data_PSTN_Ring_RingEnd:
                            if (callBack != null) {
                                callBack.onRingChange(PSTNRing.RingEnd);
                            }
                            break;
                        case MessageCommand.Data_PSTN_Ring_Ringing:
                            if (callBack != null) {
                                callBack.onRingChange(PSTNRing.Ringing);
                            }
                            break;
                        default:
                            PSTNLog.e(TAG, "onSingleMessage-->Ring 未识别的 data：" + Integer.toHexString(ringData & 0xff).toUpperCase());
                            break;
                    }
                    break;
                //State
                case MessageCommand.GroupID_PSTN_State:
                    byte wireData = message[DS4000Config.Default_MessageMinSize - 1];
                    switch (wireData) {
                        case MessageCommand.Data_PSTN_State_OnWireAndHandleOn:
                            if (callBack != null) {
                                callBack.onWireChange(PSTNWire.OnWireAndHandleOn);
                            }
                            break;
                        case MessageCommand.Data_PSTN_State_OnWireAndHandleOff:
                            if (callBack != null) {
                                callBack.onWireChange(PSTNWire.OnWireAndHandleOff);
                            }
                            break;
                        case MessageCommand.Data_PSTN_State_NoWire:
                            if (callBack != null) {
                                callBack.onWireChange(PSTNWire.NoWire);
                            }
                            break;
                        default:
                            PSTNLog.e(TAG, "onSingleMessage-->State 未识别的 data：" + Integer.toHexString(wireData & 0xff).toUpperCase());
                            break;
                    }
                    break;
                //Incoming
                case MessageCommand.GroupID_PSTN_Incoming:
                    // The number runs from index 5 up to, but not including, the last byte: a
                    // 9-byte frame gives a 3-byte number copied from indices 5 to 7, leaving the
                    // check at 8 out.
                    byte[] number = new byte[message.length - DS4000Config.Default_MessageMinSize];
                    //从实际有内容的地方进行拷贝，不含尾部的check
                    System.arraycopy(message, DS4000Config.Default_MessageMinSize - 1, number, 0, number.length);
                    // Decoded with the platform default charset, the same charset apiCall uses
                    // with getBytes when it sends numbers.
                    String phone = new String(number, Charset.defaultCharset());
                    // When the cached handset mode is not On the number is only logged; otherwise
                    // PSTNRecordHelper is told first and the callback fires after it.
                    if (NodeUtil.getHandleMode() == HandleMode.On) {
                        PSTNRecordHelper.getInstance().onIncomingCall(phone);
                        if (callBack != null) {
                            callBack.onIncomingCall(phone);
                        }
                    } else {
                        PSTNLog.i(TAG, "onSingleMessage-->Incoming，非挂机状态下的号码，一般为乱码，不需要回调 number=" + phone);
                    }
                    break;
                //HandleState
                case MessageCommand.GroupID_PSTN_HandleState:
                    byte handleData = message[DS4000Config.Default_MessageMinSize - 1];
                    switch (handleData) {
                        case MessageCommand.Data_PSTN_HandleState_HandleOn:
                            if (callBack != null) {
                                callBack.onHandleChange(HandleMode.On);
                            }
                            break;
                        case MessageCommand.Data_PSTN_HandleState_HandleOff:
                            if (callBack != null) {
                                callBack.onHandleChange(HandleMode.Off);
                            }
                            break;
                        default:
                            PSTNLog.e(TAG, "onSingleMessage-->HandleState 未识别的 data：" + Integer.toHexString(handleData & 0xff).toUpperCase());
                            break;
                    }
                    break;
                default:
                    PSTNLog.e(TAG, "onSingleMessage-->未识别的groupID：" + Integer.toHexString(groupID & 0xff).toUpperCase() + "\tmessage=" + MessageUtil.print(message));
                    break;
            }
        }
    }
}
