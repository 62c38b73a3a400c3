/*
 * Hilt binding, scoped to fragments, that supplies AddBankCardRepositoryImpl where the card screen
 * injects AddBankCardRepository.
 */
package ru.zenrenix.www.account.addbankcard.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.account.addbankcard.domain.AddBankCardRepository

@Module
@InstallIn(FragmentComponent::class)
interface AddBankCardDataModule {

    @Binds
    fun bindAddBankCardRepository(impl: AddBankCardRepositoryImpl): AddBankCardRepository
}
