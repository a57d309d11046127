/*
 * Opens a file in an installed app that handles its type, using an ACTION_VIEW intent; openFile
 * builds the URI and flags, and getMimeTypeFromFile supplies the type.
 */
package com.talrovo.ds4000pro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * @ClassName WPSFileOpen
 * @Description 文件预览
 */
public class WPSFileOpen {

    /**
     * 打开文件
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri;
        // Above API 23 a FileProvider content URI with a read grant is used; the authority must
        // match a provider declared in the manifest, and the file must lie in that provider's
        // paths or IllegalArgumentException is thrown.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }else{
            uri = Uri.fromFile(file);
        }
        // NEW_TASK allows the start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, getMimeTypeFromFile(file));
        // Throws ActivityNotFoundException when no app handles the intent.
        context.startActivity(intent);
    }

    private static String getMimeTypeFromFile(File file) {

        //取出文件名称
        String fileName = file.getName();
        String rule = ".";

        int index = fileName.lastIndexOf(rule);
        if (index>0){
            //取出后缀名，并格式化转换为小写
            String suffix = fileName.substring(index,fileName.length()).toLowerCase(Locale.getDefault());
            return  FileUtils.getMIMEType(file);
        }

        return "*/*";
    }

}
