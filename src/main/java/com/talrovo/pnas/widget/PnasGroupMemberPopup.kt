/*
 * Shows a centered popup listing the group's members, excluding the current user, each with voice
 * and video call buttons. onCreate wires the list, row taps and buttons first, then loads members
 * and sets the title. A row tap hands its udn and name to callBack and closes the popup. The close
 * icon only closes it, and the two bottom buttons close it and call the group id itself.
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
import com.talrovo.pnas.PnasManager
import com.talrovo.pnas.R
import com.lxj.xpopup.core.CenterPopupView
import com.mpttpnas.api.TrunkingLocalContact
import com.mpttpnas.pnaslibraryapi.PnasContactUtil

class PnasGroupMemberPopup(
    val activity: Context,
    val selectedGroupId: String?,
    val title: String = "",
    val callBack: (String, String) -> Unit
) : CenterPopupView(activity) {

    /**
     * Adapter position to highlight, where -1 means none; it is set only while members load in
     * onCreate.
     */
    var mSelectedPosition = -1
    val mAdapter: BaseQuickAdapter<TrunkingLocalContact, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<TrunkingLocalContact, BaseViewHolder>(R.layout.item_pnas_group_member) {
            override fun convert(holder: BaseViewHolder, item: TrunkingLocalContact) {
                val llContent = holder.getView<RadiusLinearLayout>(R.id.rll_content)
                val name = holder.getView<TextView>(R.id.tv_name)
                val bh = holder.getView<TextView>(R.id.tv_bh)
                // Holders are recycled on scroll, so both branches set selection and colors
                // explicitly to avoid stale styling.
                if (mSelectedPosition != -1 && mSelectedPosition == holder.layoutPosition) {
                    llContent.isSelected = true
                    name.setTextColor(resources.getColor(R.color.white))
                    bh.setTextColor(resources.getColor(R.color.white))
                } else {
                    llContent.isSelected = false
                    name.setTextColor(resources.getColor(R.color.text_333))
                    bh.setTextColor(resources.getColor(R.color.text_aaa))
                }
                holder.setText(R.id.tv_name, item.name).setText(R.id.tv_bh, item.udn)
                holder.getView<ImageView>(R.id.iv_call_voice).setOnClickListener {
                    // The flag is false for the voice icon and true for the video icon.
                    PnasManager.call(item.udn, false)
                }
                holder.getView<ImageView>(R.id.iv_call_video).setOnClickListener {
                    PnasManager.call(item.udn, true)
                }
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_pnas_group_member

    override fun onCreate() {
        super.onCreate()
        if (title.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_title).text = title
        }
        findViewById<RecyclerView>(R.id.rv_list).run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as TrunkingLocalContact
            callBack(item.udn, item.name)
            this.dismiss()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
        findViewById<RadiusTextView>(R.id.rtv_cancel).setOnClickListener {
            this.dismiss()
            // A null group id becomes an empty string, and this button passes true, the flag used
            // by the video icon.
            PnasManager.call(selectedGroupId ?: "", true)
        }
        findViewById<RadiusTextView>(R.id.rtv_ensure).setOnClickListener {
            this.dismiss()
            // This button passes false, the flag used by the voice icon.
            PnasManager.call(selectedGroupId ?: "", false)
        }
        val list = mutableListOf<TrunkingLocalContact>()
        val members = PnasContactUtil.getInstance().getGroupContactListWithoutMe(selectedGroupId)
        // Remember the position of the member whose udn matches the selected id so it is highlighted
        members?.forEachIndexed { index, contact ->
            if (!selectedGroupId.isNullOrEmpty() && selectedGroupId == contact.udn ?: "") {
                mSelectedPosition = index
            }
            list.add(contact)
        }
        // The list keeps member order, so mSelectedPosition lines up with adapter positions. A
        // null member list leaves it empty, and the title count then shows 0.
        mAdapter.setNewData(list)
        // Without a title argument the title shows the member count.
        if (title.isEmpty()) findViewById<TextView>(R.id.tv_title).text = "群成员（${list.size}）"
    }
}
