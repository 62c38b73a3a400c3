package ru.zenrenix.www.news.newsdetail.data

import ru.zenrenix.www.core.data.database.entity.NewsEntity
import ru.zenrenix.www.news.newsdetail.domain.NewsDetail

/**
 * Throws for rows whose text has not been loaded yet, such as rows just updated by the sync.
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

/**
 * A detail without a date cannot be written back.
 */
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
