package ru.zenrenix.www.core.presentation.notification.news

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Класс события получения новости.
 */
@Parcelize
data class NotificationNews(

    /**
     * Версия новости.
     */
    val version: Int,

    /**
     * Заголовок новости.
     */
    val title: String,

    /**
     * Флаг, указывающий на важность новости.
     */
    val isImportant: Boolean

) : Parcelable
