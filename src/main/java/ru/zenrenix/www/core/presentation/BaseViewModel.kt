/*
 * Same state rendering as BasePresenter but with no view attached: each mapStateToRender
 * subscribes to the interactor through observeDistinct, so the observer gets the picked part at
 * once and after that only when it changes.
 */
package ru.zenrenix.www.core.presentation

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ru.zenrenix.www.core.domain.Interactor

/**
 * ViewModel over an interactor's state; its subscriptions end when the ViewModel is cleared.
 */
abstract class BaseViewModel<S, I : Interactor<S>>(protected val interactor: I) : ViewModel() {

    private val destroyDisposables = CompositeDisposable()

    protected fun disposeOnDestroy(vararg disposables: Disposable) {
        destroyDisposables.addAll(*disposables)
    }

    protected fun <T> mapStateToRender(map: (S) -> T, observer: (T) -> Unit) {
        disposeOnDestroy(observeDistinct(interactor, map, observer))
    }

    override fun onCleared() {
        // After dispose, the CompositeDisposable also disposes anything added later through
        // disposeOnDestroy.
        destroyDisposables.dispose()
        super.onCleared()
    }
}
