/*
 * Property delegate that keeps one preference value in memory, loading it at creation and writing
 * it back on each accepted assignment.
 */
package com.talrovo.ds4000pro.delegate

import com.haoge.easyandroid.easy.EasySharedPreferences
import kotlin.reflect.KProperty

/**
 * @param saveAble 以新值调用，返回 false 时不保存
 */
class SPDelegate<T>(defaultValue: T, private val spKey: String, private val saveAble: ((vale: T) -> Boolean)? = null) {

    /**
     * Read only once, when the delegate is built; getValue returns this cache and never re-reads
     * the key.
     */
    private var value: T = EasySharedPreferences.getSPValue(spKey, defaultValue)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // A rejected value leaves both the cache and the stored value unchanged, and the
        // assignment is dropped without notice.
        if (saveAble == null || saveAble.invoke(value)) {
            this.value = value
            EasySharedPreferences.putSPValue(spKey, value)
        }
    }
}
