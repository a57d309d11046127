/*
 * Drives CallActivity against a PtyBoard whose port the PSTN SDK is configured to use as its
 * serial port, and checks both directions of that link. Key presses find a button by its text in
 * the view tree and click it, and then written() reads the exact app frame that key should send
 * back from the board. Board frames sent with board.send reach the views through the SDK's thread
 * and the main looper, so the test polls for them with await. Frames are read in the order they
 * were written, so every frame the activity sends must be consumed before the next expected one
 * can be checked.
 */
package com.talrovo.ds4000pro.ui;

import static cn.galnofen.sdk.ds4000.pstn.PtyBoard.appFrame;
import static cn.galnofen.sdk.ds4000.pstn.PtyBoard.boardFrame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnofen.sdk.ds4000.pstn.PSTNSDK;
import cn.galnofen.sdk.ds4000.pstn.PtyBoard;
import cn.galnofen.sdk.ds4000.pstn.in.DS4000PSTN;

import com.talrovo.ds4000pro.R;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    /**
     * The board is created inside the test rather than in a setup method, so tearDown checks it
     * for null before closing it.
     */
    private PtyBoard board;
    private CallActivity activity;

    @After
    public void tearDown() throws Exception {
        // PSTNSDK is a singleton shared across tests, so it is stopped after each one; the board
        // is closed only if the test got as far as creating it.
        PSTNSDK.getInstance().stop();
        if (board != null) {
            board.close();
        }
    }

    /**
     * Reads exactly as many bytes as the expected frame has and compares them, so each call
     * consumes one frame; if a frame differs or comes out of order, the check fails at that point.
     */
    private void written(int... groupSubData) throws InterruptedException {
        byte[] frame = appFrame(groupSubData);
        assertArrayEquals(frame, board.read(frame.length));
    }

    /**
     * For example, press("静音", 0x62, 0, 1) clicks the 静音 button and then expects appFrame(0x62, 0,
     * 1) to be the next frame on the board.
     */
    private void press(String word, int... groupSubData) throws InterruptedException {
        click(activity.getWindow().getDecorView(), word);
        written(groupSubData);
    }

    /**
     * Searches the view tree depth first for a Button whose text equals word exactly, and returns
     * performClick's result for the first match. It returns false when no button matches; press
     * ignores that result, so a missing button only shows up as a failed read in written().
     */
    private static boolean click(View view, String word) {
        if (view instanceof Button && word.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The screen counts as lit only when its GradientDrawable background is filled with
     * pstn_screen_light; any other colour counts as dark.
     */
    private boolean screenLit() {
        GradientDrawable screen = (GradientDrawable) activity.findViewById(R.id.ui_main_screen_ll).getBackground();
        return screen.getColor().getDefaultColor() == activity.getColor(R.color.pstn_screen_light);
    }

    /** Board events come on the SDK's thread and reach the views through the main looper. */
    private void await(Supplier<Boolean> shown) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s in all), and idles the main looper after
        // each sleep so that posted view updates run. The final assertTrue checks once more after
        // the loop and fails if the condition never held.
        for (int i = 0; i < 100 && !shown.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown.get());
    }

    @Test
    public void keysSendTheirFramesAndBoardEventsShowOnTheScreen() throws Exception {
        board = new PtyBoard();
        // The SDK is pointed at the board's port before the activity is built, because the frames
        // the activity sends on start are read straight afterwards.
        DS4000PSTN.configSerialPort(board.port, 115200);
        activity = Robolectric.buildActivity(CallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)).setup().get();
        written(0x60, 0, 0, 0); // connected: hang up, ask the line state, set the saved volume
        written(0x61, 0, 1);
        written(0x66, 0, 3);
        assertEquals("未连接", text(R.id.ui_main_wire_tv));

        press("摘机", 0x60, 0, 1, 1);
        assertTrue(screenLit());
        // Each of these keys sends command 0x67 with the key's character as its data; for example,
        // "*" must produce appFrame(0x67, 0, '*').
        for (String key : new String[]{"1", "0", "*", "#"}) {
            press(key, 0x67, 0, key.charAt(0));
        }
        press("暂停", 0x67, 0, 'P');
        // The dialled keys, including the P from 暂停, build up in the state text in the order they
        // were pressed.
        assertEquals("10*#P", text(R.id.ui_main_state_tv));
        press("闪断", 0x63, 0, 'F', 0);
        press("静音", 0x62, 0, 1);
        press("保持", 0x64, 0, 1);
        assertEquals("保持中", text(R.id.ui_main_hold_tv));
        press("保持", 0x64, 0, 0);
        press("音量−", 0x66, 0, 2);
        // The volume shows as the ImageView drawable's level; with the saved volume at 3, 音量−
        // sends 2 and the level follows it to 2.
        assertEquals(2, ((ImageView) activity.findViewById(R.id.ui_main_volume_tv)).getDrawable().getLevel());
        press("音量+", 0x66, 0, 3);
        press("挂机", 0x60, 0, 0, 0);
        // 挂机 clears the mute label and replaces the dialled digits in the state text with 2022.
        assertEquals("", text(R.id.ui_main_mute_tv));
        assertEquals("2022", text(R.id.ui_main_state_tv));
        // The next call starts unmuted, and a speaker call ended by 挂机 leaves 免提 to go off hook again.
        press("摘机", 0x60, 0, 1, 1);
        press("静音", 0x62, 0, 1);
        // 免提 during a call sends 0x60 with data 2, 3, where 摘机 sends 1, 1.
        press("免提", 0x60, 0, 2, 3);
        press("挂机", 0x60, 0, 0, 0);
        press("免提", 0x60, 0, 2, 3);
        press("免提", 0x60, 0, 0, 0);
        // 重拨 replays the last dialled sequence: the press reads its first key, 1, and the loop
        // reads the remaining 0, *, # and P in order, matching the 10*#P typed earlier.
        press("重拨", 0x67, 0, '1');
        for (char key : "0*#P".toCharArray()) {
            written(0x67, 0, key);
        }

        // Board event 0x51 with data 1 sets the wire label to 已连接 and the mode label to the
        // escaped character given here.
        board.send(boardFrame(0x51, 0, 1));
        await(() -> text(R.id.ui_main_wire_tv).equals("已连接") && text(R.id.ui_main_mode_tv).equals("\uD83D\uDCDE"));
        // Both frames go in one send: 0x50 with 1 lights the screen, and 0x52 carries the digits
        // 01088, which replace the state text.
        board.send(boardFrame(0x50, 0, 1), boardFrame(0x52, 0, '0', '1', '0', '8', '8'));
        await(() -> screenLit() && text(R.id.ui_main_state_tv).equals("01088"));
        board.send(boardFrame(0x50, 0, 0));
        // The screen goes dark only after time has passed on the main looper, so each poll also
        // moves the looper's clock forward by 5 s.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return !screenLit();
        });
        // The handset: the first report is only noted, then lifting it goes off hook, putting it back hangs up.
        board.send(boardFrame(0x53, 0, 0), boardFrame(0x53, 0, 1));
        await(() -> screenLit());
        written(0x60, 0, 1, 1);
        // Putting the handset back darkens the screen and writes the same hang-up frame that 挂机
        // sends.
        board.send(boardFrame(0x53, 0, 0));
        await(() -> !screenLit());
        written(0x60, 0, 0, 0);
    }
}
