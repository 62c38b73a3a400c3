/*
 * Binds NewsDetailModel as the NewsDetailInteractor that the detail presenter receives within each
 * fragment's component.
 */
package ru.zenrenix.www.news.newsdetail.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface NewsDetailModule {

    @Binds
    fun bindNewsDetailInteractor(model: NewsDetailModel): NewsDetailInteractor
}
