/*
 * Commands the QR code screen receives. Under the Moxy strategy each call replaces its earlier one
 * and is replayed to a reattached view, so that view shows the latest status.
 */
package ru.zenrenix.www.waybill.waybillqrcode.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.waybill.waybillqrcode.domain.WaybillLoadingStatus
import ru.zenrenix.www.waybill.waybillqrcode.domain.WaybillQrCodeState

@StateStrategyType(AddToEndSingleStrategy::class)
interface WaybillQrCodeView : BaseView<WaybillQrCodeState> {
    fun renderQrcode(status: WaybillLoadingStatus)
    fun renderLoadText(status: WaybillLoadingStatus)
    fun renderProgress(isInProgress: Boolean)
}
