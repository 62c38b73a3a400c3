/*
 * Tells whether code runs on the main thread; a thread without a Looper gets null here, so false.
 */
package ru.zenrenix.www.core.presentation.utils

import android.os.Looper

fun isCurrentThreadMain(): Boolean = Looper.myLooper() == Looper.getMainLooper()
