/*
 * A test screen for a trunking push-to-talk service. onCreate shows the view binding, asks
 * PnasManager to start and bind its service, wires the buttons to PnasManager calls, and then
 * attaches lifecycle-bound observers that write group, call and key data back into the views.
 * GroupAdapter lists the groups; tapping a row makes that group the standby group and logs its
 * contacts. The camera id label is refreshed by a self-reposting timer.
 */
package com.talrovo.pnas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrovo.pnas.databinding.ActivityTestPnasBinding
import com.google.gson.Gson
import com.haoge.easyandroid.easy.EasyLog
import com.mpttpnas.api.TrunkingCallSession
import com.mpttpnas.api.TrunkingGroupContact
import com.mpttpnas.pnaslibraryapi.PnasCallUtil
import com.mpttpnas.pnaslibraryapi.callback.CallStateChangedCallbackEvent
import com.mpttpnas.pnaslibraryapi.callback.StandbyGroupInfoChangedCallbackEvent

class TestPnasActivity : FragmentActivity() {
    /**
     * Inflated lazily on first access, which is setContentView in onCreate, so every later view
     * lookup uses that same tree.
     */
    private val mVb: ActivityTestPnasBinding by lazy { ActivityTestPnasBinding.inflate(layoutInflater) }
    val mAdapter = GroupAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mVb.root)
        PnasManager.startAndBindService()
        initView()
        // Observers use this activity as owner, so their updates stop when it is destroyed and
        // resume with the latest value after restarts.
        observe()
    }

    private fun initView() {
        mVb.userNum.setText("12345678")
        mVb.list.layoutManager = LinearLayoutManager(this)
        mVb.list.adapter = mAdapter
        mVb.login.setOnClickListener {
            PnasManager.login(mVb.userNum.text.toString(), "<PASSWORD>")
        }
        mVb.call.setOnClickListener {
            PnasManager.call(mVb.callNum.text.toString(), true)
        }
        mVb.btnAccept.setOnClickListener {
            PnasManager.acceptCall()
        }
        mVb.btnHangup.setOnClickListener {
            PnasManager.hangupActiveCall()
        }
        // Returning true consumes the whole gesture, so UP and CANCEL still arrive after DOWN and
        // PttUp is always paired with PttDown.
        mVb.ptt.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mVb.ptt.setBackgroundColor(0xFF33FF33.toInt())
                PnasManager.PttDown()
            }
            if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                mVb.ptt.setBackgroundColor(0xFFFF8272.toInt())
                PnasManager.PttUp()
            }
            true
        }

        mVb.switchCamera.setOnClickListener {
            PnasCallUtil.getInstance().switchCamera()
        }
        // Refresh the shown camera id every two seconds
        mVb.root.postDelayed(object : Runnable {
            override fun run() {
                val id = PnasCallUtil.getInstance().cameraId
                mVb.switchCamera.text = "摄像头id$id"
                mVb.root.postDelayed(this, 2000)
            }

        }, 2000)
    }

    private fun observe() {

        PnasManager.standbyGroupInfoChangedEvent.observe(this, Observer<StandbyGroupInfoChangedCallbackEvent?> {
            mVb.group.text = "守护组：${it?.trunkingGroupContact?.groupName}"
        })
        PnasManager.groups.observe(this, Observer {
            // A fresh ArrayList is assigned so the adapter setter runs and redraws the list.
            mAdapter.list = ArrayList(it)
        })
        PnasManager.callStateChangedEvent.observe(this, Observer<CallStateChangedCallbackEvent?> {
            // The panel is visible only while a session exists and has not ended; a null event, a
            // null session or an ended session hides it and leaves the last text in place.
            mVb.loIncomingCall.visibility =
                if (it != null && it.callSession != null && !it.callSession.isAfterEnded) {
                    setCallSession(it.callSession)
                    View.VISIBLE
                } else {
                    View.GONE
                }
        })
        // Assignment replaces any earlier handler, so only this screen receives the key text.
        DreamManager.onkeyDown = {
            mVb.action.setText(it)
        }
    }

    private fun setCallSession(cs: TrunkingCallSession) {
        mVb.tvCallInfo.text = "${cs.remoteContact}:${cs.callState}"
        // Accept is enabled only for an incoming call not yet confirmed, so outgoing or connected
        // calls disable it.
        mVb.btnAccept.isEnabled = cs.isIncoming && cs.isBeforeConfirmed
    }

    class GroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Only reassignment triggers notifyDataSetChanged; changing the current list in place does
         * not redraw it.
         */
        var list = ArrayList<TrunkingGroupContact>()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_pnas_group, parent, false)
            // The holder caches no views, so each bind looks the text view up again.
            return object : RecyclerView.ViewHolder(view) {

            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.text).text = list[position].groupName
            // The group is set by its groupGdn before its contacts are fetched; both contact lists
            // are logged as JSON at error level.
            holder.itemView.setOnClickListener {
                PnasManager.setStandbyGroup(list[position].groupGdn)

                val groupContactList = PnasManager.getGroupContactList(list[position].groupGdn)
                val allUserContact = PnasManager.getAllUserContact(1, 1)

                EasyLog.DEFAULT.e("list " + Gson().toJson(groupContactList))
                EasyLog.DEFAULT.e("list2 " + Gson().toJson(allUserContact))
            }
        }

        override fun getItemCount() = list.size
    }
}
