/*
 * Room data access for attribute values attached to a current order. observeCurrentOrderAttributes
 * streams each stored value joined to its attribute definition and type. updateAttributes turns a
 * server response into entities and passes them to updateCurrentOrderAttributes, which reconciles
 * them with the stored rows by remoteId in one transaction.
 */
package ru.zenrenix.www.core.data.database.dao.order

import androidx.room.Dao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeRelation
import ru.zenrenix.www.core.data.network.order.OrderAttributeResponse
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderAttributeEntity

@Dao
abstract class CurrentOrderAttributeDao {

    /**
     * The inner joins leave out any stored value whose attribute or attribute type row is missing.
     * Type columns carry the at_ alias prefix so Room maps them into the at_-prefixed embedded
     * type of CurrentOrderAttributeRelation, and renaming either side breaks that mapping.
     */
    @Query(
        """
        SELECT a.id, a.remoteId, a.name, a.sum, a.percent, a.shortName, a.shortNameColor, a.isGlobal, a.isHidden, a.typeId, a.nameTranslations,
               at.id AS at_id, at.type AS at_type, at.numberFractionLength AS at_numberFractionLength, at.numberStep AS at_numberStep, at.numberMinValue AS at_numberMinValue, at.numberMaxValue AS at_numberMaxValue, at.numberList AS at_numberList, at.stringMaxLength AS at_stringMaxLength, at.enumList AS at_enumList, at.dateTimeIsShowSeconds AS at_dateTimeIsShowSeconds, at.enumListTranslations AS at_enumListTranslations,
               coa.booleanValue, coa.stringValue, coa.doubleValue
        FROM currentOrderAttributes coa
        JOIN Attributes a ON coa.remoteId = a.remoteId
        JOIN AttributeTypes at ON a.typeId = at.id
        WHERE coa.currentOrderId = :orderId
    """
    )
    abstract fun observeCurrentOrderAttributes(orderId: Long): Observable<List<CurrentOrderAttributeRelation>>

    @Query("SELECT * FROM currentOrderAttributes WHERE currentOrderId = :orderId")
    abstract fun getCurrentOrderAttributes(orderId: Long): List<CurrentOrderAttributeEntity>

    @Update
    internal abstract fun update(attrs: List<CurrentOrderAttributeEntity>)

    @Insert
    internal abstract fun insert(attrs: List<CurrentOrderAttributeEntity>)

    @Delete
    internal abstract fun delete(attrs: List<CurrentOrderAttributeEntity>)

    /**
     * Stored rows missing from the list are deleted, so an empty list clears the order. Matched
     * rows keep their own id and other fields and take only the three values. Incoming rows with
     * no stored match are inserted.
     */
    @Transaction
    open fun updateCurrentOrderAttributes(orderId: Long, list: List<CurrentOrderAttributeEntity>) {
        val oldAttributes = getCurrentOrderAttributes(orderId)

        oldAttributes.filterNot { oldAttribute ->
            list.any { inAttribute -> oldAttribute.remoteId == inAttribute.remoteId }
        }.also { attributesToDelete ->
            if (attributesToDelete.isNotEmpty()) {
                delete(attributesToDelete)
            }
        }

        oldAttributes.mapNotNull { oldAttribute ->
            list.find { inAttribute -> oldAttribute.remoteId == inAttribute.remoteId }?.let { inAttribute ->
                oldAttribute.copy(
                    booleanValue = inAttribute.booleanValue,
                    stringValue = inAttribute.stringValue,
                    doubleValue = inAttribute.doubleValue
                )
            }
        }.also { attributesToUpdate ->
            if (attributesToUpdate.isNotEmpty()) {
                update(attributesToUpdate)
            }
        }

        list.filterNot { inAttribute ->
            oldAttributes.any { oldAttribute -> inAttribute.remoteId == oldAttribute.remoteId }
        }.also { attributesToInsert ->
            if (attributesToInsert.isNotEmpty()) {
                insert(attributesToInsert)
            }
        }
    }

    /** Stores the order's enabled attributes from the server, each joined to its local definition. */
    fun updateAttributes(orderId: Long, responseAttrs: List<OrderAttributeResponse>, attributes: List<AttributeRelation>) {
        // A response attribute whose id matches no local definition's remoteId is dropped here, so
        // a stored value for it is then deleted by the reconcile step. Example: response ids 5 and
        // 9 with only 5 defined locally leave only 5 stored.
        updateCurrentOrderAttributes(orderId, responseAttrs.mapNotNull { attr ->
            attributes.firstOrNull { it.attributeEntity.remoteId == attr.id }?.let {
                CurrentOrderAttributeEntity(remoteId = attr.id, attributeId = it.attributeEntity.id, orderId = orderId,
                    booleanValue = attr.boolValue, stringValue = attr.stringValue, doubleValue = attr.doubleValue)
            }
        })
    }
}
