package ru.zenrenix.www.news.newsdetail.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Новость читается из базы заново, поэтому экран ничего не сохраняет. */
@Parcelize
object NewsDetailParcelableState : Parcelable
