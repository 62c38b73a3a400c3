/*
 * Tells Hilt to hand out NewsRepositoryImpl wherever a NewsRepository is injected, inside the
 * app-wide singleton component.
 */
package ru.zenrenix.www.news

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.zenrenix.www.news.newslist.data.NewsRepository
import ru.zenrenix.www.news.newslist.data.NewsRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
interface NewsModule {

    @Binds
    fun bindNewsRepository(repository: NewsRepositoryImpl): NewsRepository
}
