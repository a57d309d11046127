/*
 * Sets up the PNAS home screen: it hosts a call-records list and a dial pad as child fragments,
 * and wires buttons to PnasManager calls for push-to-talk, group video calls and standby-group
 * switching. When an account is set, it first asks for runtime permissions and then for the
 * draw-over-other-apps permission. Only after both are granted does it start and bind the service
 * and show the group controls. From then on, observers react to init status by logging in and to
 * standby-group changes by updating pnasGroupId and the name labels. mCallBack keeps the pending
 * continuation across the trip to the overlay settings screen.
 */
package com.talrovo.pnas

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusTextView
import com.talrovo.pnas.widget.PnasGroupMemberPopup
import com.talrovo.pnas.widget.PnasGroupSwitchPopup
import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.EasyToast
import com.lxj.xpopup.XPopup
import com.mpttpnas.pnaslibraryapi.PnasUserUtil
import com.vincent.abcl.librarybase.base.BaseFragment

class PnasHomeFragment : BaseFragment() {
    /**
     * Links the settings launch in showOverlay to the check in onActivityResult.
     */
    val REQUESTCODE_OVERLAY_PERMISSION = 10001

    private var pnasAccount = "YOUR_PNAS_ACCOUNT"
    private var pnasPwd = "YOUR_PNAS_PASSWORD"
    /**
     * Empty until the first standby-group event, so the member popup and the group video call
     * receive an empty id if used before then.
     */
    private var pnasGroupId = ""

    /**
     * Holds the callback passed to showPermissionAndOverlay so onActivityResult can resume the
     * same flow after the settings screen returns.
     */
    private var mCallBack: (Boolean) -> Unit = {}

    companion object {
        /**
         * Only "isHomePage" is read in this class: true hides the app-switch button in initView.
         */
        fun newInstance(type: String = "", isHomePage: Boolean = false): PnasHomeFragment {
            val args = Bundle()
            args.putString("type", type)
            args.putBoolean("isHomePage", isHomePage)
            val fragment = PnasHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_pnas_home
    }

    override fun initView() {
        if (arguments?.getBoolean("isHomePage", false) == true) {
            requireView().findViewById<ImageView>(R.id.iv_app_switch).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_app_switch).visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.iv_app_switch).setOnClickListener {
            startActivity(Intent().setAction("com.cn.dcjt.chinafree.ui.HOME_ACTIVITY"))
        }

        requireView().findViewById<ImageView>(R.id.iv_group_member).setOnClickListener {
            XPopup.Builder(requireContext())
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(PnasGroupMemberPopup(requireContext(), pnasGroupId) { udn, name ->
                })
                .show()
        }
        requireView().findViewById<RadiusLinearLayout>(R.id.rll_group).setOnClickListener {
            XPopup.Builder(requireContext())
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(PnasGroupSwitchPopup(requireContext()) { groupGdn, groupName ->
                    PnasManager.setStandbyGroup(groupGdn)
                })
                .show()
        }
        // ACTION_CANCEL also releases PTT, so an interrupted gesture does not leave talk held.
        requireView().findViewById<RadiusTextView>(R.id.rtv_ptt).setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    PnasManager.PttDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    PnasManager.PttUp()
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            false
        }
        requireView().findViewById<ImageView>(R.id.rll_dial).setOnClickListener {
            // Shows the dial container and hides this button; isShowCallDial(false) reverses both.
            isShowCallDial(true)
        }

        requireView().findViewById<ImageView>(R.id.iv_call_group_video).setOnClickListener {
            PnasManager.call(pnasGroupId, true)
        }

        // A non-empty account is the only gate for the whole permission, service and login chain.
        if (pnasAccount.isNotEmpty()) {
            startBindWithPermission()
        }

