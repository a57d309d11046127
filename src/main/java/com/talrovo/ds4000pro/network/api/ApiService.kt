/*
 * Declares suspend Retrofit POST endpoints: each sends its argument as the JSON request body and
 * returns the decoded result, either the ResponseBean envelope or a list of AppConfig.
 */
package com.talrovo.ds4000pro.network.api

import com.talrovo.ds4000pro.bean.AppConfig
import com.talrovo.ds4000pro.bean.GetAppBb
import com.talrovo.ds4000pro.bean.SaveDeviceInfo
import com.talrovo.ds4000pro.network.ResponseBean

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 应用相关API接口
 */
interface ApiService {

    @POST("app_GetHJXX")
    suspend fun getHjxx(@Body data: HashMap<String, Any>): ResponseBean

    @POST("GetAppBb")
    suspend fun GetAppBb(@Body data: GetAppBb): List<AppConfig>

    /**
     * 保存设备信息
     */
    @POST("gl_save_device_info")
    suspend fun saveDeviceInfo(@Body deviceInfo: SaveDeviceInfo): ResponseBean

}
