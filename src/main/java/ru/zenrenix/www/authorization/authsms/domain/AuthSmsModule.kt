/*
 * Hilt module that binds AuthSmsModel as the fragment-scoped AuthSmsInteractor and declares the
 * AuthorizationMethodType qualifier.
 */
package ru.zenrenix.www.authorization.authsms.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Module
@InstallIn(FragmentComponent::class)
interface AuthSmsModule {

    @Binds
    fun bindAuthSmsInteractor(personalDataModel: AuthSmsModel): AuthSmsInteractor

    /**
     * BINARY retention keeps the annotation in class files but hides it from reflection.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AuthorizationMethodType
}
