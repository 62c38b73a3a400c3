/*
 * Shows one news item on screen. The presenter drives the view through the render methods, and
 * each one writes a single widget of the binding. Title and date are set as plain text, while the
 * body goes through the renderLinks extension. The toolbar's navigation button goes back through
 * the activity router.
 */
package ru.zenrenix.www.news.newsdetail.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.renderLinks
import ru.zenrenix.www.news.databinding.FragmentNewsDetailBinding
import ru.zenrenix.www.news.newsdetail.domain.NewsDetailState

@AndroidEntryPoint(BaseFragment::class)
class NewsDetailFragment :
    Hilt_NewsDetailFragment<FragmentNewsDetailBinding, NewsDetailState, NewsDetailParcelableState, NewsDetailPresenter>(),
    NewsDetailView {

    companion object {
        const val ARGUMENT_NEWS_ID = "ARGUMENT_NEWS_ID"
    }

    /**
     * Pattern is day.month.year, then 24-hour hours:minutes.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

    override fun inflateBinding(container: ViewGroup?): FragmentNewsDetailBinding =
        FragmentNewsDetailBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set only after super.onViewCreated has run.
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
    }

    override fun renderNewsTitle(title: String) {
        binding.textTitle.text = title
    }

    override fun renderNewsText(text: String) {
        // The body is passed to renderLinks rather than assigned as plain text.
        binding.textNews.renderLinks(text)
    }

    override fun renderNewsDate(date: LocalDateTime?) {
        // A null date leaves the date field empty instead of throwing.
        binding.textDate.text = date?.format(dateTimeFormatter)
    }

    override fun renderProgressBarVisibility(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        binding.progressbar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
