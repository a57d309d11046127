/*
 * Builds and drives two overlay windows placed through WindowManager: a call panel and a PTT
 * button. initPnasWindow must run before any other function, because the rest use !! on the cached
 * views, layout params and window manager it sets. It inflates both layouts, caches their child
 * views in file-level vars, wires the click handlers and adds both windows at 1x1 at the origin.
 * Later calls only resize those same params: showWaiting and showAccept expand the call panel to
 * full screen, the shrink button turns it into a small box at the right edge, and hangupDialog
 * collapses it back to 1x1. The call timer runs in a coroutine tracked by timeJob, and the video
 * frames are filled with fresh SurfaceViews by resetCameraScreen.
 */
package com.talrovo.pnas

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isGone
import com.aries.ui.view.radius.RadiusTextView
import com.mpttpnas.api.TrunkingCallSession
import com.mpttpnas.pnaslibraryapi.PnasCallUtil
import com.yhao.floatwindow.FloatWindow
import com.yhao.floatwindow.MoveType
import com.yhao.floatwindow.Screen
import com.yhao.floatwindow.ViewStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the application context, not the caller's, so the inflated overlay views keep no reference
 * to an Activity.
 */
internal var mContext: Context? = null;

/**
 * Every show, hide and resize in this file goes through this manager via updateViewLayout on views
 * added in initPnasWindow.
 */
internal var windowManager: WindowManager? = null;

/**
 * ptt
 */
private var pttFloatView: View? = null;

internal var rl_ptt_root: RelativeLayout? = null;

internal var iv_ptt: ImageView? = null;

/**
 * Reused for every PTT window resize; a width of 1 means the PTT window is collapsed.
 */
private var pttLayoutParams: WindowManager.LayoutParams? = null;

/**
 * Written by showPtt and nowhere else in this file.
 */
private var isShowPtt: Boolean = false;

internal var isPttDown: Boolean = false;

/**
 * 电话服务
 */

internal var pnasCallFloatView: View? = null;

/**
 * Shared by all call panel resizes; a width of 1 is the collapsed state that showAccept checks
 * before expanding.
 */
internal var pnasCallLayoutParams: WindowManager.LayoutParams? = null;

/**
 * The shrink handler reads this with !!, so it must be set before the shrink button is tapped.
 */
internal var callSession: TrunkingCallSession? = null;

internal var ll_accept_hangup: LinearLayout? = null;

//接听控件
private var rtv_accept: RadiusTextView? = null;

//挂断控件
internal var rtv_hangup: RadiusTextView? = null;

//挂断提示
internal var rl_hangup_dialog: RelativeLayout? = null;

private var rtv_dialog_cancel: RadiusTextView? = null;

private var rtv_dialog_confirm: RadiusTextView? = null;

internal var rl_video: RelativeLayout? = null; //Video

internal var iv_full: ImageView? = null; //缩小为小窗按钮

private var tv_title: TextView? = null //名称

private var tv_title_tips: TextView? = null // 通话状态

internal var tv_real_time: TextView? = null // 通话时长




//等待接听
internal var rl_waiting: RelativeLayout? = null;
private var rl_waiting_zoom_in: RelativeLayout? = null;
private var rtv_waiting_header: RadiusTextView? = null; //头部
private var tv_waiting_title: TextView? = null; //名称；
private var tv_waiting_title_tips: TextView? = null;//  通话状态


private var rl_waiting_zoom_out: RelativeLayout? = null;

// 通话中
internal var rl_calling: RelativeLayout? = null;
private var rl_calling_voice_zoom_in: RelativeLayout? = null;
/**
 * Both this view and tv_real_time receive the same timer text on every tick.
 */
internal var tv_calling_voice_zoom_in: TextView? = null; // 缩小时展示通话类型 、 时间

//摄像视频选项 （缩小后隐藏）
internal var rl_option: RelativeLayout? = null;  //摄像视频选项
internal var iv_switch_camera: ImageView? = null;//摄像头切换

private var fl_remote_camera: FrameLayout? = null; //远端影像
/**
 * Its tag holds the swap state used by resetCameraScreen: false means the two renders are swapped,
 * while null or true means the default layout.
 */
internal var fl_local_camera: FrameLayout? = null; //本地影像




