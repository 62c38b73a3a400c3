/*
 * Turns the app's navigation requests into concrete Android UI actions. Dialog requests show a
 * fragment on the caller's FragmentManager, and Material date and time pickers hand the user's
 * choice back through a callback. Screen requests go to each target activity's static show helper,
 * while settings, links, store pages and the dialer are reached through system intents. The only
 * state kept is the application context, captured once when the object is initialised. Most
 * external-intent methods wrap startActivity in try/catch, so a missing handler is logged, shown
 * as a toast or ignored instead of crashing.
 */
package ru.zenrenix.www.core.presentation.navigation

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import java.time.LocalDate
import java.time.LocalTime

import java.util.Locale

import ru.zenrenix.www.Core
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.aboutapplication.presentation.AboutApplicationActivity
import ru.zenrenix.www.activepoll.presentation.ActivePollActivity
import ru.zenrenix.www.authorization.authmain.presentation.AuthMainActivity
import ru.zenrenix.www.candidate.PhotoPreviewFragment
import ru.zenrenix.www.candidate.candidatemain.presentation.CandidateMainActivity
import ru.zenrenix.www.carattribute.presentation.CarAttributesActivity
import ru.zenrenix.www.carreservation.reservationcalendar.presentation.ReservationCalendarActivity
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.dialog.EditTextDialogFragment
import ru.zenrenix.www.core.presentation.dialog.ItemPickerDialogFragment
import ru.zenrenix.www.core.presentation.dialog.MessageDialogFragment
import ru.zenrenix.www.core.presentation.utils.getTmdPhoneForCalling
import ru.zenrenix.www.driverrelease.presentation.DriverReleaseActivity
import ru.zenrenix.www.incrementeditdialog.IncrementFloatEditDialogFragment
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.menu.profile.presentation.ProfileActivity
import ru.zenrenix.www.onboard.drivermanual.presentation.DriverManualActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.parking.parkingpicker.presentation.ParkingPickerActivity
import ru.zenrenix.www.paymentqr.presentation.PaymentQrBottomFragment
import ru.zenrenix.www.printer.AtolSettingsActivity
import ru.zenrenix.www.settings.preferenceactivity.presentation.PreferenceActivity
import ru.zenrenix.www.settings.preferenceactivity.presentation.PreferenceActivitySerializableScreen
import ru.zenrenix.www.splash.presentation.SplashActivity
import ru.zenrenix.www.ui.AlarmAct
import ru.zenrenix.www.ui.FeedbackActivity
import ru.zenrenix.www.ui.OnBoardAct
import ru.zenrenix.www.ui.PriorityAct
import ru.zenrenix.www.ui.ReservationCarAct
import ru.zenrenix.www.utils.Logger

/**
 * A Kotlin object, so every caller shares this one instance and its captured application context.
 */
object RouterMediatorImpl : RouterMediator {

    /**
     * Read once, when the object is first initialised; the context property below returns this
     * value, not any context passed to the methods.
     */
    private val appContext: Context = TMDriverApplication.getInstance()

    override val context: Context
        get() = appContext

    override fun navigateToMessageDialog(
        fragmentManager: FragmentManager,
        requestCode: String,
        title: String?,
        text: String?,
        positiveButtonText: String?,
        negativeButtonText: String?,
        neutralButtonText: String?,
        isClosable: Boolean,
        data: String?,
        theme: Int
    ) {
        // The request code, title, texts, button labels, closable flag, data and theme go to the
        // fragment unchanged; the class simple name is used as the fragment tag.
        MessageDialogFragment.newInstance(
            requestCode,
            title,
            text,
            positiveButtonText,
            negativeButtonText,
            neutralButtonText,
            isClosable,
            data,
            theme
        ).show(fragmentManager, MessageDialogFragment::class.simpleName)
    }

    override fun navigateToEditTextDialog(
        fragmentManager: FragmentManager,
        requestCode: String,
        title: String,
        text: String?,
        value: String?,
        hint: String?,
        mask: String?,
        maxLength: Int?,
        onlyNumbers: Boolean,
        data: String?
    ) {
        // Optional values such as mask and maxLength may be null and are forwarded unchanged for
        // the dialog to interpret.
        EditTextDialogFragment.newInstance(
            requestCode,
            title,
            text,
            value,
            hint,
            mask,
            maxLength,
            onlyNumbers,
            data
        ).show(fragmentManager, EditTextDialogFragment::class.simpleName)
    }

