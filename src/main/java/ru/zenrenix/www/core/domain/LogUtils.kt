package ru.zenrenix.www.core.domain

import android.util.Log

/**
 * The app's log. The method references that the streams hand their errors to ([e], [logError],
 * [logException], [onError], [throwable]) all write the error with its trace.
 */
object LogUtils {

    private const val TAG = "TMDriver"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun debug(throwable: Throwable) {
        Log.d(TAG, throwable.toString(), throwable)
    }

    fun information(message: String) {
        Log.i(TAG, message)
    }

    fun error(throwable: Throwable) {
        Log.e(TAG, throwable.toString(), throwable)
    }

    fun e(throwable: Throwable) = error(throwable)

    fun logError(throwable: Throwable) = error(throwable)

    fun logException(throwable: Throwable) = error(throwable)

    fun onError(throwable: Throwable) = error(throwable)

    fun throwable(throwable: Throwable) = error(throwable)
}
