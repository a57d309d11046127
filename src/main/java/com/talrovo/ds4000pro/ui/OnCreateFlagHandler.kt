package com.talrovo.ds4000pro.ui

/**
 * Function value taking a Boolean; its body has no statements, so calling it has no effect.
 */
val OnCreateFlagHandler: (Boolean) -> Unit = { flag ->
}