    override fun navigateToIncrementFloatEditDialog(
        fragmentManager: FragmentManager,
        requestCode: String,
        title: String,
        text: String?,
        data: String?,
        fracLen: Int,
        minFloat: Float,
        maxValue: Float,
        incValue: Float
    ) {
        // fracLen and the min, max and increment floats are passed through without validation, so
        // keeping min at or below max is left to the caller and the dialog.
        IncrementFloatEditDialogFragment.newInstance(
            requestCode,
            title,
            text,
            data,
            fracLen,
            minFloat,
            maxValue,
            incValue
        ).show(fragmentManager, IncrementFloatEditDialogFragment::class.simpleName)
    }

    override fun navigateToBottomPaymentQrCodeDialog(
        context: Context,
        fm: FragmentManager,
        tag: String,
        orderId: Int
    ) {
        // Unlike the other dialog methods, this one uses the caller's tag rather than the class
        // simple name.
        PaymentQrBottomFragment.newInstance(orderId).show(fm, tag)
    }

    override fun navigateToPhotoPreviewDialog(
        fragmentManager: FragmentManager,
        requestCode: String,
        uri: Uri,
        photoItemId: Long
    ) {
        PhotoPreviewFragment.newInstance(requestCode, uri, photoItemId)
            .show(fragmentManager, PhotoPreviewFragment::class.simpleName)
    }

    override fun navigateToDatePickerDialog(
        fragmentManager: FragmentManager,
        title: String,
        date: LocalDate,
        result: (Long) -> Unit,
    ) {
        // toEpochDay counts days since 1970-01-01, so multiplying by 86400 gives the seconds at
        // UTC midnight of that date; for example, 1970-01-02 is day 1, which gives 86400 seconds.
        val epochSeconds = date.toEpochDay() * 24 * 60 * 60
        // MaterialDatePicker selections are UTC milliseconds, so 1970-01-02 becomes 86,400,000.
        val selection = epochSeconds * 1000
        MaterialDatePicker.Builder.datePicker()
            .setTitleText(title)
            .setSelection(selection)
            .build().apply {
                // The callback receives the raw selection in UTC milliseconds, and converting it
                // back to a date is left to the caller.
                addOnPositiveButtonClickListener { result.invoke(it) }
                show(fragmentManager, MaterialDatePicker::class.simpleName)
            }
    }

    override fun navigateToTimePickerDialog(
        fragmentManager: FragmentManager,
        title: String,
        time: LocalTime,
        result: (LocalTime) -> Unit
    ) {
        // The picker always uses a 24-hour clock and only the hour and minute of the given time,
        // so 14:35:50 opens as 14:35.
        MaterialTimePicker.Builder()
            .setTitleText(title)
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(time.hour)
            .setMinute(time.minute)
            .build().apply {
                addOnPositiveButtonClickListener {
                    // Inside apply, hour and minute are the picker's current values when the
                    // positive button is clicked, so the result has zero seconds and nanoseconds.
                    result.invoke(
                        LocalTime.of(
                            hour,
                            minute
                        )
                    )
                }
                show(fragmentManager, MaterialTimePicker::class.simpleName)
            }
    }

    override fun navigateToItemPickerDialog(
        fragmentManager: FragmentManager,
        requestCode: String,
        title: String,
        list: List<String>,
        index: Int,
        data: String?
    ) {
        ItemPickerDialogFragment.newInstance(
            requestCode,
            title,
            list,
            index,
            data
        ).show(fragmentManager, ItemPickerDialogFragment::class.simpleName)
    }

    /**
     * The four preference methods differ only in the screen constant passed to
     * PreferenceActivity.show.
     */
    override fun navigateToPreferencesMain(context: Context) {
        PreferenceActivity.show(context, PreferenceActivitySerializableScreen.MAIN)
    }

    override fun navigateToPreferencesFunctional(context: Context) {
        PreferenceActivity.show(context, PreferenceActivitySerializableScreen.FUNCTIONAL)
    }

    override fun navigateToPreferencesObd(context: Context) {
        PreferenceActivity.show(context, PreferenceActivitySerializableScreen.OBD)
    }

    override fun navigateToPreferencesCommon(context: Context) {
        PreferenceActivity.show(context, PreferenceActivitySerializableScreen.COMMON)
    }

