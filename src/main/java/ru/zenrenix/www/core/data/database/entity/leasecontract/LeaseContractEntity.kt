package ru.zenrenix.www.core.data.database.entity.leasecontract

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.UriConverter

/** The lease contract of an order, saved as a PDF file. */
@Entity(tableName = "LeaseContract")
@TypeConverters(UriConverter::class)
data class LeaseContractEntity(
    @PrimaryKey val orderId: Int,
    val file: Uri?,
    val isAppAppeared: Boolean
)
