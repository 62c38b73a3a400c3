/*
 * Commands the QR presenter sends to its sheet. Each one is fed by a single state field, except
 * the refresh button, which is fed by either error flag. Under AddToEndSingle, a sheet that
 * attaches again receives the latest value of every command.
 */
package ru.zenrenix.www.paymentqr.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.paymentqr.domain.PaymentQrCodeState
import ru.zenrenix.www.paymentqr.domain.PaymentQrLoadingStatus
import ru.zenrenix.www.paymentqr.domain.QrCodeImage

@StateStrategyType(AddToEndSingleStrategy::class)
interface PaymentQrCodeView : BaseView<PaymentQrCodeState> {
    fun renderLoadingStatus(status: PaymentQrLoadingStatus)
    fun renderQrCode(qrCode: QrCodeImage)
    fun renderProgressBar(visible: Boolean)
    fun renderQrCodeVisibility(visible: Boolean)
    fun renderTitle(visible: Boolean)
    fun renderSuccessPayment(visible: Boolean)
    fun renderErrorConnection(visible: Boolean)
    fun renderRefreshButton(visible: Boolean)
}
