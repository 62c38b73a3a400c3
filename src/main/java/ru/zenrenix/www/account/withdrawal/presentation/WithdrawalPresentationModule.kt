/*
 * Supplies the withdrawal screen's account from the fragment's arguments, under the
 * WithdrawalAccount qualifier.
 */
package ru.zenrenix.www.account.withdrawal.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.account.core.presentation.toAccount
import ru.zenrenix.www.account.withdrawal.domain.WithdrawalDomainModule
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.AccountParcelable

@Module
@InstallIn(FragmentComponent::class)
interface WithdrawalPresentationModule {
    companion object {
        /**
         * The account arrives as an AccountParcelable under the key the router writes; without it
         * the fragment cannot be injected.
         */
        @Provides
        @WithdrawalDomainModule.WithdrawalAccount
        fun provideAccount(fragment: Fragment): Account =
            (fragment.arguments?.get("WITHDRAWAL_ARGUMENT_ACCOUNT") as? AccountParcelable)?.toAccount()
                ?: throw IllegalArgumentException("Argument account isn't specified")
    }
}
