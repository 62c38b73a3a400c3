package ru.zenrenix.www.news.newslist.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Новости читаются из базы заново, поэтому экран ничего не сохраняет. */
@Parcelize
object NewsParcelableState : Parcelable
