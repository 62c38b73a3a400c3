/*
 * Supplies the qualified Account that the replenish model is built with, taken from the hosting
 * fragment's arguments.
 */
package ru.zenrenix.www.account.lifepayreplenish.presentation

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.Provides

import ru.zenrenix.www.account.core.presentation.toAccount
import ru.zenrenix.www.account.lifepayreplenish.domain.LifePayReplenishDomainModule
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.AccountParcelable

@Module
@InstallIn(FragmentComponent::class)
interface LifePayReplenishPresentationModule {

    companion object {

        /**
         * The argument must be an AccountParcelable under this key. If the arguments are null, the
         * key is missing or the value has another type, injection fails with
         * IllegalArgumentException.
         */
        @Provides
        @LifePayReplenishDomainModule.LifePayReplenishAccount
        fun provideAccount(
            fragment: Fragment
        ): Account =
            (fragment.arguments?.get("LIFE_PAY_REPLENISH_ARGUMENT_ACCOUNT") as? AccountParcelable)
                ?.toAccount() ?: throw IllegalArgumentException("Argument account isn't specified")

    }

}