/**
 * At most one timer runs, because setRealTimeTips cancels this job before it starts a new one.
 */
private var timeJob: Job? = null




/**
 * Must be called once before any other function here; both windows start at 1x1 at the origin, so
 * they are attached but show nothing until resized.
 */
fun initPnasWindow(context: Context, window: WindowManager) {
    mContext = context.applicationContext;
    windowManager = window;
    //ptt
    pttFloatView = LayoutInflater.from(mContext).inflate(R.layout.layout_float_window_ptt, null);
    // Views are looked up from the inflated PTT layout and cached globally for showPtt and other
    // callers.
    rl_ptt_root = pttFloatView!!.findViewById(R.id.rl_ptt_root);
    iv_ptt = pttFloatView!!.findViewById(R.id.iv_ptt);


    //call
    pnasCallFloatView = LayoutInflater.from(mContext).inflate(R.layout.layout_float_window_call, null);
    // Kept as a local value so the shrink handler below can capture it and set its tag.
    val rlRoot = pnasCallFloatView!!.findViewById<RelativeLayout>(R.id.rl_root)


    rl_waiting = pnasCallFloatView!!.findViewById(R.id.rl_waiting);
    rl_waiting_zoom_in = pnasCallFloatView!!.findViewById(R.id.rl_waiting_zoom_in);
    rl_waiting_zoom_out = pnasCallFloatView!!.findViewById(R.id.rl_waiting_zoom_out);//未使用
    rtv_waiting_header = pnasCallFloatView!!.findViewById(R.id.rtv_waiting_header);
    tv_waiting_title = pnasCallFloatView!!.findViewById(R.id.tv_waiting_title);
    tv_waiting_title_tips = pnasCallFloatView!!.findViewById(R.id.tv_waiting_title_tips);
    rl_calling = pnasCallFloatView!!.findViewById(R.id.rl_calling);
    rl_calling_voice_zoom_in = pnasCallFloatView!!.findViewById(R.id.rl_calling_voice_zoom_in);
    tv_calling_voice_zoom_in = pnasCallFloatView!!.findViewById(R.id.tv_calling_voice_zoom_in);
    fl_remote_camera = pnasCallFloatView!!.findViewById(R.id.fl_remote_camera);
    fl_local_camera = pnasCallFloatView!!.findViewById(R.id.fl_local_camera);
    rl_option = pnasCallFloatView!!.findViewById(R.id.rl_option);
    rl_video = pnasCallFloatView!!.findViewById(R.id.rl_video);
    iv_full = pnasCallFloatView!!.findViewById(R.id.iv_full);
    iv_switch_camera = pnasCallFloatView!!.findViewById(R.id.iv_switch_camera);
    tv_title = pnasCallFloatView!!.findViewById(R.id.tv_title);
    tv_title_tips = pnasCallFloatView!!.findViewById(R.id.tv_title_tips);
    tv_real_time = pnasCallFloatView!!.findViewById(R.id.tv_real_time);
    ll_accept_hangup = pnasCallFloatView!!.findViewById(R.id.ll_accept_hangup);
    rtv_accept = pnasCallFloatView!!.findViewById(R.id.rtv_accept);
    rtv_hangup = pnasCallFloatView!!.findViewById(R.id.rtv_hangup);
    rl_hangup_dialog = pnasCallFloatView!!.findViewById(R.id.rl_hangup_dialog);
    rtv_dialog_cancel = pnasCallFloatView!!.findViewById(R.id.rtv_dialog_cancel);
    rtv_dialog_confirm = pnasCallFloatView!!.findViewById(R.id.rtv_dialog_confirm);

    rtv_accept?.setOnClickListener(AcceptCallClickListener);
    rtv_hangup?.setOnClickListener(HangupClickListener);
    rtv_dialog_cancel?.setOnClickListener(HideHangupDialogClickListener);
    rtv_dialog_confirm?.setOnClickListener(HangupAndHideClickListener);


    //缩小为悬浮小窗
    iv_full?.setOnClickListener(object : View.OnClickListener {
        // Shrinks the full-screen panel to a small box docked at the right edge. The size depends
        // on call type and callState; for a 1080x2340 display a 280 box gets x = 800 and y = (2340
        // * 0.122) = 285.
        override fun onClick(v: View?) {
            iv_full?.visibility = View.GONE;
            ll_accept_hangup?.visibility = View.GONE;
            rl_waiting?.visibility = View.GONE;
            // Marks the root view with a true tag while the panel is in its small state.
            rlRoot?.tag = true;
            // Throws if callSession is still null, because of the !! on it.
            if (isVideoCall(callSession!!)) {
                rl_option?.visibility = View.GONE;
                fl_local_camera?.visibility = View.GONE;
                // The result of this check picks which small view is shown and whether the box is
                // 280 or 200 pixels wide.
                if (callSession!!.callState == 3) {
                    rl_waiting_zoom_in?.visibility = View.VISIBLE;
                    rl_calling?.visibility = View.GONE;
                    pnasCallLayoutParams!!.width = 280;
                    pnasCallLayoutParams!!.height = 280;

                    // Right-aligns the box: with a 200 width on a 1080-wide display, x = 880.
                    pnasCallLayoutParams!!.x = windowManager!!.defaultDisplay.width - pnasCallLayoutParams!!.width;
                    pnasCallLayoutParams!!.y = (windowManager!!.defaultDisplay.height * 0.122f).toInt();
                } else {
                    rl_waiting_zoom_in?.visibility = View.GONE;
                    rl_calling?.visibility = View.VISIBLE;
                    pnasCallLayoutParams!!.width = 200;
                    pnasCallLayoutParams!!.height = 280;

                    pnasCallLayoutParams!!.x = windowManager!!.defaultDisplay.width - pnasCallLayoutParams!!.width;
                    pnasCallLayoutParams!!.y = (windowManager!!.defaultDisplay.height * 0.122f).toInt();
                }
                windowManager?.updateViewLayout(pnasCallFloatView, pnasCallLayoutParams);
                // Flag 1 refreshes only the remote frame, since the local frame was hidden above.
                resetCameraScreen(1, pnasCallFloatView!!);
            } else {
                rl_calling?.visibility = View.GONE;
                // For voice calls a callState of 5 shows the small calling view, which carries the
                // timer text; any other state shows the small waiting view.
                if (callSession!!.callState == 5) {
                    rl_calling_voice_zoom_in?.visibility = View.VISIBLE;
                    rl_waiting_zoom_in?.visibility = View.GONE;
                } else {
                    rl_calling_voice_zoom_in?.visibility = View.GONE;
                    rl_waiting_zoom_in?.visibility = View.VISIBLE;
                }
                pnasCallLayoutParams!!.width = 280;
                pnasCallLayoutParams!!.height = 280;

                pnasCallLayoutParams!!.x = windowManager!!.defaultDisplay.width - pnasCallLayoutParams!!.width;
                pnasCallLayoutParams!!.y = (windowManager!!.defaultDisplay.height * 0.122f).toInt();
                windowManager?.updateViewLayout(pnasCallFloatView, pnasCallLayoutParams);
            }
        }
    });
    //切换摄像头
    iv_switch_camera?.setOnClickListener(SwitchCameraClickListener);


    // Taps on the root panel are handled by FullScreenToggleClickListener.
    rlRoot?.setOnClickListener(FullScreenToggleClickListener);

    // New params are created here, so calling this function again replaces the params that later
    // resizes use.
    pnasCallLayoutParams = WindowManager.LayoutParams();
    pttLayoutParams = WindowManager.LayoutParams();
    // From Android O (API 26) overlays must use TYPE_APPLICATION_OVERLAY; older versions use
    // TYPE_SYSTEM_ALERT.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        pnasCallLayoutParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        pttLayoutParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    } else {
        pnasCallLayoutParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        pttLayoutParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
    }
    pnasCallLayoutParams!!.format = PixelFormat.RGBA_8888
    pnasCallLayoutParams!!.gravity = Gravity.LEFT or Gravity.TOP

    //以屏幕左上角为原点，设置x、y初始值
    //设置flag flags需要设置为不接受键盘事件,只响应范围内的touch点击事件
    pnasCallLayoutParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN;
    // A 1x1 size at the origin keeps the window attached but leaves it visually empty until
    // something resizes it.
    pnasCallLayoutParams!!.width = 1;
    pnasCallLayoutParams!!.height = 1;
    pnasCallLayoutParams!!.x = 0;
    pnasCallLayoutParams!!.y = 0;


    // The PTT window uses the same format, gravity and flags as the call panel, so it also passes
    // touches outside itself to the windows below.
    pttLayoutParams!!.format = PixelFormat.RGBA_8888
    pttLayoutParams!!.gravity = Gravity.LEFT or Gravity.TOP
    pttLayoutParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN;
    pttLayoutParams!!.width = 1;
    pttLayoutParams!!.height = 1;
    pttLayoutParams!!.x = 0;
    pttLayoutParams!!.y = 0;
    //出现窗口
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(
            mContext
        )
    ) {
        // Before Android M (API 23) the overlay permission is granted at install time; from M on,
        // canDrawOverlays must be true or neither window is added.
        windowManager?.addView(pnasCallFloatView, pnasCallLayoutParams)
        // The touch listener is given a height that includes the status bar, matching the
        // full-screen size used elsewhere in this file.
        var mScreenWidth = windowManager!!.defaultDisplay.width
        var mScreenHeight = windowManager!!.defaultDisplay.height + getStatusBarHeight(mContext);
        pnasCallFloatView!!.setOnTouchListener(
            PnasFloatingOnTouchListener(
                pnasCallLayoutParams!!,
                windowManager!!,
                mScreenWidth,
                mScreenHeight
            )
        )

        // The PTT window's touch listener also receives PttKeyHandler along with the same screen
        // bounds.
        windowManager?.addView(pttFloatView, pttLayoutParams)
        mScreenWidth = windowManager!!.defaultDisplay.width
        mScreenHeight = windowManager!!.defaultDisplay.height + getStatusBarHeight(mContext);
        pttFloatView!!.setOnTouchListener(
            PnasPttFloatingOnTouchListener(
                pttLayoutParams!!,
                windowManager!!,
                mScreenWidth,
                mScreenHeight,
                PttKeyHandler
            )
        )
    }
    // observeForever needs no lifecycle owner, so these observers stay registered after this call.
    PnasManager.callStateChangedEvent.observeForever(CallStateObserver);
    PnasManager.standbyGroupInfoChangedEvent.observeForever(GroupNameObserver);
}