    override fun navigateToApplicationSettings(context: Context, link: String) {
        // The link is parsed as-is as the intent data, so it must already be in the form the
        // details-settings action expects, such as a "package:" URI. Nothing is caught here, so a
        // failure to start propagates to the caller.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(link))
        context.startActivity(intent)
    }

    override fun navigateToAtolSettings(context: Context) {
        AtolSettingsActivity.show(context)
    }

    override fun navigateToBluetoothSettings(context: Context) {
        val intent = Intent()
        // There is no try/catch, so a device without a Bluetooth settings screen raises the
        // exception to the caller.
        intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
        context.startActivity(intent)
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun navigateToOverlaySettings(context: Context) {
        // Records whether any launch attempt succeeded, so later fallbacks run only after every
        // earlier attempt has thrown.
        var isNavigated = false
        // This is an exact, case-sensitive comparison with the manufacturer string.
        if (Build.MANUFACTURER == "Xiaomi") {
            try {
                val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                intent.setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                )
                // The extra tells the security-center editor which package's permissions to open.
                intent.putExtra("extra_pkgname", context.packageName)

                // If startActivity throws, the catch below swallows it and isNavigated stays
                // false, which lets the second attempt run.
                context.startActivity(intent)
                isNavigated = true
            } catch (exceptionUnhandled: Throwable) {
            }

            // Older MIUI versions use a different permission editor activity
            if (!isNavigated) {
                try {
                    val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                    intent.setClassName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
                    )
                    intent.putExtra("extra_pkgname", context.packageName)
                    context.startActivity(intent)
                    isNavigated = true
                } catch (exceptionUnhandled: Throwable) {
                }
            }
        }

