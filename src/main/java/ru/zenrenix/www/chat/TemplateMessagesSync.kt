/*
 * Keeps the current user's template messages table in line with the server's list by giving
 * BaseSync the local rows, the rules for pairing and comparing rows, and insert and delete
 * actions. A local row and a server item pair only by equal text. No other key is used, so two
 * templates with the same text cannot be told apart. Rows built from server items get isFromServer
 * set to true and the user id that UserSource holds when the row is built.
 */
package ru.zenrenix.www.chat

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.dao.TemplateMessagesDao
import ru.zenrenix.www.core.data.database.entity.TemplateMessageEntity
import ru.zenrenix.www.core.data.database.sync.BaseSync
import ru.zenrenix.www.core.data.network.templatemessage.TemplateMessageResponse
import ru.zenrenix.www.core.data.usersource.UserSource

/** Шаблон с сервера в строку таблицы. */
private fun TemplateMessageResponse.toTemplateMessageEntity(isFromServer: Boolean, userId: Long) =
    TemplateMessageEntity(text = text, isFromServer = isFromServer, userId = userId)

class TemplateMessagesSync @Inject constructor(
    private val userSource: UserSource,
    private val templateMessagesDao: TemplateMessagesDao
) : BaseSync<TemplateMessageEntity, TemplateMessageResponse>() {

    override fun getTableName() = "TemplateMessages"

    // Reads the user from UserSource on each call. If the user changes between calls, the local
    // list and newly mapped rows can belong to different users.
    override fun getEntityList(): List<TemplateMessageEntity> = templateMessagesDao.getTemplates(userSource.user.id)

    override fun getFindPredicate(entityItem: TemplateMessageEntity, listItem: TemplateMessageResponse): Boolean = entityItem.text == listItem.text

    override fun getDiffPredicate(entityItem: TemplateMessageEntity, listItem: TemplateMessageResponse): Boolean = entityItem.text != listItem.text

    override fun getMapper(listItem: TemplateMessageResponse): TemplateMessageEntity = listItem.toTemplateMessageEntity(true, userSource.user.id)

    // Keeps every other field of the local row and takes only the text from the server item.
    override fun getCopy(entityItem: TemplateMessageEntity, item: TemplateMessageResponse): TemplateMessageEntity = entityItem.copy(text = item.text)

    override fun doInsert(entityList: List<TemplateMessageEntity>) {
        templateMessagesDao.insert(entityList)
    }

    override fun doUpdate(entityList: List<TemplateMessageEntity>) {
        // Template messages are never updated, only inserted or deleted
    }

    override fun doDelete(entityList: List<TemplateMessageEntity>) {
        templateMessagesDao.delete(entityList)
    }
}
