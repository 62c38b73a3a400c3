/*
 * Shared base of the attribute sheets: it inflates one layout, builds an AttributeListEditor for
 * each new view and gives its adapter to the RecyclerView. Subclasses route edits to their
 * presenter through onAttributeValue, and their presenter draws rows through renderAttributes.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.presentation

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ru.zenrenix.www.candidate.databinding.FragmentCandidateAttributesBinding
import ru.zenrenix.www.candidate.utils.NextButtonClickListener
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/** A worksheet sheet of attributes (the driver's or the car's), edited in the car attribute screen's rows. */
abstract class AttributeSheetFragment<S, PS : Parcelable, P : BasePresenter<S, *, *>> :
    BaseFragment<FragmentCandidateAttributesBinding, S, PS, P>(), NextButtonClickListener {

    /**
     * Set in onViewCreated; renderAttributes before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editor: AttributeListEditor

    /** A new value of the attribute with this id. */
    protected abstract fun onAttributeValue(id: Int, value: String)

    override fun inflateBinding(container: ViewGroup?) = FragmentCandidateAttributesBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The editor is rebuilt with each view, registering its dialog result listeners again.
        editor = AttributeListEditor(this, routerProvider.get(), ::onAttributeValue)
        binding.recyclerAttributes.adapter = editor.adapter
        binding.recyclerAttributes.layoutManager = LinearLayoutManager(requireContext())
    }

    fun renderAttributes(items: List<BaseListItem>) = editor.adapter.submitList(items)
}
