/*
 * Supplies BaseDialog's content by inflating the ViewBinding named as the subclass's type argument
 * and setting its root as the content view.
 */
package com.talrovo.ds4000pro.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.viewbinding.ViewBinding
import com.talrovo.ds4000pro.R
import java.lang.reflect.ParameterizedType

abstract class BaseVBDialog<VB : ViewBinding>(
    context: Context,
    @StyleRes theme: Int = R.style.wx_style_center_dialog
) : BaseDialog(context, theme) {
    /** Inflates the binding class given as the first type argument of the subclass. */
    open fun initViewBinding(): VB {
        // Reflection reads the direct superclass's first type argument, so the concrete class must
        // name a concrete binding, e.g. BaseVBDialog<DialogBindDeviceBinding>.
        return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
            .let {
                it as Class<*>
                it.getDeclaredMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
            }
    }

    protected val mViewBinding: VB by lazy { initViewBinding() }

    override fun initContentView() {
        setContentView(mViewBinding.root)
    }

}
