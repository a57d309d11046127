/*
 * Reads the SP_LDKZQ preference on every call, returning true when nothing was stored.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.common.Constant
import com.haoge.easyandroid.easy.EasySharedPreferences

val LdkzqFlag: () -> Boolean = {
    EasySharedPreferences.getSPValue(Constant.SP_LDKZQ, true)
}
