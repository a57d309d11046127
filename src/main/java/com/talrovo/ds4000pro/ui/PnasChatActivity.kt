/*
 * Full-screen call screen driven by PnasManager.callStateChangedEvent. Each event refreshes the
 * caller, the description, the accept button and the video views, and a missing session or call
 * state 6 closes the screen. The elapsed-time text is built from PnasCallFloating.startTime. The
 * buttons forward to PnasManager and PnasCallUtil. The close button only finishes the activity and
 * leaves the call as it is.
 */
package com.talrovo.ds4000pro.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.mpttpnas.pnaslibraryapi.PnasCallUtil
import com.talrovo.ds4000pro.R
import com.talrovo.ds4000pro.databinding.ActivityPnasChatBinding
import com.talrovo.ds4000pro.widget.floating.app.PnasCallFloating
import com.talrovo.pnas.PnasManager

/**
 * 通话界面：通话悬浮窗的全屏版本，通话结束时关闭
 */
class PnasChatActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is the setContentView call.
     */
    private val mVB: ActivityPnasChatBinding by lazy {
        ActivityPnasChatBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mVB.root)

        mVB.apply {
            off.setOnClickListener {
                PnasManager.hangupActiveCall()
            }
            accept.setOnClickListener {
                PnasManager.acceptCall()
            }
            // Finishing does not hang up; only the off button ends the call.
            close.setOnClickListener {
                finish()
            }
            switchCamera.setOnClickListener {
                PnasCallUtil.getInstance().switchCamera()
            }
        }

        PnasManager.callStateChangedEvent.observe(this, Observer {
            val cs = it?.callSession
            if (cs == null || cs.callState == 6) {
                finish()
                return@Observer
            }
            mVB.title.text = cs.caller.toString()
            mVB.describe.text = PnasCallFloating.getDescribeText(cs)
            // Accept is shown only for an incoming call that is not yet confirmed. Its icon shows
            // whether the call is video or voice.
            setVisibility(mVB.accept, cs.isIncoming && cs.isBeforeConfirmed)
            mVB.accept.setImageResource(if (cs.isVideoCall) R.mipmap.chat_video_call else R.mipmap.chat_voice_call)
            // The video group and the camera switch are shown only for a video call whose state is
            // 5.
            setVisibility(mVB.videoGroup, cs.isVideoCall && cs.callState == 5)
            setVisibility(mVB.switchCamera, cs.isVideoCall && cs.callState == 5)
        })

        // The start time is the floating window's, so the timer does not restart when this screen opens.
        PnasCallFloating.startTime.observe(this, Observer { start ->
            setVisibility(mVB.time, start > 0)
            // Each tick computes the elapsed time from the fixed start, so the display does not
            // drift. A new start value replaces the refresh block instead of adding a second
            // timer.
            mVB.time.setOnRefresh {
                mVB.time.text = PnasCallFloating.getTimeText(System.currentTimeMillis() - start)
            }
        })
    }

    /**
     * GONE also removes the view from layout, so the other views close the gap.
     */
    private fun setVisibility(view: View, isVisibility: Boolean) {
        view.visibility = if (isVisibility) View.VISIBLE else View.GONE
    }
}
