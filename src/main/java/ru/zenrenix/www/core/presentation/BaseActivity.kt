package ru.zenrenix.www.core.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject
import javax.inject.Provider
import moxy.MvpAppCompatActivity
import ru.zenrenix.www.core.data.analytics.AnalyticsProvider
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.presentation.extensions.baseMoxyPresenter
import ru.zenrenix.www.core.presentation.navigation.RouterMediator
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

/**
 * Activity base: shows its view binding, owns an injected presenter, keeps the presenter's state
 * across recreation through a Parcelable mapping and sends analytics events.
 */
abstract class BaseActivity<VB : ViewBinding, S, PS : Parcelable, P : BasePresenter<S, *, *>> :
    MvpAppCompatActivity(), BaseView<S> {

    @Inject
    lateinit var routerProvider: Provider<RouterMediator>

    @Inject
    lateinit var presenterProvider: Provider<P>

    @Inject
    lateinit var analyticsProvider: AnalyticsProvider

    protected val router by unsafeLazy { routerProvider.get() }

    // The presenter tag is the name of a local class unique to this property
    val presenter by baseMoxyPresenter(this, object {}.javaClass.name) { presenterProvider.get() }

    protected val appPreference by unsafeLazy {
        EntryPointAccessors.fromApplication(applicationContext, AppProvider::class.java).getAppPreference()
    }

    private val stateBundleKey = this::class.simpleName
    private var state: S? = null

    protected open fun stateToParcelableState(state: S): PS? = null
    protected open fun parcelableStateToState(parcelableState: PS): S? = null

    private var _binding: VB? = null
    protected val binding: VB
        get() = requireNotNull(_binding) { "This property is only valid after onCreate" }

    protected abstract fun inflateBinding(): VB

    /**
     * Screens that work in portrait only lock the orientation here, before their content is shown.
     */
    protected open fun setPortraitOrientation() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState
            ?.getParcelable<PS>(stateBundleKey)
            ?.let(::parcelableStateToState)
            ?.let(presenter::restoreState)

        setPortraitOrientation()
        setContentView(inflateBinding().also { _binding = it }.root)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        state?.let { outState.putParcelable(stateBundleKey, stateToParcelableState(it)) }
        super.onSaveInstanceState(outState)
    }

    override fun setState(state: S) {
        this.state = state
    }

    fun sendStatEvent(eventModel: EventModel) {
        analyticsProvider.sendEvent(eventModel)
    }
}
