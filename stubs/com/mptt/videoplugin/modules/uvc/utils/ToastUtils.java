// Stand-in for the mptt video plugin's ToastUtils (vendor SDK, not available).
package com.mptt.videoplugin.modules.uvc.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showMessage(Context context, String message) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
