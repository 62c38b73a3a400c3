package ru.zenrenix.www.settings

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.SwitchPreferenceCompat
import com.github.pires.obd.enums.ObdProtocols
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.Preferences

/**
 * The on-board computer: whether it is used and the protocol it speaks.
 */
@AndroidEntryPoint(BasePreferenceFragment::class)
class ObdPreferencesFragment : Hilt_ObdPreferencesFragment() {

    override fun getPreferenceScreenRes(): Int = R.xml.preferences_obd

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)

        findPreference<SwitchPreferenceCompat>("use_obd")?.setOnPreferenceChangeListener { _, newValue ->
            // Stored through Preferences, which tells the OBD manager about the change.
            Preferences.setUseOBD(newValue as Boolean)
            return@setOnPreferenceChangeListener true
        }

        findPreference<ListPreference>("obd_protocol")?.let {
            val protocols = ObdProtocols.values().map { protocol -> protocol.name }.toTypedArray()
            it.entries = protocols
            it.entryValues = protocols
        }
    }
}