        // The standard overlay-permission screen is the final fallback for all devices, used only
        // when no Xiaomi-specific screen could be opened.
        if (!isNavigated) {
            try {
                // ACTION_MANAGE_OVERLAY_PERMISSION exists only from API 23 (M). On older versions
                // nothing is opened and the method returns silently.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.packageName)
                        )
                    )
                }
            } catch (exceptionUnhandled: Throwable) {
            }
        }
    }

    override fun navigateToAboutApplication(context: Context) {
        AboutApplicationActivity.show(context)
    }

    override fun navigateToFeedBack(context: Context) {
        FeedbackActivity.show(context)
    }

    override fun openLink(context: Context, link: String) {
        try {
            val intent = Intent()
            // The intent is a browsable VIEW intent with the parsed link as data, wrapped in a
            // chooser so the user picks the handling app.
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(link)
            // NEW_TASK allows starting from a non-activity context. REQUIRE_NON_BROWSER asks
            // Android (API 30 and later) to resolve only non-browser handlers.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
            context.startActivity(Intent.createChooser(intent, ""))
        } catch (exception: ActivityNotFoundException) {
            // Only ActivityNotFoundException is turned into the connection-error toast; any other
            // exception propagates to the caller.
            Core.showToast(ru.zenrenix.www.core.R.string.connection_error)
        }
    }

    override fun openApplicationWithMarket(context: Context, applicationId: String) {
        try {
            // A VIEW intent with no data, restricted to the target package, resolves only if that
            // application handles it; this is used as the "is it installed and launchable" test.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage(applicationId)

            // resolveActivity returns null when no activity matches, in which case the store page
            // is opened instead.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                val webIntent = Intent(Intent.ACTION_VIEW)
                webIntent.data =
                    Uri.parse(String.format(Locale.ENGLISH, "market://details?id=%s", applicationId))
                context.startActivity(webIntent)
            }
        } catch (exceptionUnhandled: Throwable) {
            // Any failure, including having no store app to handle the market URI, is logged and
            // otherwise ignored.
            LogUtils.error(exceptionUnhandled)
        }
    }

    override fun openMarket(context: Context, applicationId: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse(String.format(Locale.ENGLISH, "market://details?id=%s", applicationId))
            context.startActivity(intent)
        } catch (exceptionUnhandled: Throwable) {
            LogUtils.error(exceptionUnhandled)
        }
    }

    override fun openApplication(context: Context, intent: Intent) {
        try {
            // The caller builds the intent itself; a failure to start it is only logged.
            context.startActivity(intent)
        } catch (exceptionUnhandled: Throwable) {
            LogUtils.error(exceptionUnhandled)
        }
    }

    override fun callPhone(context: Context, phone: String) {
        try {
            // An empty number returns without opening anything.
            if (!TextUtils.isEmpty(phone)) {
                // The prefix type comes from an integer resource and defaults to 0; together with
                // the saved language it controls how getTmdPhoneForCalling normalises the number.
                val typePhonePlusPrefix =
                    Core.getInt(R.integer.phone_plus_prefix_type, 0)
                val lang = Preferences.getLang()
                val number = getTmdPhoneForCalling(
                    phone, typePhonePlusPrefix, lang
                )
                // An empty result from the normalisation means the number could not be dialled, so
                // nothing is opened.
                if (!TextUtils.isEmpty(number)) {
                    // ACTION_DIAL only pre-fills the dialer and does not place the call. The tel
                    // resource prefix is prepended to the normalised number.
                    val callIntent =
                        Intent(Intent.ACTION_DIAL)
                            .setData(
                                Uri.parse(
                                    context.getString(ru.zenrenix.www.core.R.string.tel) + number
                                )
                            )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    // The check uses the caller's package manager, but the start goes through the
                    // application context, which is why NEW_TASK is added above.
                    if (callIntent.resolveActivity(
                            context.packageManager
                        ) != null
                    ) {
                        Core.getApplication().startActivity(callIntent)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged, so a failed dial never reaches the caller.
            Logger.error(e)
        }
    }


    /**
     * Each screen method from here on delegates to the target activity's own show helper, so
     * extras and flags are defined there.
     */
    override fun navigateToSplash(context: Context) {
        SplashActivity.show(context)
    }

    override fun navigateToOnBoarding(context: Context) {
        OnBoardingActivity.show(context)
    }

    override fun navigateToDriverManual(context: Context, isShowToolbar: Boolean) {
        DriverManualActivity.show(context, isShowToolbar)
    }

    override fun navigateToAuthorization(context: Context) {
        AuthMainActivity.show(context)
    }

    override fun navigateToMainActivity(context: Context) {
        MainActivity.show(context)
    }

    override fun navigateToCarAttributes(context: Context, isStartedShiftNow: Boolean) {
        CarAttributesActivity.show(context, isStartedShiftNow)
    }

    override fun navigateToCarReservationCalendar(context: Context) {
        ReservationCalendarActivity.show(context)
    }

    override fun navigateToCandidate(context: Context) {
        CandidateMainActivity.show(context)
    }

    override fun navigateToDriverRelease(context: Context) {
        DriverReleaseActivity.show(context)
    }

    override fun navigateToParkingPicker(
        context: Context,
        title: String,
        parkingId: Long?,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The launcher and the nullable parkingId are passed through unchanged, so the caller's
        // registered launcher receives whatever the picker returns.
        ParkingPickerActivity.show(context, title, parkingId, launcher)
    }

    override fun navigateToDistrib() {

    }

    override fun navigateToAlarm(context: Context) {
        AlarmAct.alarm(context)
    }

    /**
     * The pair is forwarded as-is; its meaning is defined by ActivePollActivity.
     */
    override fun navigateToPoll(context: Context, poll: Pair<Int, Int>) {
        ActivePollActivity.show(context, poll)
    }

    override fun navigateToPriority(context: Context) {
        PriorityAct.show(context)
    }

    override fun navigateToOnBoardComp(context: Context) {
        OnBoardAct.show(context)
    }

    override fun navigateToCarReservation(context: Context) {
        ReservationCarAct.show(context)
    }

    override fun navigateToShifts() {

    }

    override fun navigateToOrderFilter() {

    }

    override fun navigateToCall(context: Context, number: String?) {
        try {
            // Unlike callPhone, this accepts a null number and returns silently for null or empty
            // input.
            if (number != null && !TextUtils.isEmpty(number)) {
                val typePhonePlusPrefix =
                    Core.getInt(R.integer.phone_plus_prefix_type, 0)
                val lang = Preferences.getLang()
                val number2 = getTmdPhoneForCalling(
                    number, typePhonePlusPrefix, lang
                )
                if (!TextUtils.isEmpty(number2)) {
                    val callIntent =
                        Intent(Intent.ACTION_DIAL)
                            .setData(
                                Uri.parse(
                                    context.getString(ru.zenrenix.www.core.R.string.tel) + number2
                                )
                            )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Here the resolve check uses the application's package manager instead of the
                    // caller's; apart from that, the flow matches callPhone.
                    if (callIntent.resolveActivity(
                            Core.getApplication().packageManager
                        ) != null
                    ) {
                        Core.getApplication().startActivity(callIntent)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }

    }

    override fun navigateToProfile(context: Context) {
        ProfileActivity.show(context)
    }
}
