/*
 * Shows the ActivityWebBinding layout, inflated lazily when setContentView first reads mVB.
 */
package com.talrovo.ds4000pro.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talrovo.ds4000pro.databinding.ActivityWebBinding

class WebActivity : AppCompatActivity() {

    private val mVB: ActivityWebBinding by lazy {
        ActivityWebBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mVB.root)
    }

    private fun initWebView() {
    }
}
