/*
 * Shows the bill summary for one order part and lets the driver take payment by QR code or in
 * cash. Each new view gets its own BillPresenter, all payment rows are hidden, and the presenter
 * is asked to load data. updatePrices then renders the BillItems it is given: it fills the
 * amounts, picks the info text, and starts or stops a gradient background animation on the price
 * and total layouts while payment is awaited. Only when no animation runs does it reveal the
 * per-payment-type rows that were hidden at start. The QR and cash buttons go through the
 * presenter and RouterMediator, and each sends a stats event when the host is MainActivity.
 */
package ru.zenrenix.www.ui.fragments

import android.animation.LayoutTransition
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.Bill.BillPresenter
import ru.zenrenix.www.Bill.BillSumContract
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType
import ru.zenrenix.www.core.presentation.bill.BillItems
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.navigation.RouterMediator
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils

@AndroidEntryPoint(CommonFragment::class)
class BillSumFragment : Hilt_BillSumFragment(), BillSumContract {

    /**
     * Argument keys for the order part id and the QR order id. Both are read with getInt, so a
     * missing key or missing arguments gives 0.
     */
    companion object {
        const val ARGUMENT_BILL_ORDER_PART_ID = "ARGUMENT_BILL_ORDER_PART_ID"
        const val ARGUMENT_PAYMENT_QR_ORDER_ID = "ARGUMENT_PAYMENT_QR_ORDER_ID"
    }

    /**
     * Nullable so it can be replaced on each onViewCreated and detached in onDetach. Every call
     * through it is a safe call, so a null presenter makes those calls no-ops.
     */
    private var presenter: BillPresenter? = null

    /**
     * Injected by Hilt and used only in showQrCode to open the payment QR dialog.
     */
    @Inject
    lateinit var routerMediator: RouterMediator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bill_sum, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the presenter gets order part id 0. A new presenter is made for each
        // view after the previous one is detached, and onDetach detaches the last one.
        presenter?.detach()
        presenter = BillPresenter(this, arguments?.getInt(ARGUMENT_BILL_ORDER_PART_ID) ?: 0)

        // Rows are hidden before loading starts, so nothing shows until updatePrices decides which
        // rows apply.
        setInvisibleViews()

        presenter?.loadDataAndUpdate()

        // Until updatePrices rebinds this button, it opens the QR dialog for the id passed in the
        // arguments.
        view.findViewById<View>(R.id.button_qr_code).setThrottleClickListener {
            Logger.info("updatePrices orderData onViewCreated == ")
            showQrCode(arguments?.getInt(ARGUMENT_PAYMENT_QR_ORDER_ID) ?: 0)
        }

