/*
 * Declares an audio source that is given a tag, callback and gain, then started and stopped,
 * delivering byte chunks or errors.
 */
package cn.galnofen.sdk.ds4000.pstn.record;

public interface IAudioSource {

    void init(String tag);
    void setCallBack(AudioSourceCallBack sourceCallBack);
    void setGain(double gain);
    void startRecord();
    void stopRecord();

    interface AudioSourceCallBack{
        void onAudio(byte[] bytes);
        void onError(Exception e);
    }

}
