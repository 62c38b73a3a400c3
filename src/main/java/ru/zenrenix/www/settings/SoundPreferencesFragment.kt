/*
 * Sets up the sound settings screen: it gives the base class the preferences_sound XML and then
 * decorates the preferences found there. onCreatePreferences gives each sound choice a summary
 * built from its stored value, and gives the two delay fields a summary built from their number of
 * seconds. onDisplayPreferenceDialog sends every SoundPreference to SoundPreferenceDialogFragment
 * instead of the default dialog. appPreference supplies the off and default values that the
 * summaries compare against.
 */
package ru.zenrenix.www.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.settings.soundpreference.SoundPreference
import ru.zenrenix.www.settings.soundpreference.SoundPreferenceDialogFragment

/**
 * Hilt generates Hilt_SoundPreferencesFragment on top of BasePreferenceFragment, and it injects
 * appPreference when the fragment attaches, so the field is set before onCreatePreferences reads
 * it.
 */
@AndroidEntryPoint(BasePreferenceFragment::class)
class SoundPreferencesFragment : Hilt_SoundPreferencesFragment() {

    @Inject
    lateinit var appPreference: AppPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The base setup runs first so the lookups below can find their preferences. A key with no
        // matching preference is skipped by the ?.let in each render method.
        super.onCreatePreferences(savedInstanceState, rootKey)

        renderPreference("messageSound")
        renderPreference("orderSound")
        renderPreference("freeOrderSound")
        renderPreference("refuseSound")
        renderPreference("preOrderSound")
        renderPreference("refusePreOrderSound")
        renderPreference("intMessageSound")
        renderPreference("soundAlert")
        renderPreference("disconnectSound")
        renderDisconnectSoundDelay()

        renderPreference("loseLocationSound")
        renderPreference("newLocationSound")
        renderLoseLocationSoundDelay()
    }

    /**
     * Whatever drawable the caller passes, the list gets a transparent divider.
     */
    override fun setDivider(divider: Drawable?) {
        super.setDivider(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Any requested height is replaced with 0, so no divider space is drawn.
     */
    override fun setDividerHeight(height: Int) {
        super.setDividerHeight(0)
    }

    override fun getPreferenceScreenRes(): Int = R.xml.preferences_sound
    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is SoundPreference) {
            val dialogFragment = SoundPreferenceDialogFragment.newInstance(preference.key)
            // This registers the fragment as the dialog's target with request code 0, so the
            // dialog can reach back to it.
            dialogFragment.setTargetFragment(this, 0)

            dialogFragment.show(parentFragmentManager, null)
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    private fun renderPreference(key: String) {
        findPreference<SoundPreference>(key)?.let { preference ->
            if (key == "soundAlert") {
                preference.onBindRadioGroupListener = SoundPreference.OnBindRadioGroupListener { radioGroup ->
                    val offRadioButton = radioGroup.findViewById<RadioButton>(R.id.preference_sound_off) ?: return@OnBindRadioGroupListener
                    offRadioButton.visibility = View.GONE
                }
            }

            // The off value shows pref_off and the default value shows pref_sound_defaut. Any
            // other value, such as a chosen sound, is shown as stored.
            preference.summaryProvider = Preference.SummaryProvider<SoundPreference> { soundPreference ->
                val value = soundPreference.value

                when (value) {
                    appPreference.soundPreferenceOff -> getString(R.string.pref_off)
                    appPreference.soundPreferenceDefault -> getString(R.string.pref_sound_defaut)
                    else -> value
                }
            }
        }
    }

    private fun renderDisconnectSoundDelay() {
        findPreference<EditTextPreference>("disconnectSoundDelay")?.let { preference ->
            preference.setNumberInputType(DigitType.INT)
            preference.summaryProvider = Preference.SummaryProvider<EditTextPreference> {
                // Empty or non-numeric text parses to null.
                val time = preference.text?.toIntOrNull()

                // For example, "15" gives the summer text, then 15, then s_sec. "0" gives the _all
                // text, while "-1" or empty text gives the _not text.
                when (time) {
                    null, -1 -> getString(R.string.pref_sound_disconnect_summer_not)
                    0 -> getString(R.string.pref_sound_disconnect_summer_all)
                    else -> "${getString(R.string.pref_sound_disconnect_summer)} $time ${getString(R.string.s_sec)}"
                }
            }
        }
    }

    private fun renderLoseLocationSoundDelay() {
        // This uses the same parsing and the same summary strings as the disconnect delay.
        findPreference<EditTextPreference>("loseLocationSoundDelay")?.let { preference ->
            preference.setNumberInputType(DigitType.INT)
            preference.summaryProvider = Preference.SummaryProvider<EditTextPreference> {
                val time = preference.text?.toIntOrNull()

                when (time) {
                    null, -1 -> getString(R.string.pref_sound_disconnect_summer_not)
                    0 -> getString(R.string.pref_sound_disconnect_summer_all)
                    else -> "${getString(R.string.pref_sound_disconnect_summer)} $time ${getString(R.string.s_sec)}"
                }
            }
        }
    }
}
