/*
 * Listens for the HANDLE_PLUG broadcast and turns its integer "state" extra into a HandleMode. The
 * mode is stored in the singleton and passed to at most one HandleCallBack. init must run first:
 * it sets the starting mode to Off and registers this receiver with the given context. Broadcasts
 * that arrive before setCallBack only update the stored mode, which getDeviceHandleMode returns.
 */
package cn.galnofen.sdk.ds4000.handle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.galnofen.sdk.ds4000.pstn.HandleMode;
import cn.galnofen.sdk.ds4000.utils.PSTNLog;

/**
 * Description：监听本机的手台改变，只要设备支持手台监听的广播，就可以使用此类！
 */
public class HandleSDK extends BroadcastReceiver {
    public static HandleSDK getInstance() {
        return ourInstance;
    }

    /**
     * Created eagerly; the private constructor makes this the only instance, and init registers
     * this same object as the receiver.
     */
    private static final HandleSDK ourInstance = new HandleSDK();
    private static final String TAG = "HandleSDK-->";

    // Handle Variables
    private static final String Action_Handle = "android.intent.action.HANDLE_PLUG";
    private static final String Key_Int_State = "state";

    /**
     * Stays null until init and then doubles as the guard, so a second init call does not register
     * the receiver again.
     */
    private IntentFilter intentFilter;

    /**
     * Each branch stores the mode before notifying, so a callback that reads getDeviceHandleMode
     * already sees the new value; with no callback set, the mode is only stored.
     */
    private void setHandleMode(HandleMode mode) {
        switch (mode) {
            case Off:
                currentMode = HandleMode.Off;
                if (callBack != null) {
                    callBack.onHandleChange(HandleMode.Off);
                }
                break;
            case On:
                currentMode = HandleMode.On;
                if (callBack != null) {
                    callBack.onHandleChange(HandleMode.On);
                }
                break;
        }
    }

    // CallBack
    private HandleCallBack callBack;

    // Current Handle Mode
    HandleMode currentMode;

    /**
     * @return 当前手台模式，调用 init 之前为 null；
     */
    public HandleMode getDeviceHandleMode() {
        return currentMode;
    }

    private HandleSDK() {
    }

    /**
     * 不要多次调用！
     *
     * @param context ；
     */
    public void init(Context context) {
        // >>> Init
        if (currentMode == null) {
            // Set only when still null, so a repeated init does not overwrite a mode already
            // received from a broadcast.
            currentMode = HandleMode.Off;
        }
        // >>> Register Handle Receiver
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(Action_Handle);
            // 动态注册广播
            context.registerReceiver(this, intentFilter);
        }
    }

    /**
     * 设置手台事件回调监听；
     */
    public void setCallBack(HandleCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null && Action_Handle.equals(action)) {
                // A missing extra reads as -1, which falls to the default branch: it is logged and
                // the stored mode stays unchanged.
                int state = intent.getIntExtra(Key_Int_State, -1);
                switch (state) {
                    // The mapping is 1 to Off and 0 to On; for example, a broadcast with state=0
                    // ends in onHandleChange(On).
                    case 1:
                        setHandleMode(HandleMode.Off);
                        break;
                    case 0:
                        setHandleMode(HandleMode.On);
                        break;
                    default:
                        PSTNLog.e(TAG, "onReceive-->state为其他值：" + state);
                        break;
                }
            }
        }
    }
}
