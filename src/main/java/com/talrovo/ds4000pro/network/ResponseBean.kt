/*
 * Fixes the base response's payload type to a raw Gson JsonElement tree.
 */
package com.talrovo.ds4000pro.network

import com.google.gson.JsonElement

open class ResponseBean : BaseResponseBean<JsonElement>()
