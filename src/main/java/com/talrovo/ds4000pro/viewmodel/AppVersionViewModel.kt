/*
 * Holds the app-wide update state: the installed version from the build, and the newest version,
 * download URL, forced flag and file size from the server. getNewVersion fills the remote fields
 * on the main thread from a list of key/value entries, or from a built-in list when the request
 * fails. checkAndUpdate fetches only when no remote version code is held yet. toUpdate then
 * compares the two codes and lets VersionUtils.checkVersionDj decide the final answer. autoUpdate
 * is kept in shared preferences under "SP_AUTO_UPDATE" through SPDelegate.
 */
package com.talrovo.ds4000pro.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talrovo.ds4000pro.BuildConfig
import com.talrovo.ds4000pro.bean.AppConfig
import com.talrovo.ds4000pro.bean.GetAppBb
import com.talrovo.ds4000pro.delegate.SPDelegate
import com.talrovo.ds4000pro.network.ApiClient
import com.talrovo.ds4000pro.network.netLaunch
import com.talrovo.ds4000pro.utils.VersionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object  AppVersionViewModel {
    var isForced = false
    var fileSize = 0L
    val cVersionName = MutableLiveData<String>()
    val cVersionCode = MutableLiveData<Int>()
    /**
     * Stays null until getNewVersion's success or error path runs, and checkAndUpdate reads null
     * as "not fetched yet".
     */
    val newVersionCode = MutableLiveData<Int>()
    val newVersionName = MutableLiveData<String>()
    var apkUrl = ""
    var updateContent = ""
    var autoUpdate by SPDelegate(false,"SP_AUTO_UPDATE")

    fun getNewVersion(success: (() -> Unit)? = null) {
        // The Main dispatcher lets the LiveData fields be set with .value, which must happen on
        // the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            netLaunch(block = {
                val list = ApiClient.api.GetAppBb(GetAppBb(1))
                list.forEach {
                    // Unknown keys are ignored, and if a key repeats, the later entry overwrites
                    // the earlier one.
                    when (it.param_key) {
                        "mobile.version" -> newVersionCode.value = it.param_value.toInt()
                        "mobile.name" -> newVersionName.value = it.param_value
                        "mobile.url" -> apkUrl = it.param_value
                        "mobile.isforced" -> isForced = it.param_value == "true"
                        "mobile.fileSize" -> {
                            // Falls back to 100 MB when the size is missing, invalid or zero
                            fileSize = try { it.param_value.toLong() } catch (e: Exception){100 * 1024 * 1024L}
                            // A value that parses but is zero also gets the fallback, e.g. "0"
                            // becomes 104857600.
                            if (fileSize == 0L) fileSize = 100 * 1024 * 1024L
                        }
                        else -> null
                    }
                }
                success?.invoke()
            }, error = {
                // Built-in version info used when the request fails
                val params = ArrayList<AppConfig>().apply {
                    add(AppConfig().apply {
                        param_key = "mobile.version"
                        param_value = "223"
                    })
                    add(AppConfig().apply {
                        param_key = "mobile.isforced"
                        param_value = "true"
                    })
                    add(AppConfig().apply {
                        param_key = "mobile.fileSize"
                        param_value = "74788402"
                    })

                    add(AppConfig().apply {
                        param_key = "mobile.name"
                        param_value = "2.2.3"
                    })

                    add(AppConfig().apply {
                        param_key = "mobile.url"
                        param_value = "https://updates.example/app/update.apk"
                    })

                }

                params.forEach {
                    // This uses the same key mapping as the success path, except that fileSize is
                    // parsed directly, with no zero or parse fallback.
                    when (it.param_key) {
                        "mobile.version" -> newVersionCode.value = it.param_value.toInt()
                        "mobile.name" -> newVersionName.value = it.param_value
                        "mobile.url" -> apkUrl = it.param_value
                        "mobile.isforced" -> isForced = it.param_value == "true"
                        "mobile.fileSize" -> fileSize = it.param_value.toLong()
                        else -> null
                    }
                }

                true
            })
        }
    }

    /**
     * success is only invoked on the fetch's success path, so when the fetch fails this route
     * never reaches toUpdate and update is not called.
     */
    fun checkAndUpdate(update: ((Boolean) -> Unit)? = null) {
        if (newVersionCode.value == null) {
            this.getNewVersion(){
                toUpdate(update)
            }
        } else {
            toUpdate(update)
        }
    }

    private fun toUpdate(update: ((Boolean) -> Unit)? = null) {
        // Example: a remote code of 223 against an installed 222 goes on to checkVersionDj, while
        // an equal or lower remote code answers false at once.
        if (newVersionCode.value!! <= cVersionCode.value!!) {
            update?.invoke(false)
        } else {
            VersionUtils.checkVersionDj {
                // update receives true only when checkVersionDj yields exactly "1".
                update?.invoke(it == "1")
            }
        }
    }

    /**
     * The installed version is the build's, and toUpdate compares the remote code against it.
     */
    init {
        cVersionCode.value = BuildConfig.VERSION_CODE
        cVersionName.value = BuildConfig.VERSION_NAME

    }

}
