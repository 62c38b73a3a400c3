/*
 * Supplies fragment-scoped values for the add-card screen by reading the hosting fragment's
 * arguments: the bank card operation type, and the SBP flag bound under the AddBankCardIsSbp
 * qualifier.
 */
package ru.zenrenix.www.account.addbankcard.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.Provides
import ru.zenrenix.www.account.addbankcard.domain.AddBankCardDomainModule
import ru.zenrenix.www.core.presentation.account.BankCardOperationType

@Module
@InstallIn(FragmentComponent::class)
interface AddBankCardPresentationModule {

    companion object {

        @Provides
        fun provideBankCardType(fragment: Fragment): BankCardOperationType {
            return fragment.arguments
                ?.get("ADD_BANK_CARD_ARGUMENT_BANK_CARD_OPERATION_TYPE")
                        // The safe cast turns a value of the wrong type into null, so a missing
                        // key and a wrong type both raise IllegalArgumentException.
                        as? BankCardOperationType
                ?: throw IllegalArgumentException("AddBankCardFragment: argument bankCardOperationType isn't specified")
        }

        @Provides
        @AddBankCardDomainModule.AddBankCardIsSbp
        fun provideIsSbp(fragment: Fragment): Boolean {
            // Bundle.getBoolean returns false for an absent key, so this exception is raised only
            // when the fragment has no arguments bundle.
            return fragment.arguments
                ?.getBoolean("ADD_BANK_CARD_ARGUMENT_IS_SBP")
                ?: throw IllegalArgumentException("AddBankCardFragment: argument isSbp isn't specified")
        }
    }
}
