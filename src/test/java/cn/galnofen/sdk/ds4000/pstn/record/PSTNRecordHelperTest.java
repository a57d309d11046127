/*
 * Records a dialled call from Robolectric's shadow AudioRecord and checks the WAV that
 * PSTNRecordHelper produces. The WAV must be named for the number with date and time, leave no
 * .pcm in the folder, carry a 44-byte header for 8000 Hz mono 16-bit audio, and hold the
 * microphone's bytes unchanged. A second test gives a root below a plain file and expects
 * FileError.
 */
package cn.galnofen.sdk.ds4000.pstn.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.galnofen.sdk.ds4000.pstn.PSTNMode;
import cn.galnofen.sdk.ds4000.pstn.PSTNSDK;
import cn.galnofen.sdk.ds4000.pstn.PSTNVolume;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class PSTNRecordHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds one entry per callback: "path|name" on finish, or the error's text on failure.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final IPSTNRecordCallBack callBack = new IPSTNRecordCallBack() {
        @Override public void onRecordFinish(String wavFileFullPath, String wavFileName) {
            results.add(wavFileFullPath + "|" + wavFileName);
        }
        @Override public void onRecordError(PSTNRecordError error) { results.add(error.toString()); }
    };

    @After
    public void tearDown() {
        // Resets the helper and the shadow's audio source so nothing carries into the next test.
        PSTNRecordHelper.getInstance().destroy();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aDialledCallIsRecordedToAWavNamedForTheNumber() throws Exception {
        // The microphone: 0x2A bytes, about as fast as a real one gives them.
        Semaphore reads = new Semaphore(0);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] audioData, int offset, int size, boolean blocking) {
                // Every read fills the requested range with 0x2A and counts itself on reads.
                Arrays.fill(audioData, offset, offset + size, (byte) 0x2A);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                reads.release();
                return size;
            }
        });
        File root = tmp.newFolder("calls");
        assertTrue(PSTNRecordHelper.getInstance().setRecordConfig(true, root.getPath(), callBack));
        PSTNSDK sdk = PSTNSDK.getInstance();
        sdk.apiOffHook(PSTNMode.Handle, PSTNVolume.Volume1);
        sdk.apiCall("10086", 0);
        // Waits for at least ten reads, about 200 ms of audio, before hanging up, so the file
        // holds data.
        assertTrue(reads.tryAcquire(10, 5, TimeUnit.SECONDS));
        sdk.apiHangUp();

        String[] finished = String.valueOf(results.poll(5, TimeUnit.SECONDS)).split("\\|");
        // The name is the number, an 8-digit date and a 6-digit time.
        assertTrue(finished[1], finished[1].matches("10086_\\d{8}_\\d{6}\\.wav"));
        assertEquals(new File(root, finished[1]).getPath(), finished[0]);
        assertFalse(Arrays.toString(root.list()), Arrays.stream(root.list()).anyMatch(n -> n.endsWith(".pcm")));

        byte[] wav = Files.readAllBytes(new File(finished[0]).toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        // The RIFF size is the file length minus the 8 bytes of the RIFF tag and this field.
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals(1, header.getShort(22)); // mono
        assertEquals(8000, header.getInt(24));
        // 8000 samples × 1 channel × 2 bytes = 16000.
        assertEquals(16000, header.getInt(28)); // bytes a second
        assertEquals(2, header.getShort(32)); // bytes a sample frame
        assertEquals(16, header.getShort(34));
        // The data chunk size covers everything after the 44-byte header.
        assertEquals(wav.length - 44, header.getInt(40));
        assertTrue(wav.length > 44);
        byte[] audio = new byte[wav.length - 44];
        Arrays.fill(audio, (byte) 0x2A);
        assertArrayEquals(audio, Arrays.copyOfRange(wav, 44, wav.length));
    }

    @Test
    public void aRootThatCannotBeMadeIsReportedAsFileError() throws Exception {
        File notADirectory = tmp.newFile("file");
        // A directory cannot be made beneath a regular file, so setRecordConfig returns false.
        assertFalse(PSTNRecordHelper.getInstance().setRecordConfig(true, notADirectory + "/a/b", callBack));
        // poll without a wait, because the error callback has already run inside setRecordConfig.
        assertEquals("错误=FileError\t原因=文件读写错误，请检查设置的保存路径是否可读写\t", results.poll());
    }
}
