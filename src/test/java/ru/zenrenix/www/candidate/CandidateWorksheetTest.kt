/*
 * Runs the candidate screens' domain models against a Python HTTP server started on a free local
 * port for each test. It also uses a real Retrofit client, an in-memory Room database and RxJava
 * hooks that run io and main work on the calling thread. Each test builds the models it needs,
 * fills them through their check and save calls, and then asserts on the worksheet model's state,
 * on database rows or on the request bodies the OkHttp interceptor records. The worksheet model is
 * created in start() and stays subscribed through `watching` while the other models write to the
 * same database. Work on the computation scheduler waits on a TestScheduler until confirm()
 * advances it.
 */
package ru.zenrenix.www.candidate

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import java.awt.image.BufferedImage
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.imageio.ImageIO
import androidx.room.Room
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.disposables.CompositeDisposable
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import okhttp3.OkHttpClient
import okio.Buffer
import org.json.JSONArray
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.zenrenix.www.candidate.candidatecar.data.CandidateCarRepositoryImpl
import ru.zenrenix.www.candidate.candidatecar.domain.CandidateCarModel
import ru.zenrenix.www.candidate.candidatecarattribute.data.CarAttributesRepositoryImpl
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributesModel
import ru.zenrenix.www.candidate.candidatedriverattribute.data.DriverAttributesRepositoryImpl
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributesModel
import ru.zenrenix.www.candidate.candidatedriverlicense.data.CandidateDriverLicenseRepositoryImpl
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.CandidateDriverLicenseModel
import ru.zenrenix.www.candidate.candidatemain.data.CandidateMainRepositoryImpl
import ru.zenrenix.www.candidate.candidatepassport.data.CandidatePassportRepositoryImpl
import ru.zenrenix.www.candidate.candidatepassport.domain.CandidatePassportModel
import ru.zenrenix.www.candidate.candidatephoto.data.CandidatePhotoRepositoryImpl
import ru.zenrenix.www.candidate.candidatephoto.data.networksource.CandidatePhotoNetworkApi
import ru.zenrenix.www.candidate.candidatephoto.data.networksource.CandidatePhotoNetworkSourceImpl
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoModel
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoStatus
import ru.zenrenix.www.candidate.candidatepersonaldata.data.CandidatePersonalDataRepositoryImpl
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.CandidatePersonalDataModel
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.FieldError
import ru.zenrenix.www.candidate.candidatereferralcode.data.CandidateReferralCodeRepositoryImpl
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralCodeModel
import ru.zenrenix.www.candidate.candidateworksheet.domain.CandidateWorksheetModel
import ru.zenrenix.www.candidate.candidateworksheet.domain.CreationResultState
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.preferences.AppPreferenceImpl
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.presentation.file.MediaStoreProviderImpl
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.mainactivity.presentation.MainActivity

/**
 * The new driver's worksheet against the candidate service's stand-in: the referral code is checked,
 * the driver's card, passport, licence and car are filled through their screens' models, a document
 * photo is taken, the worksheet is sent with it and the service's decision is followed.
 */
@RunWith(RobolectricTestRunner::class)
class CandidateWorksheetTest {