        // Tells the presenter about the cash choice first, then logs the stats event. The event is
        // dropped silently if the host is not MainActivity.
        view.findViewById<View>(R.id.button_cash).setThrottleClickListener {
            presenter?.onCashPay()
            val model = EventModel("on_show_cash_pay")

            val activity = requireActivity()
            if (activity is MainActivity){
                activity.sendStatEvent(model)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        presenter?.detach()

    }

    //видимость становится видимой только в нужный момент
    private fun setInvisibleViews() {
        view?.let {
            it.findViewById<TextView>(R.id.text_cash).visibility = View.GONE
            it.findViewById<TextView>(R.id.text_cash_value).visibility = View.GONE
            it.findViewById<ImageView>(R.id.image_cash).visibility = View.GONE

            it.findViewById<TextView>(R.id.cashlessText).visibility = View.GONE
            it.findViewById<TextView>(R.id.cashlessAmntText).visibility = View.GONE
            it.findViewById<ImageView>(R.id.image_cashless).visibility = View.GONE

            it.findViewById<TextView>(R.id.cashAmntText).visibility = View.GONE

            it.findViewById<TextView>(R.id.bonusText).visibility = View.GONE
            it.findViewById<TextView>(R.id.bonusAmntText).visibility = View.GONE
            it.findViewById<ImageView>(R.id.image_bonus).visibility = View.GONE

            it.findViewById<TextView>(R.id.bankcardText).visibility = View.GONE
            it.findViewById<TextView>(R.id.bankCardAmntText).visibility = View.GONE
            it.findViewById<ImageView>(R.id.image_bank_card).visibility = View.GONE

            it.findViewById<TextView>(R.id.text_client_cash).visibility = View.GONE
            it.findViewById<TextView>(R.id.text_client_cash_value).visibility = View.GONE
            it.findViewById<TextView>(R.id.text_cash_change).visibility = View.GONE
            it.findViewById<TextView>(R.id.text_cash_change_value).visibility = View.GONE

            it.findViewById<ImageView>(R.id.image_other_payment).visibility = View.GONE
            it.findViewById<TextView>(R.id.text_other_payment).visibility = View.GONE

        }
    }

    /**
     * Receives the bill data; firstLoadData only gates the automatic opening of the QR dialog.
     * Text is set on every call, while animation and row visibility depend on payment state.
     * Several views get their visibility written more than once, and the last write wins.
     */
    override fun updatePrices(items: BillItems, firstLoadData: Boolean) {
        //если view == null, значит фрагмент отсоединен
        if (view != null) {

            Logger.info("updatePrices orderData bonusSum == ${items.bonusSum}, ${items.combineOrderPartId}, orderData.orderId = ${items.orderId}, ${items.needWaitPayment}")

            var isAnimate = false

            val rootView = view
            if (rootView != null) {
                Logger.info("updatePrices orderData setOnClickListener == ")
                // Rebinds the QR button to items.orderId, so from now on it uses the loaded order
                // id instead of the argument id.
                rootView.findViewById<Button>(R.id.button_qr_code).setOnClickListener (null)
                rootView.findViewById<View>(R.id.button_qr_code).setThrottleClickListener {
                    showQrCode(items.orderId)
                }
            }

            setTextInTextView(R.id.totalText, getString(R.string.s_order_total_cost))

            val withQrCode = items.showPayWithQrCode
            // Opens the QR dialog by itself only on the first load, and only when QR payment is
            // on, some cash is due and no print is in progress. For example, cashSum 0 or a later
            // reload never opens it.
            if (items.clientPayWithQRCode && firstLoadData && items.cashSum > 0 && !items.showingPrint) {
                showQrCode(items.orderId)
            }

            // The branches are checked in order. For example, with withQrCode false, a cash-manual
            // pay type false, isBankCardPayType true and driverPayType DefaultType, the text is
            // s_payment_with_bank_card. Any other pay type in that branch, or every unmatched
            // case, falls back to s_get_cash.
            val text = getString(
                when {
                    withQrCode -> R.string.s_payment_with_qr_code
                    items.driverPayType.isCashManually() || items.tpOrderWasPaid -> R.string.s_get_cash
                    items.isUseAutoPayment || items.isBankCardPayType -> {
                        when {
                            items.driverPayType == BillDriverPayType.DefaultType -> R.string.s_payment_with_bank_card
                            else -> R.string.s_get_cash
                        }
                    }
                    else -> R.string.s_get_cash
                }
            )

            setTextInTextView(R.id.text_info, text)
            setTextInTextView(R.id.cashAmntText, Utils.amnt2Str(items.cashSum))
            setTextInTextView(R.id.text_cash_value, Utils.amnt2Str(items.cashSum))
            setTextInTextView(R.id.cashlessAmntText, items.cashlessSumForBill)
            setTextInTextView(R.id.bonusAmntText, Utils.amnt2Str(items.bonusSum))
            setTextInTextView(R.id.bankCardAmntText, Utils.amnt2Str(items.bankCardSum))
            setTextInTextView(R.id.totalAmntText, items.sumStr)

            setTextInTextView(R.id.text_client_cash_value, Utils.amnt2Str(items.cashboxClientCash))
            setTextInTextView(R.id.text_cash_change_value, Utils.amnt2Str(items.cashboxClientChangeSum))
            setTextInTextView(R.id.text_other_payment_value, Utils.amnt2Str(items.otherPaymentSum))

            val localContext = context
            if (localContext != null) {
                val currentView = view
                if (currentView != null) {
                    // Preferences.getPriceColor() gives a color resource id, which is resolved
                    // against the current context here.
                    val priceColor = ContextCompat.getColor(localContext, Preferences.getPriceColor())
                    currentView.findViewById<TextView>(R.id.cashAmntText).setTextColor(priceColor)
                    currentView.findViewById<TextView>(R.id.text_info).setTextColor(priceColor)
                    currentView.findViewById<TextView>(R.id.text_cashbox_pay_status).setTextColor(
                        resources.getColor(R.color.button_warn_text)
                    )
                    // The status label uses a color resource as its background drawable.
                    currentView.findViewById<TextView>(R.id.text_cashbox_pay_status).background = ContextCompat.getDrawable(requireContext(), R.color.status_accept)
                }
            }

            // While a print is shown, the animation, the print checkbox and the transition setup
            // are all skipped. isAnimate stays false, so the full row visibility block below still
            // runs.
            if (!items.showingPrint) {
                view?.let {
                    // Enables CHANGING transitions so that size changes caused by the visibility
                    // toggles below are animated, on layouts that have a LayoutTransition.
                    it.findViewById<ConstraintLayout>(R.id.constraintLayoutPrice)?.layoutTransition?.enableTransitionType(
                        LayoutTransition.CHANGING
                    )
                    it.findViewById<ConstraintLayout>(R.id.constraintLayoutCash)?.layoutTransition?.enableTransitionType(
                        LayoutTransition.CHANGING
                    )
                    it.findViewById<ConstraintLayout>(R.id.constraintTotalSumLayout)?.layoutTransition?.enableTransitionType(
                        LayoutTransition.CHANGING
                    )

                }

                setViewVisibility(R.id.need_print_check, ServerSettings.usePrintCheckManually())
                setCheckBoxChecked(R.id.need_print_check, items.printCheckManually)

                // If the order is not yet paid and neither waiting nor auto payment applies, no
                // branch matches. The animation state is left untouched here and isAnimate stays
                // false.
                if (!items.tpOrderWasPaid) {
                    when {
                        items.needWaitPayment -> {
                            setAnimStateForPayRow(true, true)
                            isAnimate = true
                        }
                        items.isUseAutoPayment -> {
                            when {
                                // An auto payment that has finished, with success or error, stops
                                // the animation. Any other status keeps it running.
                                items.autoPaymentStatus.isSuccess() || items.autoPaymentStatus.isError() -> {
                                    setAnimStateForPayRow(false, true)
                                    isAnimate = false
                                }
                                else -> {
                                    setAnimStateForPayRow(true, true)
                                    isAnimate = true
                                }
                            }
                        }
                    }
                } else {
                    setAnimStateForPayRow(false)
                    isAnimate = false
                }

                // With no running animation, the QR state decides. For example, with withQrCode
                // true and cashSum 150, the animation starts and isAnimate becomes true, so the
                // rows stay hidden. With withQrCode false, the animation is stopped. A cash-manual
                // pay type always stops an animation started above.
                if (!isAnimate) {
                    isAnimate = withQrCode && items.cashSum > 0
                    setAnimStateForPayRow(withQrCode)
                } else if (items.driverPayType.isCashManually()) {
                    setAnimStateForPayRow(false)
                    isAnimate = false
                }
            }

            // если платеж был успешный, то отображаем надпись
            setViewVisibility(R.id.text_info, !items.isCashboxPaymentAccepted)
            setViewVisibility(R.id.cashAmntText, !items.isCashboxPaymentAccepted)
            setViewVisibility(R.id.text_cashbox_pay_status, items.isCashboxPaymentAccepted)

            // The amount rows are revealed only when no animation runs. While animating, the
            // children of the animated layouts stay INVISIBLE.
            if (!isAnimate) {
                setViewVisibility(R.id.totalText, true)
                setViewVisibility(R.id.totalAmntText, true)

                setViewVisibility(R.id.cashlessText, items.cashlessSum > 0)
                setViewVisibility(R.id.cashlessAmntText, items.cashlessSum > 0)
                setViewVisibility(R.id.image_cashless, items.cashlessSum > 0)

                setViewVisibility(R.id.cashAmntText, !items.isCashboxPaymentAccepted)
                setViewVisibility(R.id.text_cash, items.cashSum > 0 && !items.isCashboxPaymentAccepted)
                setViewVisibility(R.id.text_cash_value, items.cashSum > 0 && !items.isCashboxPaymentAccepted)
                // The cash icon stays visible after a cashbox payment is accepted, even when the
                // cash text rows are hidden.
                setViewVisibility(R.id.image_cash, items.cashSum > 0 || items.isCashboxPaymentAccepted)

                setViewVisibility(R.id.text_client_cash_value, items.isCashboxPaymentAccepted)
                setViewVisibility(R.id.text_cash_change_value, items.isCashboxPaymentAccepted && items.cashboxClientChangeSum > 0)
                setViewVisibility(R.id.text_client_cash, items.isCashboxPaymentAccepted)
                setViewVisibility(R.id.text_cash_change, items.isCashboxPaymentAccepted && items.cashboxClientChangeSum > 0)

                setViewVisibility(R.id.text_other_payment_value, items.isCashboxPaymentAccepted && items.otherPaymentSum > 0)

                setViewVisibility(R.id.bonusText, items.isVisibleBonusRow && items.bonusSum > 0)
                setViewVisibility(R.id.bonusAmntText, items.isVisibleBonusRow && items.bonusSum > 0)
                setViewVisibility(R.id.image_bonus, items.isVisibleBonusRow && items.bonusSum > 0)

                setViewVisibility(R.id.bankcardText, items.isVisibleBankCardRow && items.bankCardSum > 0)
                setViewVisibility(R.id.bankCardAmntText, items.isVisibleBankCardRow && items.bankCardSum > 0)
                setViewVisibility(R.id.image_bank_card, items.isVisibleBankCardRow && items.bankCardSum > 0)
                // The top divider shows when any of the cashless, bonus, bank card or cash rows
                // would show.
                setViewVisibility(R.id.viewLineTop, items.cashlessSum > 0 ||
                        (items.isVisibleBonusRow && items.bonusSum > 0) ||
                        (items.isVisibleBankCardRow && items.bankCardSum > 0) ||
                        items.cashSum > 0)

                setViewVisibility(R.id.text_other_payment, items.otherPaymentSum > 0)
                setViewVisibility(R.id.image_other_payment, items.otherPaymentSum > 0)

            }

            // The button and cash text settings below apply whether or not an animation runs.
            setViewVisibility(R.id.button_qr_code, items.isVisibleQrButton)
            setViewVisibility(R.id.button_cash,items.isVisibleCashButton)
            setViewVisibility(R.id.cashAmntText, !items.isCashboxPaymentAccepted)
            setViewVisibility(R.id.cashText, true)

            // A positive terminalSum turns the bank card label into two lines, with the terminal
            // note in parentheses.
            val bankText = if (items.terminalSum > 0) {
                getString(R.string.s_bank_card) + "\n" + "(" + getString(R.string.another_terminal) + ")"
            } else {
                getString(R.string.s_bank_card)
            }

            setTextInTextView(R.id.bankcardText, bankText)

            view?.let {
                // INVISIBLE rather than GONE keeps the label's space in the layout when the cash
                // button is hidden.
                it.findViewById<View>(R.id.text_another_payment).visibility = if(items.isVisibleCashButton) View.VISIBLE else View.INVISIBLE
                it.findViewById<MaterialButton>(R.id.button_cash).isEnabled = items.isEnableCashButton
            }
        }
    }

    //активирует анимацию для двух constraintLayout
    private fun setAnimStateForPayRow(isStart: Boolean, animateCashSum: Boolean = false) {

        // Returns without doing anything once the view is gone, since the fragment may already be
        // detached.
        val view = view ?: return

        val viewLinearLayoutPrice = view.findViewById<ConstraintLayout>(R.id.constraintLayoutPrice)
        val viewLinearTotalSum = view.findViewById<ConstraintLayout>(R.id.constraintTotalSumLayout)

        // Cash rows are hidden explicitly when the animation starts. A stop does not make them
        // visible again; updatePrices does that.
        if (isStart) {
            //менее изящное решение
            view.findViewById<View>(R.id.text_cash).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.text_cash_value).visibility = View.INVISIBLE
        }

        startOrStopAnimForConstraintLayout(isStart, viewLinearLayoutPrice)
        startOrStopAnimForConstraintLayout(isStart, viewLinearTotalSum)

    }

