/*
 * Wraps a spinner whose adapter always has an extra null entry at position 0, kept for the hint.
 * Positions are shifted by one in both directions, so callers see the first real item as 0 and the
 * hint as -1. After each new adapter, the first selection event is swallowed and does not reach
 * the listener.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import ru.zenrenix.www.core.databinding.SpinnerViewBinding

class SpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: SpinnerViewBinding

    private var isFirstSelect = true

    var selectPosition: Int = -1
        private set

    init {
        binding = SpinnerViewBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setItems(items: List<SpinnerViewItem>, hint: String = "") {
        // Lists are compared by content, so passing equal items keeps the current adapter and its
        // selection.
        if (items != getItems()) {
            isFirstSelect = true

            binding.spinnerView.adapter = SpinnerViewAdapter(context, listOf(null) + items, hint)
        }
    }

    fun setItemSelectListener(listener: SpinnerViewSelectListener?) {
        binding.spinnerView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // selectPosition is updated before the first-event check, so position 0 (the hint)
                // gives -1 and position 3 gives 2, even when the event is swallowed.
                selectPosition = position - 1

                if (isFirstSelect) {
                    isFirstSelect = false
                    return
                }

                // Any item that is not a SpinnerViewItem reaches the listener as null.
                listener?.onItemSelect(parent.getItemAtPosition(position) as? SpinnerViewItem)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    fun setSelection(position: Int) {
        binding.spinnerView.setSelection(position + 1)
    }

    fun setVisible(isVisible: Boolean) {
        binding.spinnerView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Only the inner spinner is switched; the frame's own enabled state is left unchanged.
     */
    override fun setEnabled(isEnabled: Boolean) {
        binding.spinnerView.isEnabled = isEnabled
    }

    private fun getItems(): List<SpinnerViewItem>  {
        return (binding.spinnerView.adapter as? SpinnerViewAdapter)?.items?.filterNotNull() ?: emptyList()
    }
}
