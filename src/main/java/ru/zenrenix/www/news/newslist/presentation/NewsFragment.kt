/*
 * Shows the news list and a loading indicator, both driven by the presenter through the NewsView
 * calls renderNews and renderProgressBarVisibility. onViewCreated gives recyclerNews a vertical
 * layout manager and the adapter. Tapping a row asks mainActivityRouter to open that item's detail
 * by its id, and the toolbar's navigation button goes back through the same router.
 */
package ru.zenrenix.www.news.newslist.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.news.databinding.FragmentNewsBinding
import ru.zenrenix.www.news.newslist.domain.NewsState
import ru.zenrenix.www.news.newslist.presentation.adapter.NewsItem
import ru.zenrenix.www.news.newslist.presentation.adapter.NewsViewHolder
import ru.zenrenix.www.news.newslist.presentation.adapter.NewsViewHolderCreator

/**
 * Новости для водителей; новость открывается по нажатию.
 */
@AndroidEntryPoint(BaseFragment::class)
class NewsFragment :
    Hilt_NewsFragment<FragmentNewsBinding, NewsState, NewsParcelableState, NewsPresenter>(),
    NewsView {

    /**
     * The adapter lives as long as the fragment, not its view, so it is attached again to each new
     * recyclerNews. The click lambda reads mainActivityRouter only when a row is tapped.
     */
    private val listAdapter = MultiHolderAdapter<NewsItem, NewsViewHolder>().apply {
        registerViewHolderCreators(NewsViewHolderCreator { mainActivityRouter.showNewsDetail(it.id) })
    }

    override fun inflateBinding(container: ViewGroup?): FragmentNewsBinding =
        FragmentNewsBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.recyclerNews.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerNews.adapter = listAdapter
    }

    override fun renderNews(items: List<NewsItem>) {
        listAdapter.submitList(items)
    }

    override fun renderProgressBarVisibility(isVisible: Boolean) {
        // GONE, unlike INVISIBLE, frees the bar's space in the layout.
        binding.progressbar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
