/*
 * Hilt module for the fragment component that supplies AddBankCardModel wherever
 * AddBankCardInteractor is injected, and declares the qualifier marking the injected isSbp flag.
 */
package ru.zenrenix.www.account.addbankcard.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface AddBankCardDomainModule {

    @Binds
    fun bindAddBankCardInteractor(model: AddBankCardModel): AddBankCardInteractor

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AddBankCardIsSbp
}
