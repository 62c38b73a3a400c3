package ru.zenrenix.www.core.data.database.dao.locale

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity

@Dao
abstract class LocaleSettingsDao {

    /** Keeps one row: each write replaces the stored settings. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWithReplace(localeSettings: LocaleSettingsEntity)

    @Query("SELECT * FROM LocaleSettings LIMIT 1")
    abstract fun queryLocaleSettings(): Observable<List<LocaleSettingsEntity>>

    /** The stored settings, or the defaults while the server has sent none. */
    fun observeLocaleSettings(): Observable<LocaleSettingsEntity> =
        queryLocaleSettings().map { it.firstOrNull() ?: LocaleSettingsEntity() }
}
