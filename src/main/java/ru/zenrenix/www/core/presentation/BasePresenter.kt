package ru.zenrenix.www.core.presentation

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter
import ru.zenrenix.www.core.domain.Five
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.Nine
import ru.zenrenix.www.core.domain.Quad

/**
 * Presenter over an interactor's state: hands each state to the view, renders the parts that
 * changed and disposes its subscriptions when it is destroyed.
 */
abstract class BasePresenter<S, V : BaseView<S>, I : Interactor<S>>(
    protected val interactor: I
) : MvpPresenter<V>() {

    private val destroyDisposables = CompositeDisposable()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(interactor.observeState().subscribe({ viewState.setState(it) }, LogUtils::error))
    }

    fun restoreState(state: S) {
        interactor.restoreState(state)
    }

    protected fun disposeOnDestroy(vararg disposables: Disposable) {
        destroyDisposables.addAll(*disposables)
    }

    /**
     * Calls observer with the part of the state that map picks, first at once and then each time
     * that part changes.
     */
    protected fun <T> mapStateToRender(map: (S) -> T, observer: (T) -> Unit) {
        disposeOnDestroy(observeDistinct(interactor, map, observer))
    }

    /**
     * The same for several parts of the state at once, rendered together when any of them changes.
     */
    protected fun <A, B> mapStateToRender(a: (S) -> A, b: (S) -> B, observer: (Pair<A, B>) -> Unit) =
        mapStateToRender({ Pair(a(it), b(it)) }, observer)

    protected fun <A, B, C> mapStateToRender(a: (S) -> A, b: (S) -> B, c: (S) -> C, observer: (Triple<A, B, C>) -> Unit) =
        mapStateToRender({ Triple(a(it), b(it), c(it)) }, observer)

    protected fun <A, B, C, D> mapStateToRender(
        a: (S) -> A, b: (S) -> B, c: (S) -> C, d: (S) -> D,
        observer: (Quad<A, B, C, D>) -> Unit
    ) = mapStateToRender({ Quad(a(it), b(it), c(it), d(it)) }, observer)

    protected fun <A, B, C, D, E> mapStateToRender(
        a: (S) -> A, b: (S) -> B, c: (S) -> C, d: (S) -> D, e: (S) -> E,
        observer: (Five<A, B, C, D, E>) -> Unit
    ) = mapStateToRender({ Five(a(it), b(it), c(it), d(it), e(it)) }, observer)

    protected fun <A, B, C, D, E, F, G, H, J> mapStateToRender(
        a: (S) -> A, b: (S) -> B, c: (S) -> C, d: (S) -> D, e: (S) -> E, f: (S) -> F, g: (S) -> G, h: (S) -> H, j: (S) -> J,
        observer: (Nine<A, B, C, D, E, F, G, H, J>) -> Unit
    ) = mapStateToRender({ Nine(a(it), b(it), c(it), d(it), e(it), f(it), g(it), h(it), j(it)) }, observer)

    override fun onDestroy() {
        destroyDisposables.dispose()
        super.onDestroy()
    }
}

internal fun <S, T> observeDistinct(interactor: Interactor<S>, map: (S) -> T, observer: (T) -> Unit): Disposable {
    var isFirst = true
    var last: T? = null
    return interactor.observeState().subscribe({ state ->
        val value = map(state)
        if (isFirst || value != last) {
            isFirst = false
            last = value
            observer(value)
        }
    }, LogUtils::error)
}
