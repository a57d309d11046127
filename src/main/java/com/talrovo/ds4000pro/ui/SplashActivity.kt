/*
 * Shows the start screen and requests the listed permissions, then runs the version check. When
 * the version-check callback gets false, MainActivity opens two seconds later with the stored URL.
 * The jump also needs the overlay permission, which it requests and then retries from
 * onActivityResult. Five taps on llSetting open SettingActivity. Six quick taps on the root show
 * BindDeviceDialog, and isBinding holds off every jump until that dialog detaches.
 */
package com.talrovo.ds4000pro.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.talrovo.ds4000pro.common.Constant
import com.talrovo.ds4000pro.databinding.ActivitySplashBinding
import com.talrovo.ds4000pro.ui.dialog.BindDeviceDialog
import com.talrovo.ds4000pro.utils.EasyPermissionsUtils
import com.talrovo.ds4000pro.viewmodel.AppVersionViewModel
import com.talrovo.ds4000pro.viewmodel.SplashViewModel
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.haoge.easyandroid.easy.EasyToast

class SplashActivity : AppCompatActivity() {

    internal lateinit var mVB: ActivitySplashBinding
    private lateinit var mVM: SplashViewModel
    /**
     * Reset to 0 whenever SettingActivity opens, so every fifth tap opens it.
     */
    private var countTimes = 0
    /**
     * While true, jumpMain returns at once, so the pending delayed jump cannot leave this screen
     * during binding.
     */
    internal var isBinding = false
    companion object {
        const val PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
        const val PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
        const val PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO
        const val PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE
        const val PERMISSION_PROCESS_OUTGOING_CALLS =
            Manifest.permission.PROCESS_OUTGOING_CALLS
        const val PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE
        const val PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
        const val PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION
        const val PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS
        const val PERMISSION_CAMERA = Manifest.permission.CAMERA
        const val PERMISSION_CHANGE_NETWORK_STATE = Manifest.permission.CHANGE_NETWORK_STATE
        const val PERMISSION_WRITE_CALL_LOG = Manifest.permission.WRITE_CALL_LOG
        const val PERMISSION_WRITE_SETTINGS = Manifest.permission.WRITE_SETTINGS
        const val PERMISSION_BLUETOOTH = Manifest.permission.BLUETOOTH
        const val PERMISSION_BLUETOOTH_ADMIN = Manifest.permission.BLUETOOTH_ADMIN
    }

    private val arrayPermissions = arrayOf(
        PERMISSION_READ_EXTERNAL_STORAGE,
        PERMISSION_WRITE_EXTERNAL_STORAGE,
        PERMISSION_RECORD_AUDIO,
        PERMISSION_CALL_PHONE,
        PERMISSION_PROCESS_OUTGOING_CALLS,
        PERMISSION_READ_PHONE_STATE,
        PERMISSION_ACCESS_FINE_LOCATION,
        PERMISSION_ACCESS_COARSE_LOCATION,
        PERMISSION_CAMERA,
        PERMISSION_RECORD_AUDIO,
        PERMISSION_READ_EXTERNAL_STORAGE,
        PERMISSION_WRITE_EXTERNAL_STORAGE,
        PERMISSION_WRITE_CALL_LOG,
        PERMISSION_BLUETOOTH,
        PERMISSION_BLUETOOTH_ADMIN
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVB = ActivitySplashBinding.inflate(layoutInflater)
        mVM = ViewModelProvider(this)[SplashViewModel::class.java]
        setContentView(mVB.root)
        mVB.llSetting.setOnClickListener {
            countTimes += 1
            if (countTimes >= 5) {
                countTimes = 0
                // Request code 1 equals REQ_MANAGE_OVERLAY_PERMISSION, so coming back from
                // SettingActivity also runs the delayed jumpMain.
                startActivityForResult(
                    Intent(
                        this,
                        SettingActivity::class.java
                    ), 1
                )
            }
        }
        EasyPermissionsUtils.checkPermissions(this, arrayPermissions) {
            AppVersionViewModel.checkAndUpdate {
                if (!it) {
                    mVB.root.postDelayed({
                        jumpMain()
                    }, 2000)
                }
            }
        }
        // lastUpTime is set only on a tap that starts a count, so taps two to six must each come
        // within 1200 ms of that first tap. Taps at 0, 200, 400, 600, 800 and 1000 ms open the
        // dialog. A tap at 1300 ms restarts the count at 1.
        var clickNum = 0
        var lastUpTime = 0L
        mVB.root.setOnClickListener {
            if (System.currentTimeMillis()-lastUpTime < 1200){
                clickNum++
                if (clickNum == 6){
                    isBinding = true
                    BindDeviceDialog(this).apply {
                        onDetach = {
                            isBinding =false
                            jumpMain()
                        }
                    }.show()
                }
            }else{
                clickNum = 1
                lastUpTime = System.currentTimeMillis()
            }
        }
    }

    fun jumpMain() {
        if (isBinding){
            return
        }
        // A built-in default URL is used when none is stored, and the URL reaches MainActivity as
        // the "url" extra.
        val ipAddress = EasySharedPreferences.getSPValue(Constant.SP_IP_ADDRESS, "http://203.0.113.1:9010/#/login")
        if (ipAddress.isNotEmpty() && checkFloatingPermission()) {
            startActivity(Intent(this, MainActivity::class.java).putExtra("url", ipAddress))
            finish()
        }
    }

    private val REQ_MANAGE_OVERLAY_PERMISSION = 1
    /**
     * Returns true only when overlay drawing is allowed. Otherwise it opens this package's system
     * overlay page and returns false, leaving the next attempt to onActivityResult.
     */
    private fun checkFloatingPermission():Boolean {
        if (!Settings.canDrawOverlays(this)) {
            EasyToast.DEFAULT.show("请开启悬浮窗权限")
            startActivityForResult(Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            ),REQ_MANAGE_OVERLAY_PERMISSION)
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_MANAGE_OVERLAY_PERMISSION) {
            // After one second it checks again, and jumpMain reopens the overlay page while the
            // permission is still missing.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "悬浮窗权限授权失败", Toast.LENGTH_SHORT).show()
                }
                jumpMain()
            }, 1000)
        }
    }
}
