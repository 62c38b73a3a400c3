package ru.zenrenix.www.news.controller

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.dao.NewsDao
import ru.zenrenix.www.core.data.database.entity.NewsEntity
import ru.zenrenix.www.core.data.database.sync.BaseSync
import ru.zenrenix.www.core.data.network.news.NewsResponse
import ru.zenrenix.www.core.data.usersource.UserSource

class NewsSync
@Inject constructor(
	private val userSource: UserSource,
	private val newsDao: NewsDao
) : BaseSync<NewsEntity, NewsResponse>() {
	override fun getTableName(): String = "News"

	override fun getEntityList(): List<NewsEntity> = newsDao.getNews(userSource.user.id)

	// Rows match by remoteId, and only a changed version triggers an update.
	override fun getFindPredicate(entityItem: NewsEntity, listItem: NewsResponse) =
		entityItem.remoteId == listItem.id

	override fun getDiffPredicate(entityItem: NewsEntity, listItem: NewsResponse) =
		entityItem.version != listItem.version

	override fun getMapper(listItem: NewsResponse) = listItem.toNewsEntity(userSource.user.id, false)

	// Text and date are cleared and isRead reset, so a changed news item must be loaded again
	// before it can be shown in detail.
	override fun getCopy(entityItem: NewsEntity, item: NewsResponse) = entityItem.copy(
		title = item.header,
		text = null,
		date = null,
		version = item.version,
		isImportant = item.isImportant,
		isRead = false,
		remoteId = item.id
	)

	override fun doInsert(entityList: List<NewsEntity>) = newsDao.insert(entityList)

	override fun doUpdate(entityList: List<NewsEntity>) = newsDao.update(entityList)

	override fun doDelete(entityList: List<NewsEntity>) = newsDao.delete(entityList)
}
