/*
 * Shows a movable floating dial pad whose number is held in the phone LiveData. The digit, star
 * and hash keys append to it, del trims it, gd clears it and removes the floating, and bh posts a
 * CallPhoneEvent when the number is not empty. The isMax LiveData switches between the max and min
 * layouts. Both LiveData are observed only once add has run.
 */
package com.talrovo.ds4000pro.widget.floating.app

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.talrovo.ds4000pro.R
import com.talrovo.ds4000pro.databinding.FloatingDialingBinding
import com.talrovo.ds4000pro.utils.CallPhoneEvent
import com.talrovo.ds4000pro.utils.RxBusUtils
import com.talrovo.ds4000pro.widget.floating.MoveAbleFloating
import com.haoge.easyandroid.easy.EasyToast

class DialingFloating : MoveAbleFloating(R.layout.floating_dialing) {

    /**
     * Bound lazily to mView on first use, which is the init block below.
     */
    private val mVB: FloatingDialingBinding by lazy {
        FloatingDialingBinding.bind(mView)
    }

    private var phone = MutableLiveData("")

    private var isMax = MutableLiveData(true)

    init {
        mVB.apply {
            gd.setOnClickListener {
                phone.value = ""
                remove()
            }
            bh.setOnClickListener {
                // The toast appears on every tap, even with an empty number; only the post below
                // is guarded.
                EasyToast.DEFAULT.show("拨号 ${phone.value}")
                if (!phone.value.isNullOrEmpty()) {
                    RxBusUtils.post(CallPhoneEvent(phone.value?: "", 0, false))

                }
            }
            del.setOnClickListener {
                phone.value?.also {
                    if (it.isNotEmpty()) {
                        // Drops the last character, e.g. "123" becomes "12"; an empty number is
                        // left unchanged.
                        phone.value = it.substring(0, it.length - 1)
                    }

                }
            }
            num0.setOnClickListener { addNum("0") }
            num1.setOnClickListener { addNum("1") }
            num2.setOnClickListener { addNum("2") }
            num3.setOnClickListener { addNum("3") }
            num4.setOnClickListener { addNum("4") }
            num5.setOnClickListener { addNum("5") }
            num6.setOnClickListener { addNum("6") }
            num7.setOnClickListener { addNum("7") }
            num8.setOnClickListener { addNum("8") }
            num9.setOnClickListener { addNum("9") }
            numX.setOnClickListener { addNum("*") }
            numJ.setOnClickListener { addNum("#") }
            root.setOnClickListener {
                isMax.value = true
            }
            sq.setOnClickListener {
                isMax.value = false
            }
        }

    }

    private fun addNum(num: String) {
        // Appends to the current value, e.g. "12" plus "#" gives "12#".
        phone.value += num
    }

    override fun add() {
        super.add()
        // Every add starts expanded, whatever layout the previous showing ended in.
        isMax.value = true
        phone.observe(this, Observer {
            mVB.phoneNum.text = it
        })
        isMax.observe(this, Observer {
            // min and max always get opposite visibility, so exactly one of them is shown.
            mVB.min.visibility = if (it) View.GONE else View.VISIBLE
            mVB.max.visibility = if (it) View.VISIBLE else View.GONE
        })
    }

    companion object {
        const val KEY = "DialingFloating"
    }

    override val key: String
        get() = KEY
}
