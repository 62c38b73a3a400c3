/*
 * Fills the referral screen's state from three sources, one Completable per field: the
 * repository's code stream, its settings stream and the stored locale settings. Each stream moves
 * to the main scheduler and replaces only its own field in a copy of the current state, so each
 * stream writes only its own field. The values themselves reach only the state; the Completables
 * just complete or fail along with their source.
 */
package ru.zenrenix.www.referralsystem.screen.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.ReferralSystemRepository

/**
 * The referral screen's state: the driver's code and the system's settings as the server sent
 * them, and the currency to show sums in.
 */
class ReferralSystemModel @Inject constructor(
    schedulers: RxSchedulers,
    private val referralSystemRepository: ReferralSystemRepository,
    private val localeSettingsDao: LocaleSettingsDao
) : BaseModel<ReferralSystemState>(ReferralSystemState(), schedulers), ReferralSystemInteractor {

    override fun observeReferralCode(): Completable =
        referralSystemRepository.observeReferralCode()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(referralCode = it)) }
            .ignoreElements()

    override fun observeReferralSettings(): Completable =
        referralSystemRepository.observeReferralSystemSettings()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(referralSettings = it)) }
            .ignoreElements()

    /**
     * Only this stream gets subscribeOn(io), which moves the database read off the subscribing
     * thread. Each row is converted with toLocaleSettings before it is stored.
     */
    override fun observeLocaleSettings(): Completable =
        localeSettingsDao.observeLocaleSettings()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(localeSettings = it.toLocaleSettings())) }
            .ignoreElements()
}