    /**
     * Binding port 0 makes the OS pick a free port. The socket is closed at once so that the
     * Python server can bind the same port.
     */
    private val port = ServerSocket(0).use { it.localPort }
    /**
     * Passes the port as the script's argument and blocks until the process prints its first line.
     * stderr is merged into that stream, so an error line also ends the wait.
     */
    private val server = ProcessBuilder("python3", File("stubs/candidate/candidate.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
    private val app = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries and the direct executors make Room run queries and transactions on
     * the calling thread. A write is therefore visible as soon as the call returns.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    /**
     * Installed as the computation scheduler in start(). Nothing scheduled on it runs until
     * advanceTimeBy is called.
     */
    private val clock = TestScheduler()
    /**
     * A var, because io() reads it on every call. The photo test switches it to a real thread, and
     * only subscriptions made after the switch use it.
     */
    private var io: Scheduler = Schedulers.trampoline()
    /**
     * Holds the worksheet model's two long-lived subscriptions. clear() stops them before the app
     * takes over or the scheduler changes.
     */
    private val watching = CompositeDisposable()
    private val schedulers = object : RxSchedulers {
        override fun io() = io
        override fun main() = Schedulers.trampoline()
    }
    /** The bodies the app sends to the service. */
    private val sent = mutableListOf<String>()
    /**
     * Retrofit needs a base URL that ends with a slash, and the API's relative paths resolve under
     * /api/.
     */
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:$port/api/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.request().body()?.let { body -> sent += Buffer().also(body::writeTo).readUtf8() }
            // The body of each request is copied into `sent` and the request goes on unchanged.
            // Requests without a body add nothing.
            chain.proceed(chain.request())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
    private val source = CandidateNetworkSourceImpl(retrofit.create(CandidateNetworkApi::class.java))
    private val media = MediaStoreProviderImpl(app, app.contentResolver)
    private val preference = AppPreferenceImpl(app)
    private lateinit var worksheet: CandidateWorksheetModel

    @Before
    fun start() {
        // Code that asks RxJava or RxAndroid directly for io or main-thread schedulers also runs
        // synchronously, while timed computation work goes to clock.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The settings are fetched and awaited before any model is built. blockingGet throws here
        // if the call fails.
        source.getSettings().blockingGet()
        worksheet = CandidateWorksheetModel(schedulers, CandidateMainRepositoryImpl(
            app, media, source, db.getCandidateDao(), db.getCandidateCarDao(),
            db.getCandidateDriverDao(), db.getCandidateDriverAttributesDao(), db.getCandidateCarAttributesDao(),
            db.getCandidatePhotoDao(), preference
        ))
        // Both streams stay subscribed for the whole test, so the worksheet state (the card
        // states, the result state and the candidate's ids) follows what the other models save.
        watching.addAll(worksheet.observeCandidateData().subscribe(), worksheet.observeCandidateStatus().subscribe())
    }

    @After
    fun stop() {
        // Kills the Python process started for this test instance.
        server.destroy()
        // Resets the scheduler hooks so later tests in the same JVM get the default schedulers.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Runs everything queued on the main looper, so posted work has finished before any state is
     * read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The driver's card as its screen fills it; a city the service doesn't list is refused. */
    private fun fillDriver(city: String, driverId: Long = 0L): FieldError {
        // Callers without a driver id from a referral check use the default 0L.
        val personalData = CandidatePersonalDataModel(schedulers,
            CandidatePersonalDataRepositoryImpl(app, db.getCandidateDriverDao(), db.getCandidateDao(), source), driverId)
        var error = FieldError.None
        // Keeps the last error the state reports. The result stays None if no error is reported.
        personalData.observeState().subscribe { if (it.dataError.isError()) error = it.dataError }
        // The city list and the stored card are loaded first, so the city typed below is matched
        // against the service's list.
        personalData.getCityList()
        personalData.getPersonalData().subscribe()
        idle()
        personalData.checkCorrectPersonalData("Иван Петров", "", city, "", "+7 (912) 345-67-89", "", true, routeToNext = true, inn = "", insuranceNumber = "")
        // The save is awaited and the looper drained before returning, so the worksheet has seen
        // the driver row by the time the error is read.
        personalData.savePersonalData().blockingAwait()
        idle()
        return error
    }

    private fun referralCode() =
        CandidateReferralCodeModel(schedulers, CandidateReferralCodeRepositoryImpl(source, db.getCandidateDriverDao()))

    /** The passport, licence and car sheets as their screens fill them. */
    private fun fillPassportLicenceAndCar() {
        // The driver id comes from the worksheet state, which its candidate subscription filled
        // after fillDriver saved.
        val driverId = worksheet.getState().candidate.driverId
        CandidatePassportModel(schedulers, driverId, CandidatePassportRepositoryImpl(db.getCandidateDriverDao(), source)).run {
            checkCorrectPassportData("4510 123456", "01.01.2010", "ОВД", routeToNext = true)
            savePassportData().blockingAwait()
        }
        CandidateDriverLicenseModel(schedulers, driverId, CandidateDriverLicenseRepositoryImpl(db.getCandidateDriverDao(), source)).run {
            checkCorrectDriverLicense("7700 123456", "", "", routeToNext = true)
            saveDriverLicense().blockingAwait()
        }
        CandidateCarModel(schedulers, CandidateCarRepositoryImpl(db.getCandidateCarDao(), source)).run {
            checkCorrectCar("Lada", "Vesta", "Белый", "А123ВС77", "2020", routeToNext = true)
            saveCar().blockingAwait()
        }
        // Lets the worksheet observers take in the three saves before the caller reads the card
        // states.
        idle()
    }

    @Test
    fun theFilledWorksheetIsSentAndTheServiceDecisionFollowed() {
        // The inviting driver's code is kept with the new candidate's driver, who fills the card next.
        val (driverId, isAccepted) = referralCode().checkReferralCode("TAXI101").blockingGet()
        // checkReferralCode returns the id of the candidate driver row it created and whether the
        // service accepted the code. The code is then kept on that row.
        assertEquals(true, isAccepted)
        assertEquals("TAXI101", db.getCandidateDriverDao().getDriver(driverId).referralCode)
        assertEquals(FieldError.None, fillDriver("Москва", driverId))
        fillPassportLicenceAndCar()
        // Both cards count as done only after the driver, passport, licence and car sheets have
        // all been saved.
        assertEquals(CardState.CardDone, worksheet.getState().driverCardState)
        assertEquals(CardState.CardDone, worksheet.getState().carCardState)

        worksheet.sendCandidate().blockingAwait()
        idle()
        // LoadedState means the worksheet was taken and the dispatcher's decision is still open.
        assertEquals(CreationResultState.LoadedState, worksheet.getState().resultState)

        // The dispatcher confirms; the next status request brings it, with the driver's login.
        confirm()
        // The confirmation shows only after confirm() advanced the clock and the status request
        // brought it back.
        assertEquals(CreationResultState.ConfirmedState, worksheet.getState().resultState)
        // The login that comes with the confirmed status is stored in the app's preferences.
        assertEquals("1001", preference.singleLogin)
    }

    /** The dispatcher's decision for the first candidate, and the app's next status request. */
    private fun confirm() {
        (URL("http://127.0.0.1:$port/api/dispatcher/candidates/1/confirm").openConnection() as HttpURLConnection)
            .run { requestMethod = "POST"; doOutput = true; outputStream.write("{}".toByteArray()); responseCode }
        // Advancing the TestScheduler by ten seconds runs the computation work due by then, which
        // is how the app's next status request happens here.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        idle()
    }

    /** The accepted candidate starts the app from the launcher and gets in with the driver account he was given, typing nothing. */
    @Test
    fun anAcceptedCandidateGetsInFromTheLauncher() {
        fillDriver("Москва", referralCode().checkReferralCode("TAXI101").blockingGet().first)
        fillPassportLicenceAndCar()
        worksheet.sendCandidate().blockingAwait()
        confirm()
        // the app on its own schedulers, with the database that the worksheet's screens wrote
        watching.clear()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        // Sets AppDatabase's static "instance" field by reflection, so the app uses the in-memory
        // database that the worksheet's models filled.
        ReflectionHelpers.setStaticField(AppDatabase::class.java, "instance", db)
        // A separate server session for the app itself, with an empty polls list so that no poll
        // screen comes before the main screen.
        val taxi = ServerSession { put("polls", JSONArray()) }
        try {
            // The location permissions are granted first, so the permission gate has nothing to
            // show.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
            val driver = AppDriver("127.0.0.1", taxi.port).passIntro()
            driver.waitFor(20) { driver.activity is MainActivity }
            // driver.screen() is the assertion message, shown if another activity is in front.
            assertEquals(driver.screen(), "MainActivity", driver.activity.javaClass.simpleName)
        } finally {
            taxi.stop()
        }
    }

    @Test
    fun attributesSetOnTheDriverAndCarSheetsAreSentWithTheWorksheet() {
        fillDriver("Москва", referralCode().checkReferralCode("TAXI101").blockingGet().first)
        fillPassportLicenceAndCar()
        val candidate = worksheet.getState().candidate
        // each value as the sheet's rows hand it back: the call sign typed, the class picked by its name
        DriverAttributesModel(schedulers, candidate.driverId,
            DriverAttributesRepositoryImpl(db.getCandidateDriverAttributesDao(), source, LocaleSource())).run {
            getAttributes().blockingAwait()
            // Attributes are looked up by the names the service lists, and the id is passed to
            // setAttributeValue as an Int.
            setAttributeValue(getState().attributes.first { it.name == "Позывной" }.id.toInt(), "Альфа-7")
            saveAttributes().blockingAwait()
        }
        CarAttributesModel(schedulers, candidate.carId,
            CarAttributesRepositoryImpl(db.getCandidateCarAttributesDao(), source, LocaleSource())).run {
            getAttributes().blockingAwait()
            // The class is picked by its text, and the worksheet sends the matching number:
            // "Комфорт" goes out as 2.0 under attribute id 3.
            setAttributeValue(getState().attributes.first { it.name == "Класс автомобиля" }.id.toInt(), "Комфорт")
            saveAttributes().blockingAwait()
        }
        idle()

        worksheet.sendCandidate().blockingAwait()
        // Takes the latest recorded body that carries driver attribute values. The checks below
        // look for exact JSON substrings, so a change in field order or number format breaks them.
        val worksheetSent = sent.last { "driver_attribute_values" in it }
        assertEquals(true, "\"driver_attribute_values\":[{\"id\":4,\"value\":\"Альфа-7\"}]" in worksheetSent)
        assertEquals(true, "\"car_attribute_values\":[{\"id\":3,\"value\":2.0}]" in worksheetSent)
    }

    /** The device's media store as the photo screen uses it: each picture inserted is a file that the camera writes. */
    class MediaStandIn : ContentProvider() {
        /**
         * Pictures are plain files in a "media" folder under the cache dir, and the folder is made
         * on first use.
         */
        private val dir by lazy { File(context!!.cacheDir, "media").apply { mkdirs() } }
        private fun file(uri: Uri) = File(dir, uri.lastPathSegment!!)
        override fun onCreate() = true
        /**
         * The new id is the number of files in the folder plus one, so an insert into an empty
         * folder gives id 1. The file is created, and the resolver's shadow is told to open that
         * file for reads and writes of the new uri.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri, dir.list()!!.size + 1L).also { picture ->
                file(picture).createNewFile()
                shadowOf(context!!.contentResolver).registerOutputStreamSupplier(picture) { FileOutputStream(file(picture)) }
                shadowOf(context!!.contentResolver).registerInputStreamSupplier(picture) { FileInputStream(file(picture)) }
            }
        /**
         * Every query answers with one row holding only the file's size, whatever projection,
         * selection or order is asked for.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.SIZE)).apply { addRow(arrayOf(file(uri).length())) }
        /**
         * Reports one deleted row if the file was removed, and zero if it was not.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = if (file(uri).delete()) 1 else 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri) = "image/jpeg"
    }

    @Test
    fun aDocumentPhotoTakenWithTheCameraIsSentWithTheWorksheet() {
        // Registers the provider under MediaStore's authority, so inserts into the media store
        // through the content resolver reach it.
        Robolectric.setupContentProvider(MediaStandIn::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val photos = CandidatePhotoModel(schedulers, CandidatePhotoRepositoryImpl(app, media, CandidatePhotoNetworkSourceImpl(
            app, retrofit.create(CandidatePhotoNetworkApi::class.java), media, LocaleSource()), db.getCandidatePhotoDao()))
        photos.getPhotoInspections().blockingAwait()
        // Picking the first photo kind the service lists makes the model prepare the camera uri
        // that is written below.
        photos.choosePhotoInspection(photos.getState().list.first().id).blockingAwait()
        // the camera app writes its shot where it was asked to, and answers OK
        app.contentResolver.openOutputStream(photos.getState().cameraUri.get())!!.use {
            // The test writes an 800×600 JPEG to the camera uri, as the camera app would.
            ImageIO.write(BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", it)
        }
        // A true camera result stores exactly one photo that is waiting to be sent.
        photos.setCameraResult(true).blockingAwait()
        assertEquals(1, db.getCandidatePhotoDao().getWaitingPhoto().size)

        fillDriver("Москва", referralCode().checkReferralCode("TAXI101").blockingGet().first)
        fillPassportLicenceAndCar()
        // the photo is scaled by Glide, which must not wait on the main thread: sent from a thread of its own
        watching.clear()
        // The observers were cleared first, so only the send below runs on the new thread.
        // blockingAwait still waits for it to finish.
        io = Schedulers.newThread()
        worksheet.sendCandidate().blockingAwait()
        // Only rows that hold a photo are checked, and there must be exactly one, with status
        // SENT.
        assertEquals(listOf(CandidatePhotoStatus.SENT.name), db.getCandidatePhotoDao().getAllPhoto().filter { it.photo != null }.map { it.status })
    }

    @Test
    fun anUnknownCodeOrWrongCityIsRefusedAndAnIncompleteWorksheetIsNotTakenByTheService() {
        val referral = referralCode()
        // An unknown code marks the state as incorrect and keeps the next button disabled.
        referral.checkReferralCode("NOPE").blockingGet()
        assertEquals(true, referral.getState().isIncorrectCode)
        assertEquals(false, referral.getState().isEnabledNextButton)

        // Тверь is not in the service's city list, so the card is refused with a city error and
        // shows a warning.
        assertEquals(FieldError.City, fillDriver("Тверь"))
        assertEquals(CardState.CardWarning, worksheet.getState().driverCardState)

        var failed = false
        // Subscribed without blocking, so the error sets the flag instead of being thrown into the
        // test.
        worksheet.sendCandidate().subscribe({}, { failed = true })
        idle()
        assertEquals(true, failed)
        // The result state stays EmptyState, because the service did not take the worksheet.
        assertEquals(CreationResultState.EmptyState, worksheet.getState().resultState)
    }
}
