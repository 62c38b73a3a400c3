/*
 * Serves one news item's detail from the database and asks the network for the text when the
 * stored row has none. A separate stream writes network detail replies into matching rows, which
 * makes the database observer emit again with the text filled in. Marking an item read updates the
 * row locally first, then notifies the server.
 */
package ru.zenrenix.www.news.newsdetail.data

import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.NewsDao
import ru.zenrenix.www.core.data.database.entity.NewsEntity
import ru.zenrenix.www.core.data.network.news.NewsNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.news.newsdetail.domain.NewsDetail

class NewsDetailRepositoryImpl @Inject constructor(
	private val userSource: UserSource,
	private val newsDao: NewsDao,
	private val newsNetwork: NewsNetwork
) : NewsDetailRepository {

	/**
	 * Each emission of the user's news is narrowed to the row with this local id.
	 * distinctUntilChanged stops repeat requests for an unchanged row. Rows without text trigger a
	 * request and are held back until the reply is stored.
	 */
	override fun observeNewsDetail(newsId: Long): Observable<NewsDetail> =
		newsDao.observeNews(userSource.user.id)
			.concatMapIterable { news -> news.filter { it.id == newsId } }
			.distinctUntilChanged()
			.doOnNext { if (it.text == null) newsNetwork.requireNewsDetail(it.remoteId) }
			.filter { it.text != null }
			.map { it.toNewsDetail() }

	override fun observeNetworkNewsDetail(): Completable =
		newsNetwork.observeNewsDetail()
			.doOnNext { detail ->
				val userId = userSource.user.id
				// Every stored row with the reply's remote id is updated. A blank reply title
				// keeps the stored title.
				newsDao.update(
					newsDao.getNews(userId)
						.filter { it.remoteId == detail.newsId }
						.map { it.copy(title = detail.title.ifBlank { it.title }, text = detail.message, date = detail.receiveDate) }
				)
			}
			.ignoreElements()

	override fun setNewsIsRead(newsDetail: NewsDetail): Completable =
		Completable.fromAction {
			// toNewsEntity throws when the detail has no date, which fails the Completable before
			// the server call.
			newsDao.update(listOf(newsDetail.copy(isRead = true).toNewsEntity(userSource.user.id)))
			newsNetwork.sendNewsStatusIsRead(newsDetail.remoteId)
		}
}

/**
 * The text filter in observeNewsDetail keeps rows without text from reaching this mapper.
 */
private fun NewsEntity.toNewsDetail(): NewsDetail {
	return NewsDetail(
		id = id,
		title = title,
		text = requireNotNull(text),
		date = date,
		version = version,
		isImportant = isImportant,
		isRead = isRead,
		remoteId = remoteId
	)
}

private fun NewsDetail.toNewsEntity(userId: Long): NewsEntity {
	return NewsEntity(
		id = id,
		title = title,
		text = text,
		date = requireNotNull(date),
		version = version,
		isImportant = isImportant,
		isRead = isRead,
		remoteId = remoteId,
		userId = userId
	)
}
