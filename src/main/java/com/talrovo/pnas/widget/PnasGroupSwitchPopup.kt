/*
 * Shows the user's groups from the PnasContactUtil singleton in a centered popup, highlights the
 * group whose gdn equals the standby gdn, and passes the tapped group to callBack before closing.
 * onCreate copies myGroupList into a new list and stores the standby row's index in
 * mSelectedPosition. It then gives the list to the lazily built adapter, whose convert reads
 * mSelectedPosition to style each row. The close, cancel and ensure buttons only dismiss and never
 * call callBack.
 */
package com.talrovo.pnas.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrovo.pnas.R
import com.lxj.xpopup.core.CenterPopupView
import com.mpttpnas.api.TrunkingGroupContact
import com.mpttpnas.pnaslibraryapi.PnasContactUtil

class PnasGroupSwitchPopup(
    val activity: Context,
    val title: String = "",
    val callBack: (groupGdn: String, groupName: String) -> Unit
) : CenterPopupView(activity) {
    /**
     * -1 means no row is highlighted. It is set only in onCreate, before setNewData, so convert
     * already sees the final index.
     */
    var mSelectedPosition = -1
    val mAdapter: BaseQuickAdapter<TrunkingGroupContact, BaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<TrunkingGroupContact, BaseViewHolder>(R.layout.item_pnas_group_switch) {
            override fun convert(helper: BaseViewHolder, item: TrunkingGroupContact) {
                val rll = helper.getView<RadiusLinearLayout>(R.id.rll_content)
                val tvName = helper.getView<TextView>(R.id.tv_name)
                val tvBh = helper.getView<TextView>(R.id.tv_bh)

                // The check uses layoutPosition, so the highlight stays on the right row only
                // while rows are not inserted or moved after loading.
                if (mSelectedPosition != -1 && mSelectedPosition == helper.layoutPosition) {
                    rll.isSelected = true
                    tvName.setTextColor(resources.getColor(R.color.white))
                    tvBh.setTextColor(resources.getColor(R.color.white))
                } else {
                    rll.isSelected = false
                    tvName.setTextColor(resources.getColor(R.color.text_333))
                    tvBh.setTextColor(resources.getColor(R.color.text_666))
                }

                helper
                    .setText(R.id.tv_name, item.groupName)
                    .setText(R.id.tv_bh, item.groupGdn)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_pnas_group_switch
    }

    override fun onCreate() {
        super.onCreate()
        // With an empty title, tv_title keeps the text from the layout.
        if (title.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_title).text = title
        }
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val data = adapter.data[position] as TrunkingGroupContact
                callBack(data.groupGdn, data.groupName)
                dismiss()
            }
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<RadiusTextView>(R.id.rtv_cancel).setOnClickListener { dismiss() }
        findViewById<RadiusTextView>(R.id.rtv_ensure).setOnClickListener { dismiss() }
        val mData = ArrayList<TrunkingGroupContact>()
        PnasContactUtil.getInstance().apply {
            // Rows match on groupGdn, and a null groupGdn counts as empty. A null or empty standby
            // gdn selects no row. If several rows share the gdn, the last one is chosen, because
            // each match overwrites mSelectedPosition.
            val selectedId = standbyGroupGdn
            var index = 0
            // Preselect the group that is currently on standby
            myGroupList?.forEach { item ->
                if (selectedId.isNullOrEmpty().not() && item.groupGdn.orEmpty() == selectedId) mSelectedPosition = index
                mData.add(item)
                index++
            }
        }
        mAdapter.setNewData(mData)
    }
}
