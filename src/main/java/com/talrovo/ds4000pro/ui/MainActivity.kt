/*
 * Hosts a web page in a full-screen WebView and links it to the device: the handset and desk phone
 * line (PSTN), the PNAS call platform, a TCP server, a Bluetooth light, ringtones, speech playback
 * and file downloads. Calls from the page arrive two ways: through the "jsbridge" prompt URLs
 * handled in onJsPrompt, and through the WebAppInterface methods. Those methods post RxBus events
 * or run task objects on the main thread. Results go back to the page through invokeJsFun, which
 * calls a named global JavaScript function with a JSON string. onCreate sets everything up, and
 * onDestroy tears down the subscriptions, TCP endpoints and audio player.
 */
package com.talrovo.ds4000pro.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import cn.galnofen.sdk.ds4000.pstn.HandleMode
import cn.galnofen.sdk.ds4000.pstn.PSTNMode
import cn.galnofen.sdk.ds4000.pstn.PSTNSDK
import cn.galnofen.sdk.ds4000.pstn.PSTNVolume
import com.bumptech.glide.Glide
import com.talrovo.ds4000pro.App
import com.talrovo.ds4000pro.common.Constant
import com.talrovo.ds4000pro.databinding.ActivityMainBinding
import com.talrovo.ds4000pro.socket.TcpClient
import com.talrovo.ds4000pro.socket.TcpServer
import com.talrovo.ds4000pro.utils.BleConnector
import com.talrovo.ds4000pro.utils.CallPhoneEvent
import com.talrovo.ds4000pro.utils.ConnnectEvent
import com.talrovo.ds4000pro.utils.DownloadListener
import com.talrovo.ds4000pro.utils.DownloadUtil
import com.talrovo.ds4000pro.utils.EasyPermissionsUtils
import com.talrovo.ds4000pro.utils.ExoPlayerHelperForAdapter
import com.talrovo.ds4000pro.utils.FileUtils
import com.talrovo.ds4000pro.utils.MessageEvent
import com.talrovo.ds4000pro.utils.RealTimeLogEvent
import com.talrovo.ds4000pro.utils.RxBusUtils
import com.talrovo.ds4000pro.utils.SaveLogEvent
import com.talrovo.ds4000pro.utils.TCPConnnectEvent
import com.talrovo.ds4000pro.viewmodel.SplashViewModel
import com.talrovo.ds4000pro.widget.floating.FloatingManager
import com.talrovo.ds4000pro.widget.floating.FloatingWindow
import com.talrovo.ds4000pro.widget.floating.app.DialingFloating
import com.talrovo.ds4000pro.widget.floating.app.PnasCallFloating
import com.talrovo.pnas.PnasManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.haoge.easyandroid.easy.EasyLog
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.haoge.easyandroid.easy.EasyToast
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.EmptyAnimator
import com.lxj.xpopup.impl.LoadingPopupView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One screen owns all device bridges, so the many task and consumer objects built with this reach
 * back into it through its internal members.
 */
