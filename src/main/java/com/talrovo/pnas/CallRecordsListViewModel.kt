/*
 * Reads call logs from PnasCallLogUtil, all of them when number is empty or only that number's
 * otherwise. It keeps the records matching keyword and posts the result to listData for the
 * fragment to observe.
 */
package com.talrovo.pnas

import androidx.lifecycle.MutableLiveData
import com.mpttpnas.api.TrunkingCallLog
import com.mpttpnas.pnaslibraryapi.PnasCallLogUtil
import com.vincent.abcl.librarybase.base.BaseViewModel

class CallRecordsListViewModel : BaseViewModel() {
    val listData = MutableLiveData<List<TrunkingCallLog>>()

    fun getCallRecordsList(number:String="",page: Int = 1, keyword: String = "") {

        val params: MutableMap<String, Any> = HashMap()
        params.put("size", 10)
        params.put("current", page)
        params.put("keyword", keyword)


        var list= arrayListOf<TrunkingCallLog>()

        var data=if (number.isEmpty()){
            PnasCallLogUtil.getInstance().getCallLogList(0)
        }else{
            PnasCallLogUtil.getInstance().getCallLogList(number)
        }

        data?.forEach{
            if (keyword.isEmpty()){
                list.add(it)
            }else{
                // Uses a case-sensitive substring test on name or number, and a null field never
                // matches. For example, keyword "12" keeps a record numbered 3120.
                if(it.name?.contains(keyword)==true||it.number?.contains(keyword)==true){
                    list.add(it)
                }
            }
        }
        // postValue can be called off the main thread. The whole filtered list is posted in one
        // go, whatever the page.
        listData.postValue(list)
    }

}
