/*
 * Runs a phone screen on top of the PSTN SDK. onCreate wires the views, puts the screen in its
 * idle look, registers this activity as the SDK callback and starts the SDK. Button handlers named
 * in the layout call SDK APIs and then update the screen. SDK callbacks report wire, handle, ring,
 * incoming-number and error events and move their view updates onto the UI thread. Both paths
 * share the flags speaker, muting, holding and inTalking, which onHangup clears together, and the
 * App companion keeps the last dialed number and the saved volume between calls.
 */
package com.talrovo.ds4000pro.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.galnofen.sdk.ds4000.pstn.HandleMode;
import cn.galnofen.sdk.ds4000.pstn.PSTNCallBack;
import cn.galnofen.sdk.ds4000.pstn.PSTNError;
import cn.galnofen.sdk.ds4000.pstn.PSTNFlash;
import cn.galnofen.sdk.ds4000.pstn.PSTNKey;
import cn.galnofen.sdk.ds4000.pstn.PSTNMode;
import cn.galnofen.sdk.ds4000.pstn.PSTNRing;
import cn.galnofen.sdk.ds4000.pstn.PSTNSDK;
import cn.galnofen.sdk.ds4000.pstn.PSTNVolume;
import cn.galnofen.sdk.ds4000.pstn.PSTNWire;
import cn.galnofen.sdk.ds4000.utils.StringPrintUtil;

import com.talrovo.ds4000pro.App;
import com.talrovo.ds4000pro.R;

public class CallActivity extends Activity implements PSTNCallBack {
    private static final String TAG = "MainActivity-->";
    private static final int RequestPermissionsCode = 0x1112;
    public final static String[] Permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private static final String Mute = "\uD83D\uDD07";
    private static final String Mode_Handle = "\uD83D\uDCDE";
    private static final String Mode_Speaker = "\uD83D\uDD08";

    TextView wire_tv;
    TextView state_tv;
    TextView mute_tv;
    TextView hold_tv;
    ImageView volume_tv;
    TextView mode_tv;
    LinearLayout screen_ll;
    TextView date_tv;
    TextView time_tv;
    String year;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it,
     * such as ringEndRunnable, run on the UI thread even when posted from an SDK callback.
     */
    Handler handler = new Handler();

    /**
     * Last plugged and handle state shown on screen; setPlugin compares against isPlugin to skip
     * redundant text updates.
     */
    private boolean isPlugin = false;
    private boolean isOnHandle = true;
    /**
     * True from pickup until hang-up; while it is set, incoming-number reports are not shown, so
     * they don't overwrite the digits being dialed.
     */
    private boolean inTalking = false;

    /**
     * Each toggle button inverts its flag before calling the SDK, so a flag always holds the state
     * last requested.
     */
    boolean speaker = false;
    boolean muting = false;
    boolean holding = false;
    /**
     * Kept in one field so onRingChange can cancel the very instance it posted with
     * removeCallbacks.
     */
    private Runnable ringEndRunnable = () -> onRingEnd();

    /**
     * Digits entered since the last hang-up; initView and onHangup replace it with an empty
     * builder.
     */
    private StringBuilder dial;//拨号
    /**
     * Null until the first onHandleChange report arrives.
     */
    HandleMode handleMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        wire_tv = findViewById(R.id.ui_main_wire_tv);
        state_tv = findViewById(R.id.ui_main_state_tv);
        mute_tv = findViewById(R.id.ui_main_mute_tv);
        hold_tv = findViewById(R.id.ui_main_hold_tv);
        volume_tv = findViewById(R.id.ui_main_volume_tv);
        mode_tv = findViewById(R.id.ui_main_mode_tv);
        screen_ll = findViewById(R.id.ui_main_screen_ll);
        date_tv = findViewById(R.id.ui_main_date_tv);
        time_tv = findViewById(R.id.ui_main_time_tv);
        // Fixed text that state_tv shows whenever no number is on screen, both at start and after
        // a hang-up.
        year = "2022";
        initView();

        PSTNSDK.getInstance().setCallBack(this);
        PSTNSDK.getInstance().start();

