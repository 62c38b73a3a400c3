/*
 * Builds the functional settings screen by looking up each preference by key and filling in its
 * list entries, visibility, enabled state, summary and listeners. Hilt injects the stored app
 * settings, the authorization source and the router before onCreatePreferences runs. Some
 * preferences depend on another one's value. The navigator choice shows or hides auto-start, and
 * the printer choice shows or hides the encoding list and the ATOL settings link. Each of these
 * starts from the stored value at creation and then follows the controlling list's change
 * listener.
 */
package ru.zenrenix.www.settings

import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.authorization.AuthorizationNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.map.MapTheme
import ru.zenrenix.www.core.presentation.navigation.RouterMediator
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.core.presentation.view.mapview.MapType

@AndroidEntryPoint(BasePreferenceFragment::class)
class FunctionalPreferencesFragment : Hilt_FunctionalPreferencesFragment() {

    @Inject
    lateinit var appPreferences : AppPreference

    @Inject
    lateinit var authorizationNetwork : AuthorizationNetwork

    @Inject
    lateinit var router: RouterMediator

    /**
     * Each lookup runs once, on first access, and is null when the inflated screen has no
     * preference with that key, so every use below is null-guarded.
     */
    private val preferenceNavigator : ListPreference? by unsafeLazy { findPreference("routeApp") }
    private val preferenceMapType: ListPreference? by unsafeLazy { findPreference("mapType") }
    private val preferenceMapTheme: ListPreference? by unsafeLazy { findPreference("mapTheme") }
    private val preferenceAutoStartNavigator : SwitchPreferenceCompat? by unsafeLazy { findPreference("autoStartNavigator") }
    private val preferencePrinter : ListPreference? by unsafeLazy { findPreference("printerNameForType") }
    private val encodingForReports : ListPreference? by unsafeLazy { findPreference("encodingForReports") }
    private val preferencePrinterAtolSettings : Preference? by unsafeLazy { findPreference("printer_atol_settings") }

