package ru.zenrenix.www.settings

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup

/**
 * A settings screen: inflates its XML and, when the build names the keys to offer in an array,
 * hides every other preference of the screen. The helpers set the keyboards of the text fields.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

    abstract fun getPreferenceScreenRes(): Int

    /**
     * The string array of the keys this build offers on the screen; null offers all.
     */
    open fun getDefaultPreferenceRes(): Int? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(getPreferenceScreenRes(), rootKey)

        getDefaultPreferenceRes()?.let { res ->
            hideNotOffered(preferenceScreen, resources.getStringArray(res).toSet())
        }
    }

    private fun hideNotOffered(group: PreferenceGroup, offeredKeys: Set<String>) {
        for (i in 0 until group.preferenceCount) {
            val preference: Preference = group.getPreference(i)
            if (preference is PreferenceGroup) {
                hideNotOffered(preference, offeredKeys)
            } else if (preference.key != null && preference.key !in offeredKeys) {
                preference.isVisible = false
            }
        }
    }

    /**
     * A port takes at most five digits.
     */
    fun setNumberInputType(preference: EditTextPreference, type: DigitType, isPort: Boolean = false) {
        preference.setOnBindEditTextListener { editText ->
            editText.inputType = when (type) {
                DigitType.INT -> InputType.TYPE_CLASS_NUMBER
                DigitType.SIGNED -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            }
            if (isPort) {
                editText.filters = arrayOf(InputFilter.LengthFilter(5))
            }
            editText.setSelection(editText.text.length)
        }
    }

    fun EditTextPreference.setNumberInputType(type: DigitType) = setNumberInputType(this, type)

    /**
     * Addresses are typed without spaces.
     */
    fun setFilterSpace(preference: EditTextPreference) {
        preference.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            editText.filters = arrayOf(InputFilter { source, start, end, _, _, _ ->
                if (source.subSequence(start, end).any { it.isWhitespace() }) {
                    source.subSequence(start, end).filterNot { it.isWhitespace() }
                } else {
                    null
                }
            })
        }
    }

    fun setPasswordInputType(preference: EditTextPreference) {
        preference.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }
}
