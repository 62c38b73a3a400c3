/*
 * Binds NewsModel as the NewsInteractor injected within each fragment's Hilt component for the
 * news list.
 */
package ru.zenrenix.www.news.newslist.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface NewsDomainModule {

    @Binds
    fun bindNewsInteractor(model: NewsModel): NewsInteractor
}
