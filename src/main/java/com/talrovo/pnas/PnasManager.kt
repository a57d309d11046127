/*
 * Wraps the PNAS SDK singletons behind one app-wide object. init stores the Application and starts
 * the SDK, which moves initStatus to LOADING. The SDK's EventBus callbacks then run on the main
 * thread: they move initStatus to SUCCESS or FAIL and publish call, floor, standby-group, call-log
 * and registration events into LiveData for the UI to observe. Commands such as login, call, PTT
 * and floor control go straight to the SDK utilities, while acceptCall and hangupActiveCall act
 * only on the latest call event held in callStateChangedEvent. init(context) must run before
 * startAndBindService, which hands the stored context to the SDK.
 */
package com.talrovo.pnas

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.mpttpnas.api.TrunkingGroupContact
import com.mpttpnas.api.TrunkingLocalContact
import com.mpttpnas.pnaslibraryapi.PnasApplicationUtil
import com.mpttpnas.pnaslibraryapi.PnasCallUtil
import com.mpttpnas.pnaslibraryapi.PnasConfigUtil
import com.mpttpnas.pnaslibraryapi.PnasContactUtil
import com.mpttpnas.pnaslibraryapi.PnasGisUtil
import com.mpttpnas.pnaslibraryapi.PnasIndependentMediaUtil
import com.mpttpnas.pnaslibraryapi.PnasSDK
import com.mpttpnas.pnaslibraryapi.PnasUserUtil
import com.mpttpnas.pnaslibraryapi.callback.CallLogConversationDataBaseChangedCallbackEvent
import com.mpttpnas.pnaslibraryapi.callback.CallStateChangedCallbackEvent
import com.mpttpnas.pnaslibraryapi.callback.FloorStateChangedCallbackEvent
import com.mpttpnas.pnaslibraryapi.callback.GroupAffiliactionNotifyResultCallbackEvent
import com.mpttpnas.pnaslibraryapi.callback.RegistrationStateChangedCallbackEvent
import com.mpttpnas.pnaslibraryapi.callback.StackStartSuccessCallbackEvent
import com.mpttpnas.pnaslibraryapi.callback.StandbyGroupInfoChangedCallbackEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("StaticFieldLeak")
object PnasManager {

    private const val TAG = "PanasManager"
    private const val serverPort = 8062
    private const val accountServer = "203.0.113.11"
    /**
     * Set by init and passed to PnasSDK.init; null until init has run.
     */
    private var context: Application? = null

    /**
     * Shared status codes for initStatus and loginStatus, though loginStatus can also hold
     * whatever profileState a registration event carries.
     */
    const val STATUS_NORMAL = 0
    const val STATUS_LOADING = 1
    const val STATUS_SUCCESS = 2
    const val STATUS_FAIL = 3

    /**
     * Starts as STATUS_NORMAL, is LOADING while the SDK starts, and moves to SUCCESS or FAIL only
     * through onStackStartSuccessCallbackEvent.
     */
    var initStatus = MutableLiveData<Int>()
    // 守候组
    val standbyGroupInfoChangedEvent = MutableLiveData<StandbyGroupInfoChangedCallbackEvent?>()
    // 呼叫
    val callStateChangedEvent = MutableLiveData<CallStateChangedCallbackEvent?>(null)

    // 话权状态
    val floorStateChangedEvent = MutableLiveData<FloorStateChangedCallbackEvent?>()
    // 组列表数据
    val groups = MutableLiveData<List<TrunkingGroupContact>>()
    // 最近通话记录
    val callLogConversationDataBaseChangedCallbackEvent = MutableLiveData<CallLogConversationDataBaseChangedCallbackEvent?>(null)
    // 注册、登录状态
    val registrationStateChangedCallbackEvent = MutableLiveData<RegistrationStateChangedCallbackEvent?>()

    init {
        initStatus.value = STATUS_NORMAL
        EventBus.getDefault().register(this)
    }

    /**
     * Order matters: the context must be stored before startAndBindService passes it to the SDK.
     */
    fun init(context: Application) {
        Log.d("PnasManager", "init")
        this.context = context
        PnasApplicationUtil.getInstance().initApplication(context)
        DreamManager.setKeyListener(context)
        startAndBindService()
    }

