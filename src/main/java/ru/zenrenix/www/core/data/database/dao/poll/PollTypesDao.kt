package ru.zenrenix.www.core.data.database.dao.poll

import androidx.room.Dao

/** Access to the poll types; the screens read nothing from it yet. */
@Dao
interface PollTypesDao
