/*
 * Base bottom sheet dialog that gives subclasses a view binding, an injected Moxy presenter and a
 * saved copy of the last view state. Unlike a Moxy base fragment, it drives its MvpDelegate by
 * hand from the lifecycle callbacks: created in onCreate, attached in onResume, and detached on
 * save, stop and view destruction. In onDestroy the presenters are destroyed only when the
 * activity is finishing, or when this fragment or an ancestor is being removed. States pushed
 * through setState are turned into PS on save and turned back on create, where the presenter gets
 * them through restoreState.
 */
package ru.zenrenix.www.core.presentation

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import javax.inject.Provider
import moxy.MvpDelegate
import moxy.MvpDelegateHolder
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.presentation.extensions.baseMoxyPresenter
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.navigation.RouterMediator
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

abstract class BaseBottomSheetDialogFragment<VB : ViewBinding, S, PS : Parcelable, P : BasePresenter<S, *, *>> :
    BottomSheetDialogFragment(), BaseView<S>, MvpDelegateHolder {

    @Inject
    lateinit var presenterProvider: Provider<P>

    @Inject
    lateinit var routerProvider: Provider<RouterMediator>
    @Inject
    lateinit var mainActivityRouter: MainActivityRouter
    @Deprecated("Use mainActivityRouter")
    protected val router by unsafeLazy { routerProvider.get() }

    // The presenter tag is the name of a local class unique to this property
    protected val presenter by baseMoxyPresenter(this, object {}.javaClass.name) { presenterProvider.get() }

    /**
     * The concrete subclass's simple name, so each subclass saves its state under its own key.
     */
    private val stateBundleKey = this::class.simpleName
    /**
     * Last state received through setState; only this value is written on save, so it stays null
     * until the presenter pushes one.
     */
    private var state: S? = null

    /**
     * Both directions go through the open hooks below, so a subclass only overrides those two
     * methods.
     */
    private val stateMapper = object : StateMapper<S, PS> {
        override fun toParcelableState(state: S): PS? = this@BaseBottomSheetDialogFragment.stateToParcelableState(state)
        override fun toState(parcelableState: PS): S? = this@BaseBottomSheetDialogFragment.parcelableStateToState(parcelableState)
    }

    /**
     * Both default to null. Unless a subclass overrides both, nothing is restored, because a null
     * from either hook ends the save or restore chain.
     */
    protected open fun stateToParcelableState(state: S): PS? = null
    protected open fun parcelableStateToState(parcelableState: PS): S? = null

    /**
     * Read on first access and cached. It is null when the dialog is not a BottomSheetDialog, and
     * the expand step below is then skipped.
     */
    protected val behavior by unsafeLazy { (dialog as? BottomSheetDialog)?.behavior }
    private var _binding: VB? = null
    /**
     * True between onSaveInstanceState and the next onResume; onDestroy uses it to keep presenters
     * alive when destruction follows a state save.
     */
    private var _isStateSaved = false
    protected val binding: VB
        get() = requireNotNull(_binding) { "This property is only valid between onCreateView and onDestroyView" }

    protected abstract fun inflateBinding(container: ViewGroup?): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The restored state reaches presenter.restoreState before the delegate's onCreate runs.
        savedInstanceState
            ?.getParcelable<PS>(stateBundleKey)
            ?.let(stateMapper::toState)
            ?.let(presenter::restoreState)
        getMvpDelegate().onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflateBinding(container).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens fully expanded, and dragging down hides the sheet instead of stopping at a
        // collapsed height.
        behavior?.run {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }

    override fun onResume() {
        super.onResume()
        // The fragment is interactive again, so a later destroy without a new save counts as a
        // real removal.
        _isStateSaved = false
        getMvpDelegate().onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // If the mapper returns null, a null value is stored under the key, and the restore chain
        // in onCreate then stops at getParcelable.
        state?.let { outState.putParcelable(stateBundleKey, stateMapper.toParcelableState(it)) }
        super.onSaveInstanceState(outState)
        _isStateSaved = true
        getMvpDelegate().onSaveInstanceState(outState)
        getMvpDelegate().onDetach()
    }

    override fun onStop() {
        super.onStop()
        getMvpDelegate().onDetach()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
        getMvpDelegate().onDetach()
        getMvpDelegate().onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A finishing activity always destroys the presenters, whatever the other flags say.
        if (requireActivity().isFinishing) {
            getMvpDelegate().onDestroy()
            return
        }
        // A destroy that follows a save keeps the presenters, and the flag is consumed so that the
        // next destroy is judged afresh.
        if (_isStateSaved) {
            _isStateSaved = false
            return
        }

        // Destroy the presenters only if this fragment or one of its parents is really being removed
        var anyParentIsRemoving = false
        var parent: Fragment? = parentFragment
        // Walks up the parent chain and stops at the first ancestor that is being removed.
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        if (isRemoving || anyParentIsRemoving) {
            getMvpDelegate().onDestroy()
        }
    }

    override fun setState(state: S) {
        this.state = state
    }

    fun sendStatEvent(eventModel: EventModel) {
        (requireActivity() as? BaseActivity<*, *, *, *>)?.sendStatEvent(eventModel)
    }

    /**
     * Created on the first getMvpDelegate call and reused after that.
     */
    private var mvpDelegate: MvpDelegate<out BaseBottomSheetDialogFragment<*, *, *, *>>? = null
    override fun getMvpDelegate(): MvpDelegate<*> {
        if (mvpDelegate == null) {
            mvpDelegate = MvpDelegate(this)
        }
        return mvpDelegate as MvpDelegate<out BaseBottomSheetDialogFragment<*, *, *, *>>
    }

}
