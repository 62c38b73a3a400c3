/*
 * Subclasses pass a layout resource to the constructor, and it becomes the sheet's whole content.
 */
package ru.zenrenix.www.core.presentation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet dialog whose content is the given layout.
 */
abstract class BaseModalBottomSheetDialogFragment(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)
}