/**
 * Builds a FloatWindow-library PTT button tagged "floatwindow_show_ptt" and hides it right after
 * build, so it only appears if that tag is shown elsewhere.
 */
private fun initFloatWindow(context: Context) {
    val view = LayoutInflater.from(context)
        .inflate(R.layout.layout_float_window_pnas_ptt, null, false)
    // A local view that is separate from the global iv_ptt; only the callbacks below change its
    // image.
    var iv_ptt = view.findViewById<ImageView>(R.id.iv_ptt);
    FloatWindow.with(context).setTag("floatwindow_show_ptt").setView(view)
        .setX(0) //设置控件初始位置
        .setY(Screen.height, 0.5f)
        .setDesktopShow(false) //桌面显示
        .setMoveType(MoveType.slide).setMoveStyle(500, BounceInterpolator())
        .setViewStateListener(object : ViewStateListener {
            // While the button is dragged or animating, the PTT key status is set to 0 with the
            // ic_ptt_true icon; when the slide animation ends it goes back to 1 with ic_ptt_false.
            override fun onPositionUpdate(x: Int, y: Int) {
                PnasCallUtil.getInstance().setPttKeyStatus(0)
                iv_ptt?.setImageResource(R.mipmap.ic_ptt_true);
            }

            override fun onShow() {

            }

            override fun onHide() {

            }

            override fun onDismiss() {

            }

            override fun onMoveAnimStart() {
                PnasCallUtil.getInstance().setPttKeyStatus(0)
                iv_ptt?.setImageResource(R.mipmap.ic_ptt_true);
            }

            override fun onMoveAnimEnd() {
                iv_ptt?.setImageResource(R.mipmap.ic_ptt_false);
                PnasCallUtil.getInstance().setPttKeyStatus(1)
            }

            override fun onBackToDesktop() {

            }

        }).build()
    FloatWindow.get("floatwindow_show_ptt").hide()
}


