/*
 * Receives the finished WAV file's full path and name, or a recording error.
 */
package cn.galnofen.sdk.ds4000.pstn.record;

public interface IPSTNRecordCallBack {

    void onRecordFinish(String wavFileFullPath, String wavFileName);
    void onRecordError(PSTNRecordError error);

}
