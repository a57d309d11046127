/*
 * Wraps java.io.File for MD5 hashing, existence checks, creation and deletion. Each String
 * overload turns a null or empty path into false and otherwise delegates to the File overload.
 * Errors are logged through PSTNLog with TAG and reported as false or an empty string instead of
 * being thrown, so callers must check results.
 */
package cn.galnofen.sdk.ds4000.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 文件相关工具类
 */
public class FileUtil {
    private static final String TAG = "FileUtil-->";

    /**
     * Compares the MD5 of a fixed system file with a fixed hex string; a missing file yields an
     * empty digest, so the result is false.
     */
    private boolean isGoodDevice() {
        String mFileName = "system/etc/minit.f";
        String md5 = "fbfc42716d8e64cc0a9b65ed2496388";
        if (md5.equals(getInfo(new File(mFileName)))) {

            return true;
        }

        return false;

    }

    /**
     * 获取文件md5值
     */
    public static String getInfo(File file) {
        BigInteger bigInt = null;
        try {
            byte[] buffer = new byte[8192];
            int len = 0;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            // Hashes in 8192-byte chunks so large files are never read whole; the last read may
            // fill only len bytes of the buffer.
            while ((len = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            fis.close();
            // Sign 1 keeps the digest positive; toString(16) gives lowercase hex without leading
            // zeros, so a digest starting with byte 0x0a gives 31 characters, not 32.
            bigInt = new BigInteger(1, digest.digest());

        } catch (Exception e) {
            PSTNLog.e(TAG, "getInfo", e);
        }
        if (bigInt != null)
            return bigInt.toString(16);
        else {
            // Reached when any step threw, such as opening a missing file.
            return "";
        }
    }

    /**
     * 判断文件夹是否存在
     */
    public static boolean isDirectoryExists(String directoryPath) {
        if (directoryPath != null && directoryPath.length() > 0) {
            return isDirectoryExists(new File(directoryPath));
        } else {
            return false;
        }
    }

    public static boolean isDirectoryExists(File directory) {
        return directory != null && directory.isDirectory() && directory.exists();
    }

    /**
     * 创建父文件夹
     */
    public static boolean createParentDirectory(String absolutefilePath) {
        if (absolutefilePath != null && absolutefilePath.length() > 0) {
            return createParentDirectory(new File(absolutefilePath));
        } else {
            return false;
        }
    }

    public static boolean createParentDirectory(File absolutefilePath) {
        try {
            if (absolutefilePath != null) {
                // A bare relative name such as "a.txt" has no parent, which is reported as
                // failure.
                File parentFile = absolutefilePath.getParentFile();
                if (parentFile == null) {
                    return false;
                } else if (parentFile.exists()) {
                    return true;
                } else {
                    // mkdirs creates every missing ancestor and returns false if any of them could
                    // not be made.
                    return parentFile.mkdirs();
                }
            }
        } catch (Exception e) {
            PSTNLog.e(TAG, "createParentDirectory", e);
        }
        return false;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            return isFileExists(new File(fileName));
        } else {
            return false;
        }
    }

    public static boolean createFile(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            return createFile(new File(fileName));
        } else {
            return false;
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(File file) {
        return file != null && file.isFile() && file.exists();
    }

    public static boolean createFile(File file) {
        if (file != null) {
            if (isFileExists(file)) {
                return true;
            } else {
                try {
                    // Its result is ignored; if the parent is still missing, createNewFile throws,
                    // which is logged and reported as false.
                    createParentDirectory(file);
                    // Returns false if something, such as a directory, already exists at this
                    // path.
                    return file.createNewFile();
                } catch (Exception e) {
                    PSTNLog.e(TAG, "createFile", e);
                }
            }
        }
        return false;
    }

    public static boolean deleteFile(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            return deleteFile(new File(fileName));
        } else {
            return false;
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        // Directories are never deleted here; they return false like a missing file.
        if (file != null && file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }
}