/**
 * 计时
 */
private fun setRealTimeTips(isStart: Boolean) {
    // Always stops and resets the timer first, so calling with false just clears the display and
    // calling with true restarts it from zero.
    timeJob?.cancel();
    timeJob = null;
    tv_real_time?.text = "00:00"
    tv_calling_voice_zoom_in?.text = "00:00";

    if (isStart && timeJob == null) {
        // Loops until cancelled, on IO; each UI write switches to Main, and delay(1000) is where
        // cancellation takes effect.
        timeJob = GlobalScope.launch(Dispatchers.IO) {
            // Counts elapsed seconds, starting at 1 on the first tick.
            var i = 0;
            while (true) {
                i++;
                withContext(Dispatchers.Main) {
                    // Multiplying by 1000 and dividing by 1000 leaves time equal to i seconds.
                    var time = i * 1000;
                    time /= 1000
                    // Example: i = 3725 gives sc = 5, then time = 62, mi = 2, then time = 1, so
                    // the text is "01:02:05".
                    val sc = time % 60
                    time /= 60
                    val mi = time % 60
                    time /= 60
                    // Hours are not capped at 99 and keep growing; the format is HH:MM:SS, unlike
                    // the initial "00:00".
                    var result: String = if (time < 10) "0${time}:" else "${time}:";
                    var m = if (mi < 10) "0${mi}" else "$mi";
                    var s = if (sc < 10) "0${sc}" else "$sc";
                    result = "$result$m:$s"
                    tv_real_time?.text = result;
                    tv_calling_voice_zoom_in?.text = result
                }
                delay(1000);
            }
        }
    }
}


