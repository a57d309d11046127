/*
 * Fetches the "appParame" system config during the splash screen and saves its version fields to
 * shared preferences under Constant keys. The response is turned back into JSON with Gson, its
 * "appParame" array is parsed into ParamData, and each known key is written to preferences.
 * callback gets "true" whenever the response converts to a JSONObject, even if the array is
 * missing or won't parse. It gets "false" when that conversion or the request itself fails.
 */
package com.talrovo.ds4000pro.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talrovo.ds4000pro.bean.ParamData
import com.talrovo.ds4000pro.common.Constant
import com.talrovo.ds4000pro.network.ApiClient
import com.talrovo.ds4000pro.network.netLaunch
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.vincent.abcl.librarybase.base.BaseViewModel
import org.json.JSONArray
import org.json.JSONObject

class SplashViewModel:BaseViewModel() {

    val receiverFeedBack = MutableLiveData<HashMap<String, Any?>>()


    fun checkAppVersion(callback:(String)->Unit){

        viewModelScope.netLaunch({
            val response = ApiClient.login.getSystemConfig(hashMapOf("configType" to "appParame"))
            val configJson = try {
                JSONObject(Gson().toJson(response))
            }catch (e:Exception){
                null
            }
            // A failed conversion yields null here, so callback answers "false" and nothing is
            // stored.
            if (configJson == null){ //没有查询到配置信息
                callback.invoke("false")
            }else{
                // A missing array becomes empty, so nothing is stored but callback still answers
                // "true".
                val appParame = configJson.optJSONArray("appParame")?: JSONArray("[]")

                val list = try {
                    Gson().fromJson<List<ParamData>>(
                        appParame.toString(),
                        object : TypeToken<List<ParamData>>() {}.type
                    )
                } catch (e: Exception) {
                    // A parse failure gives null, which the let below skips.
                    null
                }

                list?.let {
                    list.forEach {
                        // Unknown keys are ignored. "mobile.size" is stored as an Int and
                        // "mobile.isforced" as a Boolean that is true only for the exact string
                        // "true".
                        when (it.param_key) {
                            "mobile.version" -> EasySharedPreferences.putSPValue(Constant.SP_VERSION_CODE, it.param_value.toInt())
                            "mobile.name" -> EasySharedPreferences.putSPValue(Constant.SP_VERSION_NAME, it.param_value)
                            "mobile.url" -> EasySharedPreferences.putSPValue(Constant.SP_UPDATE_URL, it.param_value)
                            "mobile.size" -> EasySharedPreferences.putSPValue(Constant.SP_APK_FILE_SIZE, it.param_value.toInt())
                            "mobile.content" -> EasySharedPreferences.putSPValue(Constant.SP_UPDATE_CONTENT, it.param_value)
                            "mobile.isforced" -> EasySharedPreferences.putSPValue(Constant.SP_IS_FORCED, it.param_value=="true")
                            else -> null
                        }
                    }
                }


                callback.invoke("true")
            }

        },{
            callback.invoke("false")
            true
        })

    }


}