    /**
     * The base call runs first so the screen resource is inflated before any findPreference
     * lookup.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        renderNavigator()
        renderTmNavigator()
        renderMapTheme()
        renderAutoStartNavigator()
        renderAuthBeforeStart()
        renderCarIdBeforeStart()
        renderPrinterNameForType()
        renderEncodingForReports()
        renderPrinterAtolSettings()
        renderDelayResetGps()
        renderUseGoogleServices()
    }

    override fun getPreferenceScreenRes(): Int = R.xml.preferences_functional

    override fun getDefaultPreferenceRes() : Int? = R.array.preferences_functional

    private fun renderNavigator() {
        preferenceNavigator?.let {
            it.entries = arrayOf(
                getString(R.string.pref_route_app_not_use),
                getString(R.string.pref_route_app_tm_navigate),
                getString(R.string.pref_route_app_city_guide),
                getString(R.string.pref_route_app_yandex_navigate),
                getString(R.string.pref_route_app_google_maps),
                getString(R.string.pref_route_app_waze),
                getString(R.string.pref_route_app_dgis),
                getString(R.string.bGeo)
            )
            // Values pair with the labels above by position, so label index 1 is saved as "1" and
            // index 2 as "3"; both arrays must stay the same length and order.
            it.entryValues = arrayOf("0", "1", "3", "4", "5", "6", "7", "8")
            // Auto-start only makes sense when a route app is picked, so it is hidden again
            // whenever "0" (not used) is selected.
            it.setOnPreferenceChangeListener { _, newValue ->
                preferenceAutoStartNavigator?.let { autoStartNavigator ->
                    autoStartNavigator.isVisible = newValue != "0"
                }
                // Returning true lets the library persist the new value.
                return@setOnPreferenceChangeListener true
            }
        }
    }

    private fun renderTmNavigator() {
        preferenceMapType?.let {
            val entries = mutableListOf<CharSequence>()
            entries += getString(R.string.open_street_map)
            entries += getString(R.string.nav_google)
            val entryValues = mutableListOf<CharSequence>()
            entryValues += MapType.MAPNIK.value
            entryValues += MapType.GOOGLE.value

            // Yandex
            val isAvailableYandexMap = getString(R.string.yandex_mapkit_key).isNotEmpty()
            // The Yandex and custom options are offered only when their configuration string
            // resources are non-empty, so builds without them show just OpenStreetMap and Google.
            if (isAvailableYandexMap) {
                entries += getString(R.string.yandex)
                entryValues += MapType.YANDEX.value
            }

            // Custom
            val isAvailableCustomMap = getString(R.string.custom_tile_host).isNotEmpty()
            if (isAvailableCustomMap) {
                entries += getString(R.string.nav_str_custom)
                entryValues += MapType.CUSTOM.value
            }

            it.entries = entries.toTypedArray()
            it.entryValues = entryValues.toTypedArray()
            // When a custom tile host is configured, the list is shown but cannot be changed.
            it.isEnabled = !isAvailableCustomMap
            // The summary shows the label of the current value, and it is null when the stored
            // value matches none of the entry values.
            it.summaryProvider = Preference.SummaryProvider<ListPreference> { pref -> pref.entry }
        }
    }

    private fun renderMapTheme() {
        preferenceMapTheme?.let {
            val entries = mutableListOf<CharSequence>()
            entries += getString(R.string.system)
            entries += getString(R.string.pref_theme_light)
            entries += getString(R.string.pref_theme_dark)
            val entryValues = mutableListOf<CharSequence>()
            // Stored values are the enum constants' toString() results, so reading code must parse
            // the same strings.
            entryValues += MapTheme.SYSTEM.toString()
            entryValues += MapTheme.LIGHT.toString()
            entryValues += MapTheme.DARK.toString()

            it.entries = entries.toTypedArray()
            it.entryValues = entryValues.toTypedArray()
            it.summaryProvider = Preference.SummaryProvider<ListPreference> { pref -> pref.entry }
        }
    }

    private fun renderAutoStartNavigator() {
        preferenceAutoStartNavigator?.let {
            // Reads the stored navigator value to set the initial state that renderNavigator's
            // listener later keeps up to date.
            it.isVisible = preferenceNavigator?.value != "0"
        }
    }

    private fun renderAuthBeforeStart() {
        findPreference<SwitchPreferenceCompat>("authBeforeStart")?.let {
            // When the build resource forces auth before start, the switch is locked.
            val isEnabled = !resources.getBoolean(R.bool.auth_before_start)
            it.isEnabled = isEnabled
        }
    }

    private fun renderCarIdBeforeStart() {
        findPreference<SwitchPreferenceCompat>("carIdBeforeStart")?.let {
            // Shown only when the auth result code is 0, the available-cars mode is off and a car
            // id is available.
            val isVisible = authorizationNetwork.getAuthResult() == 0
                    && !appPreferences.isUseAvailableCars
                    && appPreferences.isAvailableCarId

            it.isVisible = isVisible
            it.isChecked = appPreferences.isShowCarIdBeforeAuth
            // The new value is also written through AppPreference.setIsShowCarId, besides the
            // library's own persistence when true is returned.
            it.setOnPreferenceChangeListener { _, newValue ->
                appPreferences.setIsShowCarId(newValue as Boolean)
                return@setOnPreferenceChangeListener true
            }
        }
    }

    private fun renderPrinterNameForType() {
        preferencePrinter?.let {
            // mapOf keeps insertion order, so keys and values come out aligned. Two identical
            // labels would merge into one entry.
            val entries = mapOf(
                getString(R.string.printer_not_use) to "0",
                getString(R.string.printer_p200) to "1",
                getString(R.string.printer_p25i_m) to "2",
                getString(R.string.printer_ocpp_m03) to "3",
                getString(R.string.printer_fmp_350) to "4",
                getString(R.string.printer_dpp_250) to "5",
                getString(R.string.printer_atol_11f) to "6",
            )
            it.entries = entries.keys.toTypedArray()
            it.entryValues = entries.values.toTypedArray()
            // Choosing "6" reveals the ATOL settings link, and any choice other than "0" reveals
            // the encoding list, matching the initial checks in the two render steps below.
            it.setOnPreferenceChangeListener { _, newValue ->
                preferencePrinterAtolSettings?.let { atol ->
                    atol.isVisible = newValue == "6"
                }
                encodingForReports?.let { encoding ->
                    encoding.isVisible = newValue != "0"
                }
                return@setOnPreferenceChangeListener true
            }
        }
    }

    private fun renderEncodingForReports() {
        encodingForReports?.let {
            // Labels and stored values are the same encoding names.
            val entries = mapOf(
                "Windows-1251" to "Windows-1251",
                "CP866" to "CP866",
                "Cp1251" to "Cp1251",
                "CP850" to "CP850",
                "CP1253" to "CP1253",
                "P\u0421866" to "P\u0421866",
                "UTF-8" to "UTF-8",
                "UTF-16" to "UTF-16",
                "UTF-16BE" to "UTF-16BE",
                "UTF-16LE" to "UTF-16LE",
            )
            // Hidden when no printer is in use, taken from the stored printer value at creation.
            it.isVisible = preferencePrinter?.value != "0"
            it.entries = entries.keys.toTypedArray()
            it.entryValues = entries.values.toTypedArray()
        }
    }

    private fun renderPrinterAtolSettings() {
        preferencePrinterAtolSettings?.let {
            it.isVisible = preferencePrinter?.value == "6"
            // The click opens the ATOL settings through the router, and returning true marks the
            // click as handled.
            it.setOnPreferenceClickListener { _ ->
                router.navigateToAtolSettings(it.context)
                return@setOnPreferenceClickListener true
            }
        }
    }

    private fun renderDelayResetGps() {
        findPreference<EditTextPreference>("delayResetGps")?.let {
            // The summary is computed on every display from the current text. Empty, non-numeric
            // or "0" gives the not-reset text, while "30" is formatted into the delay string as
            // 30.
            it.summaryProvider = Preference.SummaryProvider<EditTextPreference> { _ ->
                return@SummaryProvider when (val valueInt = it.text?.toIntOrNull()) {
                    0, null -> getString(R.string.pref_not_reset_gps_summer)
                    else -> getString(R.string.pref_delay_reset_gps_summer, valueInt)
                }
            }
            setNumberInputType(it, DigitType.INT)
        }
    }

    private fun renderUseGoogleServices() {
        findPreference<SwitchPreferenceCompat>("use_gs")?.let {
            // A build resource decides whether this switch appears at all.
            val isVisible = resources.getBoolean(R.bool.show_use_google_service_settings)
            it.isVisible = isVisible
        }
    }
}