/**
 * Shows the full-screen waiting view: for an incoming call it shows an invitation text and the
 * accept button, otherwise a waiting text with no accept button.
 */
fun showWaiting(name: String, isVideo: Boolean) {
    var sb = StringBuilder();
    // A null session compares unequal to true, so it is treated as outgoing.
    if (callSession?.isIncoming() == true) {
        if (isVideo) {
            sb.append("邀请您进行视频通话...");
        } else {
            sb.append("邀请您进行语音通话...");
        }
        rtv_accept?.visibility = View.VISIBLE;
    } else {
        if (isVideo) {
            sb.append("正在等待对方接受视频通话...");
        } else {
            sb.append("正在等待对方接受语音通话...");
        }
        rtv_accept?.visibility = View.GONE;
    }
    // The header shows the first character of the name; an empty name gives an empty header.
    var header = if (name.isEmpty()) "" else name.substring(0, 1);
    rtv_waiting_header?.text = header;
    tv_waiting_title?.text = name;
    tv_waiting_title_tips?.text = sb.toString();
    rl_waiting?.visibility = View.VISIBLE;
    rl_calling?.visibility = View.GONE;
    rl_option?.visibility = View.VISIBLE;

    iv_full?.visibility = View.VISIBLE;
    ll_accept_hangup?.visibility = View.VISIBLE;
    if (isVideo) {
        iv_switch_camera?.visibility = View.VISIBLE;
    } else {
        iv_switch_camera?.visibility = View.GONE;
    }
    rl_hangup_dialog?.visibility = View.GONE;

    // Old video surfaces are removed so a new call starts without the previous renders.
    fl_remote_camera?.removeAllViews()
    fl_local_camera?.removeAllViews()

    // Full screen includes the status bar: a 2340-pixel display with a 75-pixel status bar gives a
    // height of 2415.
    pnasCallLayoutParams!!.width = windowManager!!.defaultDisplay.width;
    pnasCallLayoutParams!!.height = windowManager!!.defaultDisplay.height + getStatusBarHeight(mContext);
    pnasCallLayoutParams!!.x = 0;
    pnasCallLayoutParams!!.y = 0;
    windowManager?.updateViewLayout(pnasCallFloatView, pnasCallLayoutParams);
}

/**
 * Switches the panel to the in-call view, restarts the timer from zero and, for video, rebuilds
 * both camera frames with their tap-to-swap handler.
 */
