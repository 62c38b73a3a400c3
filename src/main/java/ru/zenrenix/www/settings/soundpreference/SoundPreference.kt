/*
 * Provides a dialog preference holding one string value, kept in the state field and mirrored into
 * persisted storage. onSetInitialValue loads the state from storage, falling back to the XML
 * default. The value setter writes the state, persists it and refreshes the row. The dialog
 * content comes from the preference_sound layout, and onBindRadioGroupListener lets callers adjust
 * that dialog's radio group.
 */
package ru.zenrenix.www.settings.soundpreference

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.RadioGroup
import androidx.preference.DialogPreference
import androidx.preference.PreferenceViewHolder
import ru.zenrenix.www.settings.R

class SoundPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DialogPreference(context, attrs) {

    /**
     * The initial "default" is replaced in onSetInitialValue.
     */
    private var state: String = "default"
    var onBindRadioGroupListener: OnBindRadioGroupListener? = null

    fun interface OnBindRadioGroupListener {
        fun onBindRadioGroup(radioGroup: RadioGroup)
    }

    init {
        // With null positive text the dialog shows no positive button.
        setPositiveButtonText(null)
    }

    var value: String
        get() = state
        set(newValue) {
            state = newValue
            persistString(newValue)
            // notifyChanged rebinds the row, so a summary provider sees the new value.
            notifyChanged()
        }

    override fun getDialogLayoutResource(): Int {
        return R.layout.preference_sound
    }

    // Hides the icon container of the preference row
    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        val imageView: View? = holder?.findViewById(android.R.id.icon)
        val parent: ViewParent? = imageView?.parent
        if (parent is ViewGroup) {
            parent.visibility = View.GONE
        }
    }

    /**
     * The android:defaultValue from XML is read as a string.
     */
    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        return a.getString(index)
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // A persisted value wins. Otherwise a string default from XML is used, and "default" when
        // that is absent.
        state = getPersistedString(defaultValue as? String ?: "default")
    }
}
