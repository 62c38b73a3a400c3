/*
 * Cashbox screen that turns presenter render calls into view state (a balance with a shimmer
 * placeholder, a blocked-status notice, open/close buttons and a menu list), and turns user clicks
 * into presenter calls and router navigation. Menu rows reach this fragment through the list
 * adapter's click callbacks: replenish and withdraw rows open the cash-control screen, and report
 * rows open the report screen with the presenter's opened flag. The withdraw-confirmation dialog
 * and the result listener set up in onCreate share the key "MAIN_CASHBOX_WITHDRAW_ARGUMENT", so an
 * OK in that dialog leads to the withdraw-all control.
 */
package ru.zenrenix.www.cashbox.maincashbox.presentation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.cashbox.R
import ru.zenrenix.www.cashbox.databinding.FragmentMainCashboxBinding
import ru.zenrenix.www.cashbox.maincashbox.domain.CashboxMenuItem
import ru.zenrenix.www.cashbox.maincashbox.domain.MainCashboxState
import ru.zenrenix.www.cashbox.maincashbox.presentation.adapter.CashboxMenuDividerViewHolderCreator
import ru.zenrenix.www.cashbox.maincashbox.presentation.adapter.CashboxMenuReportViewHolderCreator
import ru.zenrenix.www.cashbox.maincashbox.presentation.adapter.CashboxMenuViewHolderCreator
import ru.zenrenix.www.cashbox.maincashbox.presentation.adapter.CashboxMenuViewItem
import ru.zenrenix.www.cashbox.maincashbox.presentation.adapter.CashboxReportViewItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

