/*
 * RxSchedulers for the running app: io() gives RxJava's shared io pool and main() the Android
 * main-thread scheduler, injectable with no arguments.
 */
package ru.zenrenix.www.core.domain

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class StandardSchedulers @Inject constructor() : RxSchedulers {

    override fun io(): Scheduler = Schedulers.io()

    override fun main(): Scheduler = AndroidSchedulers.mainThread()
}
