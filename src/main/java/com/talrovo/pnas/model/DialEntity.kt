/*
 * Pairs a required name with optional tips text.
 */
package com.talrovo.pnas.model

data class DialEntity(val name: String, val tips: String?)
