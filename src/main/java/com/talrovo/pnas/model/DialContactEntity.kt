/*
 * Holds one dial target: a number, an optional name, a group flag and an untyped extra payload.
 */
package com.talrovo.pnas.model

data class DialContactEntity(
    val number: String,
    val name: String?,
    val isGroup: Boolean,
    val data: Any?
)
