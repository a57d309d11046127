/*
 * Answers the current call through PnasManager when the bound view is tapped.
 */
package com.talrovo.pnas

import android.view.View

/**
 * 接听点击事件
 */
object AcceptCallClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        PnasManager.acceptCall()
    }
}
