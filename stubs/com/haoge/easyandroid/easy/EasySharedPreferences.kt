// Stand-in for EasyAndroid's EasySharedPreferences (not served): single values kept in one SharedPreferences
// file, typed by the default value given (String, Int, Long, Float, Boolean).
package com.haoge.easyandroid.easy

import android.content.Context
import android.content.SharedPreferences
import com.haoge.easyandroid.EasyAndroid

class EasySharedPreferences private constructor() {

    companion object {
        private const val SP_NAME = "EasySharedPreferences"

        private fun sp(): SharedPreferences =
            EasyAndroid.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

        @Suppress("UNCHECKED_CAST")
        fun <T> getSPValue(key: String, default: T): T {
            val sp = sp()
            return when (default) {
                is String -> sp.getString(key, default)
                is Int -> sp.getInt(key, default)
                is Long -> sp.getLong(key, default)
                is Float -> sp.getFloat(key, default)
                is Boolean -> sp.getBoolean(key, default)
                else -> throw IllegalArgumentException("unsupported type for $key")
            } as T
        }

        fun <T> putSPValue(key: String, value: T) {
            val editor = sp().edit()
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                null -> editor.remove(key)
                else -> throw IllegalArgumentException("unsupported type for $key")
            }
            editor.apply()
        }
    }
}
