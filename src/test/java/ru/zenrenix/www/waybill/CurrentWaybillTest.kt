/*
 * Builds WaybillRepositoryImpl over network, DAO, user and file objects written here and checks
 * what observeCurrentWaybill emits. Server waybills and QR codes are pushed through two
 * PublishSubjects. The DAO keeps one current waybill in a BehaviorSubject that the repository
 * writes through insert, update and delete and reads back by observing it. The IO scheduler is
 * swapped for the trampoline before each test and reset after, so every write and emission has
 * finished when onNext returns and the assertions can read shown.values() at once.
 */
package ru.zenrenix.www.waybill

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import ru.zenrenix.www.core.data.database.dao.waybill.WaybillDao
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.database.entity.waybill.CurrentWaybillEntity
import ru.zenrenix.www.core.data.database.entity.waybill.WaybillEntity
import ru.zenrenix.www.core.data.network.waybill.WaybillDetailResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillInspectionResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillListItemResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillListResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork
import ru.zenrenix.www.core.data.network.waybill.WaybillResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillStateResponse
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.presentation.file.Base64FileProvider
import ru.zenrenix.www.waybill.core.data.WaybillRepositoryImpl

/**
 * The current waybill is stored as the server sends it; its QR code lasts while the hash stays.
 */
class CurrentWaybillTest {

    /**
     * PublishSubjects give nothing to late subscribers, so only values pushed after the repository
     * subscribes are seen.
     */
    private val serverWaybill = PublishSubject.create<Optional<WaybillResponse>>()
    private val serverQrCode = PublishSubject.create<Pair<String, String>>()
    /**
     * Starts empty, so getCurrentWaybill returns null and observers first get an empty Optional.
     */
    private val stored = BehaviorSubject.createDefault(Optional.empty<CurrentWaybillEntity>())

    private val repository = WaybillRepositoryImpl(object : WaybillNetwork {
        override fun setCurrentWaybillId(waybillId: Int?) {}
        override fun sendGetWaybillsForStartShift() {}
        override fun sendGetCurrentWaybillQrCode() {}
        override fun observeWaybillsForStartShift() = Observable.never<WaybillListResponse>()
        override fun observeCurrentWaybill(): Observable<Optional<WaybillResponse>> = serverWaybill
        override fun observeCurrentWaybillQrCode(): Observable<Pair<String, String>> = serverQrCode
        override fun receiveWaybillsForStartShift(inBuffer: ByteArray) {}
        override fun receiveCurrentWaybill(inBuffer: ByteArray) {}
        override fun receiveCurrentWaybillQrCode(inBuffer: ByteArray) {}
        override fun sendGetWaybillInspections(waybillId: Int, inspectionType: Byte) = false
        override fun observeWaybillInspections() = Observable.never<Pair<WaybillListItemResponse, List<WaybillInspectionResponse>>>()
        override fun receiveWaybillInspections(inBuffer: ByteArray) {}
        override fun sendGetWaybillHistory(from: Int, to: Int) = false
        override fun sendGetWaybillDetail(waybillId: Int) = false
        override fun observeWaybillHistory() = Observable.never<WaybillListResponse>()
        override fun observeWaybillDetail() = Observable.never<WaybillDetailResponse>()
        override fun receiveWaybillHistory(inBuffer: ByteArray) {}
        override fun receiveWaybillDetail(inBuffer: ByteArray) {}
    }, object : WaybillDao() {
        override fun insertWaybill(waybillEntity: WaybillEntity) {}
        // Insert and update both replace the one stored value, so which one the repository picks
        // does not change what the test sees.
        override fun insertCurrentWaybill(currentWaybillEntity: CurrentWaybillEntity) = stored.onNext(Optional.of(currentWaybillEntity))
        override fun updateWaybill(currentWaybill: WaybillEntity) {}
        override fun updateCurrentWaybill(currentWaybill: CurrentWaybillEntity) = stored.onNext(Optional.of(currentWaybill))
        override fun deleteWaybill(waybillRemoteId: Int, userId: Long) {}
        override fun deleteCurrentWaybill(userId: Long) = stored.onNext(Optional.empty())
        // Changes the QR fields only while a waybill is stored; with none stored the code is
        // dropped.
        override fun updateCurrentWaybillQrCode(qrCodeHash: String?, qrCode: String?, userId: Long) {
            stored.value!!.ifPresent { stored.onNext(Optional.of(it.copy(qrCodeHash = qrCodeHash, qrCode = qrCode))) }
        }
        override fun getWaybill(waybillRemoteId: Int, userId: Long): WaybillEntity? = null
        override fun observeWaybills(userId: Long) = Observable.never<List<WaybillEntity>>()
        override fun getCurrentWaybill(userId: Long) = stored.value!!.orElse(null)
        override fun observeCurrentWaybill(userId: Long): Observable<Optional<CurrentWaybillEntity>> = stored
    }, object : UserSource {
        // User 1 gives the userId passed to the DAO; these DAO methods do not use it.
        override val user = UserEntity(1, "101")
        override fun observeUser() = Observable.just(user)
    }, object : Base64FileProvider {
        // No file is made for any base64 data.
        override fun createFile(fileName: String, data: String): Uri? = null
    })

    @Before
    fun runOnTheCallingThread() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun theQrCodeIsKeptForTheSameHashAndDroppedForANewOneOrNoWaybill() {
        val shown = repository.observeCurrentWaybill().test()

        // Waybill 501 with hash A, then a code for hash A: the stored waybill takes code-A.
        serverWaybill.onNext(Optional.of(WaybillResponse(id = 501, version = 1, status = WaybillStateResponse.OPEN, qrCodeHash = "A")))
        serverQrCode.onNext("A" to "code-A")
        assertEquals("code-A", shown.values().last().get().qrCode)

        // Version 2 with the same hash A still shows code-A.
        serverWaybill.onNext(Optional.of(WaybillResponse(id = 501, version = 2, status = WaybillStateResponse.OPEN, qrCodeHash = "A")))
        assertEquals("code-A", shown.values().last().get().qrCode)

        // Hash B replaces A, and the code goes to an empty string until a code for B comes.
        serverWaybill.onNext(Optional.of(WaybillResponse(id = 501, version = 3, status = WaybillStateResponse.OPEN, qrCodeHash = "B")))
        assertEquals("", shown.values().last().get().qrCode)

        // An empty Optional from the server removes the current waybill, so the last emission is
        // empty.
        serverWaybill.onNext(Optional.empty())
        assertEquals(false, shown.values().last().isPresent)
    }
}
