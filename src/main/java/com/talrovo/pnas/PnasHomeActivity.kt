/*
 * Hosts the home screen. It supplies the activity layout and, in initView, places a new
 * PnasHomeFragment into fl_content synchronously with commitNow.
 */
package com.talrovo.pnas

import android.os.Bundle
import com.vincent.abcl.librarybase.base.BaseActivity

class PnasHomeActivity : BaseActivity() {

    var pnasHomeFragment: PnasHomeFragment? = null

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_pnas_home

    override fun initView() {
        pnasHomeFragment = PnasHomeFragment.newInstance()

        supportFragmentManager.beginTransaction().replace(R.id.fl_content, pnasHomeFragment!!)
            .commitNow()
    }
}
