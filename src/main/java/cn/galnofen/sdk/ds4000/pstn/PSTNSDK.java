/*
 * Single public entry point for line control. Each method checks its arguments, logs and returns
 * early on null, and turns the enum choice into one matching DS4000PSTN method. Hang-up, off-hook
 * and dial also change PSTNRecordHelper: it is told after the line command is sent. Hang-up and
 * off-hook also write the STA node through NodeUtil before the command. The callback set here is
 * handed straight to DS4000PSTN.
 */
package cn.galnofen.sdk.ds4000.pstn;

import android.os.SystemClock;

import cn.galnofen.sdk.ds4000.pstn.in.DS4000PSTN;
import cn.galnofen.sdk.ds4000.pstn.in.NodeUtil;
import cn.galnofen.sdk.ds4000.pstn.record.PSTNRecordHelper;
import cn.galnofen.sdk.ds4000.utils.PSTNLog;

import java.util.List;

/**
 * Description：PSTN 对外接口，转发到 DS4000PSTN 执行；
 */
public class PSTNSDK {
    public static PSTNSDK getInstance() {
        return ourInstance;
    }

    private static final PSTNSDK ourInstance = new PSTNSDK();

    private static final String TAG = "PSTNSDK-->";

    private PSTNSDK() {
    }

    // <editor-fold desc="Common">

    public static int getVersion() {
        // Constant version code, which matches the dotted name returned by getVersionName (5 and
        // "1.0.5").
        return 5;
    }
    public static String getVersionName() {
        return "1.0.5";
    }

    /**
     * 开关日志；
     *
     * @param enable ；
     */
    public void setLogEnable(boolean enable) {
        PSTNLog.setEnable(enable);
    }

    /**
     * 系统 PSTN 状态的回调：onHandleChange，
     * <p>
     * PSTN 线路状态的回调：onWireChange，
     * <p>
     * 对方通话能力的回调：onConnected；
     */
    public void setCallBack(PSTNCallBack callBack) {
        // The callback is not kept in this class; DS4000PSTN stores it.
        DS4000PSTN.getInstance().setCallBack(callBack);
    }

    /**
     * 初始化并启动；
     */
    public void start() {
        // init always runs before start, on every call to start.
        DS4000PSTN.getInstance().init();
        DS4000PSTN.getInstance().start();
    }

    public void stop() {
        DS4000PSTN.getInstance().stop();
    }

    /**
     * 挂机；
     */
    public void apiHangUp() {
        // 恒发"挂机"命令！
        NodeUtil.setPSTNSTAOn();
        // The order is node write, then the DS4000PSTN hang-up command, then the recorder, so
        // recording is told about the hang-up only after the command has been sent.
        DS4000PSTN.getInstance().apiHangUp();
        PSTNRecordHelper.getInstance().onPSTNHangUp();
    }

    /**
     * 按指定模式和音量摘机；
     */
    public void apiOffHook(PSTNMode pstnMode, PSTNVolume volume) {
        // Checked before any node write, so a rejected call leaves the hook state untouched.
        if (pstnMode == null || volume == null) {
            PSTNLog.e(TAG, "apiOffHook-->mode 或 volume 不能为 null！");
            return;
        }

        // The node is set off-hook before the volume switch runs. The default branch only logs,
        // and with the four current volume constants it is never reached.
        NodeUtil.setPSTNSTAOff();
        switch (volume) {
            case Volume0:
                // Mode and volume together choose one of eight methods; for example, Speaker with
                // Volume2 calls apiOffHookSpeakerVolume2.
                if (pstnMode == PSTNMode.Handle) {
                    DS4000PSTN.getInstance().apiOffHookHandleVolume0();
                } else if (pstnMode == PSTNMode.Speaker) {
                    DS4000PSTN.getInstance().apiOffHookSpeakerVolume0();
                }
                break;
            case Volume1:
                if (pstnMode == PSTNMode.Handle) {
                    DS4000PSTN.getInstance().apiOffHookHandleVolume1();
                } else if (pstnMode == PSTNMode.Speaker) {
                    DS4000PSTN.getInstance().apiOffHookSpeakerVolume1();
                }
                break;
            case Volume2:
                if (pstnMode == PSTNMode.Handle) {
                    DS4000PSTN.getInstance().apiOffHookHandleVolume2();
                } else if (pstnMode == PSTNMode.Speaker) {
                    DS4000PSTN.getInstance().apiOffHookSpeakerVolume2();
                }
                break;
            case Volume3:
                if (pstnMode == PSTNMode.Handle) {
                    DS4000PSTN.getInstance().apiOffHookHandleVolume3();
                } else if (pstnMode == PSTNMode.Speaker) {
                    DS4000PSTN.getInstance().apiOffHookSpeakerVolume3();
                }
                break;
            default:
                PSTNLog.e(TAG, "apiOffHook-->volume 目前只支持设置为：0、1、2、3");
                break;
        }
        // Reached after any branch of the switch, so the recorder hears about every call that got
        // past the null check.
        PSTNRecordHelper.getInstance().onPSTNOffHook();
    }

    /**
     * 检查 PSTN 状态；
     */
    public void apiCheckPSTN() {
        DS4000PSTN.getInstance().apiCheckPSTN();
    }

    /**
     * 静音/取消静音；
     *
     * @param isMute true-静音、false-取消静音；
     */
    public void apiMute(final boolean isMute) {
        // true calls apiMute and false calls apiUnMute.
        if (isMute) {
            DS4000PSTN.getInstance().apiMute();
        } else {
            DS4000PSTN.getInstance().apiUnMute();
        }
    }