internal fun showAccept(name: String?, isVideo: Boolean) {
    tv_title?.text = name;
    tv_title_tips?.text = if (isVideo) "视频通话中" else "语音通话中";
    iv_switch_camera?.isGone = !isVideo;
    rtv_accept?.isGone = true;
    setRealTimeTips(true);
    rl_waiting?.visibility = View.GONE;
    rl_calling?.visibility = View.VISIBLE;
    rl_video?.visibility = View.VISIBLE;
    rl_option?.visibility = View.VISIBLE;

    rtv_accept?.visibility = View.GONE;
    iv_full?.visibility = View.VISIBLE;
    ll_accept_hangup?.visibility = View.VISIBLE;

    rl_hangup_dialog?.visibility = View.GONE;

    if (isVideo) {
        resetCameraScreen(0, pnasCallFloatView!!);
    }

    // Expands only when the panel is collapsed (width 1), so a panel the user has shrunk stays
    // small.
    if (pnasCallLayoutParams!!.width == 1) {
        // Expands for any video call or a call known to be outgoing; an incoming voice call, or a
        // null session, leaves the panel collapsed.
        if ((isVideo || callSession?.isIncoming() == false)) {
            pnasCallLayoutParams!!.width = windowManager!!.defaultDisplay.width;
            pnasCallLayoutParams!!.height = windowManager!!.defaultDisplay.height + getStatusBarHeight(mContext);
            pnasCallLayoutParams!!.x = 0;
            pnasCallLayoutParams!!.y = 0;
            windowManager?.updateViewLayout(pnasCallFloatView, pnasCallLayoutParams);
        }
    }
}

internal fun isVideoCall(callSession: TrunkingCallSession?): Boolean {
    // The result ends up equal to callSession.isVideoCall(): the first expression can only be true
    // when that call is true, and the following if sets true whenever it is. A null argument
    // throws because of the !!.
    var isVideo = (!(callSession!!.isIncoming() && callSession.isBeforeConfirmed()) && callSession.isVideoCall())
    if (callSession.isVideoCall()) {
        isVideo = true;
    }
    return isVideo;
}


/**
 * 初始化远端以及本地视频图像。flag = 0默认（并设置点击切换） 1只刷新远端 2按当前切换状态刷新两端
 */
internal fun resetCameraScreen(flag: Int, floatView: View) {
    // The frames are looked up from the given view; these locals shadow the file-level frame
    // fields.
    val fl_remote_camera = floatView.findViewById<FrameLayout>(R.id.fl_remote_camera);
    val fl_local_camera = floatView.findViewById<FrameLayout>(R.id.fl_local_camera);

    // Any flag other than 1 or 2 takes the default branch and also installs the swap handler.
    when (flag) {
        1 -> {
            fl_remote_camera?.removeAllViews()
            // Fills the remote frame with the render that belongs there under the current swap
            // state: render 0 when the local tag is false, otherwise render 1.
            if (fl_local_camera?.tag != null && fl_local_camera.tag as Boolean == false) {
                fl_remote_camera?.addView(getRender(0), 0)
            } else {
                fl_remote_camera?.addView(getRender(1), 0)
            }
        }
        2 -> {
            // Rebuilds both frames under the current swap state without changing it.
            if (fl_local_camera?.tag != null && fl_local_camera.tag as Boolean == false) {
                fl_remote_camera?.removeAllViews()
                fl_remote_camera?.addView(getRender(0), 0)
                fl_local_camera?.removeAllViews()
                fl_local_camera?.addView(getRender(1), 0)
            } else {
                fl_remote_camera?.removeAllViews()
                fl_remote_camera?.addView(getRender(1), 0)
                fl_local_camera?.removeAllViews()
                fl_local_camera?.addView(getRender(0), 0)
            }
        }
        else -> {
            // The default layout puts render 1 in the remote frame and render 0 in the local
            // frame.
            fl_remote_camera?.removeAllViews()
            fl_remote_camera?.addView(getRender(1), 0)
            fl_local_camera?.removeAllViews()
            fl_local_camera?.addView(getRender(0), 0)
            //切换视频位置
            fl_local_camera?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Toggles the tag and swaps the renders. Because the tag starts null, the
                    // first tap goes to the else branch, sets it to false and swaps.
                    if (v!!.tag != null && v.tag as Boolean == false) {
                        v.tag = true;
                        fl_remote_camera?.removeAllViews()
                        fl_remote_camera?.addView(getRender(1), 0)
                        fl_local_camera?.removeAllViews()
                        fl_local_camera?.addView(getRender(0), 0)
                    } else {
                        v.tag = false;
                        fl_remote_camera?.removeAllViews()
                        fl_remote_camera?.addView(getRender(0), 0)
                        fl_local_camera?.removeAllViews()
                        fl_local_camera?.addView(getRender(1), 0)
                    }
                }
            })
        }
    }
}


