package ru.zenrenix.www.chat.controller

import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.chat.TemplateMessagesSync
import ru.zenrenix.www.core.data.network.chat.ChatNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController

/**
 * Keeps the driver's stored template messages as the server lists them: each list of a version newer
 * than the stored one is synced in by [TemplateMessagesSync], for the chat's templates screen.
 */
class TemplateMessagesController @Inject constructor(
    private val chatNetwork: ChatNetwork,
    private val templateMessagesSync: TemplateMessagesSync
) : BaseSimpleController() {

    override fun onCreate() {
        disposeOnDestroy(
            chatNetwork.observeTemplateMessages()
                .observeOn(Schedulers.io())
                .filter { templateMessagesSync.isNewVersion(it.first) }
                .subscribe({ templateMessagesSync.sync(it.first, it.second) }, LogUtils::error)
        )
    }
}
