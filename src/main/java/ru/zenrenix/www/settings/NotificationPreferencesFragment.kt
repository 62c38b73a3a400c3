/*
 * Shows the notification settings screen and gives the free-order message period field a summary
 * that reads its current text.
 */
package ru.zenrenix.www.settings

import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.Preference

/**
 * Not a Hilt entry point, because nothing here needs injection.
 */
class NotificationPreferencesFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        renderFreeOrderShowMessagePeriod()
    }

    override fun getPreferenceScreenRes(): Int = R.xml.preferences_notification

    override fun getDefaultPreferenceRes(): Int? = R.array.preferences_notification

    private fun renderFreeOrderShowMessagePeriod() {
        findPreference<EditTextPreference>("freeOrderShowMessagePeriod")?.let {
            // Maps the typed period to text. A value of -1, empty or non-numeric text means no
            // notification, 0 means show all, and "15" gives the show label, then 15, then the
            // seconds label.
            it.summaryProvider = Preference.SummaryProvider<EditTextPreference> { _ ->
                return@SummaryProvider when (val valueInt = it.text?.toIntOrNull()) {
                    -1, null -> getString(R.string.pref_not_notify)
                    0 -> getString(R.string.pref_show) + " " + getString(R.string.pref_show_all)
                    else -> getString(R.string.pref_show) + " " + valueInt + " " + getString(R.string.s_sec)
                }
            }
            // SIGNED is passed so that negative values such as -1 can be entered.
            setNumberInputType(it, DigitType.SIGNED)
        }
    }
}
