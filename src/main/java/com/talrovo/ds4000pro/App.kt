/*
 * Application that stores itself in a static field during onCreate and then initialises
 * EasyAndroid and PnasManager. It reads and writes the call volume and the last dialled number in
 * shared preferences. instance and get() return null until onCreate runs.
 */
package com.talrovo.ds4000pro

import android.content.Context
import android.media.RingtoneManager
import cn.galnofen.sdk.ds4000.pstn.HandleMode
import cn.galnofen.sdk.ds4000.pstn.PSTNVolume
import com.haoge.easyandroid.EasyAndroid
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.talrovo.pnas.PnasManager
import com.vincent.abcl.librarybase.base.BaseApplication
import com.vincent.abcl.librarybase.utils.AppManager

class App : BaseApplication() {

    companion object {
        private const val SP_VOLUME = "SP_VOLUME"
        private const val SP_LAST_CALL = "SP_LAST_CALL"

        @JvmField
        var instance: App? = null

        fun getInstance(): App? = instance

        fun get(): Context? = instance?.applicationContext

        fun exit() {
            AppManager.appExit()
        }
    }

    /** 手柄状态：Off 为手柄已拿起 */
    var handleMode: HandleMode? = null

    /**
     * Read from preferences on every access. It is stored as intValue, defaults to 3, and is
     * mapped back through getPSTNVolume.
     */
    val volume: PSTNVolume
        get() = PSTNVolume.getPSTNVolume(EasySharedPreferences.getSPValue(SP_VOLUME, 3))

    override fun onCreate() {
        super.onCreate()
        // Set before the libraries are initialised, so any code they run can already reach
        // App.get().
        instance = this
        EasyAndroid.init(this)
        PnasManager.init(this)
    }

    fun saveVolume(volume: PSTNVolume) {
        EasySharedPreferences.putSPValue(SP_VOLUME, volume.intValue)
    }

    fun saveLastCall(numbers: String) {
        EasySharedPreferences.putSPValue(SP_LAST_CALL, numbers)
    }

    /**
     * Returns an empty string until saveLastCall has been called.
     */
    fun getLastCallNumber(): String = EasySharedPreferences.getSPValue(SP_LAST_CALL, "")

    /** 来电振铃一次，响一声提示音 */
    fun ring() {
        // Plays the default notification sound; the safe call skips playback when no ringtone can
        // be obtained.
        RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
    }
}
