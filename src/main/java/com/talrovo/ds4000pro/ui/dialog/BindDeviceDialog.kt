/*
 * Shows this device's Android ID, takes a name, and on confirm sends both to the server and
 * dismisses. Checks and request run in a GlobalScope coroutine via netLaunch; onDetach lets the
 * caller react once the window is gone.
 */
package com.talrovo.ds4000pro.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import com.talrovo.ds4000pro.bean.SaveDeviceInfo
import com.talrovo.ds4000pro.databinding.DialogBindDeviceBinding
import com.talrovo.ds4000pro.network.ApiClient
import com.talrovo.ds4000pro.network.netLaunch
import com.talrovo.ds4000pro.utils.DeviceIDUtil
import com.haoge.easyandroid.easy.EasyToast
import kotlinx.coroutines.GlobalScope

class BindDeviceDialog(context: Context) : BaseVBDialog<DialogBindDeviceBinding>(context) {
    var onDetach: (() -> Unit)? = null

    init {
        // This dialog sizes to its content.
        width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    init {
        // Keeps the keyboard open and resizes the window around it so the input stays visible.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated() {
        val deviceID = DeviceIDUtil.getDeviceID(context)
        mViewBinding.content.text = "设备号：${deviceID.androidID}"
        mViewBinding.input.requestFocus()
        mViewBinding.input.performClick()
        mViewBinding.sure.setOnClickListener {
            // On each tap, a blank ID or name shows a toast and returns before the request; the
            // dialog closes only once saveDeviceInfo returns.
            GlobalScope.netLaunch {
                if (deviceID.androidID.isBlank()) {
                    EasyToast.DEFAULT.show("没有获取到设备号，请联系管理员")
                    return@netLaunch
                }
                if (mViewBinding.input.text.isNullOrBlank()) {
                    EasyToast.DEFAULT.show("请输入姓名")
                    return@netLaunch
                }
                ApiClient.api.saveDeviceInfo(SaveDeviceInfo(deviceID.androidID, mViewBinding.input.text.toString()))
                EasyToast.DEFAULT.show("绑定成功")
                dismiss()
            }
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs after the base detach, however the dialog was closed.
        onDetach?.run { invoke() }
    }

}
