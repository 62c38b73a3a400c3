package ru.zenrenix.www.candidate.candidatereferralcode.domain

/**
 * Состояние данных
 *
 * @property referralCode реферальный код
 * @property driverId id кандидата
 * @property isCorrectCode проверяемый реферальный код корректен
 * @property isIncorrectCode проверяемый реферальный код некорректен
 * @property isLoaded признак загрузки реферального кода
 * @property router роутер
 * @property isErrorConnection признак ошибки
 * @property isEnabledNextButton признак доступности кнопки перехода далее
 * @property referralSettings настройки реферальной системы
 */
data class CandidateReferralCodeState(
    val referralCode: String = "",
    val driverId: Long = 0,
    val isCorrectCode: Boolean = false,
    val isIncorrectCode: Boolean = false,
    val isLoaded: Boolean = false,
    val router: Router = Router.None,
    val isErrorConnection: Boolean = false,
    val isEnabledNextButton: Boolean = false,
    val referralSettings: CandidateReferralSystemSettings = CandidateReferralSystemSettings()
)
