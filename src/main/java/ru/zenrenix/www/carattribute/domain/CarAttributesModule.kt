/*
 * Hilt binding that hands out CarAttributesModel wherever the activity component asks for
 * CarAttributesInteractor; neither is scoped, so each injection builds a new model.
 */
package ru.zenrenix.www.carattribute.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface CarAttributesModule {

    @Binds
    fun bindCarAttributesInteractor(model: CarAttributesModel): CarAttributesInteractor
}
