/*
 * Receives PSTN SDK callbacks for the main activity and turns them into UI updates and maps passed
 * to activity.callPhoneForJSResult, tagged with numeric codes: 2001/2002 for pick-up and hang-up,
 * 3001 for an incoming number, 4001–4003 for ring states. Overridden callbacks reach the UI
 * through runOnUiThread, either inline or through Pstn*Task runnables that receive this object.
 * Local state records whether a call is in progress, whether a line is plugged in and the first
 * handle mode seen.
 */
package com.talrovo.ds4000pro.ui

import android.os.Handler
import android.text.TextUtils
import android.view.View
import cn.galnofen.sdk.ds4000.pstn.HandleMode
import cn.galnofen.sdk.ds4000.pstn.PSTNCallBack
import cn.galnofen.sdk.ds4000.pstn.PSTNError
import cn.galnofen.sdk.ds4000.pstn.PSTNMode
import cn.galnofen.sdk.ds4000.pstn.PSTNRing
import cn.galnofen.sdk.ds4000.pstn.PSTNSDK
import cn.galnofen.sdk.ds4000.pstn.PSTNVolume
import cn.galnofen.sdk.ds4000.pstn.PSTNWire
import com.talrovo.ds4000pro.App

class MainActivityPstnCallback(val activity: MainActivity) : PSTNCallBack {
    /**
     * Set by btn_action_off and cleared by btn_action_hangup; while true, onIncomingCall drops
     * incoming-call reports.
     */
    private var inTalking = false
    private var isPlugin = false
    var handleMode: HandleMode? = null
    var handler: Handler = Handler()
    private var isOnHandle = true

    /**
     * Kept as one instance so onRingChange can cancel a pending delayed ring-end with
     * removeCallbacks.
     */
    val ringEndRunnable = Runnable { onRingEnd() }

    fun onRinging() {
        App.getInstance()?.ring()
    }

    fun onRingEnd() {
    }

    fun onIncomingNumber(numbers: String?) {
        // A null or empty number sends nothing; otherwise the payload is {code: 3001, data:
        // {number}}.
        if (!TextUtils.isEmpty(numbers)) {

            val map = HashMap<String, Any>()
            map["code"] = 3001
            map["msg"] = "电话呼入"

            val mapInner = HashMap<String, Any>()
            mapInner["number"] = numbers.toString()

            map["data"] = mapInner
            activity.callPhoneForJSResult(map)
        }
    }

    fun setPlugin(isConnected: Boolean) {
        // The status text is rewritten only on a real change, so repeated wire reports leave the
        // view alone.
        if (isPlugin != isConnected) {
            isPlugin = isConnected
            activity.mVB.test.text = if (isPlugin) "已连接" else "未连接"
        }
    }

    fun setOnHandle(isOnHandle: Boolean) {
        if (this.isOnHandle != isOnHandle) {
            this.isOnHandle = isOnHandle
        }
    }

    override fun onError(error: PSTNError?) {
        activity.runOnUiThread(PstnErrorTask(this, error))

    }

    override fun onConnected() {
        // The line is hung up first, then the PSTN state is checked, then the volume is set; it
        // falls back to PSTNVolume.getPSTNVolume(3) when the App instance or its volume is null.
        PSTNSDK.getInstance().apiHangUp()
        PSTNSDK.getInstance().apiCheckPSTN()


        PSTNSDK.getInstance()
                .apiSetVolume(
                        App.getInstance()?.volume ?: PSTNVolume.getPSTNVolume(3)
                )
    }

    override fun onHandleChange(handle: HandleMode?) {

        // The first report only records the initial handle state
        if (handleMode == null) {
            handleMode = handle
        } else {
            // After the first report, Off runs PstnHandleOffTask and On runs PstnHangupTask on the
            // UI thread; null and other modes are ignored.
            when (handle) {
                HandleMode.Off -> {
                    activity.runOnUiThread(PstnHandleOffTask(this))
                }
                HandleMode.On -> {
                    activity.runOnUiThread(PstnHangupTask(this))
                }
                else -> {
                }
            }
        }
    }


    override fun onRingChange(ring: PSTNRing?) {
        when (ring) {
            PSTNRing.Ringing -> {
                activity.runOnUiThread {
                    // A new ring cancels any pending ring-end, so onRingEnd runs only after
                    // ringing has stayed stopped for the full 5000 ms.
                    handler.removeCallbacks(ringEndRunnable)
                    onRinging()

                    val map = HashMap<String, Any>()
                    map["code"] = 4001
                    map["msg"] = "响铃中"

                    activity.callPhoneForJSResult(map)
                }
            }
            PSTNRing.RingEnd -> {
                activity.runOnUiThread {
                    handler.postDelayed(ringEndRunnable, 5000)

                    val map = HashMap<String, Any>()
                    map["code"] = 4002
                    map["msg"] = "响铃结束"

                    activity.callPhoneForJSResult(map)
                }
            }
            else -> {
                activity.runOnUiThread {
                    val map = HashMap<String, Any>()
                    map["code"] = 4003
                    map["msg"] = "响铃其它状态..."

                    activity.callPhoneForJSResult(map)
                }
            }
        }
    }

    override fun onWireChange(wire: PSTNWire?) {
        activity.runOnUiThread {
            if (wire != null) {
                when (wire) {
                    PSTNWire.NoWire -> {
                        setPlugin(false)
                    }
                    PSTNWire.OnWireAndHandleOff -> {
                        setPlugin(true)
                        setOnHandle(true)
                    }
                    PSTNWire.OnWireAndHandleOn -> {
                        setPlugin(true)
                        setOnHandle(false)
                    }
                    else -> {
                    }
                }
            }
        }
    }


    override fun onIncomingCall(numbers: String?) {
        // Calls arriving while inTalking is true are dropped without any UI or JS notification.
        if (!inTalking) {
            activity.runOnUiThread(PstnIncomingTask(this, numbers))
        }
    }

    private fun onPickup() {
        inTalking = true
    }

    private fun onHangup() {
        inTalking = false
    }

    /**
     * Records Off as the app's handle mode and marks the call as in progress. It then reports 2001
     * to the page before asking the SDK to go off-hook in handle mode at Volume1.
     */
    fun btn_action_off(view: View?) {
        if (App.getInstance() != null) {
            (App.getInstance() as App).handleMode = HandleMode.Off
        }
        onPickup()

        val map = HashMap<String, Any>()
        map["code"] = 2001
        map["msg"] = "摘机"

        activity.callPhoneForJSResult(map)


        PSTNSDK.getInstance().apiOffHook(PSTNMode.Handle, PSTNVolume.Volume1)
    }


    /**
     * Reverses btn_action_off: the SDK hangs up first, then 2002 is reported and inTalking is
     * cleared.
     */
    fun btn_action_hangup(view: View?) {
        if (App.getInstance() != null) {
            (App.getInstance() as App).handleMode = HandleMode.On
        }
        PSTNSDK.getInstance().apiHangUp()


        val map = HashMap<String, Any>()
        map["code"] = 2002
        map["msg"] = "挂断"

        activity.callPhoneForJSResult(map)

        onHangup()
    }

}
