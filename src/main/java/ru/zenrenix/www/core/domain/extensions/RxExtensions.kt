/*
 * Adds ioToMain to each RxJava 2 stream type. subscribeOn puts the subscription and upstream work
 * on io, and observeOn moves downstream emissions to main. The default argument builds a new
 * StandardSchedulers on each call, and tests can pass their own.
 */
package ru.zenrenix.www.core.domain.extensions

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.StandardSchedulers

/**
 * Works on the io scheduler and hands the results to the main thread.
 */
fun <T> Observable<T>.ioToMain(schedulers: RxSchedulers = StandardSchedulers()): Observable<T> =
    subscribeOn(schedulers.io()).observeOn(schedulers.main())

fun <T> Flowable<T>.ioToMain(schedulers: RxSchedulers = StandardSchedulers()): Flowable<T> =
    subscribeOn(schedulers.io()).observeOn(schedulers.main())

fun <T> Single<T>.ioToMain(schedulers: RxSchedulers = StandardSchedulers()): Single<T> =
    subscribeOn(schedulers.io()).observeOn(schedulers.main())

fun <T> Maybe<T>.ioToMain(schedulers: RxSchedulers = StandardSchedulers()): Maybe<T> =
    subscribeOn(schedulers.io()).observeOn(schedulers.main())

/**
 * A Completable emits no items, so only its completion or error is moved to the main thread.
 */
fun Completable.ioToMain(schedulers: RxSchedulers = StandardSchedulers()): Completable =
    subscribeOn(schedulers.io()).observeOn(schedulers.main())
