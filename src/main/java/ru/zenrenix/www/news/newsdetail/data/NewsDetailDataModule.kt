/*
 * Makes NewsDetailRepositoryImpl the NewsDetailRepository injected into classes built in each
 * fragment's Hilt component.
 */
package ru.zenrenix.www.news.newsdetail.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface NewsDetailDataModule {

    @Binds
    fun bindNewsDetailRepository(repository: NewsDetailRepositoryImpl): NewsDetailRepository
}
