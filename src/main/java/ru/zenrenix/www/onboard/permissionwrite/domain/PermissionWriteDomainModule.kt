/*
 * Hilt gives PermissionWriteModel wherever the fragment graph asks for PermissionWriteInteractor,
 * which is how PermissionWritePresenter gets its model.
 */
package ru.zenrenix.www.onboard.permissionwrite.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PermissionWriteDomainModule {

    @Binds
    fun bindPermissionWriteInteractor(model: PermissionWriteModel): PermissionWriteInteractor
}
