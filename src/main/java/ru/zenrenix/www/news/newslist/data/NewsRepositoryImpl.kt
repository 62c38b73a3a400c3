package ru.zenrenix.www.news.newslist.data

import io.reactivex.Observable
import java.time.LocalDateTime
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.NewsDao
import ru.zenrenix.www.core.data.database.entity.NewsEntity
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.news.News

class NewsRepositoryImpl @Inject constructor(
    private val userSource: UserSource,
    private val newsDao: NewsDao
) : NewsRepository {

    override fun observeNews(): Observable<List<News>> =
        newsDao.observeNews(userSource.user.id).map { news -> news.map { it.toNews() } }
}

/** A news item whose text is not loaded yet has no date either; MIN stands for "no date". */
private fun NewsEntity.toNews() =
    News(id = id, title = title, text = text, date = date ?: LocalDateTime.MIN, isImportant = isImportant, isRead = isRead)
