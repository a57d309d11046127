/*
 * Requests a set of Android runtime permissions through EasyPermissions and hands the caller a
 * single boolean. When the library reports permissions as always denied, the notifier builds text
 * listing each affected permission group's label and description. It shows that text in an XPopup
 * confirm dialog whose confirm button calls goSetting and whose cancel button calls cancel.
 * Rationale steps are passed straight on, so no explanation dialog is shown before the system
 * prompt.
 */
package com.talrovo.ds4000pro.utils

import android.app.Activity
import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

object EasyPermissionsUtils {

    /* 检查权限
     *@parms callback 权限回调
     * */
    fun checkPermissions(
        contextActivity: Activity,
        array: Array<String>,
        callback: (b: Boolean) -> Unit
    ) {

        // The spread operator passes the array's elements as the library's vararg permission list;
        // an empty array requests nothing.
        EasyPermissions.create(
            *array
        )
            .alwaysDenyNotifier(object : PermissionAlwaysDenyNotifier() {
                override fun onAlwaysDeny(permissions: Array<String>, activity: Activity) {
                    val builder = StringBuilder()
                    builder.append("以下部分权限已被默认拒绝，请前往设置页将其打开:\n\n")
                    val permissionGroupInfos = EasyPermissions.getPermissionGroupInfos(permissions, activity)
                    permissionGroupInfos.forEach {
                        builder.append(it.label + " : " + it.desc + " \n")
                    }

                    // The dialog is anchored to the caller's activity, while goSetting and cancel
                    // receive the activity the notifier was given.
                    XPopup.Builder(contextActivity)
                        .asConfirm("权限申请提醒", builder.toString(), "取消", "确定",
                            object : OnConfirmListener {
                                override fun onConfirm() {
                                    goSetting(activity)
                                }
                            }, object : OnCancelListener {
                                override fun onCancel() {
                                    cancel(activity)
                                }
                            }, false).show()
                }

            })
            .rational { _, chain ->
                chain.process()
                true
            }
            .callback { all ->
                callback(all)
            }
            .request(contextActivity)
    }
}