    /**
     * Starting hides every child and runs the background AnimationDrawable with 500 ms fades.
     * Stopping stops it and clears the background with resource 0. Children are not made visible
     * again on stop.
     */
    private fun startOrStopAnimForConstraintLayout(isStart: Boolean, constraintLayout: ConstraintLayout) {
        if (isStart) {
            // The range includes childCount. getChildAt returns null for that index, and the safe
            // call skips it.
            for (index in 0..constraintLayout.childCount) {
                constraintLayout.getChildAt(index)?.visibility = View.INVISIBLE
            }
        }

        val background = constraintLayout.background
        if (background is AnimationDrawable) {
            if (isStart) {
                background.setEnterFadeDuration(500)
                background.setExitFadeDuration(500)
                background.start()
            } else {
                background.stop()
                constraintLayout.setBackgroundResource(0)
            }
        } else {
            // The recursive call runs again with the new background, which takes the
            // AnimationDrawable branch once the resource inflates to one.
            if (isStart) {
                //фона-анимации ещё нет: ставим его и запускаем повторно
                constraintLayout.setBackgroundResource(R.drawable.anim_rect_gradient)
                startOrStopAnimForConstraintLayout(isStart, constraintLayout)
            } else {
                constraintLayout.setBackgroundResource(0)
            }
        }
    }

    /**
     * Notifies the presenter, shows the QR payment dialog in the child fragment manager under a
     * fixed tag for the given order, and sends a stats event when the host is MainActivity. Both
     * requireContext and requireActivity throw if the fragment is not attached.
     */
    private fun showQrCode(orderId: Int) {
        presenter?.onShowQRCode()
        routerMediator.navigateToBottomPaymentQrCodeDialog(
            requireContext(),
            childFragmentManager,
            "FRAGMENT_PAYMENT_QR_CODE",
            orderId
        )
        Logger.info("showQrCode orderId == $orderId")

        // Отправка события
        val model = EventModel("on_show_qr_pay")
        val activity = requireActivity()
        if (activity is MainActivity){
            activity.sendStatEvent(model)
        }
    }

    /**
     * Contract callback with no effect on this screen.
     */
    override fun update() = Unit
}
