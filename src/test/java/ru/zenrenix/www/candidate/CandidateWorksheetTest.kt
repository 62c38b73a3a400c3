package ru.zenrenix.www.candidate

import android.os.Looper
import androidx.room.Room
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.zenrenix.www.candidate.candidatemain.data.CandidateMainRepositoryImpl
import ru.zenrenix.www.candidate.candidatepersonaldata.data.CandidatePersonalDataRepositoryImpl
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.CandidatePersonalDataModel
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.FieldError
import ru.zenrenix.www.candidate.candidatereferralcode.data.CandidateReferralCodeRepositoryImpl
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralCodeModel
import ru.zenrenix.www.candidate.candidateworksheet.domain.CandidateWorksheetModel
import ru.zenrenix.www.candidate.candidateworksheet.domain.CreationResultState
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarEntity
import ru.zenrenix.www.core.data.preferences.AppPreferenceImpl
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.presentation.file.MediaStoreProviderImpl

/**
 * The new driver's worksheet against the candidate service's stand-in: the referral code is checked,
 * the driver's card is filled through its screen's model, the worksheet is sent and the service's
 * decision is followed.
 */
@RunWith(RobolectricTestRunner::class)
class CandidateWorksheetTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/candidate/candidate.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    private val clock = TestScheduler()
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    private val source = CandidateNetworkSourceImpl(
        Retrofit.Builder().baseUrl("http://127.0.0.1:$port/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(CandidateNetworkApi::class.java)
    )
    private val preference = AppPreferenceImpl(app)
    private lateinit var worksheet: CandidateWorksheetModel

    @Before
    fun start() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        source.getSettings().blockingGet()
        worksheet = CandidateWorksheetModel(schedulers, CandidateMainRepositoryImpl(
            app, MediaStoreProviderImpl(app, app.contentResolver), source, db.getCandidateDao(), db.getCandidateCarDao(),
            db.getCandidateDriverDao(), db.getCandidateDriverAttributesDao(), db.getCandidateCarAttributesDao(),
            db.getCandidatePhotoDao(), preference
        ))
        worksheet.observeCandidateData().subscribe()
        worksheet.observeCandidateStatus().subscribe()
    }

    @After
    fun stop() {
        server.destroy()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The driver's card as its screen fills it; a city the service doesn't list is refused. */
    private fun fillDriver(city: String, driverId: Long = 0L): FieldError {
        val personalData = CandidatePersonalDataModel(schedulers,
            CandidatePersonalDataRepositoryImpl(app, db.getCandidateDriverDao(), db.getCandidateDao(), source), driverId)
        var error = FieldError.None
        personalData.observeState().subscribe { if (it.dataError.isError()) error = it.dataError }
        personalData.getCityList()
        personalData.getPersonalData().subscribe()
        idle()
        personalData.checkCorrectPersonalData("Иван Петров", "", city, "", "+7 (912) 345-67-89", "", true, routeToNext = true, inn = "", insuranceNumber = "")
        personalData.savePersonalData().blockingAwait()
        idle()
        return error
    }

    private fun referralCode() =
        CandidateReferralCodeModel(schedulers, CandidateReferralCodeRepositoryImpl(source, db.getCandidateDriverDao()))

    /** The passport, licence and car sheets have no screen yet: stored as they would store them. */
    private fun fillPassportLicenceAndCar() {
        val driverDao = db.getCandidateDriverDao()
        val driver = driverDao.getDriver(worksheet.getState().candidate.driverId)
        driverDao.update(driver.copy(passNumber = "4510 123456", passIssue = "ОВД", unixPassDate = 1_262_304_000, driverLicense = "7700 123456"))
        db.getCandidateCarDao().insert(CandidateCarEntity(mark = "Lada", model = "Vesta", color = "Белый", number = "А123ВС77", productionYear = "2020"))
        idle()
    }

    @Test
    fun theFilledWorksheetIsSentAndTheServiceDecisionFollowed() {
        // The inviting driver's code is kept with the new candidate's driver, who fills the card next.
        val (driverId, isAccepted) = referralCode().checkReferralCode("TAXI101").blockingGet()
        assertEquals(true, isAccepted)
        assertEquals("TAXI101", db.getCandidateDriverDao().getDriver(driverId).referralCode)
        assertEquals(FieldError.None, fillDriver("Москва", driverId))
        fillPassportLicenceAndCar()
        assertEquals(CardState.CardDone, worksheet.getState().driverCardState)
        assertEquals(CardState.CardDone, worksheet.getState().carCardState)

        worksheet.sendCandidate().blockingAwait()
        idle()
        assertEquals(CreationResultState.LoadedState, worksheet.getState().resultState)

        // The dispatcher confirms; the next status request brings it, with the driver's login.
        (URL("http://127.0.0.1:$port/api/dispatcher/candidates/1/confirm").openConnection() as HttpURLConnection)
            .run { requestMethod = "POST"; doOutput = true; outputStream.write("{}".toByteArray()); responseCode }
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        idle()
        assertEquals(CreationResultState.ConfirmedState, worksheet.getState().resultState)
        assertEquals("1001", preference.singleLogin)
    }

    @Test
    fun anUnknownCodeOrWrongCityIsRefusedAndAnIncompleteWorksheetIsNotTakenByTheService() {
        val referral = referralCode()
        referral.checkReferralCode("NOPE").blockingGet()
        assertEquals(true, referral.getState().isIncorrectCode)
        assertEquals(false, referral.getState().isEnabledNextButton)

        assertEquals(FieldError.City, fillDriver("Тверь"))
        assertEquals(CardState.CardWarning, worksheet.getState().driverCardState)

        var failed = false
        worksheet.sendCandidate().subscribe({}, { failed = true })
        idle()
        assertEquals(true, failed)
        assertEquals(CreationResultState.EmptyState, worksheet.getState().resultState)
    }
}
