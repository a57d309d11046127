/*
 * Hosts the call-record screen: it reads an optional "number" extra, sets the toolbar title and
 * back navigation, then puts a CallRecordsListFragment for that number into the container.
 */
package com.talrovo.pnas

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.vincent.abcl.librarybase.base.BaseActivity

class CallRecordsListActivity : BaseActivity() {
    private var number = ""
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_call_records_list
    }

    override fun initView() {
        // A missing extra becomes the empty string, and with an empty number the view model lists
        // every call log.
        number=intent.getStringExtra("number")?:""
        this.findViewById<Toolbar>(R.id.title_toolbar).title = ""
        this.findViewById<TextView>(R.id.tv_title).text = "通话记录"
        setSupportActionBar(findViewById(R.id.title_toolbar))
        this.findViewById<Toolbar>(R.id.title_toolbar).setNavigationOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        supportFragmentManager.beginTransaction().replace(R.id.rl_container,CallRecordsListFragment(number)).commitNow()
    }
}
