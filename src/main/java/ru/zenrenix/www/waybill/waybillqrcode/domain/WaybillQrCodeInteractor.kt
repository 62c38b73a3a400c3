/*
 * The QR code screen's domain contract: keep the waybill feed subscribed, request the code, and
 * mark its loading failed.
 */
package ru.zenrenix.www.waybill.waybillqrcode.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface WaybillQrCodeInteractor : Interactor<WaybillQrCodeState> {
    fun observeWaybill(): Completable
    fun setWaybillLoadingStatusFailure()
    fun getWaybillQrCode()
}
