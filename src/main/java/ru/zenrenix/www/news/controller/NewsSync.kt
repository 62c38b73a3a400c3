/*
 * Adapts stored news to the generic BaseSync. It loads the current user's rows from NewsDao and
 * pairs them with server items by remote id. A row counts as changed when the versions differ, and
 * new, changed and removed rows are written back through the DAO. The private NewsResponse
 * extensions map the wire fields onto entity fields.
 */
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

	override fun getFindPredicate(entityItem: NewsEntity, listItem: NewsResponse) =
		entityItem.remoteId == listItem.id

	// Version is newsFlag, so a flag going from 0 to 1 makes the row count as changed.
	override fun getDiffPredicate(entityItem: NewsEntity, listItem: NewsResponse) =
		entityItem.version != listItem.version

	// New rows are stored unread, with title, version, importance, remote id and user id.
	override fun getMapper(listItem: NewsResponse) = listItem.toNewsEntity(userSource.user.id, false)

	// Text and date are cleared and the item is marked unread. The detail repository then sees
	// text as null and requests the detail again.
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

// The list message carries an id, one int and the title per item: the int marks important items
// (1), and being the item's only changing number it also serves as its version.
private val NewsResponse.id get() = remoteId

private val NewsResponse.header get() = message

private val NewsResponse.version get() = newsFlag

/**
 * Only a flag of exactly 1 marks an item important.
 */
private val NewsResponse.isImportant get() = newsFlag == 1

private fun NewsResponse.toNewsEntity(userId: Long, isRead: Boolean) = NewsEntity(
	title = header,
	version = version,
	isImportant = isImportant,
	isRead = isRead,
	remoteId = id,
	userId = userId
)
