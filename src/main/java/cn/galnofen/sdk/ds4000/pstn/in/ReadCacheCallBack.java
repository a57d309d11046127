package cn.galnofen.sdk.ds4000.pstn.in;

/**
 * Describe:解析后的回调接口，这个回调给单条解析后的消息
 */
interface ReadCacheCallBack {
    /**
     * 获取到一条完整的单条消息
     */
    void onSingleMessage(byte[] singleMsgCache);
}
