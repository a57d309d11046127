/*
 * Dismisses the hangup dialog by hiding it, without ending the call.
 */
package com.talrovo.pnas

import android.view.View
import androidx.core.view.isGone

/**
 * 隐藏挂断弹窗
 */
object HideHangupDialogClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        rl_hangup_dialog?.isGone = true
    }
}
