/*
 * Builds the common settings screen from the XML and default resources the fragment supplies, then
 * adjusts each preference against the injected AppPreference. The connection fields (address,
 * port, their second copies and the reconnect minutes) get their stored defaults when empty and
 * are shown only if the matching availability flags allow it. Login, password and car id are shown
 * or hidden by their own flags, and the password is kept out of the field. The language list is
 * built from the supported codes and applied through AppCompat per-app locales.
 */
package ru.zenrenix.www.settings

import android.app.Application
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.zenrenix.www.core.data.preferences.AppPreference

@AndroidEntryPoint(BasePreferenceFragment::class)
class CommonPreferencesFragment : Hilt_CommonPreferencesFragment() {

    @Inject
    lateinit var appPreference: AppPreference

    @Inject
    lateinit var application: Application


    override fun getPreferenceScreenRes(): Int = R.xml.preferences_common

    override fun getDefaultPreferenceRes(): Int = R.array.preferences_common

    /**
     * Each render helper looks its key up with a null-safe call, so a key missing from the screen
     * is skipped instead of failing.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)

        renderAddress()
        renderPort()
        renderAddress2()
        renderPort2()
        renderMinuteForReconnect()
        renderLogin()
        renderPassword()
        renderCarId()
        renderLanguage()
    }

    private fun renderLogin() {
        findPreference<EditTextPreference>("login")?.apply {
            isVisible = appPreference.isAvailableLogin
            // Returning true lets the new login be stored as usual once AppPreference has noted
            // the change.
            setOnPreferenceChangeListener { _, _ ->
                appPreference.setLoginChanged()
                return@setOnPreferenceChangeListener true
            }
        }
    }


    private fun renderAddress() {
        findPreference<EditTextPreference>("address")?.apply {
            // The default is filled in only when the field is empty, so a value the user already
            // saved is never overwritten.
            if (text.isEmpty()) {
                text = appPreference.resAddress
            }
            // The flag is combined with the current visibility, so a preference hidden in the XML
            // stays hidden whatever AppPreference allows.
            isVisible = isVisible && appPreference.resIsAvailableAddress
            setFilterSpace(this)
        }
    }

    private fun renderPort() {
        findPreference<EditTextPreference>("port")?.apply {
            if (text.isEmpty()) {
                text = appPreference.resPort
            }
            isVisible = isVisible && appPreference.resIsAvailablePort
            setNumberInputType(this, DigitType.INT, true)
        }
    }


    private fun renderAddress2() {
        findPreference<EditTextPreference>("address_2")?.apply {
            if (text.isEmpty()) {
                text = appPreference.resAddress2
            }
            // The second address needs both the address flag and the double-settings flag, so it
            // shows only when the first address could show too.
            isVisible =
                isVisible && appPreference.resIsAvailableAddress && appPreference.resIsAvailableDoubleSettings
            setFilterSpace(this)
        }
    }

    private fun renderPort2() {
        findPreference<EditTextPreference>("port_2")?.apply {
            if (text.isEmpty()) {
                text = appPreference.resPort2
            }
            isVisible =
                isVisible && appPreference.resIsAvailablePort && appPreference.resIsAvailableDoubleSettings
            setNumberInputType(this, DigitType.INT, true)
        }
    }

    private fun renderMinuteForReconnect() {
        findPreference<EditTextPreference>("minute_for_reconnect")?.apply {
            if (this.text.isEmpty()) {
                text = appPreference.resMinForReconnect
            }
            isVisible = isVisible && appPreference.resIsAvailableDoubleSettings
            // The summary is built from the current text: "5" gives the minute summary with 5,
            // while "0", an empty text or non-digits give the no-reconnect text.
            summaryProvider = Preference.SummaryProvider<EditTextPreference> { _ ->
                val minutes = text?.toIntOrNull()
                return@SummaryProvider if (minutes == null || minutes == 0) {
                    getString(R.string.pref_not_reconnect)
                } else {
                    getString(R.string.pref_minute_for_reconnect_summer, minutes)
                }
            }
            setNumberInputType(this, DigitType.INT)
        }
    }

    private fun renderPassword() {
        findPreference<EditTextPreference>("password")?.apply {
            isVisible = appPreference.isAvailablePassword
            // The summary comes from AppPreference rather than from the field, because the field
            // itself is always blank.
            summaryProvider = Preference.SummaryProvider<EditTextPreference> {
                if (appPreference.isEmptyPassword) getString(R.string.s_password_is_empty)
                else getString(R.string.s_password_is_entered)
            }
            // The field is cleared so the edit dialog never shows a stored password.
            text = ""
            setPasswordInputType(this)
            setOnPreferenceChangeListener { _, newValue ->
                appPreference.setPassword(newValue.toString())
                // Returning false stops the preference from saving the typed value itself; the
                // password is kept only through AppPreference.setPassword, and the field stays
                // empty.
                return@setOnPreferenceChangeListener false
            }
        }
    }

    private fun renderCarId() {
        findPreference<EditTextPreference>("carid")?.apply {
            // Car id entry is hidden whenever the list of available cars is in use, even if car id
            // itself is allowed.
            isVisible = appPreference.isAvailableCarId && !appPreference.isUseAvailableCars
            setNumberInputType(this, DigitType.INT)
        }
    }

    private fun renderLanguage() {
        findPreference<ListPreference>("lang")?.apply {
            // A linked map keeps the order of the languages array, mapping display label to code;
            // a code with no branch below is left out of the list.
            val entriesList = linkedMapOf<String, String>()
            resources.getStringArray(R.array.languages).forEach { value ->
                when (value) {
                    "en" -> entriesList[getString(R.string.entries_lang_en)] = value
                    "ar" -> entriesList[getString(R.string.entries_lang_ar)] = value
                    "bs" -> entriesList[getString(R.string.entries_lang_bs)] = value
                    "cs" -> entriesList[getString(R.string.entries_lang_cs)] = value
                    "de" -> entriesList[getString(R.string.entries_lang_de)] = value
                    "es" -> entriesList[getString(R.string.entries_lang_es)] = value
                    "fr" -> entriesList[getString(R.string.entries_lang_fr)] = value
                    "hr" -> entriesList[getString(R.string.entries_lang_hr)] = value
                    "ka" -> entriesList[getString(R.string.entries_lang_ka)] = value
                    "kk" -> entriesList[getString(R.string.entries_lang_kk)] = value
                    "kok" -> entriesList[getString(R.string.entries_lang_kok)] = value
                    "ky" -> entriesList[getString(R.string.entries_lang_ky)] = value
                    "lt" -> entriesList[getString(R.string.entries_lang_lt)] = value
                    "lv" -> entriesList[getString(R.string.entries_lang_lv)] = value
                    "pl" -> entriesList[getString(R.string.entries_lang_pl)] = value
                    "ro" -> entriesList[getString(R.string.entries_lang_ro)] = value
                    "ru" -> entriesList[getString(R.string.entries_lang_ru)] = value
                    "sr" -> entriesList[getString(R.string.entries_lang_sr)] = value
                    "tr" -> entriesList[getString(R.string.entries_lang_tr)] = value
                    "uk" -> entriesList[getString(R.string.entries_lang_uk)] = value
                    "uz" -> entriesList[getString(R.string.entries_lang_uz)] = value
                    "az" -> entriesList[getString(R.string.entries_lang_az)] = value
                    "default" -> entriesList[getString(R.string.entries_lang_default)] = value
                    "et" -> entriesList[getString(R.string.entries_lang_et)] = value
                    "hy" -> entriesList[getString(R.string.entries_lang_hy)] = value
                    "th" -> entriesList[getString(R.string.entries_lang_th)] = value
                    "tg" -> entriesList[getString(R.string.entries_lang_tg)] = value
                }
            }

            // Both arrays come from the same map, so the label at index i always matches the code
            // at index i.
            entries = entriesList.keys.toTypedArray()
            entryValues = entriesList.values.toTypedArray()

            val default = "default"

            // An empty tag list, meaning the app follows the system locale, is shown as "default";
            // several locales would join as "en,ru", which matches no entry.
            val oldLang =
                AppCompatDelegate.getApplicationLocales().toLanguageTags().ifEmpty { default }

            // The selection is moved to the real app locale only when that locale is one of the
            // offered codes; otherwise the stored value stays.
            if (this.value != oldLang) {
                entryValues.find { it == oldLang }?.let { this.value = it.toString() }
            }

            // Choosing "default" sets an empty locale list so the app follows the system again;
            // any other code becomes the single app locale, and returning true stores the choice.
            setOnPreferenceChangeListener { _, value ->
                AppCompatDelegate.setApplicationLocales(
                    if (value.toString() == default) LocaleListCompat.getEmptyLocaleList()
                    else LocaleListCompat.forLanguageTags(value.toString())
                )
                return@setOnPreferenceChangeListener true
            }
        }
    }
}