/**
 * Each call makes a new full-size, centered SurfaceView; the flag only selects the
 * VideoSurfaceCallback attached to its holder.
 */
private fun getRender(flag: Int): SurfaceView {
    var render = SurfaceView(mContext);
    var lp = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
    )
    lp.gravity = Gravity.CENTER
    render.setLayoutParams(lp)
    // The callback is attached before the view is added, so it sees surface creation once the
    // frame lays it out.
    render.holder.addCallback(VideoSurfaceCallback(flag));
    return render;
}


/**
 * Ends the call display by removing both video surfaces, stopping and clearing the timer, and
 * collapsing the panel to 1x1.
 */
internal fun hangupDialog() {
    fl_remote_camera?.removeAllViews()
    fl_local_camera?.removeAllViews()
    setRealTimeTips(false);
    pnasCallLayoutParams!!.width = 1;
    pnasCallLayoutParams!!.height = 1;
    pnasCallLayoutParams!!.x = 0;
    pnasCallLayoutParams!!.y = 0;
    windowManager?.updateViewLayout(pnasCallFloatView, pnasCallLayoutParams)
    // Collapses the PTT window as well.
    showPtt(false);
}


/**
 * Shows the PTT window as a 280x280 box near the bottom-right, or collapses it to 1x1 at the
 * origin.
 */
internal fun showPtt(isShow: Boolean) {
    isShowPtt = isShow;
    if (isShow) {
        rl_ptt_root?.visibility = View.VISIBLE;
        pttLayoutParams!!.width = windowManager!!.defaultDisplay.width;
        pttLayoutParams!!.height = windowManager!!.defaultDisplay.height + getStatusBarHeight(mContext);
        pttLayoutParams!!.width = 280;
        pttLayoutParams!!.height = 280;
        // For a 1080x2340 display this places the box at x = 800 and y = 2340 - 400 = 1940.
        pttLayoutParams!!.x = windowManager!!.defaultDisplay.width - pttLayoutParams!!.width;
        pttLayoutParams!!.y = windowManager!!.defaultDisplay.height - 400;
        windowManager?.updateViewLayout(pttFloatView, pttLayoutParams);
    } else {
        // rl_ptt_root is hidden as well as resized, so the 1x1 window shows nothing.
        rl_ptt_root?.visibility = View.GONE;
        pttLayoutParams!!.width = 1;
        pttLayoutParams!!.height = 1;
        pttLayoutParams!!.x = 0;
        pttLayoutParams!!.y = 0;
        windowManager?.updateViewLayout(pttFloatView, pttLayoutParams)
    }
}



/**
 * 获取状态栏高度
 */
private var statusbarheight = 0;

/**
 * A null context returns a fixed 30. Otherwise the height is cached after the first non-zero
 * result, so the reflection lookup runs until one read succeeds.
 */
internal fun getStatusBarHeight(context: Context?): Int {
    if (context == null) return 30
    if (statusbarheight == 0) {
        try {
            // Reads the resource id of status_bar_height through reflection on the internal dimen
            // class; any failure is caught and only printed.
            val clz = Class.forName("com.android.internal.R\$dimen")
            val obj = clz.newInstance()
            val i = clz.getField("status_bar_height").get(obj) as Int
            statusbarheight = context.resources.getDimensionPixelSize(i)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    // If the lookup failed or gave 0, 25dp is used; with a density of 3.0 that is 75 pixels, which
    // is then cached.
    if (statusbarheight == 0) statusbarheight = dip2px(context, 25F)
    return statusbarheight
}

private fun dip2px(context: Context, dipValue: Float): Int {
    val scale = context.applicationContext.resources.displayMetrics.density
    // Adding 0.5 before the Int cast rounds to the nearest pixel, e.g. 25 * 2.75 + 0.5 = 69.25,
    // giving 69.
    return (dipValue * scale + 0.5f).toInt()
}
