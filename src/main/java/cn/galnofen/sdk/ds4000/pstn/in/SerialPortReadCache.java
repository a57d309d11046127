package cn.galnofen.sdk.ds4000.pstn.in;

import cn.galnofen.sdk.ds4000.pstn.in.base.BaseThread;
import cn.galnofen.sdk.ds4000.utils.PSTNLog;

/**
 * Description 串口数据接收缓存器
 */
@SuppressWarnings("JavadocReference")
class SerialPortReadCache extends BaseThread {
    
    // Singleton
    private static final SerialPortReadCache ourInstance = new SerialPortReadCache();
    
    static SerialPortReadCache getInstance() {
        return ourInstance;
    }
    
    private SerialPortReadCache() {
    
    }
    
    private SimpleByteBuff simpleByteBuff = new SimpleByteBuff();
    
    /**
     * The loop flag is set before appending so the thread started below keeps looping. Null data
     * still restarts processing of the bytes already buffered.
     */
    void addDataAndProcess(byte[] data) {
        setNeedLooping(true);
        if (data != null) {
            simpleByteBuff.writeBytes(data);
        }
        startThread();
    }
    
    private void clearData() {
        if (simpleByteBuff != null) {
            simpleByteBuff.clear();
        }
    }
    
    
    // 覆盖BaseThread中的onLoop方法，循环处理消息获取
    @Override
    public void onLoop() {
        try {
            // 帧头 0xA0
            int pos = simpleByteBuff.findNextByte(MessageCommand.Head_PSTN);
            // 检测到帧头
            if (pos >= 0) {
                // remove(pos - 1) drops indices 0..pos-1, so the header moves to index 0 and the
                // fixed offsets 1 and 2 below apply. For example, a header at index 3 drops three
                // leading bytes. pos then follows the header to 0 for the error paths below.
                if (pos > 0) {
                    // 只有在帧头之后才可以处理，如果有帧头之前的数据，则移除（remove(i) 移除下标 0..i）
                    simpleByteBuff.remove(pos - 1);
                    pos = 0;
                }
                // Fewer than six bytes cannot hold a frame, so the thread pauses. New bytes arrive
                // through addDataAndProcess.
                if (simpleByteBuff.size() < DS4000Config.Default_MessageMinSize) {
                    // 不够一帧数据
                    onDecodeError();
                    return;
                }
                if (simpleByteBuff.getByte(1) != MessageCommand.Head_Android) {
                    // 数据方向不是从设备过来的
                    PSTNLog.e(TAG, "onLoop-->数据方向有误！");
                    // Only the header goes: the byte after it may be the head of the next frame.
                    simpleByteBuff.remove(pos);
                    return;
                }
                // 数据长度
                int len = simpleByteBuff.getByte(2);
                int frameLen = len + 3;
                if (len <= 0) {
                    // 解析出的长度有问题
                    PSTNLog.e(TAG, "onLoop-->解析出的长度有误");
                    simpleByteBuff.remove(pos + 1);
                    return;
                }
                if (simpleByteBuff.size() < frameLen) {
                    onDecodeError();
                    return;
                }
                // The header is at index 0 here, so the cut takes exactly one frame and leaves any
                // following bytes for the next pass.
                byte[] data = simpleByteBuff.cutBytes(frameLen);
                if (data != null && data.length > 0) {
                    MessageCache.getInstance().onSingleMessage(data);
                }
            } else {
                // 没找到帧头
                clearData();
                onDecodeError();
            }
        } catch (Exception e) {
            PSTNLog.e(TAG, "onLoop", e);
            // Dropping every buffered byte stops a frame that throws from being parsed again on
            // each loop.
            clearData();
        }
    }
    
    @Override
    public void stopThread() {
        super.stopThread();
        simpleByteBuff.release();
    }
    
    private void onDecodeError() {
        // 解析出错
        pauseThread();
    }
    
}
