/*
 * Shows the call conversation list supplied by CallConversationListViewModel in a RecyclerView
 * with pull-to-refresh and load-more. Every reload goes through getData, which passes the current
 * pageIndex and keyword to the view model. The listData observer replaces the list when pageIndex
 * is 1 and appends otherwise, then turns load-more off. Tapping a row opens
 * CallRecordsListActivity for that number, and the two row buttons place a voice or a video call.
 */
package com.talrovo.pnas

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrovo.pnas.databinding.FragmentCallConversationListBinding
import com.talrovo.pnas.util.DateUtil
import com.mpttpnas.api.TrunkingCallLog
import com.mpttpnas.pnaslibraryapi.PnasContactUtil
import com.vincent.abcl.librarybase.base.BaseFragment

class CallConversationListFragment : BaseFragment() {

    companion object {
        /**
         * Stores the index in the fragment arguments under the key "index".
         */
        fun newInstance(index: Int): CallConversationListFragment {
            val callConversationListFragment = CallConversationListFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            callConversationListFragment.arguments = bundle
            return callConversationListFragment
        }
    }

    override fun initContentView(savedInstanceState: Bundle?) =
        R.layout.fragment_call_conversation_list

    private lateinit var mVB: FragmentCallConversationListBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mVB = FragmentCallConversationListBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

    }
    //列表
    private val mAdapter: BaseQuickAdapter<TrunkingCallLog, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<TrunkingCallLog,
                BaseViewHolder>(R.layout.item_callconversation_list), LoadMoreModule {
            /**
             * Group numbers get the group icon and others the single icon; the name line reads
             * name(number), so name "A" with number "100" shows "A(100)", and the content line is
             * a video or voice tag chosen from the call type description.
             */
            override fun convert(helper: BaseViewHolder, item: TrunkingCallLog) {
                if (PnasContactUtil.getInstance().isGroupNumber(item.number)) {
                    helper.setImageResource(R.id.iv_head, R.mipmap.contact_group_call_detail)
                } else {
                    helper.setImageResource(R.id.iv_head, R.mipmap.contact_single_call_detail)
                }
                val callType =
                    if (PnasManager.isVideoByCallTypeDesc(item.optCallTypeDesc)) "[视频通话]" else "[语音通话]"
                helper.setText(R.id.tv_name, item.name + "(" + item.number + ")")
                    .setText(R.id.tv_content, callType)
                helper.setText(R.id.tv_time, DateUtil.getStandByTime(item.date))
            }
        }
    }

    override fun initView() {
        mVB.rrlSearch.setOnClickListener { }

        // Clearing the filter resets pageIndex to 1 so that the next result replaces the list, and
        // shows the spinner until the observer stops it.
        mVB.ivClear.setOnClickListener {
            keyword = ""
            pageIndex = 1
            mVB.tvSearch.text = "点击筛选"
            mVB.swipeLayout?.isRefreshing = true
            getData()

        }

        mVB.rvList.layoutManager = LinearLayoutManager(context)
        mVB.rvList.adapter = mAdapter
        // With this off, load-more does not fire when the first page does not fill the screen.
        mAdapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        // pageIndex is raised before the fetch, so the observer appends that result with addData
        // instead of replacing the list.
        mAdapter.loadMoreModule?.setOnLoadMoreListener {
            pageIndex++
            getData()

        }

        mVB.swipeLayout.isRefreshing = true
        mVB.swipeLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(),R.color.main_color))
        // A pull resets to page 1 so that the result replaces the whole list.
        mVB.swipeLayout.setOnRefreshListener {
            pageIndex = 1
            getData()
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            val trunkingCallLog = mAdapter.getItem(position)
            val intent = Intent(
                requireContext(),
                CallRecordsListActivity::class.java
            ).putExtra("number", trunkingCallLog.number)
            startActivity(intent)
        }
        mAdapter.addChildClickViewIds(R.id.iv_call_voice, R.id.iv_call_video)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var contact = mAdapter.getItem(position)

            // The view id picks between a voice call and a video call to the row's number.
            when (view.id) {
                R.id.iv_call_voice -> {
                    PnasManager.call(contact.number, isVideo = false)
                }
                R.id.iv_call_video -> {
                    PnasManager.call(contact.number, isVideo = true)
                }
            }
        }

    }

    override fun initData() {

        super.initData()
        viewModel.listData.observe(viewLifecycleOwner) {
            if (mVB.swipeLayout != null) {
                mVB.swipeLayout?.isRefreshing = false
            }
            // A null or empty result clears the list and stops further load-more requests.
            if (it == null || it.isEmpty()) {
                mAdapter.setList(ArrayList())

                mAdapter.loadMoreModule?.isEnableLoadMore = false
            } else {
                // Page 1 replaces the adapter contents; any later page is appended.
                if (pageIndex == 1) {
                    mAdapter.setList(it.toMutableList())
                } else {
                    mAdapter.addData(it.toMutableList())
                }

                // The view model hands over every conversation at once, so no further page exists.
                mAdapter.loadMoreModule?.isEnableLoadMore = false
                mAdapter.loadMoreModule?.loadMoreComplete()
            }
        }

        viewModel.mRequestEnd.observe(viewLifecycleOwner) {
            if (mVB.swipeLayout != null) {
                mVB.swipeLayout?.isRefreshing = false
            }
            // A second value of -1 is treated as a failed request, so the load-more footer
            // switches to its failure state.
            if (it.second == -1) {
                mAdapter.loadMoreModule?.loadMoreFail()
            }


        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(CallConversationListViewModel::class.java)
    }
    /**
     * Starts at 1 and goes back to 1 on refresh or clear; it decides whether a result replaces or
     * extends the list.
     */
    private var pageIndex: Int = 1
    private var keyword: String = ""

    private fun getData() {
        viewModel.getCallRecordsList(
            pageIndex,
            keyword
        )
    }

    /**
     * Reloads on every resume with the current pageIndex and keyword; if load-more has raised
     * pageIndex, the reloaded result is appended rather than replacing the list.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
}
