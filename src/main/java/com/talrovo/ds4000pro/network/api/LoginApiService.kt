package com.talrovo.ds4000pro.network.api

import com.talrovo.ds4000pro.network.BaseResponseBean

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 登录相关API接口
 */
interface LoginApiService {


    //获取系统信息
    @POST("xfjy_dl/xfjy_GetSystemConfig")
    suspend fun getSystemConfig(@Body data: HashMap<String, Any>): Any

    /**
     * 发送验证码
     * POST /get_code
     */
    @POST("get_code")
    suspend fun sendVerificationCode(@Body data: HashMap<String, Any>): BaseResponseBean<Any>

    //退出登录
    @POST("xfjy_SysLogout")
    suspend fun logout(@Body data: HashMap<String, Any>): Any?

}
