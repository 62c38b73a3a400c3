/*
 * Plugs sound rules into the generic BaseSync. It supplies local rows from SoundRuleDao, pairs
 * them with server responses by remoteId and id, builds entities for new responses, and copies
 * name and data onto changed ones. It then passes the resulting batches back to the DAO for
 * insert, update and delete.
 */
package ru.zenrenix.www.media.soundrule

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.dao.SoundRuleDao
import ru.zenrenix.www.core.data.database.entity.SoundRuleEntity
import ru.zenrenix.www.core.data.database.sync.BaseSync
import ru.zenrenix.www.core.data.network.sound.SoundRuleResponse

/**
 * Сущность для синхронизации [SoundRuleEntity].
 */
class SoundRulesSync @Inject constructor(private val soundRuleDao: SoundRuleDao) : BaseSync<SoundRuleEntity, SoundRuleResponse>() {

    override fun getTableName() = "SoundRules"

    override fun getEntityList() = soundRuleDao.getSoundRules()

    override fun getFindPredicate(entityItem: SoundRuleEntity, listItem: SoundRuleResponse) =
        entityItem.remoteId == listItem.id

    override fun getMapper(listItem: SoundRuleResponse): SoundRuleEntity = listItem.toSoundRuleEntity()

    /**
     * Every other field of the existing entity is kept, including remoteId, and only name and data
     * are taken from the response.
     */
    override fun getCopy(entityItem: SoundRuleEntity, item: SoundRuleResponse) = entityItem.copy(
        name = item.name,
        data = item.data
    )

    /**
     * The data is compared by content rather than by reference, so an equal payload in a new
     * object does not count as a change.
     */
    override fun getDiffPredicate(entityItem: SoundRuleEntity, listItem: SoundRuleResponse) =
        entityItem.data.contentEquals(listItem.data).not() || entityItem.name != listItem.name

    override fun doInsert(entityList: List<SoundRuleEntity>) {
        soundRuleDao.insert(entityList)
    }

    override fun doDelete(entityList: List<SoundRuleEntity>) {
        soundRuleDao.delete(entityList)
    }

    override fun doUpdate(entityList: List<SoundRuleEntity>) {
        soundRuleDao.update(entityList)
    }
}

/**
 * The response id becomes remoteId, which is the field getFindPredicate matches on.
 */
private fun SoundRuleResponse.toSoundRuleEntity() = SoundRuleEntity(remoteId = id, name = name, data = data)
