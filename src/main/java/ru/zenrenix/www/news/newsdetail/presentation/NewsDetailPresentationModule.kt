/*
 * Builds the detail screen's starting state from the fragment's arguments.
 */
package ru.zenrenix.www.news.newsdetail.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.news.newsdetail.domain.NewsDetailState

/**
 * requireArguments throws when the fragment has no arguments; getLong gives 0 when
 * ARGUMENT_NEWS_ID is absent, so the state then asks for newsId 0.
 */
@Module
@InstallIn(FragmentComponent::class)
object NewsDetailPresentationModule {

    /** The news item to show comes with the screen's arguments. */
    @Provides
    fun provideNewsDetailState(fragment: Fragment): NewsDetailState =
        NewsDetailState(newsId = fragment.requireArguments().getLong(NewsDetailFragment.ARGUMENT_NEWS_ID))
}
