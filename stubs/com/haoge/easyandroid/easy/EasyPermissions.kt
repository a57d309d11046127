// Stand-in for EasyAndroid's EasyPermissions (not served): a real runtime permission request made through a
// headless fragment on the given activity. Already granted permissions are not asked again; callback(true) only
// when every one is granted. A permission that may be explained first goes to rational (true = it handles the
// chain itself); ones denied for good go to the alwaysDenyNotifier, which leads to settings or cancels.
@file:Suppress("DEPRECATION")

package com.haoge.easyandroid.easy

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

class EasyPermissions private constructor(private val permissions: Array<String>) {
    private var notifier: PermissionAlwaysDenyNotifier? = null
    private var rational: ((permission: String, chain: RationalChain) -> Boolean)? = null
    private var callback: ((grant: Boolean) -> Unit)? = null

    fun alwaysDenyNotifier(notifier: PermissionAlwaysDenyNotifier): EasyPermissions {
        this.notifier = notifier
        return this
    }

    fun rational(rational: (permission: String, chain: RationalChain) -> Boolean): EasyPermissions {
        this.rational = rational
        return this
    }

    fun callback(callback: (grant: Boolean) -> Unit): EasyPermissions {
        this.callback = callback
        return this
    }

    fun request(activity: Activity) {
        val denied = denied(activity, permissions)
        if (denied.isEmpty()) {
            callback?.invoke(true)
            return
        }
        val explain = denied.firstOrNull { Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(it) }
        val chain = RationalChain(this, activity, denied)
        if (explain != null && rational?.invoke(explain, chain) == true) return
        chain.process()
    }

    internal fun ask(activity: Activity, denied: Array<String>) {
        PermissionFragment.attach(activity, this).requestPermissions(denied, REQUEST_CODE)
    }

    internal fun onResult(activity: Activity, denied: Array<String>) {
        if (denied.isEmpty()) {
            finish(true)
            return
        }
        val always = denied.filter { Build.VERSION.SDK_INT >= 23 && !activity.shouldShowRequestPermissionRationale(it) }
        val notifier = notifier
        if (always.isNotEmpty() && notifier != null) {
            notifier.requester = this
            notifier.onAlwaysDeny(always.toTypedArray(), activity)
        } else {
            finish(false)
        }
    }

    internal fun finish(grant: Boolean) {
        callback?.invoke(grant)
    }

    internal fun recheck(activity: Activity) = finish(denied(activity, permissions).isEmpty())

    class RationalChain internal constructor(
        private val request: EasyPermissions,
        private val activity: Activity,
        private val denied: Array<String>
    ) {
        fun process() = request.ask(activity, denied)

        fun cancel() = request.finish(false)
    }

    class PermissionGroupInfo(val label: String, val desc: String)

    /** Headless fragment that receives the permission and settings results for one request. */
    class PermissionFragment : Fragment() {
        internal var request: EasyPermissions? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
            request?.onResult(activity, denied.toTypedArray())
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == SETTING_CODE) request?.recheck(activity)
        }

        companion object {
            private const val TAG = "EasyPermissions.PermissionFragment"

            internal fun attach(activity: Activity, request: EasyPermissions): PermissionFragment {
                val fm = activity.fragmentManager
                val fragment = fm.findFragmentByTag(TAG) as? PermissionFragment ?: PermissionFragment().also {
                    fm.beginTransaction().add(it, TAG).commitAllowingStateLoss()
                    fm.executePendingTransactions()
                }
                fragment.request = request
                return fragment
            }
        }
    }

    companion object {
        private const val REQUEST_CODE = 0x3e8
        internal const val SETTING_CODE = 0x3e9

        @JvmStatic
        fun create(vararg permissions: String): EasyPermissions = EasyPermissions(arrayOf(*permissions))

        private fun denied(context: Context, permissions: Array<String>): Array<String> =
            permissions.filter {
                Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray()

        /** The permission groups (label and description) that the permissions belong to, each group once. */
        @JvmStatic
        fun getPermissionGroupInfos(permissions: Array<String>, context: Context): List<PermissionGroupInfo> {
            val pm = context.packageManager
            val result = LinkedHashMap<String, PermissionGroupInfo>()
            for (permission in permissions) {
                val info = try {
                    pm.getPermissionInfo(permission, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
                val group = info?.group?.let {
                    try {
                        pm.getPermissionGroupInfo(it, 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        null
                    }
                }
                val key = group?.name ?: permission
                if (result.containsKey(key)) continue
                result[key] = when {
                    group != null -> PermissionGroupInfo(group.loadLabel(pm).toString(), group.loadDescription(pm)?.toString() ?: "")
                    info != null -> PermissionGroupInfo(info.loadLabel(pm).toString(), info.loadDescription(pm)?.toString() ?: "")
                    else -> PermissionGroupInfo(permission.substringAfterLast('.'), permission)
                }
            }
            return result.values.toList()
        }
    }
}

/** Told of the permissions denied for good; goSetting opens the app's settings page, cancel gives up. */
abstract class PermissionAlwaysDenyNotifier {
    internal var requester: EasyPermissions? = null

    abstract fun onAlwaysDeny(permissions: Array<String>, activity: Activity)

    /** Opens the app's settings page; on return the request answers whether all permissions are granted now. */
    fun goSetting(activity: Activity) {
        val request = requester ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        EasyPermissions.PermissionFragment.attach(activity, request).startActivityForResult(intent, EasyPermissions.SETTING_CODE)
    }

    fun cancel(activity: Activity) {
        requester?.finish(false)
    }
}
