/*
 * Keeps the per-part attribute values in current_combine_order_part_attribute in step with server
 * data and reads them back joined with their definitions. updateAttributes maps each server part
 * and its enabled attributes onto stored parts and local attribute definitions. It then passes the
 * rows to updateCurrentCombineOrderPartsAttributes, which compares them with the stored rows of
 * those parts and deletes, updates or inserts as needed.
 */
package ru.zenrenix.www.core.data.database.dao.order

import androidx.room.Dao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeRelation
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity
import ru.zenrenix.www.core.data.network.order.OrderPartResponse
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Observable

import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartAttributeEntity

@Dao
abstract class CurrentCombineOrderPartAttributeDao : BaseDao<CurrentCombineOrderPartAttributeEntity> {

    /**
     * Rows join on remoteId rather than attributeId, and the inner joins drop any row that lacks a
     * matching Attributes or AttributeTypes entry. Type columns take an at_ prefix so that names
     * shared with Attributes, such as id, stay distinct.
     */
    @Query(
        """
        SELECT a.id, a.remoteId, a.name, a.sum, a.percent, a.shortName, a.shortNameColor, a.isGlobal, a.isHidden, a.typeId, a.nameTranslations,
               at.id AS at_id, at.type AS at_type, at.numberFractionLength AS at_numberFractionLength, at.numberStep AS at_numberStep, at.numberMinValue AS at_numberMinValue, at.numberMaxValue AS at_numberMaxValue, at.numberList AS at_numberList, at.stringMaxLength AS at_stringMaxLength, at.enumList AS at_enumList, at.dateTimeIsShowSeconds AS at_dateTimeIsShowSeconds, at.enumListTranslations AS at_enumListTranslations,
               copa.booleanValue, copa.stringValue, copa.doubleValue
        FROM current_combine_order_part_attribute copa
        JOIN Attributes a ON copa.remoteId = a.remoteId
        JOIN AttributeTypes at ON a.typeId = at.id
        WHERE copa.order_part_id = :orderPartId
    """
    )
    @Transaction
    abstract fun observeCurrentCombineOrderPartAttributes(orderPartId: Long): Observable<List<CurrentOrderAttributeRelation>>

    /**
     * JvmSuppressWildcards keeps the parameter a plain Set<Long> for Room's code generation.
     */
    @Query("SELECT * FROM current_combine_order_part_attribute WHERE order_part_id in (:orderPartIds)")
    internal abstract fun getCurrentCombineOrderPartsAttributes(orderPartIds: Set<@JvmSuppressWildcards Long>): List<CurrentCombineOrderPartAttributeEntity>

    @Transaction
    open fun updateCurrentCombineOrderPartsAttributes(orderPartIds: Set<Long>, list: List<CurrentCombineOrderPartAttributeEntity>) {
        // The stored rows are read once before any change, so all three steps compare against the
        // same starting state, and the transaction commits them together.
        val originCurrentCombineOrderPartsAttributes = getCurrentCombineOrderPartsAttributes(orderPartIds)

        // Get attributes for delete
        originCurrentCombineOrderPartsAttributes
            .filterNot { originCurrentCombineOrderPartAttribute ->
                list.any { attribute ->
                    attribute.remoteId == originCurrentCombineOrderPartAttribute.remoteId
                        && attribute.orderPartId == originCurrentCombineOrderPartAttribute.orderPartId
                }
            }
            .run {
                if (isNotEmpty()) {
                    deleteList(this)
                }
            }

        // Get attributes for update
        originCurrentCombineOrderPartsAttributes
            .mapNotNull { originCurrentCombineOrderPartAttribute ->
                list.firstOrNull { attribute ->
                    attribute.remoteId == originCurrentCombineOrderPartAttribute.remoteId && attribute.orderPartId == originCurrentCombineOrderPartAttribute.orderPartId
                }
                ?.let { currentOrderAttributeForUpdate ->
                    originCurrentCombineOrderPartAttribute.copy(
                        booleanValue = currentOrderAttributeForUpdate.booleanValue,
                        stringValue = currentOrderAttributeForUpdate.stringValue,
                        doubleValue = currentOrderAttributeForUpdate.doubleValue
                    )
                }
            }
            .run {
                // Each copy keeps the stored row's other fields, such as attributeId, and takes
                // only the three values from the new row.
                if (isNotEmpty()) {
                    updateList(this)
                }
            }

        // Get attributes for insert
        list
            .filterNot { currentOrderAttribute ->
                originCurrentCombineOrderPartsAttributes.any { originAttribute ->
                    currentOrderAttribute.remoteId == originAttribute.remoteId
                        && currentOrderAttribute.orderPartId == originAttribute.orderPartId
                }
            }
            .run {
                if (isNotEmpty()) {
                    insertList(this)
                }
            }
    }

    /** Stores each part's enabled attributes from the server, joined to the stored part and its local definition. */
    fun updateAttributes(orderParts: List<OrderPartResponse>, parts: List<CurrentCombineOrderPartEntity>, attributes: List<AttributeRelation>) {
        // A server part links to a stored part when its orderId equals that part's remoteId.
        // Server parts with no stored match are skipped.
        val list = orderParts.flatMap { orderPart ->
            val part = parts.firstOrNull { it.remoteId == orderPart.orderId } ?: return@flatMap emptyList()
            // Disabled attributes, and those without a local definition of the same remoteId, are
            // dropped, so the diff deletes their stored rows.
            orderPart.attributes.filter { it.isEnabled }.mapNotNull { attr ->
                attributes.firstOrNull { it.attributeEntity.remoteId == attr.id }?.let {
                    CurrentCombineOrderPartAttributeEntity(remoteId = attr.id, attributeId = it.attributeEntity.id, orderPartId = part.id,
                        booleanValue = attr.boolValue, stringValue = attr.stringValue, doubleValue = attr.doubleValue)
                }
            }
        }
        // The ids of all given stored parts are passed, not only the matched ones, so a stored
        // part missing from orderParts loses all its attribute rows.
        updateCurrentCombineOrderPartsAttributes(parts.map { it.id }.toSet(), list)
    }
}
