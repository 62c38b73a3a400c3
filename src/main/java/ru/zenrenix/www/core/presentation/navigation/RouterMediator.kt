/*
 * Declares navigation actions across screens: starting activities, opening system settings, links,
 * markets and phone calls, and showing dialogs on a supplied FragmentManager. Most methods take
 * the Context to start from as an argument instead of using the context property, which only a
 * default value reads. The two deprecated dialog methods name their MainActivityRouter
 * replacements and still take an explicit FragmentManager. Picker results come back either through
 * a passed ActivityResultLauncher or through a callback lambda.
 */
package ru.zenrenix.www.core.presentation.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentManager
import java.time.LocalDate
import java.time.LocalTime
import ru.zenrenix.www.core.R

interface RouterMediator {

    /**
     * Within this interface, only the default positiveButtonText of navigateToMessageDialog reads
     * this property, so it must be ready whenever that argument is omitted.
     */
    val context: Context

    fun navigateToSplash(context: Context)

    fun navigateToOnBoarding(context: Context)

    fun navigateToOnBoardComp(context: Context)

    fun navigateToAuthorization(context: Context)

    fun navigateToMainActivity(context: Context)

    fun navigateToProfile(context: Context)

    /**
     * Unlike most entries here, this method, navigateToShifts and navigateToDistrib take no
     * Context argument.
     */
    fun navigateToOrderFilter()

    fun navigateToPreferencesMain(context: Context)

    fun navigateToPreferencesCommon(context: Context)

    fun navigateToPriority(context: Context)

    fun navigateToPreferencesObd(context: Context)

    fun navigateToPreferencesFunctional(context: Context)

    fun navigateToFeedBack(context: Context)

    fun navigateToDriverRelease(context: Context)

    fun navigateToCandidate(context: Context)

    /**
     * showInNewTask defaults to false, so only callers that pass true ask for the new-task
     * variant.
     */
    fun navigateToDriverManual(context: Context, showInNewTask: Boolean = false)

    fun navigateToAboutApplication(context: Context)

    fun navigateToApplicationSettings(context: Context, link: String)

    fun navigateToBluetoothSettings(context: Context)

    fun navigateToAtolSettings(context: Context)

    fun navigateToAlarm(context: Context)

    fun navigateToPoll(context: Context, poll: Pair<Int, Int>)

    fun navigateToCarAttributes(context: Context, isStartedShiftNow: Boolean)

    fun navigateToShifts()

    fun navigateToDistrib()

    fun navigateToCarReservation(context: Context)

    fun navigateToCarReservationCalendar(context: Context)

    @Deprecated(message = "Use MainActivityRouter.showMessageDialog()")
    fun navigateToMessageDialog(
        fragmentManager: FragmentManager,
        requestCode: String,
        title: String?,
        text: String? = null,
        positiveButtonText: String? = context.getString(android.R.string.ok),
        negativeButtonText: String? = null,
        neutralButtonText: String? = null,
        isClosable: Boolean = true,
        data: String? = null,
        @StyleRes theme: Int = R.style.UiKitAlertDialog
    )

    @Deprecated(message = "Use MainActivityRouter.showEditTextDialog()")
    fun navigateToEditTextDialog(
        fragmentManager: FragmentManager,
        requestCode: String,
        title: String,
        text: String? = null,
        value: String? = null,
        hint: String? = null,
        mask: String? = null,
        maxLength: Int? = null,
        onlyNumbers: Boolean = false,
        data: String? = null
    )

    /**
     * No parameter has a default here, so every bound, step and fraction length must be supplied.
     * The trailing comma after incValue is allowed by Kotlin and changes nothing.
     */
    fun navigateToIncrementFloatEditDialog(
        fragmentManager: FragmentManager,
        requestCode: String,
        title: String,
        text: String?,
        data: String?,
        fracLen: Int,
        minFloat: Float,
        maxValue: Float,
        incValue: Float,
    )

    fun navigateToItemPickerDialog(
        fragmentManager: FragmentManager,
        requestCode: String,
        title: String,
        list: List<String>,
        index: Int,
        data: String?
    )

    fun openMarket(context: Context, applicationId: String)

    fun navigateToPhotoPreviewDialog(
        fragmentManager: FragmentManager,
        requestCode: String,
        uri: Uri,
        photoItemId: Long
    )

    fun callPhone(context: Context, phone: String)

    /**
     * phone is nullable here, while callPhone requires a non-null number, so implementations must
     * decide what a null number does.
     */
    fun navigateToCall(context: Context, phone: String?)

    /**
     * The result comes back through the supplied launcher rather than as a return value, and
     * parkingId may be null.
     */
    fun navigateToParkingPicker(
        context: Context,
        title: String,
        parkingId: Long?,
        launcher: ActivityResultLauncher<Intent>
    )

    fun openLink(context: Context, link: String)

    fun navigateToBottomPaymentQrCodeDialog(
        context: Context,
        fm: FragmentManager,
        tag: String,
        orderId: Int
    )

    fun navigateToTimePickerDialog(
        fragmentManager: FragmentManager,
        title: String,
        time: LocalTime,
        result: (LocalTime) -> Unit
    )

    /**
     * The callback receives a Long, not a LocalDate like the one passed in, unlike the time
     * picker, which returns LocalTime, so callers must convert the value themselves.
     */
    fun navigateToDatePickerDialog(
        fragmentManager: FragmentManager,
        title: String,
        date: LocalDate,
        result: (Long) -> Unit
    )

    fun navigateToOverlaySettings(context: Context)

    fun openApplication(context: Context, intent: Intent)

    fun openApplicationWithMarket(context: Context, applicationId: String)
}
