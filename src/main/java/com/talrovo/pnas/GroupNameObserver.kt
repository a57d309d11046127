/*
 * Observes standby group info change events and reads the trunking group's name, treating a
 * missing event, contact or name as an empty string.
 */
package com.talrovo.pnas

import androidx.lifecycle.Observer
import com.mpttpnas.pnaslibraryapi.callback.StandbyGroupInfoChangedCallbackEvent

/**
 * 组名称变化观察者
 * 备用组信息改变回调事件监听群组变化
 */
object GroupNameObserver : Observer<StandbyGroupInfoChangedCallbackEvent?> {
    override fun onChanged(t: StandbyGroupInfoChangedCallbackEvent?) {
        t?.trunkingGroupContact?.groupName.orEmpty().length
    }
}
