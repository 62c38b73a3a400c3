package ru.zenrenix.www.core.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientType

/** A client the driver has chatted with; clientId is the order the client came from. */
@Entity(tableName = "Clients")
data class ClientEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val clientId: Int,
    val clientType: DBOrderClientType? = null,
    val clientGroupId: Int = 0,
    val clientGroupName: String = "",
    val clientRating: Float = 0f,
    val clientInfo: String = ""
)
