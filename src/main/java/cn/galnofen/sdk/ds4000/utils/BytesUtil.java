/*
 * Copies count bytes starting at begin into a new array; out-of-range arguments throw instead of
 * being truncated.
 */
package cn.galnofen.sdk.ds4000.utils;

public class BytesUtil {

    /**
     * 从 begin 开始截取 count 个字节
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bytes = new byte[count];
        System.arraycopy(src, begin, bytes, 0, count);
        return bytes;
    }
}
