/*
 * Binds OneButtonRepositoryImpl to OneButtonRepository for injection in fragments.
 */
package ru.zenrenix.www.core.presentation.onebutton.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonRepository

/**
 * Installed in FragmentComponent, so the binding exists only within fragment scopes.
 */
@Module
@InstallIn(FragmentComponent::class)
interface OneButtonDataModule {

    @Binds
    fun bindOneButtonRepository(oneButtonRepositoryImpl: OneButtonRepositoryImpl): OneButtonRepository
}
