package com.talrovo.ds4000pro.ui

import com.haoge.easyandroid.easy.EasySharedPreferences

val LdkzqFlag: () -> Boolean = {
    EasySharedPreferences.getSPValue("SP_LDKZQ", true)
}
