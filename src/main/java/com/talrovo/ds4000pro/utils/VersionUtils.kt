/*
 * Shows an update dialog built from the state AppVersionViewModel holds: the version name, the
 * size, the change notes, the apk URL and the forced flag. Confirming enqueues the apk with
 * DownloadManager as update.apk under the app's external Downloads directory. Cancelling reports
 * "0".
 */
package com.talrovo.ds4000pro.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.haoge.easyandroid.easy.EasyToast
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.talrovo.ds4000pro.viewmodel.AppVersionViewModel
import com.vincent.abcl.librarybase.utils.AppManager

object VersionUtils {

    /**
     * Offers the newer version that AppVersionViewModel fetched on the current screen. Updating hands the apk
     * to the system DownloadManager and answers "1" (an update is under way); declining answers "0". A forced
     * update cannot be declined.
     */
    fun checkVersionDj(callback: (String) -> Unit) {
        // The dialog attaches to whichever activity AppManager reports as current.
        val activity = AppManager.currentActivity()
        val vm = AppVersionViewModel
        val content = StringBuilder("新版本：${vm.newVersionName.value ?: ""}\n")
        // The size line appears only when fileSize is above 0. Bytes become MB with one decimal;
        // for example, 5,242,880 becomes "5.0MB".
        if (vm.fileSize > 0) content.append("大小：%.1fMB\n".format(vm.fileSize / 1024f / 1024f))
        content.append(vm.updateContent)
        // Outside taps never close the dialog, and back closes it only when the update is not
        // forced. isForced is also passed as XPopup's hide-cancel flag.
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(!vm.isForced)
            .asConfirm("发现新版本", content.toString(), "以后再说", "立即更新",
                OnConfirmListener {
                    // The notification stays after the download completes. The title is the app
                    // label followed by the version name.
                    val request = DownloadManager.Request(Uri.parse(vm.apkUrl))
                        .setTitle("${activity.applicationInfo.loadLabel(activity.packageManager)} ${vm.newVersionName.value ?: ""}")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "update.apk")
                    (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
                    EasyToast.DEFAULT.show("正在下载新版本")
                    // "1" is sent as soon as the download is enqueued, not when it finishes.
                    callback("1")
                },
                OnCancelListener { callback("0") },
                vm.isForced
            ).show()
    }
}
