/*
 * A dial-pad screen where the user builds a number in an edit field, using a three-column keypad
 * or the soft keyboard, and places voice or video calls through PnasManager. Every edit to the
 * field goes through one TextWatcher, which shows or hides the number row and re-runs refreshData.
 * refreshData rebuilds the contact list from the groups and group members whose numbers contain
 * the typed text. The full keypad panel and a collapsed dial button swap visibility: scrolling or
 * tapping the list collapses the keypad, and tapping the dial button expands it again.
 */
package com.talrovo.pnas

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrovo.pnas.model.DialContactEntity
import com.talrovo.pnas.model.DialEntity
import com.haoge.easyandroid.easy.EasyToast
import com.lxj.xpopup.util.KeyboardUtils
import com.mpttpnas.pnaslibraryapi.PnasContactUtil
import com.vincent.abcl.librarybase.base.BaseFragment

/**
 * Every parameter has a default, so the fragment can be built with no arguments; a non-empty
 * callNumber is written into the number field at the end of initView.
 */
class CallDialFragment(
    val intentFlag: Int = 0,
    val callNumber: String = "",
    val callName: String = "",
) : BaseFragment() {
    /**
     * Lazily built adapter for the filtered list. In each row, the voice and video icons call that
     * row's number directly, with the video flag false or true, without going through the number
     * field.
     */
    val mAdapter: BaseQuickAdapter<DialContactEntity, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<DialContactEntity, BaseViewHolder>(R.layout.item_pnas_contact_call_dial) {
            override fun convert(helper: BaseViewHolder, item: DialContactEntity) {
                helper.setText(R.id.tv_name, item.name)
                helper.setText(R.id.tv_bh, item.number)
                helper.getView<ImageView>(R.id.iv_call_voice).setOnClickListener {
                    PnasManager.call(item.number, false)
                }
                helper.getView<ImageView>(R.id.iv_call_video).setOnClickListener {
                    PnasManager.call(item.number, true)
                }
            }
        }
    }

    /**
     * Keypad adapter: name is the character inserted into the field and is also the large label,
     * while tips is only the small hint shown under it.
     */
    val mAdapterDial: BaseQuickAdapter<DialEntity, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<DialEntity, BaseViewHolder>(R.layout.item_call_dial) {
            override fun convert(helper: BaseViewHolder, item: DialEntity) {
                helper.setText(R.id.tv_name, item.name)
                helper.setText(R.id.tv_tips, item.tips)
            }
        }
    }

    /**
     * initView reaches every widget through view!!, so it only works once the view inflated from
     * this layout exists.
     */
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_call_dial
    }

    override fun initView() {
        view!!.findViewById<EditText>(R.id.et_call_number).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Example: typing "1" into an empty field shows ll_call_number and keeps only
                // entries whose number contains "1". Clearing the field hides the row and, since
                // an empty key skips filtering, lists everything again.
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isEmpty()) {
                        view!!.findViewById<LinearLayout>(R.id.ll_call_number).visibility = View.GONE
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.ll_call_number).visibility = View.VISIBLE
                    }

                    refreshData(s.toString())

                }
            })

        // The search action only hides the keyboard and consumes the event. Any other action
        // returns false so the default handling still runs.
        view!!.findViewById<EditText>(R.id.et_call_number).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                v?.text.toString()
                KeyboardUtils.hideSoftInput(view!!.findViewById<EditText>(R.id.et_call_number))
                return@setOnEditorActionListener true
            }
            false
        }

        // Removes the character before the cursor, or the last one if the field is not selected
        view!!.findViewById<ImageView>(R.id.iv_call_number_delete).setOnClickListener {
            var text = view!!.findViewById<EditText>(R.id.et_call_number).text.toString()
            var index: Int
            if (view!!.findViewById<EditText>(R.id.et_call_number).isSelected) {
                index = view!!.findViewById<EditText>(R.id.et_call_number).selectionStart
            } else {
                // Example: "123" with the field not selected gives index 3 and leaves "12". At
                // index 0, both substrings keep the text unchanged, so nothing is removed.
                index = text.length
            }

            text = text.substring(
                0,
                when {
                    index <= 0 -> 0
                    else -> index - 1
                }
            ) + text.substring(index, text.length)

            // setText fires the TextWatcher, so the list is re-filtered after every deletion.
            view!!.findViewById<EditText>(R.id.et_call_number).setText(text)


        }
        // Expands the full keypad. The scroll listener and the list click collapse it again.
        view!!.findViewById<RadiusLinearLayout>(R.id.rll_dial).setOnClickListener {
            view!!.findViewById<RadiusLinearLayout>(R.id.rll_dial).visibility = View.GONE
            view!!.findViewById<RadiusLinearLayout>(R.id.rll_call_dial).visibility = View.VISIBLE
        }

        // The cast assumes the parent fragment is a PnasHomeFragment; any other parent throws
        // ClassCastException.
        view!!.findViewById<ImageView>(R.id.iv_call_tcbh).setOnClickListener {
            (parentFragment as PnasHomeFragment).isShowCallDial(false)

        }
        view!!.findViewById<ImageView>(R.id.iv_call_voice).setOnClickListener {
            val text = view!!.findViewById<EditText>(R.id.et_call_number).text.toString()
            // An empty field shows a toast and places no call. Otherwise the raw field text is
            // dialled as is, without trimming.
            if (text.isEmpty()) {
                EasyToast.DEFAULT.show("请先输入号码后再呼叫")
                return@setOnClickListener
            }
            PnasManager.call(text, false)
            return@setOnClickListener
        }

        view!!.findViewById<ImageView>(R.id.iv_call_video).setOnClickListener {
            val text = view!!.findViewById<EditText>(R.id.et_call_number).text.toString()
            // Same check as the voice button, but the call is placed with the video flag set.
            if (text.isEmpty()) {
                EasyToast.DEFAULT.show("请先输入号码后再呼叫")
                return@setOnClickListener
            }
            PnasManager.call(text, true)
            return@setOnClickListener
        }

        view!!.findViewById<RadiusTextView>(R.id.call_hangup).setOnClickListener {
            PnasManager.hangup()
        }

        view!!.findViewById<RecyclerView>(R.id.rv_list).setOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any change of scroll state, including the start of a drag, collapses the keypad
                // so the list has room.
                view!!.findViewById<RadiusLinearLayout>(R.id.rll_dial).visibility = View.VISIBLE
                view!!.findViewById<RadiusLinearLayout>(R.id.rll_call_dial).visibility = View.GONE

            }
        })

        view!!.findViewById<RecyclerView>(R.id.rv_list).setOnClickListener {
            view!!.findViewById<RadiusLinearLayout>(R.id.rll_dial).visibility = View.VISIBLE
            view!!.findViewById<RadiusLinearLayout>(R.id.rll_call_dial).visibility = View.GONE
        }



        view!!.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = mAdapter.getItem(position)
        }

        // A non-empty callNumber needs no explicit refresh: setText fires the TextWatcher
        // registered above, which runs refreshData(callNumber). That watcher must therefore be
        // registered before this step.
        if (callNumber.isEmpty()) {
            refreshData("")
        } else {
            view!!.findViewById<EditText>(R.id.et_call_number).setText(callNumber)
        }


        view!!.findViewById<RecyclerView>(R.id.rv_dial_list).apply {
            // Twelve keys in three columns give four rows in the usual phone order.
            layoutManager = GridLayoutManager(context, 3)
            adapter = mAdapterDial
        }
        // Inserts the pressed key at the cursor, or appends it if the field is not selected
        mAdapterDial.setOnItemClickListener { _, _, position ->
            val entity = mAdapterDial.getItem(position)
            entity?.let {
                var text = view!!.findViewById<EditText>(R.id.et_call_number).text.toString()
                var index = view!!.findViewById<EditText>(R.id.et_call_number).selectionStart
                if (!view!!.findViewById<EditText>(R.id.et_call_number).isSelected) {
                    index = text.length
                }
                // Example: "12" with the field not selected gives index 2, and inserting "3"
                // yields "123". setText then re-filters through the watcher.
                text = StringBuilder(text).insert(index, entity.name).toString()
                view!!.findViewById<EditText>(R.id.et_call_number).setText(text)
            }
        }

        // List order fixes the grid from left to right and top to bottom: 1 to 3, 4 to 6, 7 to 9,
        // then *, 0 and #.
        val list = mutableListOf<DialEntity>()
        list.add(DialEntity("1", ""))
        list.add(DialEntity("2", "ABC"))
        list.add(DialEntity("3", "DEF"))
        list.add(DialEntity("4", "GHI"))
        list.add(DialEntity("5", "JKL"))
        list.add(DialEntity("6", "MNO"))
        list.add(DialEntity("7", "PQRS"))
        list.add(DialEntity("8", "TUV"))
        list.add(DialEntity("9", "WXYZ"))
        list.add(DialEntity("*", ""))
        list.add(DialEntity("0", "+"))
        list.add(DialEntity("#", ""))
        mAdapterDial.setNewData(list)
    }

    // Lists groups and their members whose number contains the key, without duplicates
    fun refreshData(key: String) {
        val list = mutableListOf<DialContactEntity>()
        // Groups are added first, so they always come before members in the list. A group is kept
        // when the key is a substring of its groupGdn.
        PnasContactUtil.getInstance().myGroupList?.forEach { t ->
            if (key.isNotEmpty() && !t.groupGdn.contains(key)) {
                return@forEach
            }

            // Skips any number already in the list, so a group's number wins over a member with
            // the same udn. Across groups, a member's first occurrence is the one kept.
            if (list.filter { it.number == t.groupGdn }.isEmpty()) {
                // The true flag marks the entry as a group, and the group object itself is stored
                // with it.
                list.add(DialContactEntity(t.groupGdn, t.groupName, true, t))
            }
        }
        // Every group's members are scanned, whether or not the group itself matched, because each
        // member is filtered on its own udn. A null group list leaves the result empty.
        PnasContactUtil.getInstance().myGroupList?.forEach { group ->
            PnasContactUtil.getInstance().getGroupContactListWithoutMe(group.groupGdn)
                ?.forEach { u ->
                    if (key.isNotEmpty() && !u.udn.contains(key)) {
                        return@forEach
                    }

                    if (list.filter { it.number == u.udn }.isEmpty()) {
                        // The false flag marks a member entry, which carries the member object.
                        list.add(DialContactEntity(u.udn, u.name, false, u))
                    }
                }
        }



        // Replaces the whole adapter data set with the rebuilt list.
        mAdapter.setNewData(list)
    }
}
