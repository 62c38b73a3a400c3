package ru.zenrenix.www.core.data.usersource

import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.UserEntity

/**
 * The driver signed in now, as a row of the Users table: the rows of a driver's orders, chat and
 * settings carry its id.
 */
interface UserSource {

    val user: UserEntity

    /** Emits the current user now and again each time another login signs in. */
    fun observeUser(): Observable<UserEntity>
}
