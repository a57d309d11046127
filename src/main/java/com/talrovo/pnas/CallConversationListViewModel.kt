/*
 * Builds a filtered copy of the call log conversation list and posts it through listData, which
 * the fragment observes.
 */
package com.talrovo.pnas

import androidx.lifecycle.MutableLiveData
import com.mpttpnas.api.TrunkingCallLog
import com.mpttpnas.pnaslibraryapi.PnasCallLogUtil
import com.vincent.abcl.librarybase.base.BaseViewModel

class CallConversationListViewModel : BaseViewModel() {
    val listData = MutableLiveData<List<TrunkingCallLog>>()

    fun getCallRecordsList(
        page: Int = 1,
        keyword: String = ""
    ) {
        val params = HashMap<String, Any>()
        params["size"] = 10
        params["current"] = page
        params["keyword"] = keyword

        var res = ArrayList<TrunkingCallLog>()
        // An empty keyword keeps every entry; otherwise an entry is kept when its name or number
        // contains the keyword, so "12" matches number "8123". A null source list posts an empty
        // list.
        PnasCallLogUtil.getInstance().callLogConversationList?.forEach {
            if (keyword.isEmpty()) {
                res.add(it)
            } else if ((it.name?.contains(keyword) == true) || (it.number?.contains(keyword) == true)) {
                res.add(it)
            }
        }

        // postValue hands the result to observers on the main thread.
        listData.postValue(res)
    }
}