    fun startAndBindService() {
        Log.d("PnasManager", "startAndBindService")
        // Guards against a second start: LOADING or SUCCESS makes the call a no-op, while NORMAL
        // or FAIL lets it start again.
        if (isLoadingOrSuccess(initStatus.value!!)) return

        // The config flags are written again on every start attempt, including a retry after FAIL,
        // before the SDK is initialised.
        PnasConfigUtil.getInstance().isPrj3000 = false
        PnasConfigUtil.getInstance().isUseHttps = true
        PnasConfigUtil.getInstance().isUseDMSConfig = true
        PnasConfigUtil.getInstance().isSaveCallLogInMessage = true
        PnasConfigUtil.getInstance().isCallSoundRecordIntoMessage = true
        PnasConfigUtil.getInstance().setLogLevel(6);

        // LOADING is set before the SDK call so that a repeated call returns early; only
        // onStackStartSuccessCallbackEvent moves the status on from here.
        initStatus.value = STATUS_LOADING
        PnasSDK.getInstance().init(context)
        PnasIndependentMediaUtil.getInstance().init(true)
        PnasIndependentMediaUtil.getInstance().setPnasIndependentMediaCallBack(PnasIndependentMediaCallBackImpl())
    }

    // 0：未登录 1：登录中 2：已登录 3：登录失败（注册状态回调更新）
    var loginStatus = STATUS_NORMAL
    /**
     * Sends the credentials with the fixed account server and port, then marks login as in
     * progress; the outcome arrives later through onRegistrationStateChangedCallbackEvent.
     */
    fun login(accountName: String, password: String) {
        Log.d("PnasManager", "login accountName:$accountName")
        PnasUserUtil.getInstance().login(accountName, password, accountServer, serverPort)
        loginStatus = STATUS_LOADING
    }

    /**
     * 登出
     */
    fun loginOut() {
        Log.d("PnasManager", "logout")
        PnasUserUtil.getInstance().logout()
        loginStatus = STATUS_NORMAL

    }

    /**
     * 呼叫
     */

    fun call(num: String, isVideo: Boolean = false, isNeedResponse: Boolean = true): Int {
        Log.d("PnasManager", "call num:$num")
        // A blank number returns -1 without reaching the SDK.
        if (num.isBlank()) return -1
        // Group numbers and individual numbers use different call-type codes: a group gets 4 for
        // video and 3 otherwise, and an individual gets 2 and 0. The last argument is 1 when no
        // response is needed and 0 by default.
        return if (PnasContactUtil.getInstance().isGroupNumber(num))
            PnasCallUtil.getInstance().makeCallWithOptions(
                num,
                false,
                when (isVideo) {
                    true -> 4
                    else -> 3
                },
                false,
                false,
                false,
                if (!isNeedResponse) 1 else 0
            )
        else
            PnasCallUtil.getInstance().makeCallWithOptions(
                num,
                false,
                when (isVideo) {
                    true -> 2
                    else -> 0
                },
                false,
                false,
                false,
                if (!isNeedResponse) 1 else 0
            )
    }


    /**
     * 挂断当前通话
     */
    fun hangup() {
        Log.d("PnasManager", "hangup")
        PnasCallUtil.getInstance().hangupActiveCall()
    }

    /**
     * 挂断指定通话
     */
    fun hangupCall(callId: Int, status: Int): Int {
        Log.d("PnasManager", "hangup")
        // Passes callId and status straight through and returns the SDK's result unchanged.
        return PnasCallUtil.getInstance().hangupCall(callId, status)
    }

    // 对讲
    // 是否按下PTT对讲键 用以判断是否是通过我们这里发起的对讲
    var isOutPTT = false

    /**
     * 结束对讲
     */
    fun PttUp(): Int {
        Log.d("PnasManager", "PttUp")
        // Cleared before the key is released, so the flag only marks a talk started through
        // PttDown; this method sends 1 as the key status.
        isOutPTT = false
        return PnasCallUtil.getInstance().setPttKeyStatus(1)
    }

    /**
     * 发起对讲
     */
    fun PttDown(): Int {
        Log.d("PnasManager", "PttDown")
        // Set before the key status is sent, so isOutPTT is already true while the talk starts.
        isOutPTT = true
        return PnasCallUtil.getInstance().setPttKeyStatus(0)
    }

    /**
     * 申请话权
     */
    fun applyFloor(callId: Int): Int {
        return PnasCallUtil.getInstance().applyFloor(callId)
    }

    /**
     * 释放话权
     */
    fun releaseFloor(callId: Int) {
        PnasCallUtil.getInstance().releaseFloor(callId)
    }

    /**
     * 获取组列表
     */
    fun getMyGroupList() {
        Log.d("PnasManager", "getMyGroupList")
        // Reads the group list synchronously and assigns it with value, so this must run on the
        // main thread; the standby-group subscriber calls it there.
        groups.value = PnasContactUtil.getInstance().myGroupList
    }

    // 获取所有联系人
    fun getAllUserContact(size: Int, page: Int): List<TrunkingLocalContact?> {
        Log.d("PnasManager", "getAllUserContact")
        return PnasContactUtil.getInstance().getAllUserContactList(size, page)
    }