        // Both replacements go in one transaction, and commitNow applies them before initView
        // returns.
        childFragmentManager.beginTransaction().replace(R.id.rl_container, CallRecordsListFragment())
            .replace(R.id.rl_container_dial, CallDialFragment()).commitNow()
    }

    /**
     * If either permission step is refused, the callback gets false and neither the service nor
     * the group UI is started.
     */
    private fun startBindWithPermission() {
        showPermissionAndOverlay {
            if (it) {
                PnasManager.startAndBindService()
                showPnasFun()
            }
        }
    }

    fun showPermissionAndOverlay(callBack: (Boolean) -> Unit) {
        mCallBack = callBack
        EasyPermissions.create(
            Manifest.permission.CALL_PHONE,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CALL_LOG
        )
            .callback {
                if (!it) {
                    EasyToast.DEFAULT.show("您拒绝了一些必要的权限")
                    mCallBack(false)
                } else {
                    // Checking the SDK first keeps canDrawOverlays, which exists from API 23, from
                    // being called on older versions.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(requireActivity())) {//6.0以下默认拥有悬浮窗权限
                        mCallBack(true)
                    } else {
                        showOverlay()
                    }
                }
            }
            .request(requireActivity())
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must pick one button. The
     * confirm action opens the overlay settings, and the cancel action ("退出") finishes the
     * activity.
     */
    fun showOverlay() {
        val context = requireActivity()
        XPopup.Builder(context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .dismissOnTouchOutside(false)
            .asConfirm(
                "请开启悬浮窗权限",
                "请允许本应用显示在其他应用的上层，并允许后台运行时弹窗，否则将不能使用本应用",
                "退出", "立刻开启",
                {
                    // The "package:" URI opens the settings entry for this app rather than the
                    // full list of apps.
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                    startActivityForResult(intent, REQUESTCODE_OVERLAY_PERMISSION)
                },
                {
                    requireActivity().finish()
                },
                false
            )
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUESTCODE_OVERLAY_PERMISSION) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(requireActivity())) {//6.0以下默认拥有悬浮窗权限
                // Runs the whole permission check again with the stored callback instead of
                // calling it directly, so the runtime permissions are confirmed once more before
                // continuing.
                showPermissionAndOverlay(mCallBack)
            } else {
                // Still not granted, so the dialog comes back; this repeats until the user grants
                // the permission or exits.
                showOverlay()
            }
        }
    }

    private fun showPnasFun() {
        requireView().findViewById<ImageView>(R.id.iv_group_member).visibility = View.VISIBLE
        requireView().findViewById<RadiusLinearLayout>(R.id.rll_group).visibility = View.VISIBLE
        // Shown until a standby-group event with a non-empty name replaces it.
        requireView().findViewById<TextView>(R.id.tv_group_name).text = "融合通信初始化中..."
        PnasManager.initStatus.observe(this, Observer {
            // Login runs each time the status becomes STATUS_SUCCESS, including the value delivered
            // again when this observer is attached.
            if (it == PnasManager.STATUS_SUCCESS) {
                PnasManager.login(pnasAccount, pnasPwd)
            }
        })
        PnasManager.standbyGroupInfoChangedEvent.observe(this, Observer {
            // A null event or a missing contact gives an empty name and group id. pnasGroupId is
            // still overwritten, but the labels keep their old text.
            val name = it?.trunkingGroupContact?.groupName ?: ""
            pnasGroupId = it?.trunkingGroupContact?.groupGdn ?: ""
            if (name.isNotEmpty()) {
                // Falls back to the udn when the display name is null or empty. The first
                // character then fills the round badge, for example "Alice" gives "A".
                var udnName = PnasUserUtil.getInstance().trunkingProfile.display_name
                if (udnName.isNullOrEmpty()) {
                    udnName = PnasUserUtil.getInstance().udn
                }
                requireView().findViewById<RadiusTextView>(R.id.rtv_name).text = udnName.substring(0, 1)
                requireView().findViewById<TextView>(R.id.tv_name).text = udnName
                requireView().findViewById<TextView>(R.id.tv_account).text = PnasUserUtil.getInstance().udn
                requireView().findViewById<TextView>(R.id.tv_group_name).text = name
            }
        })


        initPnasWindow(requireContext(), requireActivity().windowManager)
    }

    fun isShowCallDial(isShow: Boolean) {
        // The dial container and the dial button always have opposite visibility.
        requireView().findViewById<FrameLayout>(R.id.rl_container_dial).visibility = if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.rll_dial).visibility = if (isShow) View.GONE else View.VISIBLE
    }

}
