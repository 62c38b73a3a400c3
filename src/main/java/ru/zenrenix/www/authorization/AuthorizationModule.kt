package ru.zenrenix.www.authorization

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.zenrenix.www.core.data.repository.AuthorizationRepositoryImpl
import ru.zenrenix.www.core.domain.repository.AuthorizationRepository

@Module
@InstallIn(SingletonComponent::class)
interface AuthorizationModule {

    /**
     * One repository for the whole app: the login screens and the main screen see the same answers.
     */
    @Binds
    @Singleton
    fun bindAuthorizationRepository(authorizationRepositoryImpl: AuthorizationRepositoryImpl): AuthorizationRepository
}
