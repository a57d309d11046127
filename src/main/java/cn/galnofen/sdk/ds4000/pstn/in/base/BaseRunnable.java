/*
 * Base for a looping worker. run marks it running and calls onRun, which calls beforeLoop, repeats
 * onLoop while needLooping is true, and then calls afterLoop. Subclasses can park the worker with
 * pause and wake it with resume, which call the onPause and onResume hooks. needLooping is
 * volatile, so another thread can stop the loop, but only between iterations.
 */
package cn.galnofen.sdk.ds4000.pstn.in.base;

import cn.galnofen.sdk.ds4000.utils.PSTNLog;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Description 基类线程
 */
@SuppressWarnings("JavadocReference")
public abstract class BaseRunnable implements Runnable {

    /**
     * This lock is static, so one monitor serves all instances: resume on any instance wakes every
     * thread waiting in pause.
     */
    private static final Object pauseLock = new Object();
    protected String TAG = getClass().getSimpleName() + "-->";
    protected volatile boolean isRunning; // 标记线程存活
    protected volatile boolean isPausing;// 标记线程状态为暂停
    protected volatile boolean needLooping; // 标注线程是否需要一直执行
    protected Lock processLock = new ReentrantLock();

    public BaseRunnable() {

    }

    public boolean needLooping() {
        return needLooping;
    }

    /**
     * 标记线程需要一直执行
     */
    public void setNeedLooping(boolean looping) {
        this.needLooping = looping;
    }

    @Override
    public void run() {
        try {
            isRunning = true;
            onRun();
            isRunning = false;
        } catch (Exception e) {
            // 非正常退出
            isPausing = false;
            isRunning = false;
            PSTNLog.e(TAG, "run", e);
        }
    }

    // 线程暂停前、线程恢复后逻辑
    public abstract void onPause();

    // 用于标记线程存活（包扩从暂停状态恢复）
    public boolean isRunning() {
        return isRunning;
    }

    public abstract void onResume();

    // 用于标记线程状态（独立于上面运行状态）
    public boolean isPausing() {
        return isPausing;
    }

    protected void pause() {
        synchronized (pauseLock) {
            try {
                isPausing = true;
                onPause();
                // Waits with no timeout, so the calling thread blocks until some resume call
                // notifies the lock.
                pauseLock.wait();
            } catch (InterruptedException e) {
                isPausing = false;
                PSTNLog.e(TAG, "pause", e);
            }
        }
    }

    /**
     * 唤醒线程使之从暂停状态恢复过来
     */
    protected void resume() {
        synchronized (pauseLock) {
            isPausing = false;
            pauseLock.notifyAll();
            onResume();
        }
    }

    /**
     * 当前循环开始前
     */
    public abstract void beforeLoop();

    /**
     * 每一次循环执行，这里为了能减少一次线程切换的过程及工作量，使用循环体重复去执行内容
     */
    public abstract void onLoop();

    /**
     * 当前循环结束后（上面三个方法必须对应覆盖）
     */
    public abstract void afterLoop();


    public void onRun() {
        try {
            // 循环前执行
            beforeLoop();
            while (needLooping) {
                // 这里我们使用可重入锁，其实我们没必要使用锁去保证线程同步
                // 如果让线程退出，我们只需要控制标记位needLooping==false即可
                processLock.lock();
                // 有标记控制，一直执行，即使有新的消息入队列了，在处理完当前消息之前，不要重新开启线程，
                // 我们在这里，直接循环从内部队列中取出新的消息
                try {
                    onLoop();
                } finally {
                    processLock.unlock();
                }
            }
            // 循环结束后执行
            afterLoop();
        } catch (Exception e) {
            // afterLoop runs on both the normal and the failing exit. The exception is logged here
            // rather than passed on.
            afterLoop();
            needLooping = false;
            PSTNLog.e(TAG, "onRun", e);
        }
    }
}
