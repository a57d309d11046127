/*
 * Runs BaseRunnable's loop on its own thread, named TAG. startThread either makes a new thread or
 * resumes one that is paused. stopThread clears the looping flag, interrupts the thread and waits
 * up to one second for it to end. The four hooks are empty, so subclasses override only the ones
 * they need.
 */
package cn.galnofen.sdk.ds4000.pstn.in.base;

/**
 * Description 基类线程：在自己的线程里循环执行 onLoop，可暂停、恢复和停止
 */
@SuppressWarnings("JavadocReference")
public abstract class BaseThread extends BaseRunnable {

    private Thread thread;

    public BaseThread() {
        super();
    }

    /**
     * 没有线程时启动线程，线程暂停时恢复它
     */
    public synchronized void startThread() {
        setNeedLooping(true);
        // A thread that has ended cannot be started again, so a fresh Thread is created instead.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this, TAG);
            thread.start();
        } else if (isPausing()) {
            resume();
        }
    }

    /**
     * 结束循环，唤醒阻塞中的线程并等它退出
     */
    public synchronized void stopThread() {
        setNeedLooping(false);
        if (thread != null) {
            thread.interrupt();
            // The join is skipped when the loop thread stops itself, because a thread cannot wait
            // for its own exit.
            if (thread != Thread.currentThread()) {
                try {
                    thread.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // The reference is cleared even if the thread is still alive after the one-second
            // wait.
            thread = null;
        }
    }

    /**
     * 在线程内调用，阻塞到下一次 startThread
     */
    public void pauseThread() {
        pause();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void beforeLoop() {
    }

    @Override
    public void afterLoop() {
    }
}
