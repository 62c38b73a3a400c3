/*
 * Converts waybill network replies and database rows into domain models and exposes them as Rx
 * streams for the repository interface. Requests go straight to the network layer, and their
 * replies arrive on separate observe streams. The current waybill and its QR code are written to
 * the database on an io thread, and subscribers of that stream get only the stored row, so the
 * database decides what they see. Waybill PDFs are decoded into files, recorded with their uri and
 * replayed from the database. Every stored row is keyed by the current user's id.
 */
package ru.zenrenix.www.waybill.core.data

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import java.util.Optional
import javax.inject.Inject
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.dao.waybill.WaybillDao
import ru.zenrenix.www.core.data.database.entity.waybill.CurrentWaybillEntity
import ru.zenrenix.www.core.data.database.entity.waybill.WaybillEntity
import ru.zenrenix.www.core.data.network.waybill.WaybillDetailResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillInspectionResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillListItemResponse
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork
import ru.zenrenix.www.core.data.network.waybill.WaybillResponse
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.repository.WaybillRepository
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillDetail
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspection
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionKind
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState
import ru.zenrenix.www.core.presentation.extensions.min
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond
import ru.zenrenix.www.core.presentation.file.Base64FileProvider

/**
 * The database row keeps only the id, status, inspection states and QR data. Number, car fields
 * and comments become empty strings or zero, and both times come from LocalDateTime.now() through
 * the min extension. Enums are matched by name, so a name missing from the domain enum makes
 * valueOf throw IllegalArgumentException.
 */
private fun CurrentWaybillEntity.toWaybill(): Waybill =
    Waybill(
        id = remoteId,
        number = "",
        startTime = LocalDateTime.now().min,
        finishTime = LocalDateTime.now().min,
        state = WaybillState.valueOf(status.name),
        carId = 0,
        carMark = "",
        carModel = "",
        carColorName = "",
        carGosNumber = "",
        medicalState = WaybillInspectionState.valueOf(medicalState.name),
        medicalComment = "",
        techState = WaybillInspectionState.valueOf(techState.name),
        techComment = "",
        qrCodeHash = qrCodeHash.orEmpty(),
        qrCode = qrCode.orEmpty()
    )

/**
 * List items carry no QR data, so both QR fields are empty strings. Enum names must exist in the
 * domain enums, or valueOf throws.
 */
private fun WaybillListItemResponse.toWaybill(): Waybill =
    Waybill(
        id = id,
        number = number,
        startTime = startTime,
        finishTime = finishTime,
        state = WaybillState.valueOf(state.name),
        carId = carId,
        carMark = carMark,
        carModel = carModel,
        carColorName = carColorName,
        carGosNumber = carGosNumber,
        medicalState = WaybillInspectionState.valueOf(medicalState.name),
        medicalComment = medicalComment,
        techState = WaybillInspectionState.valueOf(techState.name),
        techComment = techComment,
        qrCodeHash = "",
        qrCode = ""
    )

/**
 * Type and kind are matched by name, and an unknown name throws IllegalArgumentException.
 */
internal fun WaybillInspectionResponse.toWaybillInspection(): WaybillInspection =
    WaybillInspection(
        id = id,
        number = number,
        date = date,
        type = WaybillInspectionType.valueOf(type.name),
        kind = WaybillInspectionKind.valueOf(kind.name),
        isSuccess = isSuccess,
        comment = comment
    )

/**
 * checkNotNull throws IllegalStateException for a row without a uri, so callers filter those rows
 * out or set the uri first.
 */
internal fun WaybillEntity.toWaybillDetail(): WaybillDetail =
    WaybillDetail(
        remoteId = remoteId,
        version = version,
        uri = checkNotNull(waybillUri)
    )

/**
 * The server's current waybill is kept in the database with the QR code last received for it;
 * readers get the stored one. The waybills a shift may start with come straight from the server.
 * A past waybill's PDF is saved as a file and kept in the database with its uri.
 */
