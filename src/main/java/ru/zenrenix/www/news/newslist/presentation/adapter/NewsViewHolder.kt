/*
 * Binds a NewsItem to the item_news row views. Each render step sets the content and visibility of
 * one view, then a click handler passes the bound item to the constructor callback. Every step
 * sets its view in both branches, so a view bound again with another item keeps nothing from the
 * earlier one.
 */
package ru.zenrenix.www.news.newslist.presentation.adapter

import android.graphics.PorterDuff
import android.view.View

import androidx.core.content.ContextCompat

import java.time.format.DateTimeFormatter

import ru.zenrenix.www.core.presentation.extensions.isNotEmpty
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.news.R
import ru.zenrenix.www.news.databinding.ItemNewsBinding

class NewsViewHolder(
    itemView: View,
    private val itemClickListener: (item: NewsItem) -> Unit
) : BaseViewHolder<NewsItem>(itemView) {

    /**
     * Gives day.month.year with a two-digit day and month and a four-digit year; the time of day
     * is dropped.
     */
    private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    private val binding: ItemNewsBinding = ItemNewsBinding.bind(itemView)

    override fun bind(listItem: NewsItem) {
        renderNewsIcon(listItem)
        renderNewsTitle(listItem)
        renderNewsIsRead(listItem)
        renderNewsText(listItem)
        renderNewsTime(listItem)
        itemView.setThrottleClickListener { itemClickListener(listItem) }
    }

    private fun renderNewsIcon(listItem: NewsItem) = binding.run {
        if (listItem.isImportant) {
            imageNews.setColorFilter(ContextCompat.getColor(itemView.context, R.color.red), PorterDuff.Mode.SRC_ATOP)
        } else {
            // Removes the red tint an earlier important item may have left on this view.
            imageNews.clearColorFilter()
        }
        imageNews.setImageResource(R.drawable.ic_news)
    }

    private fun renderNewsTitle(listItem: NewsItem) {
        binding.textTitle.text = listItem.title
    }

    private fun renderNewsIsRead(listItem: NewsItem) = binding.textIsRead.run {
        text = "!"
        visibility = if (listItem.isRead.not()) View.VISIBLE else View.GONE
    }

    private fun renderNewsText(listItem: NewsItem) = binding.textNews.run {
        text = listItem.text
        // Only null hides the text; an empty string keeps the view visible but blank.
        visibility = if (listItem.text != null) View.VISIBLE else View.GONE
    }

    private fun renderNewsTime(listItem: NewsItem) = binding.textTime.run {
        visibility = if (listItem.date.isNotEmpty()) View.VISIBLE else View.GONE
        text = if (listItem.date.isNotEmpty()) listItem.date.format(dateTimeFormatter) else ""
    }
}
