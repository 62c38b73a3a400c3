/*
 * Holds what one address row shows and how it behaves: its texts, button state and listener, and
 * flags for passed dimming and part-finish handling.
 */
package ru.zenrenix.www.core.presentation.view

import android.view.View

data class AddressViewItem(
    val addressTitle: String? = null,
    val address: String,
    val addressCity: String? = null,
    val isButtonVisible: Boolean = false,
    val isButtonEnabled: Boolean = false,
    val buttonText: String? = null,
    val buttonClickListener: View.OnClickListener? = null,
    val isPassed: Boolean = false,
    val isFinishOfPart: Boolean = false,
)
