package ru.zenrenix.www.splash.domain

import io.reactivex.Single

import javax.inject.Inject

import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.splash.data.SplashRepository

class SplashModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: SplashRepository
) : BaseModel<SplashState>(SplashState(), schedulers), SplashInteractor {

    /**
     * The fetched version is kept in state so isNewVersionAvailable() can read it without another
     * request.
     */
    override fun getMarketApplicationVersion(): Single<String> {
        // Необходимо вернуть версию приложения из Play Market.
        return repository.getMarketApplicationVersion()
            .ioToMain()
            .doOnSuccess {
                updateState(state.copy(marketApplicationVersion = it))
            }
    }

    override fun isNotifyUpdateApplication(): Boolean {
        // Проверка, что нужно предупреждать о новой версии приложения.
        return repository.isNotifyUpdateApplication()
    }

    /**
     * Reads the version stored by getMarketApplicationVersion(). Until that succeeds the state
     * holds "" and the result is false.
     */
    override fun isNewVersionAvailable(): Boolean {
        // Проверка, что новая версия доступна.
        return repository.isNewVersionAvailable(state.marketApplicationVersion)
    }

    /**
     * On-boarding is skipped once any authorization has succeeded, even if the preference asks for
     * it.
     */
    override fun isShowOnBoarding(): Boolean {
        // Необходимо вернуть значение использования обучения использования приложения при старте.

        return repository.isShowOnBoarding() && !repository.wasSuccessAuthorization()
    }

    override fun isShowDriverManual(): Boolean {
        // Проверка, что нужно показывать видео о работе приложения.
        return repository.isShowDriverManual()
    }

    override fun isShowAuthorization(): Boolean {
        // Необходимо вернуть значение необходимой авторизации пользователя при старте.
        return repository.isShowAuthorization()
    }

    override fun setDontAskUpdateApplication() {
        // Необходимо установить статут БЕЗ оповещения пользователя о новой версии приложения.
        repository.setDontAskUpdateApplication()
    }

    override fun onParseDeepLink(connectionSettings: SplashConnectionSettings) {
        // Set before the settings are applied so a later onShowAuthorization() keeps the deep link
        // connection.
        updateState(state.copy(isDeepLinkMode = true))
        repository.setConnectionSettings(connectionSettings)
        // The password is used only when the link carried a non-blank hash.
        repository.setDeepLink(connectionSettings.passwordHash.isNotBlank())
    }

    override fun onShowAuthorization() {
        // В режиме deep link данные подключения не очищаются
        if (!state.isDeepLinkMode) {
            repository.clearConnection()
        }
    }
}
