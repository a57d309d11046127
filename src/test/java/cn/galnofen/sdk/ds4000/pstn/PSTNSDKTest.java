/*
 * Drives PSTNSDK against a PtyBoard over a pseudo-terminal. Each tested api call must write its
 * exact frame to the board, and frames the board sends must come back through PSTNCallBack as text
 * events, in order. The SDK is a singleton shared by all tests, so tearDown stops it and closes
 * the board. The tests also cover split or corrupt input, losing the port, and ports that are
 * missing or cannot be opened.
 */
package cn.galnofen.sdk.ds4000.pstn;

import static cn.galnofen.sdk.ds4000.pstn.PtyBoard.appFrame;
import static cn.galnofen.sdk.ds4000.pstn.PtyBoard.boardFrame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galnofen.sdk.ds4000.pstn.in.DS4000PSTN;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PSTNSDKTest {
    private final PSTNSDK sdk = PSTNSDK.getInstance();
    /**
     * callBack adds one line of text per event, and next takes them in arrival order.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private PtyBoard board;

    private final PSTNCallBack callBack = new PSTNCallBack() {
        @Override public void onHandleChange(HandleMode handleMode) { events.add("handle " + handleMode); }
        @Override public void onConnected() { events.add("connected"); }
        @Override public void onWireChange(PSTNWire pstnWire) { events.add("wire " + pstnWire); }
        @Override public void onError(PSTNError pstnError) { events.add("error " + pstnError); }
        @Override public void onRingChange(PSTNRing pstnRing) { events.add("ring " + pstnRing); }
        @Override public void onIncomingCall(String string) { events.add("incoming " + string); }
    };

    private String next() throws InterruptedException {
        String event = events.poll(5, TimeUnit.SECONDS);
        // A timeout yields "nothing", so assertEquals reports a missing event as a readable
        // mismatch.
        return event == null ? "nothing" : event;
    }

    private void startOnBoard() throws Exception {
        board = new PtyBoard();
        // The port must be configured before start, and connected must be the first event.
        DS4000PSTN.configSerialPort(board.port, 115200);
        sdk.setCallBack(callBack);
        sdk.start();
        assertEquals("connected", next());
    }

    /** The call writes exactly the frame with this groupID, subID and data, its check sum computed here. */
    private void expect(Runnable call, int... groupSubData) throws InterruptedException {
        call.run();
        assertWritten(groupSubData);
    }

    private void assertWritten(int... groupSubData) throws InterruptedException {
        // For apiMute(true) this is 55 A0 04 62 00 01 67: length 4 counts the three bytes plus the
        // check, and 04^62^00^01 = 67.
        byte[] frame = appFrame(groupSubData);
        assertArrayEquals(frame, board.read(frame.length));
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test; board stays null in the test that never calls startOnBoard.
        sdk.stop();
        if (board != null) {
            board.close();
        }
    }

    @Test
    public void apiCallsWriteTheirFramesAndBoardEventsReachTheCallBack() throws Exception {
        startOnBoard();
        expect(sdk::apiHangUp, 0x60, 0, 0, 0);
        for (PSTNVolume v : PSTNVolume.values()) {
            // Data byte 1 selects the handset and 2 the speaker, followed by the volume's int
            // value.
            expect(() -> sdk.apiOffHook(PSTNMode.Handle, v), 0x60, 0, 1, v.getIntValue());
            expect(() -> sdk.apiOffHook(PSTNMode.Speaker, v), 0x60, 0, 2, v.getIntValue());
            expect(() -> sdk.apiSetVolume(v), 0x66, 0, v.getIntValue());
        }
        expect(sdk::apiCheckPSTN, 0x61, 0, 1);
        expect(() -> sdk.apiMute(true), 0x62, 0, 1);
        expect(() -> sdk.apiMute(false), 0x62, 0, 0);
        for (PSTNFlash f : PSTNFlash.values()) {
            // Flash data is the character F followed by the flash's ordinal.
            expect(() -> sdk.apiFlash(f), 0x63, 0, 'F', f.ordinal());
        }
        expect(() -> sdk.apiHold(true), 0x64, 0, 1);
        expect(() -> sdk.apiHold(false), 0x64, 0, 0);
        for (PSTNKey k : PSTNKey.values()) {
            // Dialling a key writes the first character of its string value.
            expect(() -> sdk.apiDial(k), 0x67, 0, k.getStringValue().charAt(0));
        }
        // A number is sent as one 0x67 dial frame per character, in order.
        sdk.apiCall("1*#", 0);
        for (char c : "1*#".toCharArray()) {
            assertWritten(0x67, 0, c);
        }
        expect(sdk::apiHangUp, 0x60, 0, 0, 0);

        // Board side mapping: 0x51 is the wire state (0, 1, 2); 0x53 is the handle, with 1 as Off
        // and 0 as On; 0x50 is the ring, with 1 as Ringing and 0 as RingEnd; 0x52 is an incoming
        // number as ASCII digits.
        board.send(boardFrame(0x51, 0, 0), boardFrame(0x51, 0, 1), boardFrame(0x51, 0, 2),
                boardFrame(0x53, 0, 1), boardFrame(0x53, 0, 0), boardFrame(0x50, 0, 1), boardFrame(0x50, 0, 0),
                boardFrame(0x52, 0, '0', '1', '0', '8', '8'));
        for (String event : new String[]{"wire OnWireAndHandleOn", "wire OnWireAndHandleOff", "wire NoWire",
                "handle Off", "handle On", "ring Ringing", "ring RingEnd", "incoming 01088"}) {
            assertEquals(event, next());
        }
    }

    @Test
    public void framesSplitAcrossReadsOrAfterBadOnesStillArrive() throws Exception {
        startOnBoard();
        byte[] ring = boardFrame(0x50, 0, 1);
        board.send(new byte[]{ring[0], ring[1], ring[2]});
        // The pause makes the first three bytes (heads and length) arrive well before the rest of
        // the frame.
        Thread.sleep(300);
        board.send(new byte[]{ring[3], ring[4], ring[5], ring[6]});
        assertEquals("ring Ringing", next());
        // Two stray bytes, then a frame not from the board (second head wrong), then a good one.
        board.send(new byte[]{0x11, 0x22, (byte) 0xA0, 0x33}, boardFrame(0x53, 0, 1));
        assertEquals("handle Off", next());
        // Two stray bytes, then a frame with length 0, then a good one.
        board.send(new byte[]{0x11, 0x22, (byte) 0xA0, 0x55, 0}, boardFrame(0x53, 0, 0));
        assertEquals("handle On", next());
        // A stray head byte right before a good frame.
        board.send(new byte[]{(byte) 0xA0}, boardFrame(0x53, 0, 1));
        assertEquals("handle Off", next());
    }

    @Test
    public void readerEndsWhenTheBoardGoesAway() throws Exception {
        startOnBoard();
        assertTrue(readerAlive());
        board.close();
        // Polls every 50 ms, for up to about 5 s, for the reader thread to end after the port is
        // gone.
        for (int i = 0; readerAlive(); i++) {
            assertTrue("the serial port reader still loops on the lost port", i < 100);
            Thread.sleep(50);
        }
        // A new start reads again.
        startOnBoard();
        board.send(boardFrame(0x50, 0, 1));
        assertEquals("ring Ringing", next());
    }

    private static boolean readerAlive() {
        // The SDK's reader is found only by its thread name.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && t.getName().equals("SerialPortReader-->"));
    }

    @Test
    public void missingPortIsNotFoundAndUnopenableOneFailsToOpen() throws Exception {
        // As in a fresh process: the SDK skips the search once a port was found (here, in other tests).
        Field init = DS4000PSTN.class.getDeclaredField("init");
        init.setAccessible(true);
        init.set(DS4000PSTN.getInstance(), false);
        File dir = Files.createTempDirectory("pstn").toFile();
        sdk.setCallBack(callBack);
        // A path inside a new, empty directory does not exist, which gives SerialPortNotFound.
        DS4000PSTN.configSerialPort(new File(dir, "ttyS0").getPath(), 115200);
        sdk.start();
        assertEquals("error SerialPortNotFound", next());
        // The directory exists but is no serial port, which gives SerialPortOpenFailed.
        DS4000PSTN.configSerialPort(dir.getPath(), 115200);
        sdk.start();
        assertEquals("error SerialPortOpenFailed", next());
        dir.delete();
    }
}
