/*
 * Resolves a login to its stored user row and creates the row on first use; in getUserInstance the
 * lookup and the insert share one transaction.
 */
package ru.zenrenix.www.core.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ru.zenrenix.www.core.data.database.entity.UserEntity

@Dao
abstract class UserDao {

    @Insert
    abstract fun insert(user: UserEntity): Long

    @Query("SELECT * FROM Users WHERE login = :login LIMIT 1")
    abstract fun getUser(login: String): UserEntity?

    /** The user with this login, added on the first sign-in. */
    @Transaction
    open fun getUserInstance(login: String): UserEntity {
        // The id that insert returns is copied in, so the returned entity matches the stored row.
        return getUser(login) ?: UserEntity(login = login).let { it.copy(id = insert(it)) }
    }
}