@AndroidEntryPoint(BaseFragment::class)
class MainCashboxFragment : Hilt_MainCashboxFragment<FragmentMainCashboxBinding, MainCashboxState, MainCashboxParcelableState, MainCashboxPresenter>(),
    MainCashboxView {

    /**
     * The holder creators get this fragment's handlers as function references, so taps on list
     * rows arrive at onMenuItemClick or onReportItemClick.
     */
    private val adapter: MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>> by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                CashboxMenuViewHolderCreator(this@MainCashboxFragment::onMenuItemClick),
                CashboxMenuReportViewHolderCreator(this@MainCashboxFragment::onReportItemClick),
                CashboxMenuDividerViewHolderCreator()
            )
        }
    }

    override fun inflateBinding(container: ViewGroup?): FragmentMainCashboxBinding =
        FragmentMainCashboxBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key matches the requestCode passed in showNeedCashboxWithdrawDialog. A missing or
        // non-MessageDialogResult value becomes null through as?, and then, like any result other
        // than OK, nothing happens.
        setFragmentResultListener("MAIN_CASHBOX_WITHDRAW_ARGUMENT") { _, bundle ->
            val messageDialogResult = bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult

            if (messageDialogResult == MessageDialogResult.OK) {
                presenter.onShowCashboxControlClick()
                // Unlike the menu's withdraw path, this passes needWithdrawAll = true, so the
                // control screen opens for withdrawing everything.
                mainActivityRouter.showCashboxControl(isReplenish = false, needWithdrawAll = true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.setNavigationOnClickListener { mainActivityRouter.back() }

            // The toolbar title is set only on non-tablet layouts; on tablets it keeps whatever
            // the layout defines.
            val isTablet = resources.getBoolean(R.bool.isTablet)

            if (!isTablet) {
                toolbar.setTitle(R.string.my_cashbox)
            }

            buttonOpen.setOnClickListener { presenter.onOpenCashboxClick() }
            buttonClose.setOnClickListener { presenter.onCloseCashboxClick() }

            with(recyclerMenu) {
                adapter = this@MainCashboxFragment.adapter
                layoutManager = LinearLayoutManager(context)
                // The adapter is attached here while being built lazily on first access. With the
                // item animator cleared, submitted lists replace rows without change animations.
                isNestedScrollingEnabled = false
                itemAnimator = null
            }
        }
    }

    private fun onMenuItemClick(model: CashboxMenuViewItem) {
        when (model.data) {
            is CashboxMenuItem.Replenish -> onShowCashboxControlClick(isReplenish = true)

            is CashboxMenuItem.Withdraw -> onShowCashboxControlClick(isReplenish = false)

            is CashboxMenuItem.Report -> {
            }
        }
    }

    private fun onReportItemClick(model: CashboxReportViewItem) {
        mainActivityRouter.showCashboxReport(presenter.getIsOpened())
    }

    /**
     * The presenter is told first, then the router navigates. The dialog result listener in
     * onCreate uses the same order.
     */
    private fun onShowCashboxControlClick(isReplenish: Boolean) {
        presenter.onShowCashboxControlClick()
        mainActivityRouter.showCashboxControl(isReplenish)
    }

    override fun renderCashboxBlocked(isBlocked: Boolean, reason: String) {
        binding.imageInvalidStatus.visibility = if (isBlocked) View.VISIBLE else View.GONE
        binding.textCashboxStatus.visibility = if (isBlocked) View.VISIBLE else View.GONE
        // The status text is set even when hidden. A blank reason gives just the blocked string; a
        // reason "X" gives the blocked string followed by ".\nX".
        var finalString = getString(R.string.cashbox_is_blocked)
        if (reason.isNotBlank()) {
            finalString += ".\n$reason"
        }
        binding.textCashboxStatus.text = finalString
    }

    override fun renderShimmerBalance(needShimmer: Boolean) {
        // The real balance frame and the shimmer layout are always in opposite visibility, so only
        // one of them shows at a time.
        binding.frameBalance.visibility = if (!needShimmer) View.VISIBLE else View.GONE
        binding.shimmerFrameBalanceLayout.visibility = if (needShimmer) View.VISIBLE else View.GONE
        binding.shimmerFrameBalanceLayout.startShimmer()
    }

    override fun renderBalance(balance: Float, currency: String) {
        LogUtils.debug("balance = $balance")
        // For example, 1234.5 with "RUB" gives "1234.50 RUB". trim drops the trailing space when
        // currency is empty. "%.2f" uses the default locale, so the decimal separator can be a
        // comma.
        binding.layoutBalance.accountSum.text = "${"%.2f".format(balance)} $currency".trim()
    }

    override fun renderAcceptButton(isOpened: Boolean, isBlocked: Boolean, isButtonCloseEnabled: Boolean) {
        LogUtils.debug("renderControlButton isOpened == $isOpened, isBlocked === $isBlocked, $isButtonCloseEnabled")
        // Exactly one of the two buttons is visible: close when the cashbox is opened or blocked,
        // open otherwise. The labels are re-set here because renderProgressOnButton blanks them.
        binding.buttonClose.visibility = if (isOpened || isBlocked) View.VISIBLE else View.GONE
        binding.buttonOpen.visibility = if (!(isOpened || isBlocked)) View.VISIBLE else View.GONE
        binding.buttonClose.text = getString(R.string.cashbox_close)
        binding.buttonOpen.text = getString(R.string.cashbox_open)
    }

    override fun renderControlButtons(isOpened: Boolean, isBlocked: Boolean) {
        LogUtils.debug("renderControlButton isOpened == $isOpened, isBlocked === $isBlocked")
    }

    override fun renderMenu(list: List<BaseListItem>) {
        LogUtils.debug("renderMenu + $list")
        adapter.submitList(list)
    }

    override fun renderNoConnect() {
        // Both action buttons are hidden. Only a later renderAcceptButton makes one visible again.
        binding.buttonClose.visibility = View.GONE
        binding.buttonOpen.visibility = View.GONE
    }

    override fun renderProgressOnButton(isProgress: Boolean) {
        with(binding) {
            // While in progress, both buttons are disabled and their labels are emptied so only
            // the progress indicator shows. Leaving progress does not restore the labels;
            // renderAcceptButton does.
            progressOperation.visibility = if (isProgress) View.VISIBLE else View.GONE
            buttonClose.isEnabled = !isProgress
            buttonOpen.isEnabled = !isProgress
            buttonClose.text = ""
            buttonOpen.text = ""
        }
    }

    override fun showMessage(message: String) {
        mainActivityRouter.showSnackBar(binding.root, text = message)
    }

    override fun myCashboxIsOpened() {
        mainActivityRouter.showSnackBar(binding.root, anchorView = binding.barrierButtons, text = getString(R.string.cashbox_is_opened))
    }

    override fun closeMyCashbox() {
        // The Handler callback runs 500 ms later on the main thread, returning true to mark the
        // message handled. The context check skips navigation if the fragment has been detached
        // during the delay.
        Handler(Looper.getMainLooper()) {
            if (context != null) {
                mainActivityRouter.back()
            }
            true
        }.run { sendEmptyMessageDelayed(0, 500) }
    }

    override fun showCashboxClosedMessage() {
        mainActivityRouter.showSnackBar(binding.root, anchorView = binding.barrierButtons, text = getString(R.string.cashbox_is_closed))
    }

    /**
     * The cancel text adds a negative button. The requestCode routes the dialog result to the
     * listener registered in onCreate.
     */
    override fun showNeedCashboxWithdrawDialog() {
        mainActivityRouter.showMessageDialog(
            requestCode = "MAIN_CASHBOX_WITHDRAW_ARGUMENT",
            title = getString(R.string.cashbox_withdraw_from_cashbox),
            text = getString(R.string.cashbox_need_to_withdraw),
            negativeButtonText = getString(R.string.s_cancel)
        )
    }

    override fun showNeedCloseOrder() {
        // No result listener for "MAIN_CASHBOX_CLOSE_ORDER_ARGUMENT" is registered in this
        // fragment, so this dialog only informs the user.
        mainActivityRouter.showMessageDialog(
            requestCode = "MAIN_CASHBOX_CLOSE_ORDER_ARGUMENT",
            title = getString(R.string.my_cashbox),
            text = getString(R.string.need_close_order_before_closed_cashbox)
        )
    }

    override fun showNoConnectionMessage() {
        mainActivityRouter.showSnackBar(binding.root, anchorView = binding.barrierButtons, text = getString(R.string.connection_error))
    }
}
