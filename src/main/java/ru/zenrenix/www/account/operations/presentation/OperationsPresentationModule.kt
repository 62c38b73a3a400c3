package ru.zenrenix.www.account.operations.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import java.time.LocalDate
import ru.zenrenix.www.account.core.presentation.toAccount
import ru.zenrenix.www.account.operations.domain.OperationsDomainModule
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.AccountParcelable

/**
 * The screen's arguments, under the keys the router's showAccountOperations writes.
 */
@Module
@InstallIn(FragmentComponent::class)
interface OperationsPresentationModule {
    companion object {
        @Provides
        @OperationsDomainModule.OperationsAccount
        fun provideAccount(fragment: Fragment): Account =
            (fragment.arguments?.get("OPERATIONS_ARGUMENT_ACCOUNT") as? AccountParcelable)?.toAccount()
                ?: throw IllegalArgumentException("OperationsFragment: argument account isn't specified")

        /**
         * Without a date the operations of today are shown.
         */
        @Provides
        @OperationsDomainModule.CurrentDay
        fun provideCurrentDay(fragment: Fragment): LocalDate =
            fragment.arguments?.get("OPERATIONS_ARGUMENT_DATE") as? LocalDate ?: LocalDate.now()

        /**
         * -1 when no order is passed (the state's "none"); renderOrderChip counts only a positive id.
         */
        @Provides
        @OperationsDomainModule.CurrentOrderId
        fun provideCurrentOrderId(fragment: Fragment): Long =
            fragment.arguments?.getLong("OPERATIONS_ARGUMENT_ORDER_ID", -1L) ?: -1L
    }
}