        requestPermissions(Permissions, RequestPermissionsCode);  //获取权限

    }



    public void btn_test(View v) {
    }

    @Override
    public void onBackPressed() {
        // Besides finishing this activity, asks App to exit the whole application.
        super.onBackPressed();
        CallActivity.this.finish();
        App.Companion.exit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult-->requestCode=" + requestCode + "\tresultCode=" + resultCode + "\tdata=" + StringPrintUtil.getPrintString(data));
    }

    /**
     * Rewrites wire_tv only when the plugged state actually changes, so a repeated report leaves
     * its text, including any serial-port error text, as it is.
     */
    public void setPlugin(boolean isPlugin) {
        if (this.isPlugin != isPlugin) {
            this.isPlugin = isPlugin;
            wire_tv.setText(isPlugin ? "已连接" : "未连接");
        }
    }

    /**
     * Unlike setPlugin, mode_tv is rewritten on every call, even when the state is unchanged.
     */
    public void setOnHandle(boolean isOnHandle) {
        if (this.isOnHandle != isOnHandle) {
            this.isOnHandle = isOnHandle;
        }
        mode_tv.setText(isOnHandle ? Mode_Handle : Mode_Speaker);
    }

    /**
     * Idle look: year in state_tv, dark background, empty dial buffer, and no hold or mute
     * markers.
     */
    private void initView() {
        wire_tv.setText("未连接");
        state_tv.setText(year);
        screen_ll.setBackgroundResource(R.drawable.screen);
        dial = new StringBuilder();
        onHold(false);
        onMute(false);
    }

    /**
     * Each key extends the on-screen number and is sent to the SDK at once. The whole number so
     * far is saved as the last call on every key, e.g. pressing 1, 2, 3 saves "1", then "12", then
     * "123", so redial gets what was dialed before the hang-up.
     */
    private void onDial(PSTNKey key) {
        Log.i(TAG, "onDial-->key=" + key.name());
        dial.append(key.getStringValue());
        String numbers = dial.toString();
        state_tv.setText(numbers);
        App.Companion.getInstance().saveLastCall(numbers);
        PSTNSDK.getInstance().apiDial(key);
    }

    /**
     * Lights the screen and marks the call as talking; both pickup paths run this before their
     * off-hook request.
     */
    private void onPickup() {
        screen_ll.setBackgroundResource(R.drawable.screen_light);
        inTalking = true;
    }

    /**
     * Returns the screen and dial buffer to the same idle state as initView, so the next key
     * starts a new number.
     */
    private void onHangup() {
        state_tv.setText(year);
        screen_ll.setBackgroundResource(R.drawable.screen);
        dial = new StringBuilder();
        onHold(false);
        onMute(false);
        // A hung-up call leaves no speaker, mute or hold for the next one.
        speaker = muting = holding = false;
        inTalking = false;
    }

    public void onMute(boolean mute) {
        if (mute) {
            mute_tv.setText(Mute);
        } else {
            mute_tv.setText("");
        }
    }

    public void onHold(boolean hold) {
        if (hold) {
            hold_tv.setText("保持中");
        } else {
            hold_tv.setText("");
        }
    }

    /**
     * Applies one volume to both the SDK and the volume icon, whose drawable level is set from the
     * volume's int value.
     */
    public void onVolume(PSTNVolume newVolume) {
        Log.i(TAG, "onVolume-->newVolume=" + newVolume);
        PSTNSDK.getInstance().apiSetVolume(newVolume);
        volume_tv.setImageLevel(newVolume.getIntValue());
    }

    private void onRinging() {
        screen_ll.setBackgroundResource(R.drawable.screen_light);
        App.Companion.getInstance().ring();
    }

    /**
     * Restores the dark background; runs only through ringEndRunnable.
     */
    private void onRingEnd() {
        screen_ll.setBackgroundResource(R.drawable.screen);
    }

    /**
     * Empty or null numbers keep whatever state_tv already shows.
     */
    private void onIncomingNumber(String numbers) {
        if (!TextUtils.isEmpty(numbers)) {
            state_tv.setText(numbers);
        }
    }

    /**
     * Handset pickup at Volume1; onHandleChange also calls this with a null view when the handle
     * reports Off.
     */
    public void btn_action_off(View v) {
        onPickup();
        PSTNSDK.getInstance().apiOffHook(PSTNMode.Handle, PSTNVolume.Volume1);
    }

    /**
     * Hangs up in the SDK first, then resets the screen; onHandleChange also calls this with a
     * null view when the handle reports On.
     */
    public void btn_action_hangup(View v) {
        PSTNSDK.getInstance().apiHangUp();
        onHangup();
    }

    public void btn_action_speaker(View v) {
        // Off hook on the speaker at Volume3, or hang up when the speaker call is on; any hang-up
        // clears the flag.
        speaker = !speaker;
        if (speaker) {
            onPickup();
            PSTNSDK.getInstance().apiOffHook(PSTNMode.Speaker, PSTNVolume.Volume3);
        } else {
            PSTNSDK.getInstance().apiHangUp();
            onHangup();
        }
    }

    public void btn_action_redial(View v) {
        // Number saved by onDial on its last key press, passed whole to the SDK in one apiCall
        // instead of key by key.
        String numbers = App.Companion.getInstance().getLastCallNumber();
        PSTNSDK.getInstance().apiCall(numbers, 500);
    }

    public void btn_action_flash(View v) {
        PSTNSDK.getInstance().apiFlash(PSTNFlash.Flash100ms);
    }

    public void btn_volume_add(View view) {
        // Steps from the saved volume rather than from the icon, saves the result and then applies
        // it; true here and false in btn_volume_reduce pick the direction.
        PSTNVolume next = App.Companion.getInstance().getVolume().getNext(true);
        App.Companion.getInstance().saveVolume(next);
        onVolume(next);
    }

    public void btn_volume_reduce(View view) {
        PSTNVolume next = App.Companion.getInstance().getVolume().getNext(false);
        App.Companion.getInstance().saveVolume(next);
        onVolume(next);
    }

    public void btn_mute(View view) {
        // Flip first, then send the new state; e.g. muting going from false to true sends
        // apiMute(true) and shows the mute glyph.
        muting = !muting;
        PSTNSDK.getInstance().apiMute(muting);
        onMute(muting);
    }

    public void btn_hold(View view) {
        // Same flip-then-send order as btn_mute; onHangup resets holding, so the first press after
        // a hang-up always requests hold.
        holding = !holding;
        PSTNSDK.getInstance().apiHold(holding);
        onHold(holding);
    }

    public void btn_number_0(View v) {
        // Each keypad handler sends exactly one PSTNKey through onDial, so dialing, display and
        // last-call saving stay the same for every key.
        onDial(PSTNKey.Key_0);
    }

    public void btn_number_1(View v) {
        onDial(PSTNKey.Key_1);
    }

    public void btn_number_2(View v) {
        onDial(PSTNKey.Key_2);
    }

    public void btn_number_3(View v) {
        onDial(PSTNKey.Key_3);
    }

    public void btn_number_4(View v) {
        onDial(PSTNKey.Key_4);
    }

    public void btn_number_5(View v) {
        onDial(PSTNKey.Key_5);
    }

    public void btn_number_6(View v) {
        onDial(PSTNKey.Key_6);
    }

    public void btn_number_7(View v) {
        onDial(PSTNKey.Key_7);
    }

    public void btn_number_8(View v) {
        onDial(PSTNKey.Key_8);
    }

    public void btn_number_9(View v) {
        onDial(PSTNKey.Key_9);
    }

    public void btn_number_star(View v) {
        onDial(PSTNKey.Key_Star);
    }

    public void btn_number_pound(View v) {
        onDial(PSTNKey.Key_Pound);
    }

    public void btn_number_pause(View v) {
        onDial(PSTNKey.Key_P);
    }

    @Override
    public void onError(PSTNError error) {
        Log.e(TAG, "onError-->" + error.name());
        // View changes are posted with runOnUiThread; only the two serial-port errors change
        // wire_tv, and every other error is only logged.
        runOnUiThread(() -> {
            switch (error) {
                case SerialPortNotFound:
                    wire_tv.setText("没有找到串口");
                    break;
                case SerialPortOpenFailed:
                    wire_tv.setText("串口连接错误");
                    break;
                default:
            }
        });
    }

    @Override
    public void onConnected() {
        Log.i(TAG, "onConnected-->");
        // On connection the line is first hung up and checked; the saved volume is then applied
        // through onVolume on the UI thread.
        PSTNSDK.getInstance().apiHangUp();//切断连接
        PSTNSDK.getInstance().apiCheckPSTN();
        runOnUiThread(() -> {
            onVolume(App.Companion.getInstance().getVolume());
        });
    }

    @Override
    public void onWireChange(PSTNWire wire) {
        Log.i(TAG, "onWireChange-->wire=" + wire.name());
        runOnUiThread(() -> {
            // NoWire only clears the plugged state; OnWireAndHandleOff sets the handle flag to
            // true and OnWireAndHandleOn sets it to false; any other value is ignored.
            switch (wire) {
                case NoWire:
                    setPlugin(false);
                    break;
                case OnWireAndHandleOff:
                    setPlugin(true);
                    setOnHandle(true);
                    break;
                case OnWireAndHandleOn:
                    setPlugin(true);
                    setOnHandle(false);
                    break;
                default:
            }
        });
    }

    @Override
    public void onIncomingCall(String numbers) {
        Log.i(TAG, "onIncomingCall-->numbers=" + numbers);
        // inTalking is read on the callback thread before posting, so a number that arrives during
        // a call is dropped and never shown.
        if (!inTalking) {
            runOnUiThread(() -> {
                onIncomingNumber(numbers);
            });
        }
    }

    @Override
    public void onRingChange(PSTNRing ring) {
        Log.i(TAG, "onRingChange-->ring=" + ring);
        // RingEnd delays the idle background by 5000 ms, and a Ringing report within that time
        // cancels the pending runnable and lights the screen again. Short ring bursts therefore
        // keep the screen lit until 5 s pass with no new ring.
        switch (ring) {
            case RingEnd:
                handler.postDelayed(ringEndRunnable, 5000);
                break;
            case Ringing:
                runOnUiThread(() -> {
                    handler.removeCallbacks(ringEndRunnable);
                    onRinging();
                });
                break;
            default:
        }
    }

    @Override
    public void onHandleChange(HandleMode handle) {
        Log.i(TAG, "onHandleChange-->handle=" + handle);
        // The first report only records the initial handle state.
        if (handleMode == null) {
            handleMode = handle;
            return;
        }
        // After the first report, Off picks up and On hangs up, exactly as the buttons do; the
        // choice follows the value given, since handleMode is only assigned once.
        switch (handle) {
            case Off:
                runOnUiThread(() -> btn_action_off(null));
                break;
            case On:
                runOnUiThread(() -> btn_action_hangup(null));
                break;
            default:
        }
    }
}
