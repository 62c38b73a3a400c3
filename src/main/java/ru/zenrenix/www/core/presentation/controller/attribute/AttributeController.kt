/*
 * Keeps the local attribute table in step with the server. When the server announces an attribute
 * version newer than the one stored locally, the controller asks the network layer for the full
 * attribute list. When that list arrives, it is reconciled with the database in one transaction:
 * local rows missing from the list are deleted, changed rows are updated and new ones are
 * inserted. Both subscriptions start in onCreate and are handed to disposeOnDestroy.
 */
package ru.zenrenix.www.core.presentation.controller.attribute

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeEnumValue
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType
import ru.zenrenix.www.core.data.database.dao.TableVersionDao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeDao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeTypeDao
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.data.network.attribute.AttributeNetwork
import ru.zenrenix.www.core.data.network.attribute.AttributeResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController

class AttributeController @Inject constructor(
    private val attributeNetwork: AttributeNetwork,
    private val attributeDao: AttributeDao,
    private val attributeTypeDao: AttributeTypeDao,
    private val tableVersionDao: TableVersionDao,
    private val appDatabase: AppDatabase
) : BaseSimpleController() {
    override fun onCreate() {
        // Two independent streams are chained only through the network layer: the first triggers
        // requestAttributes, and the second receives whatever observeAttributes later emits. A
        // missing stored version counts as 0, so any positive server version triggers a request on
        // a fresh database. An empty attribute list is filtered out before syncing, so the local
        // rows are left as they are in that case.
        disposeOnDestroy(
            attributeNetwork
                .observeAttributesVersion()
                .filter { it > (tableVersionDao.getTableVersion("Attributes") ?: 0) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { attributeNetwork.requestAttributes() }
                .subscribeBy(onError = LogUtils::debug),

            attributeNetwork
                .observeAttributes()
                .filter { it.attributes.isNotEmpty() }
                .doOnNext { response -> syncAttributes(response.attributes) }
                .subscribeBy(onError = LogUtils::debug)
        )
    }

    /**
     * Works in three passes over attributes matched by remoteId against the server id. For
     * example, local remoteIds {1, 2} and server ids {2, 3}: 1 is deleted, 2 is updated only if
     * some field differs, and 3 is inserted.
     */
    private fun syncAttributes(attributeList: List<AttributeResponse>) {
        // All deletes, updates and inserts run in one transaction. An exception thrown inside it,
        // such as valueOf finding no matching type name, propagates out of the block instead of
        // leaving a partial sync.
        appDatabase.runInTransaction {
            var dbList = attributeDao.getAttributes()

            // Deleted rows are also removed from dbList, so the update pass below sees only rows
            // that still exist on the server.
            dbList
                .filter { dbAttribute -> attributeList.none { serverAttribute -> dbAttribute.attributeEntity.remoteId == serverAttribute.id } }
                .let {
                    if (it.isNotEmpty()) {
                        attributeDao.delete(it.map { rel -> rel.attributeEntity })
                        dbList -= it
                    }
                }

            // Compares the attribute fields and its type fields. The enum list is first converted
            // through mapEnumList, so it is compared in the same form the entity stores.
            dbList.forEach { dbAttribute ->
                // First server attribute with the same id whose data or type differs from the local one
                val serverAttribute = attributeList.find { serverAttribute ->
                    dbAttribute.attributeEntity.remoteId == serverAttribute.id && (
                            dbAttribute.attributeEntity.name != serverAttribute.name ||
                            dbAttribute.attributeEntity.nameTranslations != serverAttribute.nameTranslations ||
                            dbAttribute.attributeEntity.isGlobal != serverAttribute.isGlobal ||
                            dbAttribute.attributeEntity.isHidden != serverAttribute.isHidden ||
                            dbAttribute.attributeEntity.shortName != serverAttribute.shortName ||
                            dbAttribute.attributeEntity.shortNameColor != serverAttribute.shortNameColor ||
                            dbAttribute.attributeEntity.percent != serverAttribute.percent ||
                            dbAttribute.attributeEntity.sum != serverAttribute.sum ||
                            dbAttribute.attributeTypeEntity.type != DBAttributeType.valueOf(serverAttribute.type.name) ||
                            dbAttribute.attributeTypeEntity.enumList != AttributeTypeEntity.mapEnumList(serverAttribute.typeEnumList.map { DBAttributeEnumValue(it.name, it.nameTranslations, it.id) }) ||
                            dbAttribute.attributeTypeEntity.numberList != serverAttribute.typeNumberList ||
                            dbAttribute.attributeTypeEntity.numberFractionLength != serverAttribute.typeNumberFractionLength ||
                            dbAttribute.attributeTypeEntity.numberMaxValue != serverAttribute.typeNumberMaxValue ||
                            dbAttribute.attributeTypeEntity.numberMinValue != serverAttribute.typeNumberMinValue ||
                            dbAttribute.attributeTypeEntity.numberStep != serverAttribute.typeNumberStep ||
                            dbAttribute.attributeTypeEntity.stringMaxLength != serverAttribute.typeStringMaxLength ||
                            dbAttribute.attributeTypeEntity.dateTimeIsShowSeconds != serverAttribute.typeDateTimeIsShowSeconds
                            )
                }
                if (serverAttribute != null) {
                    // The type id comes from attributeTypeDao for the server's type entity.
                    // Copying the local id onto the new entity makes the update target the
                    // existing row rather than a new one.
                    val attributeEntity = serverAttribute.toAttributeEntity(
                        attributeTypeId = attributeTypeDao.getAttributeTypeId(serverAttribute.toAttributeTypeEntity())
                    ).copy(id = dbAttribute.attributeEntity.id)
                    attributeDao.update(attributeEntity)
                }
            }

            // A server attribute whose id matches no remaining local row is new, so it is inserted
            // without a local id.
            attributeList
                .filter { serverAttribute -> dbList.none { dbAttribute -> serverAttribute.id == dbAttribute.attributeEntity.remoteId } }
                .forEach { serverAttribute ->
                    val attributeEntity = serverAttribute.toAttributeEntity(
                        attributeTypeId = attributeTypeDao.getAttributeTypeId(
                            serverAttribute.toAttributeTypeEntity()
                        )
                    )
                    attributeDao.insert(attributeEntity)
                }
        }
    }
}
