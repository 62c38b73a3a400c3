/*
 * Shows the main settings screen and adds a version entry whose summary reports the current app
 * version. Clicking that entry tries to open the app's store page and logs any failure instead of
 * crashing.
 */
package ru.zenrenix.www.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.LogUtils

@AndroidEntryPoint(BasePreferenceFragment::class)
class MainPreferencesFragment : Hilt_MainPreferencesFragment() {

    @Inject
    lateinit var appPreference : AppPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        renderAppUpdated()
    }

    override fun getPreferenceScreenRes(): Int = R.xml.preferences_main

    override fun getDefaultPreferenceRes(): Int? = R.array.preferences_main

    private fun renderAppUpdated() {
        findPreference<Preference>("appUpdater")?.let {
            // Summary is the localized label plus a space and the version from AppPreference.
            it.summary = getString(R.string.current_version) + " " + appPreference.getResAppVersion()
            it.setOnPreferenceClickListener { pref ->
                try {
                    val url = String.format(Locale.ENGLISH, "market://details?id=%s", pref.context.packageName)
                    val uri = Uri.parse(url)
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = uri
                    // This throws when no app on the device handles the market scheme, and the
                    // catch below logs that case.
                    pref.context.startActivity(intent)
                } catch (error: Throwable) {
                    LogUtils.error(error)
                }
                return@setOnPreferenceClickListener true
            }
        }
    }
}
