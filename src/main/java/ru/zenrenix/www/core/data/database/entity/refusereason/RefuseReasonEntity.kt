package ru.zenrenix.www.core.data.database.entity.refusereason

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zenrenix.www.order.refusereason.domain.RefuseReason

/** A reason the driver can give for refusing an order, as the server lists them. */
@Entity(tableName = "RefuseReasons")
data class RefuseReasonEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val name: String,
    val isNeedComment: Boolean
) {
    fun toRefuseReason() = RefuseReason(id = id, remoteId = remoteId, name = name, isNeedComment = isNeedComment)
}
