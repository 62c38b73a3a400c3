/*
 * Shows a single status screen with a title, a description and one action button, all driven by a
 * OneButtonMode. render turns each mode into three strings and hides the description or the button
 * whenever its string is empty. Button taps go only to presenter.onButtonClick, so the fragment
 * itself never decides what a tap does. The other OneButtonView overrides turn navigation requests
 * into calls on mainActivityRouter, router or the system location settings.
 */
package ru.zenrenix.www.core.presentation.onebutton.presentation

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.databinding.FragmentOneButtonBinding
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.BlockedByBalance
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.BlockedByLocation
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.BlockedByReason
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.BlockedByTime
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.BlockedByUnknown
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.CashboxIsBlocked
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.CashboxIsClosed
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.EverythingOk
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.NeedPhotoInspection
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.NoAuthorization
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.NoNetworkConnection
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode.NoShift
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonState
import ru.zenrenix.www.core.presentation.utils.sec2String

@AndroidEntryPoint(BaseFragment::class)
class OneButtonFragment :
    Hilt_OneButtonFragment<FragmentOneButtonBinding, OneButtonState, OneButtonParcelableState, OneButtonPresenter>(),
    OneButtonView {

    /**
     * attachToParent is false because the fragment returns this view and the framework adds it to
     * the container; attaching here as well would add it twice.
     */
    override fun inflateBinding(container: ViewGroup?): FragmentOneButtonBinding {
        return FragmentOneButtonBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clicks pass through setThrottleClickListener. What the tap does is left to the
        // presenter, since the button text alone does not identify the mode.
        binding.buttonAction.setThrottleClickListener {
            presenter.onButtonClick()
        }
    }

    /**
     * The when is used as an expression and has no else branch, so a new OneButtonMode fails to
     * compile until it gets a branch here. An empty second or third string later hides the
     * description or the button.
     */
    override fun render(mode: OneButtonMode) {
        val (titleText, descriptionText, actionText) =
            when (mode) {
                BlockedByBalance -> Triple(
                    getString(R.string.no_access),
                    getString(R.string.replenish_balance),
                    getString(R.string.do_replenishment)
                )
                // With empty action text the button is hidden, so this mode offers nothing to tap.
                BlockedByLocation -> Triple(
                    getString(R.string.no_access),
                    getString(R.string.order_access_disabled),
                    ""
                )
                is BlockedByReason -> Triple(
                    getString(R.string.you_blocked),
                    mode.reason,
                    ""
                )
                is BlockedByTime -> Triple(
                    getString(R.string.you_blocked),
                    buildString {
                        // A blank reason is skipped so the description does not open with an empty
                        // line. For example, with a blank reason and 90 seconds, the text is the
                        // "until the end" string, a newline, then sec2String(90).
                        if (mode.reason.isNotBlank()) {
                            append(mode.reason)
                            append("\n")
                        }
                        append(getString(R.string.until_the_end_of_the_blocking))
                        append("\n")
                        append(sec2String(mode.seconds))
                    },
                    ""
                )
                // Both strings are empty, so only the title is shown.
                BlockedByUnknown -> Triple(
                    getString(R.string.you_blocked),
                    "",
                    ""
                )
                is NoAuthorization -> {
                    // Five error types supply their own textRes as the title. Any other error,
                    // including a plain failure, falls back to s_not_authorized.
                    val title = when (mode.errorType) {
                        is CommonAuthorizationResult.Fired -> mode.errorType.textRes
                        is CommonAuthorizationResult.CarDeleted -> mode.errorType.textRes
                        is CommonAuthorizationResult.CrewDeleted -> mode.errorType.textRes
                        is CommonAuthorizationResult.DriverDeleted -> mode.errorType.textRes
                        is CommonAuthorizationResult.WrongVersion -> mode.errorType.textRes
                        else -> R.string.s_not_authorized
                    }
                    Triple(
                        getString(title),
                        mode.message,
                        ""
                    )
                }
                is NoShift -> {
                    // While finishing a shift without coordinates is in use and no coordinates are
                    // held, the screen shows a waiting title with no button. For example, with
                    // usedFinishShiftWithoutCoordinates true and hasLocationCoordinates false,
                    // this branch is taken. With either flag flipped, the no-shift title shows,
                    // plus a start-shift button only when canStartShift is true.
                    if (mode.usedFinishShiftWithoutCoordinates && !mode.hasLocationCoordinates) {
                        Triple(
                            getString(R.string.getting_and_sending_coordinates),
                            "",
                            ""
                        )
                    } else {
                        Triple(
                            getString(R.string.s_no_shift),
                            "",
                            if (mode.canStartShift) getString(R.string.menu_start_shift) else ""
                        )
                    }
                }
                NeedPhotoInspection -> Triple(
                    getString(R.string.no_access),
                    getString(R.string.pass_photo_inspection),
                    getString(R.string.menu_photo_inspection)
                )
                CashboxIsClosed -> Triple(
                    getString(R.string.need_open_cashbox),
                    "",
                    getString(R.string.cashbox_open)
                )
                CashboxIsBlocked -> Triple(
                    getString(R.string.cashbox_is_blocked),
                    "",
                    getString(R.string.cashbox_reopen)
                )
                NoNetworkConnection -> Triple(
                    getString(R.string.no_connecting),
                    "",
                    ""
                )
                // The title view stays visible with empty text. The description and the button are
                // hidden by the checks below.
                EverythingOk -> Triple("", "", "")
            }

        with(binding) {
            textTitle.text = titleText
            with(textDescription) {
                // Visibility tests isNotEmpty, not isNotBlank, so a reason of only spaces in
                // BlockedByReason still shows the description view.
                isVisible = descriptionText.isNotEmpty()
                text = descriptionText
            }
            with(buttonAction) {
                isVisible = actionText.isNotEmpty()
                text = actionText
            }
        }
    }

    override fun showLocationSettings() {
        // Opens the system screen where location services are turned on; this is a standard
        // Settings action, not an app route.
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun showBalance() {
        mainActivityRouter.showAccountBalance()
    }

    override fun showPhotoInspection() {
        mainActivityRouter.showPhotoInspection(false)
    }

    override fun navigateToMarket() {
        // Passes the app's own package name, so the store page opened is the one for this app.
        router.openApplicationWithMarket(requireContext(), requireContext().packageName)
    }

    override fun showWaybillsForStartShift() {
        mainActivityRouter.showWaybillsForStartShift()
    }

    override fun showMessageWaybillNotOpened() {
        // The first argument is deliberately empty; the other two are the waybill title and the
        // explanation of why a shift cannot start.
        mainActivityRouter.showMessageDialog(
            "",
            getString(R.string.waybill_not_opened),
            getString(R.string.you_cant_start_shift_because_waybill_not_opened)
        )
    }

    override fun showMyCashbox() {
        mainActivityRouter.showMyCashbox()
    }

    /**
     * It does not close the fragment itself; it hands off to the router's start screen.
     */
    override fun finish() {
        mainActivityRouter.showStart()
    }
}
