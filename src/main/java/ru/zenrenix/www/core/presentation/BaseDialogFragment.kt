/*
 * Minimal dialog base in which MvpAppCompatDialogFragment handles the presenter lifecycle and
 * subclasses only supply inflateBinding. The binding is held from onCreateView until
 * onDestroyView, and reading it outside that window throws.
 */
package ru.zenrenix.www.core.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import javax.inject.Inject
import javax.inject.Provider
import moxy.MvpAppCompatDialogFragment
import ru.zenrenix.www.core.presentation.extensions.baseMoxyPresenter

abstract class BaseDialogFragment<VB : ViewBinding, P : BasePresenter<*, *, *>> : MvpAppCompatDialogFragment() {

    @Inject
    lateinit var presenterProvider: Provider<P>

    // The presenter tag is the name of a local class unique to this property
    protected val presenter by baseMoxyPresenter(this, object {}.javaClass.name) { presenterProvider.get() }

    private var _binding: VB? = null
    protected val binding: VB
        get() = requireNotNull(_binding) { "This property is only valid between onCreateView and onDestroyView" }

    protected abstract fun inflateBinding(container: ViewGroup?): VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflateBinding(container).also { _binding = it }.root

    override fun onDestroyView() {
        // The reference is cleared before the super call, so the destroyed view is not kept alive
        // by this fragment.
        _binding = null
        super.onDestroyView()
    }

}
