/*
 * Row kinds of the news list; the NEWS ordinal is the view type that NewsViewHolderCreator
 * registers.
 */
package ru.zenrenix.www.news.newslist.presentation.adapter

enum class NewsItemType {
    NEWS
}
