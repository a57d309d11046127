/*
 * Holds the bytes received so far as one array that grows by copying on each write and shrinks
 * from the front as bytes are removed or cut off. Every method is synchronized on the instance, so
 * one thread can append while another parses. buff is always either null or non-empty, because no
 * method leaves an empty array.
 */
package cn.galnofen.sdk.ds4000.pstn.in;

/**
 * Description 简单的字节操作buff
 */
class SimpleByteBuff {
    
    private byte buff[];
    
    public synchronized void writeBytes(byte[] b) {
        if (b != null && b.length > 0) {
            if (buff != null && buff.length > 0) {
                byte tmp[] = new byte[buff.length + b.length];
                System.arraycopy(buff, 0, tmp, 0, buff.length);
                System.arraycopy(b, 0, tmp, buff.length, b.length);
                buff = tmp;
            } else {
                // When nothing is held, the caller's array itself is kept, not a copy.
                buff = b;
            }
        }
    }
    
    public synchronized void remove(int index) {
        if (index >= 0) {
            if (buff != null && buff.length > 0) {
                // remove(index) drops indices 0..index. With 5 bytes, remove(1) keeps the 3 bytes
                // from index 2. Any index at or past the last byte empties the buffer, and a
                // negative index does nothing.
                int newLen = index + 1;
                if (newLen >= buff.length) {
                    // 大于原来，全部移除
                    buff = null;
                } else {
                    byte[] newBuff = new byte[buff.length - newLen];
                    // 移除前面
                    System.arraycopy(buff, newLen, newBuff, 0, newBuff.length);
                    buff = newBuff;
                }
            } else {
                buff = null;
            }
            
        }
    }
    
    public synchronized byte[] cutBytes(int copyLen) {
        byte ret[] = null;
        if (copyLen > 0) {
            if (buff != null && buff.length > 0) {
                // Asking for more than is held returns everything, so the result can be shorter
                // than copyLen. Null comes back when copyLen is not positive or nothing is held.
                if (copyLen >= buff.length) {
                    // 需要复制的  大于或者等于实际长度，全部复制
                    ret = new byte[buff.length];
                    System.arraycopy(buff, 0, ret, 0, ret.length);
                    buff = null;
                } else {
                    ret = new byte[copyLen];
                    System.arraycopy(buff, 0, ret, 0, ret.length);
                    byte newBuff[] = new byte[buff.length - copyLen];
                    System.arraycopy(buff, ret.length, newBuff, 0, newBuff.length);
                    buff = newBuff;
                }
            } else {
                buff = null;
            }
        }
        return ret;
    }
    
    public synchronized byte getByte(int index) {
        // An out-of-range index or an empty buffer yields 0, which a caller cannot tell apart from
        // a stored zero byte.
        byte ret = 0;
        if (index >= 0 && buff != null && buff.length > 0) {
            if (index < buff.length) {
                ret = buff[index];
            }
        }
        return ret;
    }
    
    synchronized int size() {
        if (buff != null && buff.length > 0) {
            return buff.length;
        }
        return 0;
    }
    
    synchronized int findNextByte(byte b) {
        if (buff != null && buff.length > 0) {
            // Scans from the start and returns the first match, or -1 if there is none.
            for (int i = 0; i < buff.length; i++) {
                if (buff[i] == b) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    public synchronized void clear() {
        buff = null;
    }
    
    public synchronized void release() {
        clear();
    }
}
