package com.vincent.abcl.librarybase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun initContentView(savedInstanceState: Bundle?): Int

    abstract fun initView()

    open fun initData() {

    }

    /**
     * Loads the data as soon as the view exists; CoreBaseFragment defers it until the fragment is visible.
     */
    open fun tryLoadData() {
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(initContentView(savedInstanceState), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        tryLoadData()
    }
}
