/*
 * Maps the current user's template rows to domain templates and back. The user id is read from
 * UserSource on every call, so each read, insert, update and delete applies to whoever is signed
 * in at that moment.
 */
package ru.zenrenix.www.chat.templatemessages.data

import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.chat.templatemessages.domain.TemplateMessage
import ru.zenrenix.www.core.data.database.dao.TemplateMessagesDao
import ru.zenrenix.www.core.data.database.entity.TemplateMessageEntity
import ru.zenrenix.www.core.data.usersource.UserSource

private fun TemplateMessageEntity.toTemplateMessage() = TemplateMessage(
    id = id,
    text = text,
    isFromServer = isFromServer
)

/**
 * A template without an id, as new ones from the model are, maps to id 0; every mapping stamps the
 * given user id.
 */
private fun TemplateMessage.toTemplateMessageEntity(userId: Long) =
    TemplateMessageEntity(
        id = id ?: 0,
        text = text,
        isFromServer = isFromServer,
        userId = userId
    )

/**
 * Шаблоны текущего пользователя: присланные сервером и написанные водителем.
 */
internal class TemplateMessagesRepositoryImpl @Inject constructor(
    private val userSource: UserSource,
    private val templateMessagesDao: TemplateMessagesDao
) : TemplateMessagesRepository {

    // The user id is read once when this is called, and the returned stream keeps following that
    // user's rows afterwards.
    override fun getTemplates(): Observable<List<TemplateMessage>> =
        templateMessagesDao.observeTemplates(userSource.user.id).map { templates -> templates.map { it.toTemplateMessage() } }

    override fun addTemplate(template: TemplateMessage): Completable =
        templateMessagesDao.insert(template.toTemplateMessageEntity(userSource.user.id))

    override fun updateTemplate(template: TemplateMessage): Completable =
        templateMessagesDao.update(template.toTemplateMessageEntity(userSource.user.id))

    override fun deleteTemplate(template: TemplateMessage): Completable =
        templateMessagesDao.delete(template.toTemplateMessageEntity(userSource.user.id))
}
