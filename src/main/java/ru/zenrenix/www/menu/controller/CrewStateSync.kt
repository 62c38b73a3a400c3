/*
 * Adapts crew states to the generic BaseSync. Local rows come from CrewStateDao and are paired
 * with responses by remoteId. Every place that reads the response's systemState converts it with
 * mapCrewState first, so diffing, mapping and copying all work with the database state type.
 */
package ru.zenrenix.www.menu.controller

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.dao.crewstate.CrewStateDao
import ru.zenrenix.www.core.data.database.entity.crewstate.CrewStateEntity
import ru.zenrenix.www.core.data.database.sync.BaseSync
import ru.zenrenix.www.core.data.network.crewstate.CrewStateResponse

/**
 * Сущность для синхронизации [CrewStateEntity].
 */
class CrewStateSync @Inject constructor(private val crewStateDao: CrewStateDao) : BaseSync<CrewStateEntity, CrewStateResponse>() {

    override fun getTableName() = "CrewState"

    override fun getEntityList() = crewStateDao.getCrewStateList()

    override fun getFindPredicate(entityItem: CrewStateEntity, listItem: CrewStateResponse) = entityItem.remoteId == listItem.remoteId

    /**
     * A row counts as changed if canSet, name or the mapped system state differs. For example, a
     * stored FREE against a response with SYSTEM_STATE_ON_BREAK maps to ON_BREAK, which differs,
     * so the row is updated.
     */
    override fun getDiffPredicate(entityItem: CrewStateEntity, listItem: CrewStateResponse) =
        entityItem.canSet != listItem.canSet ||
                entityItem.systemState != listItem.systemState.mapCrewState() ||
                entityItem.name != listItem.name

    override fun getMapper(listItem: CrewStateResponse) = CrewStateEntity(
        remoteId = listItem.remoteId,
        name = listItem.name,
        systemState = listItem.systemState.mapCrewState(),
        canSet = listItem.canSet
    )

    /**
     * The existing remoteId and any other fields are kept, and only the three synced fields are
     * replaced.
     */
    override fun getCopy(entityItem: CrewStateEntity, item: CrewStateResponse) = entityItem.copy(
        name = item.name,
        systemState = item.systemState.mapCrewState(),
        canSet = item.canSet
    )

    override fun doInsert(entityList: List<CrewStateEntity>) {
        crewStateDao.insert(entityList)
    }

    override fun doUpdate(entityList: List<CrewStateEntity>) {
        crewStateDao.update(entityList)
    }

    override fun doDelete(entityList: List<CrewStateEntity>) {
        crewStateDao.delete(entityList)
    }
}
