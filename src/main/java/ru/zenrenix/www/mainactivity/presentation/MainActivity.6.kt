package ru.zenrenix.www.mainactivity.presentation

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import androidx.activity.result.ActivityResultLauncher
import dagger.hilt.android.AndroidEntryPoint
import `j$`.time.LocalDateTime
import `j$`.time.format.DateTimeFormatter
import `j$`.util.Optional
import javax.inject.Inject
import kotlin.system.exitProcess
import ru.zenrenix.www.R
import ru.zenrenix.www.blockingactivity.BlockingActivity
import ru.zenrenix.www.blockingactivity.BlockingScreenType
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftResultEnum
import ru.zenrenix.www.core.domain.usecase.shift.StartShiftResult
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.notification.Notification
import ru.zenrenix.www.databinding.ActivityMainBinding
import ru.zenrenix.www.mainactivity.domain.MainActivityStartShiftInspectionType
import ru.zenrenix.www.mainactivity.domain.MainActivityStartShiftType
import ru.zenrenix.www.mainactivity.domain.MainActivityState
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.utils.Logger

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding, MainActivityState, MainActivityParcelableState, MainActivityPresenter>(),
    MainActivityView {

    companion object {

        private var WAS_BLOCKING_ACTIVITY_SENT_EXIT = false
    }

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    private lateinit var blockingActivityLauncher: ActivityResultLauncher<Intent>

    override fun showMessageWaybillNotOpened() {
        mainActivityRouter.showMessageDialog(
            requestCode = "",
            title = getString(R.string.waybill_not_opened),
            message = getString(R.string.you_cant_start_shift_because_waybill_not_opened)
        )
    }

    override fun showMessageExitApplication() {
        mainActivityRouter.showMessageDialog(
            requestCode = "EXIT_APPLICATION_REQUEST_CODE",
            title = getString(R.string.menu_exit),
            message = getString(R.string.s_exit_request),
            positiveButtonText = getString(R.string.s_yes),
            negativeButtonText = getString(R.string.s_no)
        )
    }

    override fun showMessageCloseCashbox() {
        mainActivityRouter.showMessageDialog(
            requestCode = "CASHBOX_NEED_CLOSE_BEFORE_EXIT_REQUEST_CODE",
            title = getString(R.string.cashbox_must_be_closed),
            message = getString(R.string.cashbox_need_close),
            positiveButtonText = getString(R.string.cashbox_close),
            negativeButtonText = getString(R.string.s_cancel),
            isCancelable = false
        )
    }

    override fun showMessageWithdrawCashbox() {
        mainActivityRouter.showMessageDialog(
            requestCode = "CASHBOX_NEED_WITHDRAW_BEFORE_CLOSE_REQUEST_CODE",
            title = getString(R.string.cashbox_withdraw_from_cashbox),
            message = getString(R.string.cashbox_need_withdraw_before_close),
            positiveButtonText = getString(R.string.cashbox_withdraw_operation),
            negativeButtonText = getString(R.string.s_cancel),
            isCancelable = false
        )
    }

    override fun showNeedRestart() {
        // A message dialog is already on screen
        if (navController.currentDestination?.id == R.id.messageDialogFragment) {
            return
        }
        mainActivityRouter.showMessageDialog(
            requestCode = "RESTART_APPLICATION_REQUEST_CODE",
            title = getString(R.string.warning),
            message = getString(R.string.need_restart_application),
            isCancelable = false
        )
    }

    override fun showNewCombinedOrderNotification(orderId: Int) {
        val intent = Intent("BROADCAST_USER_COMBINED_ORDER_ACTION")
        intent.putExtra("BROADCAST_USER_ORDER_ID_ARGUMENT", orderId)
        intent.putExtra("BROADCAST_USER_TEXT_ARGUMENT", getString(R.string.order_was_became_to_combined))
        intent.putExtra("BROADCAST_USER_TITLE_ARGUMENT", getString(R.string.s_new_message))
        intent.setPackage(packageName)

        sendOrderedBroadcast(intent, null)
    }

    override fun showNewPartOfCombinedOrderNotification(orderId: Int) {
        val intent = Intent("BROADCAST_USER_COMBINED_ORDER_ACTION")
        intent.putExtra("BROADCAST_USER_ORDER_ID_ARGUMENT", orderId)
        intent.putExtra("BROADCAST_USER_TEXT_ARGUMENT", getString(R.string.combined_order_has_new_order_part))
        intent.putExtra("BROADCAST_USER_TITLE_ARGUMENT", getString(R.string.s_new_message))
        intent.setPackage(packageName)

        sendOrderedBroadcast(intent, null)
    }

    override fun showNewCombinedOrderDialog(orderId: Int) {
        Handler(Looper.getMainLooper()) {
            mainActivityRouter.showMessageDialog(
                requestCode = "COMBINED_ORDER_WAS_CHANGED",
                message = getString(R.string.order_was_became_to_combined),
                positiveButtonText = getString(R.string.get_reading),
                positiveButtonCallbackData = if(navController.currentDestination?.id == R.id.currentCombineOrderFragment)null else orderId.toString(),
                titleStyleId = R.style.UiKitStartShiftButtonDialog
            )

            true
        }.sendEmptyMessageDelayed(0, 1500)
    }

    override fun showNewPartOfCombinedOrderDialog(orderId: Int) {
        Handler(Looper.getMainLooper()) {
            mainActivityRouter.showMessageDialog(
                requestCode = "COMBINED_ORDER_WAS_CHANGED",
                message = getString(R.string.combined_order_has_new_order_part),
                positiveButtonText = getString(R.string.get_reading),
                positiveButtonCallbackData = if(navController.currentDestination?.id == R.id.currentCombineOrderFragment)null else orderId.toString(),
                titleStyleId = R.style.UiKitStartShiftButtonDialog
            )

            true
        }.sendEmptyMessageDelayed(0, 500)
    }

    override fun showBuyShiftResultDialog(result: BuyShiftResultEnum, hasCost: Boolean) {
        val title = getString(result.toStringRes(hasCost))

        mainActivityRouter.showSnackBar(
            view = binding.root,
            gravity = Gravity.TOP,
            body = title,
            actionBody = getString(R.string.close),
            action = null
        )
        Handler(mainLooper) {
            true
        }.sendEmptyMessageDelayed(0, 1500)
    }

    override fun showStartShiftDialog(
        result: StartShiftResult,
        type: MainActivityStartShiftType,
        inspectionType: MainActivityStartShiftInspectionType?,
        date: Optional<LocalDateTime>,
        comment: String
    ) {
        val messageBuilder = StringBuffer()
        LogUtils.debug("showStartShiftDialog $result")
        when (result) {
            StartShiftResult.DriverLicenseIsExpired -> {
                if (date.isPresent) {
                    messageBuilder.append(getString(result.toStringRes(), date.get().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))))
                } else {
                    messageBuilder.append(getString(R.string.s_start_shift_result_old_10))
                }
            }

            else -> {
                messageBuilder.append(getString(result.toStringRes()))
            }
        }
        if (inspectionType != null) {
            val messageTypeRes = when (type) {
                MainActivityStartShiftType.BEFORE_SHIFT -> R.string.waybill_type_before_shift
                MainActivityStartShiftType.AFTER_SHIFT -> R.string.waybill_type_after_shift
                MainActivityStartShiftType.BETWEEN_SHIFTS -> R.string.waybill_type_between_shifts
            }

            messageBuilder.append("\n\n")
                .append(getString(R.string.waybill_type, getString(messageTypeRes)))
                .append("\n")
                .append(getString(R.string.waybill_status, getString(R.string.waybill_bad)))
                .append("\n")
            if (comment.isNotBlank()) {
                messageBuilder.append(getString(R.string.waybill_comment, comment))
            }
        }

        val titleRes: Int
        var positiveButtonText = getString(R.string.close)
        var negativeButtonText: String? = null
        if (result.isSuccess) {
            titleRes = R.string.on_shift_success
        } else if (inspectionType != null) {
            when (inspectionType) {
                MainActivityStartShiftInspectionType.MEDICINE -> {
                    titleRes = R.string.waybill_bad_medcine
                    positiveButtonText = getString(R.string.waybill_explain)
                    negativeButtonText = getString(R.string.close)
                }

                MainActivityStartShiftInspectionType.TECH -> {
                    titleRes = R.string.waybill_bad_tech
                    positiveButtonText = getString(R.string.waybill_explain)
                    negativeButtonText = getString(R.string.close)
                }
            }
        } else {
            titleRes = R.string.shift_result_error

            if (result == StartShiftResult.WaybillMedIsMissing ||
                result == StartShiftResult.WaybillTechCheckIsMissing
            ) {
                positiveButtonText = getString(R.string.waybill_explain)
                negativeButtonText = getString(R.string.close)
            }
        }

        Logger.info("START_SHIFT_REQUEST_CODE " + getString(titleRes))

        Handler(mainLooper) {
            mainActivityRouter.showMessageDialog(
                requestCode = "START_SHIFT_REQUEST_CODE",
                title = getString(titleRes),
                message = messageBuilder.toString(),
                positiveButtonText = positiveButtonText,
                negativeButtonText = negativeButtonText,
                positiveButtonCallbackData = if (negativeButtonText != null) "Detailed" else null,
                titleStyleId = R.style.UiKitStartShiftButtonDialog
            )

            true
        }.sendEmptyMessageDelayed(0, 1500)
    }

    override fun restartApplication() {
        appPreference.lastDriverId = ""

        Handler(Looper.getMainLooper()) {
            // Shutdown errors are ignored, the process exits anyway
            try {
                network.finish()
                router.navigateToAuthorization(this)
                finish()
                stopService(Intent(this, TMService::class.java))
            } catch (e: Throwable) {
            }

            exitProcess(0)
        }.sendEmptyMessageDelayed(0, 100)
    }

    override fun showNewOrdersNotification(
        notification: Notification,
        isButtonEnabled: Boolean
    ) {
        val actionBody = if(isButtonEnabled) getString(R.string.to_watch) else null
        val action: (() -> Unit)? = if(isButtonEnabled) { { presenter.onNewOrdersNotificationClick(notification) } } else null
        mainActivityRouter.showSnackBar(
            view = binding.root,
            gravity = Gravity.TOP,
            body = notification.text,
            duration = notification.duration,
            actionBody = actionBody,
            action = action
        )
    }

    override fun showStandardNotification(notification: Notification) {
        mainActivityRouter.showSnackBar(
            view = binding.root,
            gravity = Gravity.TOP,
            body = notification.text,
            duration = notification.duration
        )
    }

    override fun checkIsNeedShowBlockingActivity(
        blockTMDriverAppForbidden: Boolean,
        blockTMDriverGpsOff: Boolean,
        blockTMDriverEnergySavingOn: Boolean
    ) {
        val types: MutableList<BlockingScreenType> = ArrayList()

        if (blockTMDriverAppForbidden) {
            types.add(BlockingScreenType.APP_FORBIDDEN)
        }

        if (!permissionSource.isLocationPermissionGranted()) {
            types.add(BlockingScreenType.LOCATION_PERMISSION)
        }

        if (blockTMDriverGpsOff && !locationSource.getIsLocationOn()) {
            types.add(BlockingScreenType.LOCATION_ON)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && blockTMDriverEnergySavingOn && powerSource.isPowerSaveMode()) {
            types.add(BlockingScreenType.ENERGY_SAVING)
        }

        if (types.isNotEmpty() && !WAS_BLOCKING_ACTIVITY_SENT_EXIT) {
            val blockingActivityIntent = Intent(this, BlockingActivity::class.java)
            blockingActivityIntent.putExtra("ARGUMENT_BLOCKING_SCREEN_TYPES", types.toTypedArray())
            blockingActivityIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            blockingActivityLauncher.launch(blockingActivityIntent)
        }
    }


}
