/*
 * Decodes every response through the common ResponseBean envelope before producing the declared
 * type. The body is read once as a string and parsed as ResponseBean, and any business code other
 * than 200 becomes a LOGIC DcNetworkException. Otherwise the envelope itself is returned when it
 * is the declared type, or its data element is converted with the adapter.
 */
package com.talrovo.ds4000pro.network.converter

import com.talrovo.ds4000pro.network.DcNetworkException
import com.talrovo.ds4000pro.network.ResponseBean
import com.google.gson.Gson
import com.google.gson.TypeAdapter

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter

/**
 * 自定义响应体转换器（统一处理api业务code）
 */
class GsonResponseBodyConverter<T> constructor(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>,
    private val type: Type
) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T {
        value.use { responseBody ->
            val jsonStr = responseBody.string()
            // 先解析为api通用返回实体
            val responseBean = gson.fromJson(jsonStr, ResponseBean::class.java)
            // 判断api逻辑code（200=成功）
            if (responseBean.code != 200) {
                // The message falls back from msg to message to a fixed text; e.g. code 401 with
                // only message set throws that message with code 401.
                throw DcNetworkException(
                    type = DcNetworkException.ExceptionType.LOGIC,
                    message = responseBean.msg ?: responseBean.message ?: "请求失败",
                    code = responseBean.code
                )
            }
            // 若接口直接返回ResponseBean类型，直接返回
            if (type == ResponseBean::class.java) {
                // The unchecked cast holds because type was just compared with ResponseBean's
                // class.
                @Suppress("UNCHECKED_CAST")
                return responseBean as T
            }
            // 解析data为目标类型
            return if (responseBean.data == null || responseBean.data.isJsonNull) {
                // Extraction never returns null for a missing or null data field: it throws a DATA
                // exception with code -1 and an empty message.
                throw DcNetworkException(
                    type = DcNetworkException.ExceptionType.DATA,
                    message = "",
                    code = -1
                )
            } else {
                // 从data中提取并转为目标T
                adapter.fromJsonTree(responseBean.data)
            }
        }
    }
}
