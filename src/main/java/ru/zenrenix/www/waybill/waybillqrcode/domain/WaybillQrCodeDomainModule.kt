/*
 * Hilt binding that hands WaybillQrCodeModel to anything in a fragment's component asking for
 * WaybillQrCodeInteractor.
 */
package ru.zenrenix.www.waybill.waybillqrcode.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface WaybillQrCodeDomainModule {

    @Binds
    fun bindWaybillQrCodeInteractor(model: WaybillQrCodeModel): WaybillQrCodeInteractor
}
