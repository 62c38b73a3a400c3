package ru.zenrenix.www.core.data.database.entity.ordermarket

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketType

/** A market (order aggregator) the service works with; connect says whether the driver is joined. */
@Entity(tableName = "OrderMarkets")
data class OrderMarketEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val name: String,
    val type: DBOrderMarketType = DBOrderMarketType.UNKNOWN,
    val connect: Boolean = false
)
