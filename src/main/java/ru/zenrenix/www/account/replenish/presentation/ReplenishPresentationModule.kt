/*
 * Provides the replenish feature's Account to fragment-scoped Hilt injection by reading it from
 * the hosting fragment's arguments and converting it from its parcelable form.
 */
package ru.zenrenix.www.account.replenish.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.Provides
import ru.zenrenix.www.account.core.presentation.toAccount
import ru.zenrenix.www.account.replenish.domain.ReplenishDomainModule
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.AccountParcelable

@Module
@InstallIn(FragmentComponent::class)
interface ReplenishPresentationModule {
    companion object {
        @Provides
        @ReplenishDomainModule.ReplenishAccount
        fun provideAccount(fragment: Fragment): Account {
            // The argument must be an AccountParcelable stored under this key. A null bundle, an
            // absent key or a value of another type all reach the throw, so injecting the account
            // fails with IllegalArgumentException instead of yielding null.
            return (fragment.arguments?.get("REPLENISH_ARGUMENT_ACCOUNT") as? AccountParcelable)?.toAccount()
                ?: throw IllegalArgumentException("Argument account isn't specified")
        }
    }
}
