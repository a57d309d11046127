/*
 * Shows a movable floating panel for a PnasManager call. Once observePnas has run, its
 * process-wide observer adds a panel on any call state from 1 to 5, unless one is already showing.
 * It also drives the shared startTime: the current time in state 5, otherwise 0. Each panel
 * follows the same call event through its own lifecycle to update title, description and buttons,
 * and removes itself on a missing session or state 6. The companion keeps the panel position and
 * the showing flag across instances.
 */
package com.talrovo.ds4000pro.widget.floating.app

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.talrovo.ds4000pro.R
import com.talrovo.ds4000pro.databinding.FloatingPnasCallBinding
import com.talrovo.ds4000pro.ui.PnasChatActivity
import com.talrovo.ds4000pro.widget.floating.MoveAbleFloating
import com.talrovo.pnas.PnasManager
import com.mpttpnas.api.TrunkingCallSession
import com.mpttpnas.pnaslibraryapi.PnasCallUtil

class PnasCallFloating : MoveAbleFloating(R.layout.floating_pnas_call) {

    private val mVB: FloatingPnasCallBinding by lazy {
        FloatingPnasCallBinding.bind(mView)
    }

    companion object {

        /**
         * Kept in the companion so a new panel reopens where the previous one was last moved.
         */
        private var lastX: Int = 0
        private var lastY: Int = 0
        /**
         * Guards observePnas so the forever observer is registered only once, however often it is
         * called.
         */
        private var isObserve = false
        /**
         * Set true by the constructor and false by remove, so start never stacks a second panel.
         */
        private var isStart = false
        /**
         * Shared by all panels: the epoch millis at which state 5 was last seen, or 0 when no
         * timer should show.
         */
        internal var startTime = MutableLiveData<Long>(0L)

        fun observePnas() {
            if (isObserve) return
            isObserve = true

            // observeForever has no lifecycle owner, so this observer stays registered for the
            // rest of the process.
            PnasManager.callStateChangedEvent.observeForever { callEvent ->
                if (callEvent == null || callEvent.callSession == null) {
                    return@observeForever
                }

                val callSession = callEvent.callSession
                val callState = callSession.callState
                // States 1..5 mean a call is in progress
                when {
                    1 <= callState && callState <= 5 -> {
                        start()
                    }
                }

                // Any other state, including 6 or a value outside 1..5, posts 0, which hides the
                // timer in a showing panel.
                if (callState == 5) {
                    startTime.postValue(System.currentTimeMillis())
                } else {
                    startTime.postValue(0L)
                }

            }
        }

        fun start() {
            if (!isStart) {
                // The constructor sets isStart, so later calls skip this until remove clears it.
                PnasCallFloating().add()
            }
        }

        /**
         * Outgoing and unconfirmed shows waiting, incoming and unconfirmed shows the invitation,
         * and anything else shows established. Also used by PnasChatActivity.
         */
        internal fun getDescribeText(cs: TrunkingCallSession): String {
            return if (!cs.isIncoming  && cs.isBeforeConfirmed) {
                "正在等待对方接收邀请..."
            } else if (cs.isBeforeConfirmed) {
                "邀请你进行${if (cs.isVideoCall) "视频" else "语音"}通话"

            } else {
                "呼叫已建立"
            }
        }

        internal fun getTimeText(t: Long): String {
            // Integer division of millis. For example, t = 125000 gives 125 s, minute 2 and second
            // 5, so the text is "02:05". Minutes are not wrapped at 60, so 3725000 gives "62:05".
            val time = t / 1000
            val minute = time / 60
            val second = time % 60

            var txt = if (minute < 10) {
                "0$minute"
            } else {
                "$minute"
            }

            txt += if (second < 10) {
                ":0$second"
            } else {
                ":$second"
            }
            return txt
        }

        const val TAG = "PnasCallFloating"
    }


    init {
        mVB.root.setOnClickListener {
            mView.context.startActivity(Intent(mView.context, PnasChatActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // Restores the position saved by onLocationUpdate from the last panel.
        mParams.x = lastX
        mParams.y = lastY

        mVB.apply {
            off.setOnClickListener {
                PnasManager.hangupActiveCall()
            }

            accept.setOnClickListener {
                PnasManager.acceptCall()
            }

           close.setOnClickListener {

           }

            switchCamera.setOnClickListener {
                PnasCallUtil.getInstance().switchCamera()
            }
        }

        isStart = true

        PnasManager.callStateChangedEvent.observe(this, Observer {
            if (it == null || it.callSession == null) {
                // A missing event or session ends the panel, in the same way as state 6 below.
                onCallFinish()
                return@Observer
            }

            val callSession = it.callSession
            val callState = callSession.callState

            setCallSession(it.callSession)

            (callSession != null && callSession.isIncoming && callSession.isBeforeConfirmed).let { isAccept ->
                setVisibility(mVB.accept, isAccept)
                mVB.accept.setImageResource(if (it.callSession.isVideoCall) R.mipmap.chat_video_call else R.mipmap.chat_voice_call)
            }

            when (callState) {
                6 -> {
                    onCallFinish()
                }
                else -> {

                }
            }
        })

        // The refresh callback computes the elapsed millis since the posted start time and formats
        // them with getTimeText. When the value is 0, the time view is hidden.
        startTime.observe(this, Observer {
            setVisibility(mVB.time, it > 0)
            mVB.time.setOnRefresh {
                val time = System.currentTimeMillis() - (it)
                mVB.time.text = getTimeText(time)
            }
        })
        update()
    }

    override fun onLocationUpdate(x: Int, y: Int) {
        lastX = x
        lastY = y
    }

    override fun add() {
        super.add()
        // This second observer removes the panel on a null session or state 6. Safe calls fold a
        // null event and a null session into a null callState.
        PnasManager.callStateChangedEvent.observe(this, Observer { callStateChangedCallbackEvent ->
            val callSession = callStateChangedCallbackEvent?.callSession
            val callState = callSession?.callState
            if (callState == null || callState == 6) {
                remove()
            }
        })
    }

    private fun onCallFinish() {
        remove()
    }


    private fun setCallSession(cs: TrunkingCallSession) {
        mVB.title.text = cs.caller.toString()
        mVB.describe.text = getDescribeText(cs)
        // The video views and the camera switch show only for a video call in state 5.
        setVisibility(mVB.videoGroup, cs.isVideoCall && cs.callState == 5)
        setVisibility(mVB.switchCamera, cs.isVideoCall && cs.callState == 5)
    }

    override fun remove() {
        super.remove()
        // Clearing the flag lets the next call state from 1 to 5 create a new panel.
        isStart = false
    }


    fun setVisibility(view: View, isVisibility: Boolean) {
        // GONE rather than INVISIBLE, so hidden views take no layout space.
        view.visibility = if (isVisibility) View.VISIBLE else View.GONE
    }

    override val key: String
        get() = TAG
}
