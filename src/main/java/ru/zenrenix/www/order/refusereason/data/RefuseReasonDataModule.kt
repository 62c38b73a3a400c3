/*
 * Binds RefuseReasonRepositoryImpl as the internal RefuseReasonRepository in each fragment
 * component that installs the module.
 */
package ru.zenrenix.www.order.refusereason.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface RefuseReasonDataModule {

    @Binds
    fun bindRefuseReasonRepository(repository: RefuseReasonRepositoryImpl): RefuseReasonRepository
}
