package ru.zenrenix.www.core.presentation.extensions

import kotlin.reflect.KProperty
import moxy.MvpDelegateHolder
import moxy.MvpPresenter
import moxy.presenter.PresenterField

/**
 * Registers a presenter with the holder's Moxy delegate under tag; Moxy creates it with factory
 * (or hands back the one it keeps across recreation) when the delegate's onCreate runs.
 */
fun <T : MvpPresenter<*>> baseMoxyPresenter(
    holder: MvpDelegateHolder,
    tag: String,
    factory: () -> T
): MoxyPresenterDelegate<T> = MoxyPresenterDelegate(holder, tag, factory)

class MoxyPresenterDelegate<T : MvpPresenter<*>>(
    holder: MvpDelegateHolder,
    tag: String,
    factory: () -> T
) {
    private var presenter: T? = null

    init {
        @Suppress("UNCHECKED_CAST")
        val field = object : PresenterField<Any?>(tag, null, null) {
            override fun bind(container: Any?, presenter: MvpPresenter<*>) {
                this@MoxyPresenterDelegate.presenter = presenter as T
            }

            override fun providePresenter(delegated: Any?): MvpPresenter<*> = factory()
        }
        @Suppress("UNCHECKED_CAST")
        (holder.mvpDelegate as moxy.MvpDelegate<Any?>).registerExternalPresenterField(field)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        presenter ?: throw IllegalStateException("Presenter is available only after MvpDelegate.onCreate()")
}
