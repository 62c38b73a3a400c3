/*
 * Makes Hilt supply CashboxControlModel wherever the fragment-level graph asks for a
 * CashboxControlInteractor.
 */
package ru.zenrenix.www.cashbox.cashboxcontrol.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface CashboxControlDomainModule {

    @Binds
    fun bindCashboxControlInteractor(model: CashboxControlModel): CashboxControlInteractor
}