    // 获取组员
    fun getGroupContactList(groupId: String): List<TrunkingLocalContact?> {
        Log.d("PnasManager", "getAllUserContact")
        return PnasContactUtil.getInstance().getGroupContactList(groupId)
    }

    // 设置守候组
    fun setStandbyGroup(groupGdn: String) {
        // Clearing the held event first lets observers tell the old standby group from the one
        // reported by the next StandbyGroupInfoChangedCallbackEvent. Any active call is hung up
        // before the switch is requested.
        standbyGroupInfoChangedEvent.value = null
        Log.d("PnasManager", "setStandbyGroup $groupGdn")
        hangup()
        PnasContactUtil.getInstance().setStandbyGroup(groupGdn)
    }

    // 接听
    fun acceptCall() {
        // Acts only on the last call event. Nothing happens when there is no event or no session,
        // when the call is outgoing, or when it is already confirmed.
        callStateChangedEvent.value
            ?.apply {
                callSession
                    ?.apply {
                        if (isIncoming && isBeforeConfirmed)
                            PnasCallUtil.getInstance().acceptCall(callId)
                    }
            }
    }

    // 挂断
    fun hangupActiveCall() {
        // Does nothing until a call event with a session has been seen; after that it hangs up the
        // SDK's active call rather than a specific callId.
        callStateChangedEvent.value
            ?.apply {
                callSession?.apply {
                    PnasCallUtil.getInstance().hangupActiveCall()
                }
            }
    }

    fun uploadGis(lon: Double, lat: Double, height: Double, dir: Int, speed: Double) {
        // Positions are dropped silently unless the SDK has started successfully.
        initStatus.value?.apply {
            if (this == STATUS_SUCCESS)
                PnasGisUtil.getInstance()
                    .uploadGis(lon, lat, height, dir, speed, true);
        }
    }

    /**
     * SDK 初始化成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onStackStartSuccessCallbackEvent(event: StackStartSuccessCallbackEvent?) {
        Log.d("PnasManager", "onStackStartSuccessCallbackEvent ${event?.isSuccess}")
        // A null event, or any isSuccess other than 1, counts as failure. For example, 0 gives
        // STATUS_FAIL, which lets startAndBindService try again.
        initStatus.value = when (event?.isSuccess) {
            1 -> STATUS_SUCCESS
            else -> STATUS_FAIL
        }
    }

    /**
     * 守候组变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onStandbyGroupInfoChangedCallbackEvent(event: StandbyGroupInfoChangedCallbackEvent) {
        Log.d("PnasManager", "守候组变化 name：${event.trunkingGroupContact?.groupName}")
        // The group list is reread after each standby change, so groups and the standby event
        // update together.
        standbyGroupInfoChangedEvent.postValue(event)
        getMyGroupList()
    }

    /**
     * 呼叫事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onCallStateChangedCallbackEvent(event: CallStateChangedCallbackEvent) {
        Log.d("PnasManager", "onCallStateChangedCallbackEvent:${event.callSession.toString()}")
        // Each state change replaces the held event, which acceptCall and hangupActiveCall read
        // later.
        callStateChangedEvent.postValue(event)
    }

    /**
     * 话权变化事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onFloorStateChangedCallbackEvent(event: FloorStateChangedCallbackEvent) {
        Log.d("PnasManager", "onFloorStateChangedCallbackEvent")
        floorStateChangedEvent.postValue(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onGroupAffiliactionNotifyResultCallbackEvent(event: GroupAffiliactionNotifyResultCallbackEvent) {

    }

    /**
     * 最近通话记录变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onCallLogConversationDataBaseChangedCallbackEvent(event: CallLogConversationDataBaseChangedCallbackEvent) {
        callLogConversationDataBaseChangedCallbackEvent.postValue(event)

    }

    /**
     * 注册、登出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onRegistrationStateChangedCallbackEvent(event: RegistrationStateChangedCallbackEvent) {
        // profileState is stored directly into loginStatus, replacing the LOADING or NORMAL value
        // set by login and loginOut.
        loginStatus = event.profileState
        registrationStateChangedCallbackEvent.postValue(event)
    }

    /**
     * Used by startAndBindService to decide whether a start is already under way or done.
     */
    private fun isLoadingOrSuccess(status: Int) = status == STATUS_LOADING || status == STATUS_SUCCESS

    private fun log(msg: String) {
    }

    /**
     * Returns true only for the listed codes. For example, 2 or 15 gives true, while 0, 3 or any
     * unlisted value gives false.
     */
    fun isVideoByCallTypeDesc(callTypeDesc: Int): Boolean {
        return when (callTypeDesc) {
            2,
            4,
            6,
            8,
            9,
            11,
            12,
            13,
            14,
            7,
            15,
            -> true
            else -> false
        }
    }
}
