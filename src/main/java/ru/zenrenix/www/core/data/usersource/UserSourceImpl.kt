package ru.zenrenix.www.core.data.usersource

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.zenrenix.www.core.data.database.dao.UserDao
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.preferences.AppPreference

/**
 * Resolves the login of the settings to its Users row, adding the row on a login's first use.
 * One instance per process (getInstance), so every reader sees the same user.
 */
class UserSourceImpl private constructor(
    private val userDao: UserDao,
    private val appPreference: AppPreference
) : UserSource {

    private val userSubject = BehaviorSubject.create<UserEntity>()

    override val user: UserEntity
        @Synchronized get() {
            val login = appPreference.login
            val current = userSubject.value
            if (current != null && current.login == login) return current
            return userDao.getUserInstance(login).also { userSubject.onNext(it) }
        }

    override fun observeUser(): Observable<UserEntity> =
        Observable.fromCallable { user }.concatWith(userSubject).distinctUntilChanged()

    companion object {

        @Volatile
        private var instance: UserSourceImpl? = null

        fun getInstance(userDao: UserDao, appPreference: AppPreference): UserSourceImpl =
            instance ?: synchronized(this) {
                instance ?: UserSourceImpl(userDao, appPreference).also { instance = it }
            }
    }
}
