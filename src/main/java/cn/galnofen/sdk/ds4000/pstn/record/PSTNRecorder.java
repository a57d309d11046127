/*
 * Records the phone line's audio from the default input at 8000 Hz, mono, 16-bit into a PCM file,
 * then wraps it in a WAV header and reports the result. The constructor opens the PCM file on a
 * background thread. startRecord launches a thread running run, which reads chunks of up to 3200
 * bytes until stopRecord's thread clears isRunning. Once a recording session ends, run closes the
 * stream, writes the WAV under whichever name setWavName or setWavNameOnce set last, deletes the
 * PCM file and calls onRecordFinish.
 */
package cn.galnofen.sdk.ds4000.pstn.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import cn.galnofen.sdk.ds4000.utils.BytesUtil;
import cn.galnofen.sdk.ds4000.utils.FileUtil;
import cn.galnofen.sdk.ds4000.utils.PSTNLog;
import cn.galnofen.sdk.ds4000.utils.TimeUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PSTNRecorder implements Runnable{

    private static final String TAG = "PSTNRecorder-->";
    private static final String File_Head = "PSTN_";
    private static final String Mime_PCM = ".pcm";
    private static final String Mime_Wav = ".wav";
    /**
     * With 16-bit mono at 8000 Hz, one READ_LENGTH chunk of 3200 bytes holds 1600 samples, which
     * is 200 ms of audio.
     */
    public static int SAMPLERATE = 8000;
    public static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    public static int BIT = AudioFormat.ENCODING_PCM_16BIT;
    public static int READ_LENGTH = 3200;

    private String wavFullPath;
    private String wavFileName;
    private String pcmFullPath;

    /**
     * Set false by setWavNameOnce; after that, no rename takes effect for this recorder.
     */
    private boolean canModify = true;
    private String root;
    private IPSTNRecordCallBack callBack;
    private AudioRecord audioRecord = null;
    private int mBufferSize;
    private byte[] tempBufRec = null;
    /**
     * Volatile because it is written from the stop thread and read in the recording loop on
     * another thread.
     */
    private volatile boolean isRunning = false;

    private FileOutputStream outputStream;

    /**
     * The PCM file keeps the PSTN_ timestamp name even if the WAV is renamed later. The output
     * stream is opened asynchronously, which is why run checks it for null before each write.
     */
    PSTNRecorder(String root,IPSTNRecordCallBack callBack){
        PSTNLog.i(TAG,"PSTNRecorder-->root="+root);
        this.root = root;
        this.callBack = callBack;
        String fileName = File_Head + TimeUtil.formatTime("yyyyMMdd_HHmmss");
        setWavName(fileName);
        Thread thread = new Thread(()->{
            try {
                pcmFullPath = root + fileName + Mime_PCM;
                FileUtil.createFile(pcmFullPath);
                outputStream = new FileOutputStream(pcmFullPath, true);
            }catch (Exception e){
                PSTNLog.e(TAG,"PSTNRecorder",e);
            }
        });
        thread.start();
    }

    /**
     * Synchronized with setWavNameOnce so a rename and a lock cannot interleave.
     */
    public synchronized void setWavName(String fileName){
        if (canModify){
            wavFileName = fileName + Mime_Wav;
            wavFullPath = root + wavFileName;
        }
    }

    public synchronized void setWavNameOnce(String fileName){
        if (canModify){
            wavFileName = fileName + Mime_Wav;
            wavFullPath = root + wavFileName;
            canModify = false;
        }
    }

    public String getRoot() {
        return root;
    }

    public String getWavFileName() {
        return wavFileName;
    }

    /**
     * On any exception, reports RecordCreateError and returns null, and run then skips recording
     * and conversion entirely.
     */
    private AudioRecord getAudioRecord(){
        try {
            mBufferSize = getAudioBufSize();
            return new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLERATE, CHANNEL, BIT,
                    mBufferSize);
        }catch (Exception e){
            PSTNLog.e(TAG,"getAudioRecord",e);
            if(callBack != null){
                callBack.onRecordError(PSTNRecordError.RecordCreateError);
            }
        }
        return null;
    }

    /**
     * Uses the platform minimum buffer size but never less than READ_LENGTH, so a full 3200-byte
     * read fits.
     */
    private int	getAudioBufSize(){
        int	bufsize =
                AudioRecord.getMinBufferSize(SAMPLERATE,CHANNEL,BIT);
        if(bufsize < READ_LENGTH){
            bufsize = READ_LENGTH;
        }
        PSTNLog.d(TAG,"getAudioBufSize="+bufsize);
        return bufsize;
    }

    /**
     * Stops and releases any previous AudioRecord first, so the input device is not held twice.
     */
    private void initAudioRecord() {
        PSTNLog.i(TAG,"initAudioRecord");
        try {
            if (audioRecord != null) {
                audioRecord.stop();
                PSTNLog.i(TAG,"initAudioRecord-->stop old");
                audioRecord.release();
                PSTNLog.i(TAG,"initAudioRecord-->release old");
            }
        } catch (Exception e) {
            PSTNLog.e(TAG,"initAudioRecord stop old error:",e);
        }
        try {
            audioRecord = null;
            audioRecord = getAudioRecord(); // 设置录音
            tempBufRec = new byte[READ_LENGTH];
        } catch (Exception e) {
            PSTNLog.e(TAG,"initAudioRecord error:", e);
        }
    }

    /**
     * The isRunning guard keeps repeated calls from spawning a second recording thread.
     */
    public synchronized void startRecord(){
        PSTNLog.i(TAG,"start");
        try {
            if (!isRunning) {
                isRunning = true;
                Thread t = new Thread(this);
                t.start();
                PSTNLog.i(TAG,"录音线程 start");
            }
        } catch (Exception e) {
            PSTNLog.e(TAG,"startRecord-->错误1:" + e.getMessage());
            isRunning = false;
            try {
                audioRecord.stop();
                audioRecord.release();
            }catch (Exception e1){
                PSTNLog.e(TAG,"startRecord-->错误2:",e1);
            }
            audioRecord = null;
            if (callBack != null){
                callBack.onRecordError(PSTNRecordError.RecordError);
            }
        }
    }

    /**
     * Stopping runs on a new thread, so the caller returns before the device has stopped.
     */
    public void stopRecord(){
        PSTNLog.i(TAG,"stop");
        Thread thread = new Thread(this::stopRecording);
        thread.start();
    }

    /**
     * Clearing the flag ends the loop after its current read; stop is called only on a device that
     * is both recording and initialized.
     */
    private void stopRecording() {
        isRunning = false;

        if (audioRecord != null ){
            if(audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING){
                try {
                    if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED){
                        audioRecord.stop();
                    }
                }catch (Exception e){
                    PSTNLog.e(TAG,"stopRecording-->错误:"+e.getMessage());
                }
            }
        }
        PSTNLog.i(TAG,"stopRecording");
    }

    /**
     * Each non-empty read is appended to the PCM file and flushed. After the loop, even one broken
     * by an error, the captured data is still converted and reported.
     */
    @Override
    public void run() {
        int readSize = 0;
        initAudioRecord();
        if(audioRecord != null){
            try {
                audioRecord.startRecording();
                while (isRunning) {
                    PSTNLog.i(TAG, "run-->录制语音，开始读取 时间点="+ TimeUtil.getMilliSecondsSinceBoot());
                    readSize = audioRecord.read(tempBufRec, 0, READ_LENGTH);
                    PSTNLog.i(TAG, "run-->录制语音，读取完毕 时间点="+ TimeUtil.getMilliSecondsSinceBoot());
                    if (readSize > 0) {
                        PSTNLog.i(TAG, "run-->录制语音，语音长度=" + readSize);
                        // A full read hands over the buffer itself, and a partial read copies only
                        // readSize bytes; the buffer is then replaced, so the bytes just written
                        // are never reused.
                        byte[] bytes = (readSize == READ_LENGTH) ? tempBufRec : BytesUtil.subBytes(tempBufRec ,0, readSize);
                        if (outputStream != null) {
                            outputStream.write(bytes);
                            outputStream.flush();
                        }
                        tempBufRec = new byte[READ_LENGTH];
                    } else {
                        // Waits 5 ms when a read returns nothing or an error code, so the loop
                        // does not spin.
                        SystemClock.sleep(5);
                    }
                }
            } catch (Exception e) {
                PSTNLog.e(TAG,"Record running err=" + e.getMessage());
                if (callBack != null) {
                    callBack.onRecordError(PSTNRecordError.RecordError);
                }
            }

            // Takes the path and name once, so the converted file and the callback use the same
            // name even if a rename happens meanwhile.
            String fullPath = wavFullPath;
            String fileName = wavFileName;
            try{
                if(outputStream != null){
                    outputStream.close();
                }
            }catch (Exception e){
            }

            FileUtil.createFile(fullPath);
            SystemClock.sleep(100);
            pcmToWav(pcmFullPath,fullPath);
            SystemClock.sleep(100);
            FileUtil.deleteFile(pcmFullPath);
            PSTNLog.show("通话录音保存完毕，存储路径："+fullPath+" 文件名称："+fileName);
            if(callBack != null){
                callBack.onRecordFinish(fullPath,fileName);
            }
        }
        // Also reached when the AudioRecord could not be created, which resets isRunning so
        // startRecord can try again.
        stopRecording();
        if (audioRecord != null) {
            audioRecord.release();
        }
    }



    /**
     * Copies the raw PCM after a header built from its byte length. For 16-bit mono at 8000 Hz,
     * byteRate is 16 × 8000 × 1 / 8 = 16000 bytes per second. Errors are only printed, and no
     * callback is made.
     */
    private void pcmToWav(String inFilename,String outFilename){
        FileInputStream in;
        FileOutputStream out;
        long totalAudioLen;
        long totalDataLen;
        long longSampleRate = SAMPLERATE;
        int channels;
        if(CHANNEL == AudioFormat.CHANNEL_IN_MONO){
            channels = 1;
        }else {
            channels = 2;
        }
        long byteRate = 16 * SAMPLERATE * channels / 8;
        byte[] data = new byte[mBufferSize];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            // The RIFF size counts everything after its own 8-byte field: the 44-byte header minus
            // 8 gives the added 36.
            totalAudioLen = in.getChannel().size();
            totalDataLen = totalAudioLen + 36;
            writeWaveFileHeader(out, totalAudioLen, totalDataLen,
                    longSampleRate, channels, byteRate);
            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the standard 44-byte little-endian WAV header with PCM format 1, block align of
     * channels × 2 and 16 bits per sample. For 32000 bytes of audio (2 s), the RIFF size is 32036
     * = 0x7D24, written as 0x24, 0x7D, 0, 0.
     */
    private void writeWaveFileHeader(FileOutputStream out, long totalAudioLen,
                                      long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        byte[] waveHeader = {
                'R', 'I', 'F', 'F',
                (byte) (totalDataLen & 0xff),
                (byte) ((totalDataLen >> 8) & 0xff),
                (byte) ((totalDataLen >> 16) & 0xff),
                (byte) ((totalDataLen >> 24) & 0xff),
                'W', 'A', 'V', 'E',
                'f', 'm', 't', ' ',
                16, 0, 0, 0,
                1, 0,
                (byte) channels, 0,
                (byte) (longSampleRate & 0xff),
                (byte) ((longSampleRate >> 8) & 0xff),
                (byte) ((longSampleRate >> 16) & 0xff),
                (byte) ((longSampleRate >> 24) & 0xff),
                (byte) (byteRate & 0xff),
                (byte) ((byteRate >> 8) & 0xff),
                (byte) ((byteRate >> 16) & 0xff),
                (byte) ((byteRate >> 24) & 0xff),
                (byte) (channels * 16 / 8), 0,
                16, 0,
                'd', 'a', 't', 'a',
                (byte) (totalAudioLen & 0xff),
                (byte) ((totalAudioLen >> 8) & 0xff),
                (byte) ((totalAudioLen >> 16) & 0xff),
                (byte) ((totalAudioLen >> 24) & 0xff)
        };
        out.write(waveHeader, 0, 44);
    }



}
