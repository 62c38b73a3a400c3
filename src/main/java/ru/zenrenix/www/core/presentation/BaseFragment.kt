/*
 * Base for full-screen fragments that combines view binding, an injected Moxy presenter (with its
 * lifecycle handled by MvpAppCompatFragment) and a saved copy of the last view state. States
 * pushed through setState are turned into PS by overridable hooks when the instance is saved, then
 * turned back and handed to presenter.restoreState in onCreate. It also logs creation and
 * destruction per instance and can send one analytics event each time a view is created.
 */
package ru.zenrenix.www.core.presentation

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import javax.inject.Inject
import javax.inject.Provider
import moxy.MvpAppCompatFragment
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.baseMoxyPresenter
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.navigation.RouterMediator
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

abstract class BaseFragment<VB : ViewBinding, S, PS : Parcelable, P : BasePresenter<S, *, *>> : MvpAppCompatFragment(), BaseView<S> {

    @Inject
    lateinit var presenterProvider: Provider<P>

    @Inject
    lateinit var routerProvider: Provider<RouterMediator>
    @Inject
    lateinit var mainActivityRouter: MainActivityRouter
    @Deprecated("Use mainActivityRouter")
    protected val router by unsafeLazy { routerProvider.get() }

    // The presenter tag is the name of a local class unique to this property
    val presenter by baseMoxyPresenter(this, object {}.javaClass.name) { presenterProvider.get() }

    /**
     * The concrete subclass's simple name, so each subclass saves its state under its own key.
     */
    private val stateBundleKey = this::class.simpleName
    private var state: S? = null

    private val stateMapper = object : StateMapper<S, PS> {
        override fun toParcelableState(state: S): PS? = this@BaseFragment.stateToParcelableState(state)
        override fun toState(parcelableState: PS): S? = this@BaseFragment.parcelableStateToState(parcelableState)
    }

    /**
     * Both default to null. Unless a subclass overrides both, no state survives recreation,
     * because a null from either hook ends the chain.
     */
    protected open fun stateToParcelableState(state: S): PS? = null
    protected open fun parcelableStateToState(parcelableState: PS): S? = null

    /**
     * When non-null, it is sent as an event in every onViewCreated, so a view rebuilt after a
     * return from the back stack sends it again.
     */
    protected open val analyticConstant: String? = null

    private var _binding: VB? = null
    protected val binding: VB
        get() = requireNotNull(_binding) { "This property is only valid between onCreateView and onDestroyView" }

    protected abstract fun inflateBinding(container: ViewGroup?): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hex identity hash tells apart two instances of the same class, for example before
        // and after recreation.
        LogUtils.debug("${this::class.simpleName}(${Integer.toHexString(System.identityHashCode(this))}): onCreate")

        savedInstanceState
            ?.getParcelable<PS>(stateBundleKey)
            ?.let(stateMapper::toState)
            ?.let(presenter::restoreState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflateBinding(container).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analyticConstant?.let { sendStatEvent(EventModel(it)) }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        LogUtils.debug("${this::class.simpleName}(${Integer.toHexString(System.identityHashCode(this))}): onDestroy")
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is written until setState has run at least once.
        state?.let { outState.putParcelable(stateBundleKey, stateMapper.toParcelableState(it)) }
        super.onSaveInstanceState(outState)
    }

    override fun setState(state: S) {
        this.state = state
    }

    /**
     * Does nothing when the host activity is not a BaseActivity, and throws when no activity is
     * attached.
     */
    fun sendStatEvent(eventModel: EventModel) {
        (requireActivity() as? BaseActivity<*, *, *, *>)?.sendStatEvent(eventModel)
    }

}
