/*
 * A Material toolbar with a centred title that holds a spinner from an inflated binding. Callers
 * set the spinner items and selection, whether it is visible or enabled, and its background. The
 * selected item is reported to the listener only by its position.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.R
import com.google.android.material.appbar.MaterialToolbar
import ru.zenrenix.www.core.databinding.ToolbarSpinnerBinding

class ToolbarSpinnerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.toolbarStyle
) : MaterialToolbar(context, attrs, defStyleAttr) {

    private val binding = ToolbarSpinnerBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The toolbar fills the parent's width and wraps its height.
        layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        isTitleCentered = true
        isSubtitleCentered = true
        setTitleTextAppearance(context, ru.zenrenix.www.core.R.style.UikitToolbarTitleTextAppearance)
    }

    fun setSpinnerItems(items: List<ToolbarSpinnerItem>) {
        // Each call replaces the whole adapter, so the spinner shows only the new list.
        binding.spinner.adapter = ToolbarSpinnerViewAdapter(context, items)
    }

    fun setSpinnerItemSelectListener(listener: ToolbarSpinnerItemSelectListener) {
        // Any earlier listener is replaced. Spinner also reports its first selection once it has
        // an adapter, not only user choices.
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                listener.onItemSelected(position)
            }

            // A cleared selection is not passed on to the listener.
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    fun setSelection(position: Int) {
        binding.spinner.setSelection(position)
    }

    fun setSpinnerVisible(isVisible: Boolean) {
        binding.spinner.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setSpinnerEnabled(isEnabled: Boolean) {
        binding.spinner.isEnabled = isEnabled
    }

    fun setSpinnerBackground(@DrawableRes drawableRes: Int) {
        binding.spinner.background = ContextCompat.getDrawable(context, drawableRes)
    }

}
