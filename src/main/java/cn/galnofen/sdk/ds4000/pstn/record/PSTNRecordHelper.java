/*
 * Singleton that turns phone-line events into one PSTNRecorder at a time. setRecordConfig must run
 * first: it stores the callback, normalises the save directory and checks that it can be written.
 * Only when recording is enabled and the directory is writable do off-hook and incoming-call
 * events create a recorder. Caller numbers and dialled digits then rename the output file, and
 * hang-up or destroy stops the recorder and clears the dialled number.
 */
package cn.galnofen.sdk.ds4000.pstn.record;

import cn.galnofen.sdk.ds4000.pstn.PSTNKey;
import cn.galnofen.sdk.ds4000.utils.FileUtil;
import cn.galnofen.sdk.ds4000.utils.PSTNLog;
import cn.galnofen.sdk.ds4000.utils.TimeUtil;

import java.io.File;

public class PSTNRecordHelper {
    private final static String TAG = "PSTNRecordHelper-->";

    private static final PSTNRecordHelper ourInstance = new PSTNRecordHelper();
    /**
     * Digits gathered by onDial for the current call, capped at 12 and reset by stopRecord.
     */
    private StringBuilder numberBuilder = new StringBuilder();
    private IPSTNRecordCallBack callBack;

    private static final String TestFileName = "PSTNSDK.test";

    public static PSTNRecordHelper getInstance() {
        return ourInstance;
    }

    private PSTNRecordHelper() {
    }

    private PSTNRecorder pstnRecorder;
    private boolean init = false;   //录音保存地址是否可以读写操作
    private boolean enable = false; //是否启用录音
    private String rootPath;

    public void onPSTNHangUp(){
        stopRecord();
    }

    /**
     * Creates the recorder here if an incoming call did not already, then starts it; the recorder
     * ignores startRecord while it is already running.
     */
    public void onPSTNOffHook() {
        if (canRecord()){
            if(pstnRecorder == null){
                pstnRecorder = new PSTNRecorder(getRootPath(),callBack);
            }
            pstnRecorder.startRecord();
        }
    }

    /**
     * Creates the recorder at ring time so the caller's number can lock the file name before
     * off-hook starts recording.
     */
    public void onIncomingCall(String number){
        if (canRecord()){
            if(pstnRecorder == null){
                pstnRecorder = new PSTNRecorder(getRootPath(),callBack);
            }
            setRecordFileName(number,true);
        }
    }

    /**
     * Has an effect only when a recorder already exists; the name is locked, so digits dialled
     * later cannot replace it.
     */
    public void onCallNumber(String number){
        setRecordFileName(number,true);
    }

    /**
     * Non-digit keys still refresh the name with the number unchanged; after dialling 1, 2, 3 the
     * file is named 123_ followed by the current timestamp.
     */
    public void onDial(PSTNKey key) {
        switch (key) {
            case Key_0:
            case Key_1:
            case Key_2:
            case Key_3:
            case Key_4:
            case Key_5:
            case Key_6:
            case Key_7:
            case Key_8:
            case Key_9:
                if(numberBuilder.length() < 12){
                    numberBuilder.append(key.getStringValue());
                }
                break;
            default:
                break;
        }
        setRecordFileName(numberBuilder.toString(),false);
    }

    /**
     * The recorder stops on its own thread; dropping it makes the next off-hook build a fresh one
     * with a new PCM file.
     */
    public void stopRecord() {
        if(pstnRecorder != null){
            pstnRecorder.stopRecord();
        }
        pstnRecorder = null;
        numberBuilder = new StringBuilder();
    }

    /**
     * Builds number_yyyyMMdd_HHmmss; the once-variant locks the name, while the other leaves it
     * open to later changes, and both are ignored after a lock.
     */
    private void setRecordFileName(String number ,boolean isOnceTimeSet) {
        if (canRecord() && pstnRecorder != null) {
            String fileName = number + "_" + TimeUtil.formatTime("yyyyMMdd_HHmmss");
            if (isOnceTimeSet){
                pstnRecorder.setWavNameOnce(fileName);
            }else {
                pstnRecorder.setWavName(fileName);
            }
        }
    }

    /**
     * Returns whether the directory is usable. When enable is false, init keeps its earlier value,
     * but canRecord is still false through enable. The closing stopRecord keeps a recorder from an
     * earlier configuration from being reused.
     */
    public boolean setRecordConfig(boolean enable, String rootPath, IPSTNRecordCallBack callBack) {
        this.enable = enable;
        this.callBack = callBack;
        if (rootPath.endsWith(File.separator)) {
            this.rootPath = rootPath;
        } else {
            this.rootPath = rootPath + File.separator;
        }
        if(enable){
            if (!FileUtil.isDirectoryExists(this.rootPath)) {
                init = FileUtil.createParentDirectory(this.rootPath);
            }else {
                init = testPathPermission(this.rootPath);
            }
        }
        PSTNLog.i(TAG,"setRecordConfig-->enable="+enable+"\trootPath="+rootPath);
        if (enable && !init && callBack != null) {
            callBack.onRecordError(PSTNRecordError.FileError);
        }

        stopRecord();
        return init;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean canRecord() {
        return isEnable() && isInit();
    }

    public String getRootPath() {
        return rootPath;
    }

    public void destroy() {
        stopRecord();
        enable = false;
        rootPath = null;
        callBack = null;
        init = false;
    }

    /**
     * Tests write access by deleting the marker file if it exists or creating it otherwise, so
     * successive checks alternate between the two.
     */
    private boolean testPathPermission(String path){
        if(path != null && path.length() > 0){
            String file = path + TestFileName;
            if(FileUtil.isFileExists(file)){
                return FileUtil.deleteFile(file);
            }else {
                return FileUtil.createFile(file);
            }
        }else {
            return false;
        }
    }

}
