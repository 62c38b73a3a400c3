/*
 * Dialog for a SoundPreference. The radio group is checked from the stored value. The off and
 * default buttons store their value through choose. The ringtone button opens the system ringtone
 * picker, whose result returns in onActivityResult. choose asks the preference's change listener
 * before saving and dismisses the dialog either way.
 */
package ru.zenrenix.www.settings.soundpreference

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.core.os.bundleOf
import androidx.preference.PreferenceDialogFragmentCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.settings.R

/**
 * Picks the sound of one event: off, the application's own sound, or a ringtone of the device.
 * A choice is stored at once and closes the dialog.
 */
@AndroidEntryPoint(PreferenceDialogFragmentCompat::class)
class SoundPreferenceDialogFragment : Hilt_SoundPreferenceDialogFragment() {

    companion object {
        /**
         * Identifies the ringtone picker's answer in onActivityResult.
         */
        private const val RINGTONE_REQUEST_CODE = 1

        /**
         * ARG_KEY is the base class's key argument, so preference resolves to the SoundPreference
         * stored under that key.
         */
        fun newInstance(key: String) = SoundPreferenceDialogFragment().apply {
            arguments = bundleOf(ARG_KEY to key)
        }
    }

    @Inject
    lateinit var appPreference: AppPreference

    /**
     * The cast holds only when the dialog is opened for a SoundPreference; any other preference
     * throws ClassCastException.
     */
    private val soundPreference: SoundPreference
        get() = preference as SoundPreference

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        val radioGroup: RadioGroup = requireNotNull(view.findViewById(R.id.preference_sound_group))
        radioGroup.check(
            when (soundPreference.value) {
                appPreference.soundPreferenceOff -> R.id.preference_sound_off
                appPreference.soundPreferenceDefault -> R.id.preference_sound_default
                else -> R.id.preference_sound_ringtone
            }
        )
        // Optional hook of the preference; it runs before the change listener is set, so checks it
        // makes do not call choose.
        soundPreference.onBindRadioGroupListener?.onBindRadioGroup(radioGroup)

        // Set after radioGroup.check, so the initial check neither stores nor dismisses. The
        // ringtone button is handled by its click instead, so the picker opens even when that
        // button is already checked.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.preference_sound_off -> choose(appPreference.soundPreferenceOff)
                R.id.preference_sound_default -> choose(appPreference.soundPreferenceDefault)
            }
        }
        radioGroup.findViewById<View>(R.id.preference_sound_ringtone).setOnClickListener {
            startActivityForResult(
                Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, soundPreference.title),
                RINGTONE_REQUEST_CODE
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        // A cancelled pick or a missing URI stores nothing and leaves the dialog open.
        if (requestCode == RINGTONE_REQUEST_CODE && resultCode == Activity.RESULT_OK && uri != null) {
            // Stored as AppPreference's ringtone prefix followed by the URI text.
            choose(appPreference.ringtoneUriPrefix + uri)
        }
    }

    private fun choose(value: String) {
        // The change listener can reject the value; the dialog closes in both cases.
        if (soundPreference.callChangeListener(value)) {
            soundPreference.value = value
        }
        dismiss()
    }

    /**
     * Saving happens in choose, so closing the dialog stores nothing.
     */
    override fun onDialogClosed(positiveResult: Boolean) = Unit
}
