package com.vincent.abcl.librarybase.event

/** Posted on RxBus each time an activity of the app is started. */
class ActivityStart
