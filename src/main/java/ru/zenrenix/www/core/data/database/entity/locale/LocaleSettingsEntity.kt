package ru.zenrenix.www.core.data.database.entity.locale

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zenrenix.www.core.domain.locale.LocaleSettings

/** The server's locale settings: the currency name and whether distances are in miles. */
@Entity(tableName = "LocaleSettings")
data class LocaleSettingsEntity(
    @PrimaryKey val id: Long = 0,
    val currencyName: String = "",
    val isUsedMiles: Boolean = false
) {
    fun toLocaleSettings() = LocaleSettings(currencyName = currencyName, isUsedMiles = isUsedMiles)
}
