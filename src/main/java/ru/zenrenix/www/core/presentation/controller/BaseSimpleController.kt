/*
 * Base for service controllers that ties Rx subscriptions to the controller's destroy callback and
 * gives subclasses the injected source's user and a handler on the main looper.
 */
package ru.zenrenix.www.core.presentation.controller

import android.os.Handler
import android.os.Looper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.usersource.UserSource

abstract class BaseSimpleController : ServiceController {

    @Inject
    lateinit var userSource: UserSource

    /**
     * Read once on first access, so userSource must already be injected by then; later changes in
     * the source are not seen.
     */
    protected val user: UserEntity by lazy { userSource.user }

    protected val mainThreadHandler = Handler(Looper.getMainLooper())

    private val compositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        compositeDisposable.dispose()
    }

    /**
     * Each disposable added here is disposed together with the rest in onDestroy.
     */
    protected fun disposeOnDestroy(vararg disposables: Disposable) {
        compositeDisposable.addAll(*disposables)
    }

    /**
     * Будет удален, т.к нетворк будет стартовать при запуске приложения
     */
    @Deprecated("Будет удален, т.к нетворк будет стартован при запуске приложения")
    override fun onAfterStartNetwork() = Unit
}
