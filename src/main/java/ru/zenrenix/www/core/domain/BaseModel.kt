/*
 * Keeps the current state of type S in a BehaviorSubject seeded with startState; subclasses read
 * it at once or as a stream, and updateState replaces it only on the main thread while
 * restoreState has no thread check.
 */
package ru.zenrenix.www.core.domain

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import ru.zenrenix.www.core.presentation.utils.isCurrentThreadMain

abstract class BaseModel<S : Any>(
    private val startState: S,
    val schedulers: RxSchedulers
) : Interactor<S> {

    private val stateSubject: Subject<S> by lazy {
        BehaviorSubject.createDefault(startState).toSerialized()
    }

    override fun restoreState(state: S) {
        stateSubject.onNext(state)
    }

    override fun observeState(): Observable<S> = stateSubject.hide()

    override fun updateState(state: S) {
        if (!isCurrentThreadMain()) {
            throw IllegalStateException("Attempt update state from not main thread")
        }
        stateSubject.onNext(state)
    }

    /**
     * Replaces the state with what block makes of the current one.
     */
    fun updateState(block: (S) -> S) = updateState(block(getState()))

    /**
     * Returns at once because the subject always holds a value, starting with startState.
     */
    override fun getState(): S = stateSubject.blockingFirst()

    override fun getReactiveState(): Single<S> = stateSubject.firstOrError()
}
