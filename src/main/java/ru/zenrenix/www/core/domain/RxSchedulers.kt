package ru.zenrenix.www.core.domain

import io.reactivex.Scheduler

/**
 * Schedulers of the app's streams, injected so that tests can run them on other threads.
 */
interface RxSchedulers {

    fun io(): Scheduler

    fun main(): Scheduler
}