class MainActivity : AppCompatActivity() {
    internal lateinit var mVB: ActivityMainBinding
    private lateinit var mVM: SplashViewModel
    /**
     * Holds the single loading popup that showLoading and hideLoading share. It is null until the
     * first showLoading call.
     */
    private var loading: LoadingPopupView? = null
    internal lateinit var tcpServer: TcpServer
    private lateinit var tcpClient: TcpClient
    /**
     * Requested at start-up, and again before each jsbridge callPhone request.
     */
    internal val arrayPermissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.RECORD_AUDIO"
    )

    /**
     * Counts taps on llSetting. The fifth tap opens SettingActivity and resets the count to 0.
     */
    private var countTimes = 0
    private lateinit var url: String
    /**
     * Holds the callback of the file picker currently open. It is cleared once a result is
     * delivered, so each picker is answered exactly once.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Stays null until the paired light is found. The polling loop in initBlueTooth stops as soon
     * as this is set.
     */
    private var bleConnector: BleConnector? = null

    private val serviceUUID = UUID.fromString("55535343-fe7d-4ae5-8fa9-9fafd205e455")
    private val writeCharUUID =
        UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616")
    /**
     * Fixed command frames sent to the light by the test buttons. The two frames differ only in
     * their last byte.
     */
    private var bleTurnOffByteArray: ByteArray = byteArrayOf(82, 85, 78, 58, -1, 0, 0, 10, 5, 0)
    private var bleTurnOnByteArray: ByteArray = byteArrayOf(82, 85, 78, 58, -1, 0, 0, 10, 5, 1)


    /**
     * The init calls run in order. The WebView comes first because later callbacks such as
     * PnasManager events call invokeJsFun, which needs it. mVM is assigned just before
     * refreshToken, which uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVB = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mVB.root)
        // Sticky immersive mode keeps the status and navigation bars hidden, and they come back
        // only briefly after a swipe.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or /*不阻碍屏幕任何交互*/
                    View.SYSTEM_UI_FLAG_FULLSCREEN or /*隐藏状态栏*/
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION /*隐藏导航栏*/
        //权限
        EasyPermissionsUtils.checkPermissions(this, arrayPermissions, OnCreateFlagHandler)

        // The hidden settings entry: five taps on llSetting open SettingActivity with request code
        // 1. onActivityResult then reloads the URL saved there.
        mVB.llSetting.setOnClickListener {
            countTimes++
            if (countTimes >= 5) {
                countTimes = 0
                startActivityForResult(Intent(this, SettingActivity::class.java), 1)
            }
        }
        initWebView()
        initPSTN()
        initTCPServer()
        initRxBus()
        // Bluetooth setup is skipped entirely when LdkzqFlag() returns true.
        if (!LdkzqFlag())
            initBlueTooth()
        initTest()
        PnasCallFloating.observePnas()
        // Forwards each call state change to the page as callStateChanged. The code is 0 when
        // there is no session, and 200 with the session attached otherwise.
        PnasManager.callStateChangedEvent.observe(this, {
            val callSession = it?.callSession
            val data = hashMapOf<String, Any>()
            if (callSession == null) {
                data["code"] = 0
            } else {
                data["code"] = 200
                data["data"] = callSession
            }
            val json = Gson().toJson(data)
            invokeJsFun("callStateChanged", json)
        })
        // Sends the current profile state to the page as registrationStateChanged, always with
        // code 200, even when the event or its state is null.
        PnasManager.registrationStateChangedCallbackEvent.observe(this, {
            EasyLog.DEFAULT.e("fffffff ${it?.accountId}")
            invokeJsFun(
                "registrationStateChanged",
                ResultData(200, it?.profileState).toJson()
            )
        })

        mVM = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        refreshToken()
    }

    private val REQUEST_ENABLE_BT = 15

    /**
     * Finds a bonded device named exactly "RGB_BJQ" and connects to it with the fixed service and
     * write-characteristic UUIDs. It returns early with a toast when the device has no Bluetooth
     * adapter.
     */
    private fun initBlueTooth() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            EasyToast.DEFAULT.show("该设备不支持蓝牙")
            return
        }
        // Only asks the user to turn Bluetooth on. The polling below starts at once either way and
        // keeps retrying until the adapter reports bonded devices.
        if (!bluetoothAdapter.isEnabled) {
            startActivityForResult(
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                REQUEST_ENABLE_BT
            )
        }

        // Runs off the main thread. The isDestroyed check ends the loop once the screen is gone,
        // even if the light was never found.
        GlobalScope.launch {
            // Looks again every 5 s until the light is found or the screen is destroyed.
            while (bleConnector == null && !isDestroyed) {
                val pairedDevices = bluetoothAdapter.bondedDevices
                pairedDevices.forEach {
                    Log.e("device", it.name)
                    // Devices are matched only by their exact name; the address is not checked.
                    if (TextUtils.equals(it.name, "RGB_BJQ")) {
                        bleConnector = BleConnector(
                            this@MainActivity,
                            it,
                            serviceUUID,
                            writeCharUUID
                        )
                        bleConnector!!.connect()
                    }
                }
                delay(5000)
            }

        }
    }


    /**
     * Reads the start URL from the "url" intent extra, using an empty string when it is absent. It
     * then sets up the page and chrome clients, registers WebAppInterface as window.jsbridge and
     * loads the URL.
     */
    private fun initWebView() {
        url = intent.getStringExtra("url") ?: ""
        mVB.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        mVB.webView.settings.javaScriptEnabled = true
        mVB.webView.settings.useWideViewPort = true
        mVB.webView.settings.loadWithOverviewMode = true
        mVB.webView.settings.setSupportZoom(true)
        mVB.webView.settings.builtInZoomControls = true
        mVB.webView.settings.displayZoomControls = false
        mVB.webView.setInitialScale(100)
        mVB.webView.settings.useWideViewPort = false
        mVB.webView.settings.loadWithOverviewMode = false

        // Lets the page start audio or video without a tap, which the ringtone and call pages may
        // need.
        mVB.webView.settings.mediaPlaybackRequiresUserGesture = false
        mVB.webView.settings.apply {
            mixedContentMode =WebSettings.MIXED_CONTENT_ALWAYS_ALLOW//WebSettings.MIXED_CONTENT_NEVER_ALLOW 不允许https加载http WebSettings.MIXED_CONTENT_ALWAYS_ALLOW 允许
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        mVB.webView.settings.cacheMode =
            WebSettings.LOAD_NORMAL  //设置缓存模式:  LOAD_DEFAULT  LOAD_CACHE_ONLY LOAD_NO_CACHE LOAD_NORMAL
        mVB.webView.settings.allowFileAccess = true
        mVB.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        mVB.webView.settings.domStorageEnabled = true
        mVB.webView.webViewClient = MainWebViewClient()
        mVB.webView.webChromeClient = object : WebChromeClient() {
            // Override onShowFileChooser to handle file selection input
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {

                // Any earlier picker that is still open gets null first. The WebView expects every
                // callback to be answered before a new one replaces it.
                fileChooserCallback?.onReceiveValue(null)
                fileChooserCallback = filePathCallback

                val intent = fileChooserParams.createIntent()
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE)
                } catch (e: ActivityNotFoundException) {
                    // If no app can pick files, the callback is dropped and false is returned, so
                    // the WebView treats the chooser as not shown.
                    fileChooserCallback = null
                    Toast.makeText(this@MainActivity, "无法打开文件选择器", Toast.LENGTH_SHORT).show()
                    return false
                }
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                Log.e("MainActivity", "webview onProgressChanged ${newProgress}")
            }

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                val uri = if (message.isNullOrEmpty()) null else Uri.parse(message)
                if (uri != null && uri.scheme == "jsbridge") {
                    when (uri.authority) {
                        "getPermissions" -> {
                            getPermissionsWithJSBridge(uri, result)
                        }
                        "showToast" -> {
                            showToastWithJSBridge(uri, result)
                        }
                        "callPhone" -> {
                            callPhoneWithJSBridge(uri, result)
                        }
                    }
                    // Any jsbridge prompt is consumed here, so no prompt dialog appears. The
                    // handlers reply through result.confirm with a JSON string.
                    return true
                }
                // Prompts that are not jsbridge URLs get the normal WebView prompt handling.
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                // Handle permission requests from the WebView content
                runOnUiThread(PermissionGrantRunnable(request))
            }

            // Alerts are confirmed at once without showing a dialog, so the page never waits on
            // the user.
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                result?.confirm()
                return true
            }
        }
        mVB.webView.addJavascriptInterface(WebAppInterface(this), "jsbridge")
        mVB.webView.loadUrl(url)
    }

    //声音提醒
    private var ringtone: Ringtone? = null

    /**
     * A null type falls back to TYPE_RINGTONE. Other values are passed to RingtoneManager as its
     * TYPE_* constants.
     */
    fun playRingtone(type: Int?) {
        val uri = RingtoneManager.getDefaultUri(type ?: RingtoneManager.TYPE_RINGTONE)
        // Each call plays the requested type, stopping the one an earlier call started.
        ringtone?.stop()
        ringtone = RingtoneManager.getRingtone(this, uri)
        ringtone?.play()
    }

    fun stopRingtone() {
        ringtone?.stop()
    }

    /**
     * Handset and line events from the PSTN SDK are delivered to MainActivityPstnCallback, which
     * gets a reference to this activity.
     */
    private fun initPSTN() {
        //监听PSTN回调
        PSTNSDK.getInstance().setCallBack(MainActivityPstnCallback(this))
    }

    //页面销毁时取消订阅，避免旧页面继续处理事件
    private val rxBusDisposables = CompositeDisposable()

    /**
     * Each event type posted by WebAppInterface has its own consumer. All six subscriptions go
     * into rxBusDisposables so onDestroy can drop them together.
     */
    private fun initRxBus() {
        rxBusDisposables.addAll(
        RxBusUtils.toObservable(CallPhoneEvent::class.java).subscribe(CallPhoneEventConsumer(this)),
        RxBusUtils.toObservable(ConnnectEvent::class.java).subscribe(ConnectEventConsumer(this)),
        RxBusUtils.toObservable(TCPConnnectEvent::class.java)
            .subscribe {
                // The TCP connection status is handled on the main thread.
                runOnUiThread(TcpConnectStatusRunnable(this, it))
            },
        RxBusUtils.toObservable(MessageEvent::class.java).subscribe(MessageEventConsumer(this)),
        RxBusUtils.toObservable(SaveLogEvent::class.java).subscribe(SaveLogEventConsumer(this)),
        RxBusUtils.toObservable(RealTimeLogEvent::class.java)
            .subscribe(RealTimeLogEventConsumer(this))
        )
    }


    /**
     * 初始化TCP服务器
     */
    private fun initTCPServer() {
        try {
            // The port comes from saved settings, falling back to Constant.TCP_SERVER_PORT. If
            // construction or start throws, tcpServer may stay uninitialised. Later send and stop
            // calls then throw, and their own empty catch blocks swallow it.
            val port = EasySharedPreferences.getSPValue(Constant.SP_SERVER_PORT, Constant.TCP_SERVER_PORT)
            // 启动服务器
            tcpServer = TcpServer(port)
            tcpServer.start()
        } catch (e: Exception) {
            Log.e("MainActivity", "TCP server start failed", e)
        }
    }

    /**
     * Any failure, including a server that never started, is silently ignored, and no error
     * reaches the caller.
     */
    internal fun sendMessageByTCPServer(bytes: ByteArray) {
        try {
            tcpServer.send(bytes)
        } catch (e: Exception) {
        }

    }

    private fun stopTCPServer() {
        try {
            tcpServer.stop()
        } catch (e: Exception) {

        }
    }

    private fun initTCPClient() {
        try {
            // 建立连接
            tcpClient = TcpClient(Constant.TCP_CLIENT_IP, Constant.TCP_CLIENT_PORT)
            tcpClient.connect()
        } catch (e: Exception) {

        }
    }

    /**
     * tcpClient is lateinit, so if connect was never set up the property access throws here, and
     * the catch absorbs it.
     */
    private fun stopTCPClient() {
        try {
            tcpClient.disconnect()
        } catch (e: Exception) {
        }
    }

    /**
     * 拨打电话
     */
    internal fun callPhone(data: CallPhoneEvent?) {
        // Speakerphone dialling needs the handset on the hook. With HandleMode.Off the page gets
        // code 1002 and no call is placed. Otherwise the line goes off-hook on the speaker at
        // Volume3 before dialling.
        if (data?.isOnSpeakerphone == true) {
            if (App.instance?.handleMode == HandleMode.Off) {
                val result = hashMapOf<String, Any>().apply {
                    put("code", 1002)
                    put("msg", "免提拨号失败，请将手柄放回正常挂机位置")
                }
                callPhoneForJSResult(result)
                return
            } else {
                PSTNSDK.getInstance().apiOffHook(PSTNMode.Speaker, PSTNVolume.Volume3)
            }
        }
        val number = data?.number
        // The delay in milliseconds comes from the event, defaulting to 800. For example,
        // delayTime 1500 gives 1500L, and a missing value gives 800L.
        val delayTime = data?.delayTime?.toLong() ?: 800L
        // The number may be null when data is null; it is passed to the SDK unchanged.
        PSTNSDK.getInstance().apiCall(number, delayTime)
        val result = hashMapOf<String, Any>().apply {
            put("code", 200)
            put("msg", "拨打电话成功")
            put("data", hashMapOf<String, Any>().apply {
                put("number", "$number")
                put("delayTime", delayTime)
            })
        }
        // The success reply goes to the page as soon as apiCall returns. It echoes the number (the
        // text "null" when it is missing) and the delay used.
        callPhoneForJSResult(result)
    }


    /**
     * The WebView is paused and resumed with the activity so page timers and media follow the
     * screen's visibility.
     */
    override fun onResume() {
        super.onResume()
        mVB.webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mVB.webView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mVB.webView.destroy()
        // Clearing the subscriptions stops RxBus events from reaching this destroyed screen.
        rxBusDisposables.clear()
        stopTCPServer()
        stopTCPClient()
        // audioPlayer is lazy, so this line creates the player first if speech was never used, and
        // then releases it.
        audioPlayer.release()
    }

    /**
     * Request code for the WebView file picker, checked first in onActivityResult.
     */
    private var REQUEST_SELECT_FILE = 143

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_FILE) {
            // A result with no pending callback (already answered or cancelled) is ignored.
            if (fileChooserCallback == null) {
                return
            }
            // parseResult turns the picker's intent into a URI array, or null when the user
            // cancelled.
            val uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            fileChooserCallback?.onReceiveValue(uris)
            fileChooserCallback = null
        }
        // Request 1 is SettingActivity. On RESULT_OK the page is reloaded from the saved IP
        // address setting, replacing the start URL.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //设置ip
            url = EasySharedPreferences.getSPValue(Constant.SP_IP_ADDRESS, "")
            mVB.webView.loadUrl(url)
        }

        //视频拍照返回结果
        if (data == null) {
            // The photo and video handling below needs extras, so results without an intent stop
            // here. This check runs only after the picker and settings cases above.
            return
        }
        // These cases match on the result code alone, whatever the request code. 100 carries
        // PhotoPath and 101 carries VideoPath, and either one is shown in mVB.img.
        when (resultCode) {
            100 -> {
                val path = data.getStringExtra("PhotoPath")
                if (path != null) {
                    Glide.with(this).load(path).into(mVB.img)
                }
            }
            101 -> {
                val path = data.getStringExtra("VideoPath")
                if (path != null) {
                    Glide.with(this).load(path).into(mVB.img)
                }
            }


        }
    }

    /**
     * Handset and side-button key codes that this screen consumes, so the system and WebView never
     * get them.
     */
    private val notDispatchKeyCode = hashSetOf(137, 138, 141, 142)
    /**
     * Runs for both the press and the release, so the page hears about each of these keys twice.
     * Lifting the handset (141) shows the dialing floating window, and putting it down (142)
     * removes it.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        when (event?.keyCode) {
            //手持麦、右侧第二个按钮【PTT】
            137 -> {
                setButtonKeyEvent("手持麦、右侧第二个按钮【PTT】", event.keyCode, event)
            }
            //右侧第一个按钮【CALL】
            138 -> {
                setButtonKeyEvent("右侧第一个按钮【CALL】", event.keyCode, event)
            }
            //手持拿起
            141 -> {
                setButtonKeyEvent("手持话筒拿起（摘机）", event.keyCode, event)
                val floating: FloatingWindow? =
                    FloatingManager.instance.getFloating(DialingFloating.KEY)
                (floating ?: DialingFloating()).add()
            }
            //手持放下
            142 -> {
                setButtonKeyEvent("手持话筒放下（挂断）", event.keyCode, event)
                //挂断拨号电话
                val floating: FloatingWindow? =
                    FloatingManager.instance.getFloating(DialingFloating.KEY)
                floating?.remove()
            }
        }
        // For the four codes in notDispatchKeyCode, the || short-circuits, so
        // super.dispatchKeyEvent is not called and the event is reported as handled. All other
        // keys go through normal dispatch.
        return notDispatchKeyCode.contains(event?.keyCode) || super.dispatchKeyEvent(event)
    }

    /**
     * Reports key releases to the page, including the right-hand knob, which arrives as
     * KEYCODE_UNKNOWN. It always returns the default handling's result.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            //手持麦、右侧第二个按钮【PTT】
            137 -> {
                setButtonKeyEvent("手持麦、右侧第二个按钮【PTT】", keyCode, event)
            }
            //右侧第一个按钮【CALL】
            138 -> {
                setButtonKeyEvent("右侧第一个按钮【CALL】", keyCode, event)
            }
            //手持拿起
            141 -> {
                setButtonKeyEvent("手持话筒拿起（摘机）", keyCode, event)
            }
            //手持放下
            142 -> {
                setButtonKeyEvent("手持话筒放下（挂断）", keyCode, event)
            }
            //右侧旋钮
            KeyEvent.KEYCODE_UNKNOWN -> {
                setButtonKeyEvent("右侧旋钮", keyCode, event)
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * 检测按钮事件
     */
    private fun setButtonKeyEvent(keyName: String, keyCode: Int, event: KeyEvent?) {
        // Sends the key name with the raw KeyEvent fields to keyListenerResponse. When event is
        // null, data is an empty map, and actionName tells down from up apart.
        val result = hashMapOf<String, Any>().apply {
            put("code", 200)
            put("msg", keyName)
            put("data", hashMapOf<String, Any>().apply {
                if (event != null) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        put("actionName", "ACTION_DOWN")
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        put("actionName", "ACTION_UP")
                    } else {
                        put("actionName", "ACTION_UNKNOWN")
                    }
                    put("action", event.action)
                    put("keyCode", event.keyCode)
                    put("scanCode", event.scanCode)
                    put("flags", event.flags)
                    put("repeatCount", event.repeatCount)
                    put("eventTime", event.eventTime)
                    put("downTime", event.downTime)
                    put("deviceId", event.deviceId)
                    put("source", event.source)
                }
            })
        }
        keyListenerForJSResult(result)
    }

    /**
     * 动态申请权限
     */
    private fun getPermissionsWithJSBridge(uri: Uri, result: JsPromptResult?) {
        // Replies through the prompt result. An empty permission list gives code 1002, and any
        // exception gives code 1001 with its text under data.exception. Otherwise
        // PermissionsCallback fills in and confirms the response.
        val response = hashMapOf<String, Any>()
        val data = hashMapOf<String, Any>()
        response["code"] = 200
        response["msg"] = "获取动态权限调用成功"
        response["data"] = data
        try {
            val permissionsParam = uri.getQueryParameter("permissions") ?: ""
            // The query is split on commas with empty parts removed. For example, "a,,b," gives
            // [a, b], and a missing parameter gives an empty list.
            val permissionList = permissionsParam.split(",").filter { it.isNotEmpty() }
            val permissions = permissionList.toTypedArray()
            if (permissionList.isEmpty()) {
                response["code"] = 1002
                response["msg"] = "获取动态权限调用失败"
                result?.confirm(Gson().toJson(response))
                return
            }
            EasyPermissionsUtils.checkPermissions(this, permissions, PermissionsCallback(response, result))
        } catch (e: Exception) {
            response["code"] = 1001
            response["msg"] = "获取动态权限调用失败"
            data["exception"] = e.toString()
            result?.confirm(Gson().toJson(response))
        }
    }

    /**
     * 显示Toast
     */
    private fun showToastWithJSBridge(uri: Uri, result: JsPromptResult?) {
        // A missing content parameter is passed to the toast as null. The page is always told it
        // succeeded with code 200.
        val content = uri.getQueryParameter("content")
        EasyToast.DEFAULT.show(content)
        val response = hashMapOf<String, Any>()
        response["code"] = 200
        response["msg"] = "Toast显示成功"
        response["data"] = hashMapOf<String, Any>()
        result?.confirm(Gson().toJson(response))
    }

    /**
     * 申请权限后拨打电话
     */
    private fun callPhoneWithJSBridge(uri: Uri, result: JsPromptResult?) {
        val number = uri.getQueryParameter("number")
        EasyPermissionsUtils.checkPermissions(this, arrayPermissions) {
            // Dials with a fixed 800 ms delay, and only then passes the permission outcome to
            // CallPhoneCallback, which answers the prompt.
            PSTNSDK.getInstance().apiCall(number, 800L)
            CallPhoneCallback(number, result)(it)
        }
    }


    /**
     * JavaScript calls these methods on a WebView background thread. So each one either posts an
     * RxBus event or moves its work to the main thread with runOnUiThread, and never touches views
     * directly.
     */
    inner class WebAppInterface(val activity: MainActivity) {
        /** 用来Toast.show短的消息 */
        @JavascriptInterface
        fun showToast(toast: String?) {
            EasyToast.DEFAULT.show(toast)
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        fun callPhone(number: String?, delayTime: Int, isOnSpeakerphone: Boolean) {
            // Null or empty numbers are dropped without any reply to the page.
            if (number.isNullOrEmpty()) {
                return
            }
            RxBusUtils.post(CallPhoneEvent(number, delayTime, isOnSpeakerphone))
        }

        /**
         * 获取TCP连接信息，通过 connectResponse 方法将结果返回
         */
        @JavascriptInterface
        fun getTCPConnectInfo() {
            // Only triggers the query. The answer arrives later through connectResponse, sent by
            // ConnectEventConsumer.
            RxBusUtils.post(ConnnectEvent(""))
        }

        /**
         * 发送数据到TCP服务器
         */
        @JavascriptInterface
        fun sendMessage(data: ByteArray?) {
            // Null or empty payloads are ignored, so MessageEventConsumer never sees an empty
            // frame.
            if (data == null || data.isEmpty())
                return
            RxBusUtils.post(MessageEvent(data))
        }

        /**
         * 保存日志
         */
        @JavascriptInterface
        fun saveLog(content: String?, isReset: Boolean) {
            // A null content is saved as an empty string. isReset is passed to SaveLogEvent
            // unchanged.
            RxBusUtils.post(
                SaveLogEvent(
                    content ?: "", isReset
                )
            )
        }

        /**
         * ============================ 融合通信 start ========================================
         */

        //登录融合通信平台
        @JavascriptInterface
        fun loginRhtx(account: String, password: String) {
            // Each PNAS method wraps its arguments in a task object that runs on the main thread.
            // Replies reach the page through invokeJsFun from those tasks.
            runOnUiThread(LoginRhtxTask(this, account, password))
        }

        //登出融合通信平台
        @JavascriptInterface
        fun logoutRhtx() {
            runOnUiThread(LogoutRhtxTask(this))
        }

        //融合通信是否已登录
        @JavascriptInterface
        fun isLoginRhtx() {
            runOnUiThread(IsLoginRhtxTask(this))
        }

        //获取融合通信设备群列表
        @JavascriptInterface
        fun getDeviceListRhtx(size: Int, page: Int) {
            runOnUiThread(GetDeviceListRhtxTask(this, size, page))
        }

        //获取组列表
        @JavascriptInterface
        fun getGroupListRhtx() {
            runOnUiThread(GetGroupListRhtxTask(this))
        }

        //查看组成员
        @JavascriptInterface
        fun getGroupContactList(groupId: String) {
            runOnUiThread(GetGroupContactListTask(this, groupId))
        }

        //呼叫组
        @JavascriptInterface
        fun callGroupRhtx(group: String) {
            runOnUiThread(CallGroupRhtxTask(this, group))
        }

        //ptt press down  按下对讲机ptt
        @JavascriptInterface
        fun pttDownRhtx() {
            runOnUiThread(PttDownRhtxTask(this))
        }

        //申请发言
        @JavascriptInterface
        fun applyFloorRhtx(callId: String) {
            runOnUiThread(ApplyFloorRhtxTask(this, callId))
        }

        //释放发言
        @JavascriptInterface
        fun releaseFloorRhtx(callId: String) {
            runOnUiThread(ReleaseFloorRhtxTask(this, callId))
        }

        //ptt press up 松开对讲机ptt
        @JavascriptInterface
        fun pttUpRhtx() {
            runOnUiThread(PttUpRhtxTask(this))
        }

        //单呼
        @JavascriptInterface
        fun callUserRhtx(account: String) {
            runOnUiThread(CallUserRhtxTask(this, account))
        }

        //视频呼叫
        @JavascriptInterface
        fun videoCallRhtx(account: String) {
            runOnUiThread(VideoCallRhtxTask(this, account))
        }

        @JavascriptInterface
        fun hangupRhtx() {
            runOnUiThread(HangupRhtxTask(this))
        }

        //关闭PNAS当前CallSession接口
        @JavascriptInterface
        fun hangupCallRhtx(callId: Int, status: Int) {
            runOnUiThread(HangupCallRhtxTask(this, callId, status))
        }

        @JavascriptInterface
        fun getDeviceId() {
            runOnUiThread(GetDeviceIdTask(this))
        }

        /**
         * ============================ 融合通信 end ========================================
         */


        /**
         * 播放系统铃声
         */
        @JavascriptInterface
        fun playSysRingtone(type: Int) {
            runOnUiThread(PlaySysRingtoneTask(this, type))
        }

        /**
         * 停止播放系统铃声
         */
        @JavascriptInterface
        fun stopSysRingtone() {
            runOnUiThread(StopSysRingtoneTask(this))
        }

        /**
         * 语音合成
         * @param isRepeat 循环播放
         */
        @JavascriptInterface
        fun speakText(text: String, isRepeat: Boolean) {
            runOnUiThread(SpeakTextTask(this, text, isRepeat))
        }

        /**
         * 停止语音合成
         */
        @JavascriptInterface
        fun stopSpeakText() {
            runOnUiThread(StopSpeakTextTask(this))
        }

        /**
         * 下载文件，如果是PDF 或word文档，则尝试调用第三方app预览
         */
        @JavascriptInterface
        fun downloadFile(url: String, isPreviewPdfAndDoc: Boolean) {
            runOnUiThread(DownloadFileTask(this, url, isPreviewPdfAndDoc))
        }

    }

    /**
     * Reply shape used for PNAS events. Gson writes code and data, and by default it leaves out
     * data when it is null.
     */
    data class ResultData(val code: Int, val data: Any? = null) {
        fun toJson(): String {
            return Gson().toJson(this)
        }
    }

    /**
     * Runs page code by loading a javascript: URL that calls the named global function with params
     * as a single-quoted string argument. Like other WebView calls, it must run on the main
     * thread.
     */
    fun invokeJsFun(method: String, params: String) {
        mVB.webView.loadUrl("javascript:${method}('${params}')")
    }

    /**
     * All the reply helpers below follow this pattern: serialise the map to JSON and call one
     * fixed page function.
     */
    internal fun callPhoneForJSResult(result: HashMap<String, Any>) {
        invokeJsFun("jsbridgs_b", Gson().toJson(result))
    }

    private fun keyListenerForJSResult(result: HashMap<String, Any>) {
        invokeJsFun("keyListenerResponse", Gson().toJson(result))
    }

    internal fun responseSendMessageForJSResult(result: HashMap<String, Any>) {
        invokeJsFun("sendMessageResponse", Gson().toJson(result))
    }

    internal fun responseConnectForJSResult(result: HashMap<String, Any>) {
        invokeJsFun("connectResponse", Gson().toJson(result))
    }

    internal fun responseReceiveMessageForJSResult(result: HashMap<String, Any>) {
        invokeJsFun("receiveMessageResponse", Gson().toJson(result))
    }

    internal fun responseSaveLogForJSResult(result: HashMap<String, Any>) {
        invokeJsFun("saveLogResponse", Gson().toJson(result))
    }

    internal fun responseRealTimeLogForJSResult(result: HashMap<String, Any>) {
        invokeJsFun("realTimeLogResponse", Gson().toJson(result))
    }

    /**
     * Shows a loading popup, downloads through DownloadUtil, and by default opens PDF and Word
     * files in another app once the download finishes.
     */
    internal fun downloadFile(url: String, isPreviewPdfAndWord: Boolean = true) {
        showLoading("下载中")
        DownloadUtil.download(
            this, url, object : DownloadListener {
                override fun onDownloadProgress(sumReaded: Long, content: Long, done: Boolean) {
                    // Shows the progress in whole kilobytes. For example, 2560 bytes read shows as
                    // 下载中2KB.
                    loading?.setTitle("下载中" + sumReaded / 1024 + "KB")
                }

                override fun onDownloadResult(
                    sumReaded: Long,
                    content: Long,
                    done: Boolean,
                    file: File
                ) {
                    hideLoading()
                    // The popup is hidden even when no preview is requested. Which file types
                    // FileUtils actually opens is up to that helper.
                    if (isPreviewPdfAndWord) FileUtils.previewPdfAndWordFile(this@MainActivity, file)
                }

                // On failure a toast is shown and the popup is closed, and the page gets no
                // callback.
                override fun onFailResponse() {
                    EasyToast.DEFAULT.show("下载失败")
                    hideLoading()
                }

            })

    }


    /**
     * ============================ test start ========================================
     */
    private fun initTest() {
        // The test panel is hidden, but its buttons keep their listeners and work again if the
        // panel is shown.
        mVB.llTest.visibility = View.GONE
        mVB.test.setOnClickListener {
            speakText("sdfjkfjsskdjf", true)
        }
        mVB.test2.setOnClickListener {
            refreshToken()
        }
        mVB.test3.setOnClickListener {
            // Each test button sends a copy of its frame, so nothing done to the array during
            // sending can change the stored command.
            sendBleMsg(bleTurnOnByteArray.clone())
        }
        mVB.test4.setOnClickListener {
            sendBleMsg(bleTurnOffByteArray.clone())
        }
    }

    /**
     * 发送蓝牙消息
     */
    private fun sendBleMsg(bytes: ByteArray) {
        // Before the polling loop in initBlueTooth connects the light, this only shows a toast.
        if (bleConnector == null) {
            EasyToast.DEFAULT.show("未连接蓝牙")
            return
        }
        bleConnector?.send(bytes)
    }

    /**
     * ============================ 语音合成 start ========================================
     */
    private val audioPlayer: ExoPlayerHelperForAdapter by lazy {
        // Created on first use, then reused for every speakText call until onDestroy releases it.
        ExoPlayerHelperForAdapter(this)
    }


    /**
     * Plays the text through a streaming speech service as WAV at 16000 Hz. Repeat mode ONE loops
     * the clip until stopSpeakText, and otherwise it plays once.
     */
    internal fun speakText(text: String, isRepeat: Boolean = false) {
        // Repeat mode is reset first, so a looping clip from an earlier call does not carry over.
        audioPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)

        if (isRepeat) {
            audioPlayer.setRepeatMode(Player.REPEAT_MODE_ONE)
        } else {
            val times = arrayListOf<Long>()
            val ampl = arrayListOf<Int>()
            for (i in 0..3) {
                times.add(200L)
                if (i % 2 == 0)
                    ampl.add(50)
                else
                    ampl.add(10)
            }
            audioPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)
        }
        // The text is URL-encoded so spaces and non-ASCII characters stay intact in the query
        // string.
        val encodeText =
            URLEncoder.encode(text, "UTF-8")
        // The service base can be overridden with the ds4000pro.ttsUrl system property. The token
        // saved by refreshTokenConsumer is read at call time, so it is empty until a refresh has
        // succeeded.
        val ttsUrl =
            "${System.getProperty("ds4000pro.ttsUrl") ?: "https://nls-gateway.cn-shanghai.aliyuncs.com"}/stream/v1/tts?appkey=YOUR_APP_KEY&token=${EasySharedPreferences.getSPValue(
                "token",
                ""
            )}&text=$encodeText&format=wav&sample_rate=16000"
        Log.e("fffffff", encodeText)
        // Plays at list position 0. speakTextCallback only logs errors and play state changes.
        audioPlayer.playSource(ttsUrl, 0, speakTextCallback)
    }

    internal fun stopSpeakText() {
        audioPlayer.stop()
    }

    private val speakTextCallback = object : ExoPlayerHelperForAdapter.AudioControlListener {
        override fun onPlayError(e: ExoPlaybackException?) {
            Log.e("speakkZL", "onPlayError $e")
        }

        override fun setCurTimeString(position: Int, curTimeString: String) {}

        override fun setDurationTimeString(position: Int, durationTimeString: String) {}

        override fun setBufferedPositionTime(position: Int, bufferedPosition: Long) {}

        override fun setCurPositionTime(position: Int, curPositionTime: Long) {}

        override fun setDurationTime(position: Int, durationTime: Long) {}

        override fun isPlay(position: Int, isPlay: Boolean) {
            Log.e("speakkZL", "isPlay $isPlay")
        }
    }


    /**
     * 刷新ali token
     */
    private fun refreshToken() {
        //如果超过1分钟就认为过期了，提前刷新
        if (EasySharedPreferences.getSPValue("expireTime", 0L) - 60 * 1000 < System.currentTimeMillis()
        ) {
            // The token is renewed when it will expire within 60 s. For example, expireTime = now
            // + 30000 gives now - 30000 < now, so it refreshes. A missing expireTime reads as 0
            // and always refreshes. The 100 ms timer moves the blocking request onto the io
            // scheduler, and the subscription is handed to mVM.
            val dis = Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io()).subscribe(refreshTokenConsumer)
            mVM.add(dis)
        }
    }

    /**
     * 获取ali token，存 token 与 expireTime（毫秒）
     */
    private val refreshTokenConsumer = Consumer<Long> {
        // Runs on the io thread, making a blocking HTTP request. A failed network call, a null
        // body or a missing Token field is logged, and the old saved values are kept.
        try {
            val body = OkHttpClient().newCall(
                Request.Builder().url(
                    "${System.getProperty("ds4000pro.ttsUrl") ?: "https://nls-meta.cn-shanghai.aliyuncs.com"}/?Action=CreateToken&Version=2019-02-28&AccessKeyId=YOUR_ACCESS_KEY_ID"
                ).build()
            ).execute().body!!.string()
            val token = JsonParser.parseString(body).asJsonObject.getAsJsonObject("Token")
            EasySharedPreferences.putSPValue("token", token.get("Id").asString)
            // ExpireTime arrives in seconds and is stored in milliseconds so refreshToken can
            // compare it with System.currentTimeMillis(). For example, 100 is stored as 100000.
            EasySharedPreferences.putSPValue("expireTime", token.get("ExpireTime").asLong * 1000)
        } catch (e: Exception) {
            Log.e("refreshToken", "获取token失败 $e")
        }
    }

    /**
     * ============================ test end ========================================
     */


    fun showLoading(text: String = "") {
        // While a popup is showing, new calls are ignored, and its title is not changed to the new
        // text.
        if (loading?.isShow == true) {
            return
        }
        // A popup that exists but is no longer showing is dismissed and dropped, so each new call
        // builds a fresh one.
        loading?.let {
            it.dismiss()
            loading = null
        }
        // The popup can't be closed with Back or by tapping outside, so only hideLoading removes
        // it.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .customAnimator(
                EmptyAnimator(
                    loading,
                )
            )
            .asLoading(text).apply {
                loading = this
                show()
            }
    }

    /**
     * The dismissal is delayed by the given number of milliseconds, 0 by default. When no popup
     * was ever created, this does nothing.
     */
    fun hideLoading(delay: Long = 0L) {
        loading?.delayDismiss(delay)
    }
}
