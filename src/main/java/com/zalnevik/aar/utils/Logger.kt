package com.zalnevik.aar.utils

import android.util.Log

/**
 * The library's log lines, written to Logcat under the caller's tag.
 */
object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
