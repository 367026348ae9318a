package com.alralin.nounsdk.proguard.io

/** One result: data, a code (0 = success) and a message. */
fun interface ResultCallback<T> {
    fun onResult(data: T?, code: Int, msg: String?)
}
