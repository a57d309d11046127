/*
 * Handles a phone-call event by switching to the UI thread and checking the activity's permission
 * list. It then either dials through the activity or shows a toast asking for call permission.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.utils.CallPhoneEvent
import com.talrovo.ds4000pro.utils.EasyPermissionsUtils
import com.haoge.easyandroid.easy.EasyToast
import io.reactivex.functions.Consumer

class CallPhoneEventConsumer(private val activity: MainActivity) : Consumer<CallPhoneEvent> {


    override fun accept(data: CallPhoneEvent) {
        activity.runOnUiThread {
            EasyPermissionsUtils.checkPermissions(activity, activity.arrayPermissions) {
                if (it) {
                    activity.callPhone(data)
                } else {
                    EasyToast.DEFAULT.show("请提供以下权限：\n拨打电话权限")
                }
            }
        }
    }

}
