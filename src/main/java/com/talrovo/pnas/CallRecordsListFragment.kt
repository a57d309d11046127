/*
 * Shows call logs for one number, or for all numbers when the number is empty, in a RecyclerView
 * with pull-to-refresh and load-more. Every reload goes through getData, which passes number,
 * pageIndex and keyword to CallRecordsListViewModel. Results come back through listData: page 1
 * replaces the rows and later pages are appended. Refresh, clear, load-more, onResume and the
 * call-log database change event all end in getData. Tapping a row's voice or video icon calls
 * that row's number through PnasManager.
 */
package com.talrovo.pnas

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aries.ui.view.radius.RadiusLinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrovo.pnas.util.DateUtil
import com.mpttpnas.api.TrunkingCallLog
import com.mpttpnas.pnaslibraryapi.PnasContactUtil
import com.vincent.abcl.librarybase.base.BaseFragment

/**
 * With the default empty number, the view model returns every call log instead of one number's.
 */
class CallRecordsListFragment(val number:String="") : BaseFragment() {
    private val viewModel by lazy { ViewModelProvider(this).get(CallRecordsListViewModel::class.java) }
    /**
     * Search text that the view model matches against name and number. Only the clear button
     * writes it here, and it sets it back to empty.
     */
    private var keyword = ""
    /**
     * A 1-based page. A value of 1 makes the next result replace the list, and any higher value
     * appends to it.
     */
    private var pageIndex = 1
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_call_records_list
    }

    override fun initView() {

        requireView().findViewById<RadiusLinearLayout>(R.id.rrl_search).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {

            }
        })
        requireView().findViewById<ImageView>(R.id.iv_clear).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Clearing goes back to the unfiltered first page and shows the spinner until the
                // listData or mRequestEnd observer turns it off.
                keyword = ""
                pageIndex = 1
                requireView().findViewById<TextView>(R.id.tv_search).text = "点击筛选"
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing =
                    true
                getData()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // Load-more does not fire on its own while the first page does not fill the screen.
        mAdapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        mAdapter.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The page is advanced before fetching, so the observer sees pageIndex above 1 and
                // appends.
                pageIndex += 1
                getData()
            }
        })
        // The spinner starts on, so the first load from onResume shows progress.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.main_color))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    pageIndex = 1
                    getData()
                }
            })
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mData =
                    mAdapter.getItem(position)
            }

        })
        // Only these two row views report child clicks. Both use the tapped row's number and
        // differ only in the video flag passed to PnasManager.call.
        mAdapter.addChildClickViewIds(R.id.iv_call_voice, R.id.iv_call_video)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mData = mAdapter.getItem(position)
                when (view.id) {

                    R.id.iv_call_voice -> {
                        PnasManager.call(mData.number, false)
                    }
                    R.id.iv_call_video -> {
                        PnasManager.call(mData.number, true)
                    }
                }
            }

        })
    }

    override fun initData() {
        super.initData()
        viewModel.listData.observe(this, Observer {
            // Every result stops the spinner. A null or empty result clears the whole list, even
            // on a later page, and disables load-more.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
            if (it == null || it.isEmpty()) {
                mAdapter.setList(mutableListOf())
                mAdapter.loadMoreModule?.isEnableLoadMore = false
            } else {
                // For example, after a refresh pageIndex is 1 and the rows replace the list; after
                // one load-more, pageIndex is 2 and they are added below.
                if (pageIndex == 1) {
                    mAdapter.setList(it.toMutableList())
                } else {
                    mAdapter.addData(it.toMutableList())
                }
                // The view model hands over every record at once, so load-more stays off after a
                // non-empty result; loadMoreComplete then resets the footer state.
                mAdapter.loadMoreModule?.isEnableLoadMore = false
                mAdapter.loadMoreModule?.loadMoreComplete()
            }
        })
        viewModel.mRequestEnd.observe(this, Observer { data ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
            // A second value of -1 puts the load-more footer into its failed state. Any other
            // value only stops the spinner.
            if (data.second==-1){
                mAdapter.loadMoreModule?.loadMoreFail()
            }
        })
        // Reloads whenever the call-log database reports a change, using the current page and
        // keyword.
        PnasManager.callLogConversationDataBaseChangedCallbackEvent.observe(this,
            Observer {
                getData()
            })
    }

    private fun getData() {
        viewModel.getCallRecordsList(number,pageIndex, keyword)
    }

    private val mAdapter by lazy {
        object : BaseQuickAdapter<TrunkingCallLog, BaseViewHolder>(R.layout.item_call_records_list),
            LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: TrunkingCallLog) {

                // Group numbers get the group icon and all others get the single-contact icon.
                holder.setImageResource(
                    R.id.iv_head,
                    if (PnasContactUtil.getInstance().isGroupNumber(
                            item.number
                        )
                    ) R.mipmap.contact_group_call_detail else R.mipmap.contact_single_call_detail
                )

                // Shows the video-call label when PnasManager recognises the call type description
                // as video, and the voice-call label otherwise.
                var callTypeDesc =
                    if (PnasManager.isVideoByCallTypeDesc(
                            item.optCallTypeDesc
                        )
                    ) "[视频通话]" else "[语音通话]"
                holder.setText(R.id.tv_name, "${item.name}(${item.number})")
                    .setText(R.id.tv_content, callTypeDesc)
                holder.setText(R.id.tv_time, DateUtil.getStandByTime(item.date))
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, so the list is read again each time the screen comes back to
        // the foreground.
        getData()
    }

}
