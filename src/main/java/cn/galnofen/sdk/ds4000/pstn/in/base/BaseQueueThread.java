/*
 * Passes items through a fixed-capacity blocking queue to a loop that takes them one at a time and
 * hands each to dataProcess. addData never blocks. When the queue is full it calls onDataFull with
 * the rejected item, and the subclass decides what to discard.
 */
package cn.galnofen.sdk.ds4000.pstn.in.base;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Description 基于Queue的缓存放置式处理
 */
@SuppressWarnings("JavadocReference")
public abstract class BaseQueueThread<T> extends BaseThread {
    
    
    protected BlockingQueue<T> dataList;
    
    public BaseQueueThread(int capacity) {
        super();
        dataList = new ArrayBlockingQueue<>(capacity);
    }
    
    public void addDataAndProcess(T data) {
        setNeedLooping(true);
        addData(data);
        startThread();
    }
    
    public abstract void dataProcess(T data);
    
    public abstract void onDataFull(T data);
    
    public void addData(T data) {
        // Null is skipped here because ArrayBlockingQueue rejects null elements.
        if (data == null) {
            return;
        }
        if (!dataList.offer(data)) {
            // 放入失败，队列已经满了，此时必须处理放弃逻辑
            onDataFull(data);
        }
    }
    
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }
    
    // 覆盖BaseThread中的onLoop方法
    @Override
    public void onLoop() {
        try {
            // take blocks until an item arrives. An interrupt is only printed, and the loop tries
            // again while needLooping is true.
            T data = dataList.take();
            dataProcess(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
