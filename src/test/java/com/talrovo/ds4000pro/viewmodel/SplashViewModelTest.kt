/*
 * Tests SplashViewModel.checkAppVersion against TestBackend. With the backend serving version 105,
 * the callback receives "true" and the backend's settings are stored in EasySharedPreferences.
 * With the backend unreachable, the same view model answers "false".
 */
package com.talrovo.ds4000pro.viewmodel

import com.haoge.easyandroid.easy.EasySharedPreferences
import com.talrovo.ds4000pro.network.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {

    /** checkAppVersion stores the backend's appParame config and answers "true"; unreachable → "false". */
    @Test
    fun checkAppVersionStoresConfig() {
        TestBackend.setVersion(105)
        val vm = SplashViewModel()
        var answer: String? = null
        // The answer comes back through the callback, not as a return value, so the test polls
        // until it is set.
        vm.checkAppVersion { answer = it }
        TestBackend.waitUntil { answer != null }
        assertEquals("true", answer)
        // The stored version code is the number the backend was told to serve.
        assertEquals(105, EasySharedPreferences.getSPValue<Int>("SP_VERSION_CODE", 0))
        assertEquals("1.0.5", EasySharedPreferences.getSPValue("SP_VERSION_NAME", ""))
        assertEquals(74788402, EasySharedPreferences.getSPValue<Int>("SP_APK_FILE_SIZE", 0))
        assertEquals("修复已知问题", EasySharedPreferences.getSPValue("SP_UPDATE_CONTENT", ""))
        assertEquals(false, EasySharedPreferences.getSPValue("SP_IS_FORCED", true))

        // Cleared so the wait below stops only on the new answer.
        answer = null
        // The backend is unreachable only inside this block, so the call and the wait both have to
        // happen in it.
        TestBackend.whileDown {
            vm.checkAppVersion { answer = it }
            TestBackend.waitUntil { answer != null }
        }
        assertEquals("false", answer)
    }
}