    /**
     * 发送闪断；
     */
    public void apiFlash(PSTNFlash pstnFlash) {
        // A null duration is logged and nothing is sent; each of the four durations maps to its
        // own DS4000PSTN method.
        if (pstnFlash == null) {
            PSTNLog.e(TAG, "apiFlash-->flash 不能为 null！");
            return;
        }
        switch (pstnFlash) {
            case Flash100ms:
                DS4000PSTN.getInstance().apiFlash100ms();
                break;
            case Flash300ms:
                DS4000PSTN.getInstance().apiFlash300ms();
                break;
            case Flash600ms:
                DS4000PSTN.getInstance().apiFlash600ms();
                break;
            case Flash1000ms:
                DS4000PSTN.getInstance().apiFlash1000ms();
                break;
            default:
                PSTNLog.e(TAG, "apiFlash-->目前只支持设置为：100ms、300ms、600ms、1000ms");
                break;
        }
    }

    /**
     * 保持/恢复通话；
     *
     * @param on true：保持；false：恢复；
     */
    public void apiHold(final boolean on) {
        if (on) {
            DS4000PSTN.getInstance().apiHold();
        } else {
            DS4000PSTN.getInstance().apiUnHold();
        }
    }

    /**
     * 拨号；
     */
    @Deprecated
    public void apiCall(final String numbers) {
        // Interval 0 takes the synchronous path, so all keys are dialed back to back on the
        // caller's thread.
        apiCall(numbers, 0);
    }

    /**
     * 拨号；
     *
     * @param keyIntervalMs 每个按键之间的间隔（毫秒），不大于 0 时连续拨出；
     */
    public void apiCall(final String numbers, long keyIntervalMs) {
        // Only null or empty strings are rejected here. A non-empty string with no accepted
        // characters passes this check and dials nothing.
        if (numbers == null || numbers.length() <= 0) {
            PSTNLog.e(TAG, "apiCall-->numbers 不能为 null 或空");
            return;
        }

        // The catch covers converting the string and dialing on the caller's thread; exceptions
        // thrown inside the background thread do not reach it.
        try {
            final List<PSTNKey> pstnKeyList = PSTNKey.getPSTNKeyList(numbers);
            if (keyIntervalMs > 0) {
                // With a positive interval, dialing runs on a new thread and the caller returns at
                // once. The sleep follows every key, the last one included, so "123" at 200 ms
                // keeps the thread busy for about 600 ms.
                final Thread thread = new Thread(() -> {
                    for (final PSTNKey key : pstnKeyList) {
                        apiDial(key);
                        SystemClock.sleep(keyIntervalMs);
                    }
                });
                thread.start();
            } else {
                // A zero or negative interval dials each key in turn on the caller's thread with
                // no pause.
                for (final PSTNKey key : pstnKeyList) {
                    apiDial(key);
                }
            }
        } catch (final Exception e) {
            PSTNLog.e(TAG, "apiCall", e);
        }
    }

    /**
     * 设置音量；
     */
    public void apiSetVolume(PSTNVolume volume) {
        // A null volume is logged and ignored; each level maps to the matching apiVolumeN method.
        if (volume == null) {
            PSTNLog.e(TAG, "apiSetVolume-->volume 不能为 null！");
            return;
        }
        switch (volume) {
            case Volume0:
                DS4000PSTN.getInstance().apiVolume0();
                break;
            case Volume1:
                DS4000PSTN.getInstance().apiVolume1();
                break;
            case Volume2:
                DS4000PSTN.getInstance().apiVolume2();
                break;
            case Volume3:
                DS4000PSTN.getInstance().apiVolume3();
                break;
            default:
                PSTNLog.e(TAG, "apiSetVolume-->目前只支持设置为：0、1、2、3");
                break;
        }
    }

    /**
     * 拨号；
     */
    public void apiDial(PSTNKey key) {
        // A null key returns before the recorder is told, so only real keys are recorded.
        if (key == null) {
            PSTNLog.e(TAG, "apiDial-->key 不能为 null！");
            return;
        }
        // Each of the sixteen keys has its own DS4000PSTN dial method.
        switch (key) {
            case Key_0:
                DS4000PSTN.getInstance().apiDial0();
                break;
            case Key_1:
                DS4000PSTN.getInstance().apiDial1();
                break;
            case Key_2:
                DS4000PSTN.getInstance().apiDial2();
                break;
            case Key_3:
                DS4000PSTN.getInstance().apiDial3();
                break;
            case Key_4:
                DS4000PSTN.getInstance().apiDial4();
                break;
            case Key_5:
                DS4000PSTN.getInstance().apiDial5();
                break;
            case Key_6:
                DS4000PSTN.getInstance().apiDial6();
                break;
            case Key_7:
                DS4000PSTN.getInstance().apiDial7();
                break;
            case Key_8:
                DS4000PSTN.getInstance().apiDial8();
                break;
            case Key_9:
                DS4000PSTN.getInstance().apiDial9();
                break;
            case Key_Star:
                DS4000PSTN.getInstance().apiDialStar();
                break;
            case Key_Pound:
                DS4000PSTN.getInstance().apiDialPound();
                break;
            case Key_P:
                DS4000PSTN.getInstance().apiDialP();
                break;
            case Key_Q:
                DS4000PSTN.getInstance().apiDialQ();
                break;
            case Key_R:
                DS4000PSTN.getInstance().apiDialR();
                break;
            case Key_S:
                DS4000PSTN.getInstance().apiDialS();
                break;
            default:
                PSTNLog.e(TAG, "apiDial-->目前只支持按键：0、1、2、3、4、5、6、7、8、9、*、#、P、Q、R、S");
                break;
        }
        // Runs once for each key, including every key dialed through apiCall, after that key's
        // dial command.
        PSTNRecordHelper.getInstance().onDial(key);
    }

    // </editor-fold>

}
