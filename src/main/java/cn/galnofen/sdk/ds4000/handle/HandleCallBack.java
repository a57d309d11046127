package cn.galnofen.sdk.ds4000.handle;

import cn.galnofen.sdk.ds4000.pstn.HandleMode;

/**
 * Description：手台事件回调
 */
public interface HandleCallBack
{
    /**
     * 手台状态回调
     *
     * @param handleMode : 手台状态；
     */
    void onHandleChange(HandleMode handleMode);
}
