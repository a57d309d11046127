/*
 * Keeps the handset mode both in a sysfs node and in a static cache. The set methods write "1" or
 * "0" to the node and update the cache. getHandleMode reads the node only while the cache is
 * empty; after that the cached value is returned even if the node changes.
 */
package cn.galnofen.sdk.ds4000.pstn.in;

import cn.galnofen.sdk.ds4000.pstn.HandleMode;
import cn.galnofen.sdk.ds4000.utils.PSTNLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Describe:电信模块使用到的系统设置，这里是对系统的操作封装类
 */
public class NodeUtil {
    private static final String TAG = "NodeUtil-->";

    /**
     * 记录手柄状态的系统节点，值为"1"时为HandleMode.Off，"0"时为HandleMode.On
     */
    private static final String Node_PSTNSTA = "/sys/devices/platform/module_ledctr/misc/syssta-led/pstnsta";

    public static void setPSTNSTAOff() {
        setPSTNSTA(HandleMode.Off);
        // The cache is updated even when setValue skipped or failed the write, so getHandleMode
        // then reports the mode that was asked for, not the node's.
        handleMode = HandleMode.Off;
    }

    public static void setPSTNSTAOn() {
        setPSTNSTA(HandleMode.On);
        handleMode = HandleMode.On;
    }

    /**
     * @return 缓存的手柄状态，没有缓存时从节点读取，节点值不是"1"时均视为HandleMode.On
     */
    public static HandleMode getHandleMode() {
        if (handleMode == null) {
            // readValue returns null for a missing or unreadable node, which does not equal "1",
            // so the mode then defaults to On.
            String value = readValue(Node_PSTNSTA);
            if (Handle_Off.equalsIgnoreCase(value)) {
                handleMode = HandleMode.Off;
            } else {
                handleMode = HandleMode.On;
            }
        }
        return handleMode;
    }

    private static final String Handle_Off = "1";
    private static final String Handle_On = "0";
    private static HandleMode handleMode;

    public static void setPSTNSTA(HandleMode handleMode) {
        // A null mode writes nothing, and this method never touches the cache.
        if (HandleMode.Off == handleMode) {
            setValue(Node_PSTNSTA, Handle_Off);
        } else if (HandleMode.On == handleMode) {
            setValue(Node_PSTNSTA, Handle_On);
        }
    }

    public static String readValue(String path) {
        //定义返回结果
        String content = null;
        //根据路径名称构建文件
        File file = new File(path);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                // Only the first line is kept; an empty file gives null.
                content = reader.readLine();
            } catch (Exception e) {
                PSTNLog.e(TAG, "readValue", e);
            }
        }
        return content;
    }

    public static void setValue(String path, String value) {
        try {
            File file = new File(path);
            //只写入已存在的节点
            if (file.exists()) {
                // Only nodes that already exist are written; a missing path is skipped silently,
                // and write errors are logged, never thrown.
                try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                    bw.write(value);
                    bw.flush();
                }
            }

        } catch (Exception e) {
            PSTNLog.e(TAG, "setValue", e);
        }
    }
}
