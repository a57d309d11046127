/*
 * Retrofit converter factory that builds both directions from one shared Gson. Responses go to
 * GsonResponseBodyConverter, which also receives the raw Type; request bodies go to
 * GsonRequestBodyConverter. create() uses a new default Gson when none is given.
 */
package com.talrovo.ds4000pro.network.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Joins the envelope-aware GsonResponseBodyConverter and the JSON GsonRequestBodyConverter.
 */
class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        fun create(gson: Gson = Gson()): GsonConverterFactory = GsonConverterFactory(gson)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Never returns null, so Retrofit uses this factory for every response type it is asked
        // about, ahead of any factory added after it.
        return GsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)), type)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // Annotations are ignored; the same shared Gson adapter serialises every request body
        // type.
        return GsonRequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
    }
}
