/*
 * Hilt binding in the fragment component: CashboxChangeInteractor requests get CashboxChangeModel,
 * which is unscoped, so each injection builds a new one.
 */
package ru.zenrenix.www.cashbox.cashboxchange.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface CashboxChangeDomainModule {

    @Binds
    fun bindCashboxChangeInteractor(model: CashboxChangeModel): CashboxChangeInteractor
}