class WaybillRepositoryImpl @Inject constructor(
    private val waybillNetwork: WaybillNetwork,
    private val waybillDao: WaybillDao,
    private val userSource: UserSource,
    private val base64FileProvider: Base64FileProvider
) : WaybillRepository {

    // The first two sources only write to the database and pass on just errors and completion, so
    // every emitted item is a database snapshot. The user id for the dao query is read once, when
    // this method is called, while the writers read it for each item.
    override fun observeCurrentWaybill(): Observable<Optional<Waybill>> = Observable.merge(
        waybillNetwork.observeCurrentWaybill()
            .observeOn(Schedulers.io())
            .doOnNext { saveCurrentWaybill(it) }
            .ignoreElements()
            .toObservable(),
        waybillNetwork.observeCurrentWaybillQrCode()
            .observeOn(Schedulers.io())
            .doOnNext { (qrCodeHash, qrCode) -> waybillDao.updateCurrentWaybillQrCode(qrCodeHash, qrCode, userSource.user.id) }
            .ignoreElements()
            .toObservable(),
        waybillDao.observeCurrentWaybill(userSource.user.id).map { waybill -> waybill.map { it.toWaybill() } }
    )

    override fun observeWaybillsForStartShift(): Observable<List<Waybill>> =
        waybillNetwork.observeWaybillsForStartShift().map { response -> response.list.map { it.toWaybill() } }

    override fun sendGetCurrentWaybillQrCode() = waybillNetwork.sendGetCurrentWaybillQrCode()

    override fun sendGetWaybillsForStartShift() = waybillNetwork.sendGetWaybillsForStartShift()

    // The type is sent as its ordinal converted to a byte, so reordering WaybillInspectionType
    // changes the value sent.
    override fun sendGetWaybillInspections(waybillId: Int, inspectionType: WaybillInspectionType) =
        waybillNetwork.sendGetWaybillInspections(waybillId, inspectionType.ordinal.toByte())

    override fun observeWaybillInspections(): Observable<Pair<Waybill, List<WaybillInspection>>> =
        waybillNetwork.observeWaybillInspections().map { (waybill, inspections) ->
            waybill.toWaybill() to inspections.map { it.toWaybillInspection() }
        }

    // Asks for one whole day with an inclusive end. If the date maps to second 1000 and the next
    // day to 87400, the range is 1000..87399.
    override fun sendGetWaybillHistory(date: LocalDate) =
        waybillNetwork.sendGetWaybillHistory(date.toEpochSecond().toInt(), date.plusDays(1).toEpochSecond().toInt() - 1)

    override fun observeWaybillHistory(): Observable<Pair<LocalDate, List<Waybill>>> =
        waybillNetwork.observeWaybillHistory().map { response -> response.waybillDate.toLocalDate() to response.list.map { it.toWaybill() } }

    override fun sendGetWaybillDetail(waybillId: Int) = waybillNetwork.sendGetWaybillDetail(waybillId)

    // Only the first database snapshot is used. Each stored row with a uri is emitted as its own
    // pair, and after that each network reply is saved and emitted. An empty Optional means the
    // reply failed or no file was created.
    override fun observeWaybillDetails(): Observable<Pair<Int, Optional<WaybillDetail>>> = Observable.merge(
        waybillDao.observeWaybills(userSource.user.id).take(1)
            .flatMapIterable { it }
            .filter { it.waybillUri != null }
            .map { it.remoteId to Optional.of(it.toWaybillDetail()) },
        waybillNetwork.observeWaybillDetail()
            .observeOn(Schedulers.io())
            .map { it.id to Optional.ofNullable(saveWaybillDetail(it)) }
    )

    // Returns null when the reply failed or createFile returned null. Otherwise it stores the row
    // and builds the detail from it, and since the uri is set, checkNotNull passes.
    private fun saveWaybillDetail(response: WaybillDetailResponse): WaybillDetail? {
        if (!response.isSuccess) return null
        val uri = base64FileProvider.createFile("/Waybill_%d.pdf".format(response.id), response.data) ?: return null
        val waybill = WaybillEntity(remoteId = response.id, version = response.version, userId = userSource.user.id, waybillUri = uri)
        waybillDao.insertOrUpdateWaybill(waybill)
        return waybill.toWaybillDetail()
    }

    /**
     * A QR code stays while its hash is the waybill's; a waybill with another hash drops it.
     */
    private fun saveCurrentWaybill(response: Optional<WaybillResponse>) {
        val userId = userSource.user.id
        // The old row is read before it is deleted so that its QR code can be carried over.
        val stored = waybillDao.getCurrentWaybill(userId)
        // Deleting first means an empty reply leaves no current waybill.
        waybillDao.deleteCurrentWaybill(userId)
        if (!response.isPresent) return
        val waybill = response.get()
        // If the stored hash was "a" and the new waybill's hash is "a", the old QR code is kept.
        // If the new hash is "b", the QR code is null until the next QR code update.
        waybillDao.insertCurrentWaybill(
            CurrentWaybillEntity(
                remoteId = waybill.id,
                version = waybill.version,
                userId = userId,
                status = WaybillState.valueOf(waybill.status.name),
                medicalState = WaybillInspectionState.valueOf(waybill.medicalState.name),
                techState = WaybillInspectionState.valueOf(waybill.techState.name),
                qrCodeHash = waybill.qrCodeHash,
                qrCode = stored?.qrCode?.takeIf { stored.qrCodeHash == waybill.qrCodeHash }
            )
        )
    }
}
