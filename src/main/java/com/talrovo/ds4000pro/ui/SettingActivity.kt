/*
 * Shows a settings screen for three stored values, each read from EasySharedPreferences on open
 * and written back by its own control. The address submit saves it, returns RESULT_OK and closes
 * the screen. The port submit saves an Int and keeps the screen open. Empty fields are refused
 * with a toast, and nothing is written.
 */
package com.talrovo.ds4000pro.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talrovo.ds4000pro.R
import com.talrovo.ds4000pro.common.Constant
import com.talrovo.ds4000pro.databinding.ActivitySettingBinding
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.haoge.easyandroid.easy.EasyToast

class SettingActivity : AppCompatActivity() {

    private lateinit var mVB: ActivitySettingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVB = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(mVB.root)
        mVB.ivBack.setOnClickListener {
            finish()
        }
        // The field starts empty when no address has been stored yet.
        val savedAddress = EasySharedPreferences.getSPValue(Constant.SP_IP_ADDRESS, "")
        mVB.ipAddress.setText(savedAddress)
        mVB.rtvSubmit.setOnClickListener {
            val address = mVB.ipAddress.text.toString()
            if (address.isEmpty()) {
                EasyToast.DEFAULT.show("请输入访问地址")
            } else {
                EasySharedPreferences.putSPValue(Constant.SP_IP_ADDRESS,address)
                setResult(RESULT_OK)
                finish()
            }
        }
        // The port is stored as an Int and shown as text; Constant.TCP_SERVER_PORT is the fallback
        // until one is saved.
        val spPort = EasySharedPreferences.getSPValue(Constant.SP_SERVER_PORT, Constant.TCP_SERVER_PORT)
        mVB.serverPort.setText("$spPort")
        mVB.rtvSubmitPort.setOnClickListener {
            val port = mVB.serverPort.text.toString()
            if (port.isEmpty()){
                EasyToast.DEFAULT.show("请输入TCP服务端口")
            }else{
                EasySharedPreferences.putSPValue(Constant.SP_SERVER_PORT, port.toInt())
                EasyToast.DEFAULT.show("修改成功")
            }
        }
        // Both buttons are set before the listener exists, so showing the stored choice writes
        // nothing; with nothing stored, ldkzq starts checked.
        val ldkzq = EasySharedPreferences.getSPValue(Constant.SP_LDKZQ, true)
        mVB.ldkzq.isChecked = ldkzq
        mVB.jd.isChecked = !ldkzq
        mVB.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Any other checked id, jd included, stores false.
                R.id.ldkzq -> EasySharedPreferences.putSPValue(Constant.SP_LDKZQ, true)
                else -> EasySharedPreferences.putSPValue(Constant.SP_LDKZQ, false)
            }
        }
    }
}
