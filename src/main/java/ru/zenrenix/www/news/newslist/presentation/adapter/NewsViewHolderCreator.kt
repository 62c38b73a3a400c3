/*
 * Creates the news row holder from the item_news layout for the NEWS view type, and hands each
 * holder the callback that receives the tapped NewsItem.
 */
package ru.zenrenix.www.news.newslist.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.news.R

class NewsViewHolderCreator(private val itemClickListener: (item: NewsItem) -> Unit) :
    BaseViewHolderCreator<NewsItem, NewsViewHolder>(NewsItemType.NEWS.ordinal, R.layout.item_news) {

    override fun createViewHolder(itemView: View) = NewsViewHolder(itemView, itemClickListener)
}
