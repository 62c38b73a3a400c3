/*
 * Serves the main menu from network setting streams, the local database and app preferences. Most
 * observe methods map one source or join several with combineLatest, so a joined flag appears only
 * after every source has emitted and is recomputed on each later change; several also re-read a
 * synchronous network or preference value inside the combiner. The write methods change local rows
 * first and then hand data to the network layer: selecting a filter or distribution moves the
 * enabled mark to the chosen row, the chosen distribution id is kept in preferences, and in
 * dispatcher-editable mode a new odd settings version is stored and sent with the parameters.
 * getFilterToSend merges each server collection with the parameters saved for the chosen item.
 */
package ru.zenrenix.www.menu.mainmenu.data

import android.content.Context
import java.util.Optional
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.data.database.entity.crewstate.CrewStateEntity
import ru.zenrenix.www.core.data.network.crewstate.CrewSystemState
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoResponse
import ru.zenrenix.www.core.data.network.shift.CurrentShiftResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.mainmenu.domain.CrewState
import ru.zenrenix.www.menu.mainmenu.domain.CurrentShift
import ru.zenrenix.www.menu.mainmenu.domain.RoutePoint
import ru.zenrenix.www.utils.Utils
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import java.time.ZoneId
import javax.inject.Inject
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionStatus
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionType
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBProfilePhotoType
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBReceivePhotoStatus
import ru.zenrenix.www.core.data.database.dao.PhotoInspectionDao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeDao
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoSettingsResponse
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeRelation
import ru.zenrenix.www.core.data.database.dao.crewstate.CrewStateDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.DistribsSettingsDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.OrderFiltersDao
import ru.zenrenix.www.core.data.database.dao.profile.ProfileDao
import ru.zenrenix.www.core.data.database.dao.profilephoto.ProfileRemotePhotoDao
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.database.entity.photoinspection.PhotoInspectionEntity
import ru.zenrenix.www.core.data.database.entity.profile.ProfileEntity
import ru.zenrenix.www.core.data.database.entity.profile.ProfileRemotePhotoEntity
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.call.CallNetwork
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.carreservation.CarReservationNetwork
import ru.zenrenix.www.core.data.network.crewstate.CrewStateNetwork
import ru.zenrenix.www.core.data.network.distancedetermination.DistanceDeterminationNetwork
import ru.zenrenix.www.core.data.network.distancedetermination.DistanceDeterminationType
import ru.zenrenix.www.core.data.network.driverblock.DriverBlockNetwork
import ru.zenrenix.www.core.data.network.driverblock.DriverBlockResponse
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.driverpriority.DriverPriorityNetwork
import ru.zenrenix.www.core.data.network.filterDefault
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionSettingsResponse
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionStateResponse
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftSettingsResponse
import ru.zenrenix.www.core.data.network.systemmessage.SystemMessageNetwork
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionViewTypeEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.data.orderlegacy.OrderSourceLegacy
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.repository.DriverBlockRepository
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.DistribFilterItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.OrderFilterItem

private const val CAMERA_ANGLE_CAR = "PROFILE_CAR"
/**
 * Id of the "filter off" entry; sendSelectedOrderFilter compares item.id with the same value, -1.
 */
private const val ORDER_FILTER_OFF_ID = -1L

// The home attribute's first two enum values are the latitude and the longitude (as ServerSettings
// reads them); a point is kept if either is positive.
private fun AttributeTypeEntity.toHomePoint(): Optional<RoutePoint> {
    val values = enumList.values.map { Utils.str2Double(it, 0.0) }
    // Example: enum values "55.7" and "0" give RoutePoint(55.7, 0.0); "0" and "0", or fewer than
    // two values, give Optional.empty().
    return Optional.ofNullable(values.takeIf { it.size >= 2 && (it[0] > 0.0 || it[1] > 0.0) }?.let { RoutePoint(it[0], it[1]) })
}

/**
 * Only the shift name is carried over.
 */
private fun CurrentShiftResponse.toCurrentShift() =
    CurrentShift(name)

/**
 * Fills driverName, crewCode and performanceIndicator; every other DriverInfo parameter keeps its
 * default.
 */
private fun DriverInfoResponse.toDriverInfo() = this.run {
    DriverInfo(driverName = driverName, crewCode = crewCode, performanceIndicator = performanceIndicator)
}

/**
 * Ten minutes in milliseconds: 10 × 60 × 1000 = 600 000.
 */
private const val RATING_FINISH_TIME = 10 * 60 * 1000L

/**
 * Maps by ordinal, so both enums must declare their constants in the same order. An ordinal past
 * the end of CrewSystemState throws an IndexOutOfBoundsException.
 */
// DAOs emit an empty row (id 0) while none is stored; the car id is -1 or 0 while there is no car.
private fun isDefaultId(entity: ProfileEntity) = entity.id == 0L

private fun isDefaultId(entity: ProfileRemotePhotoEntity) = entity.id == 0L

private fun isDefaultRemoteId(remoteId: Int) = remoteId <= 0

// The settings stream starts with the all-denied defaults until the server's answer comes.
private fun isDefaultRemoteId(settings: ProfilePhotoSettingsResponse) = settings == ProfilePhotoSettingsResponse()

/**
 * The CrewState id is the row's remoteId, not its local id, and distribFilter is left null.
 */
private fun CrewStateEntity.toCrewState() =
    CrewState(remoteId, name, CrewSystemState.values()[systemState.ordinal])

/**
 * Formats a duration as optional hours plus two-digit minutes from the sign-free value of seconds;
 * roundUp rounds the leftover seconds up to a whole minute instead of down.
 */
private fun sec2HhMm(context: Context, seconds: Int, roundUp: Boolean): String {
    val builder = StringBuilder()
    try {
        // Example: 3725 s gives 1 hour and 125 s left, so 02 minutes, or 03 with roundUp (ceil of
        // 125 / 60 ≈ 2.08); -3725 gives the same text.
        val hours = abs(seconds) / 3600
        val min: Int = if (roundUp) {
            ceil((abs(seconds) % 3600).toDouble() / 60).toInt()
        } else {
            (abs(seconds) % 3600) / 60
        }
        // Hours are left out when zero: 125 s gives only the minutes part, "02" followed by the
        // minute unit.
        if (hours != 0) {
            builder.append(String.format(Locale.ENGLISH, "%d %s", hours, context.getString(R.string.s_hour)))
        }
        builder.append(String.format(Locale.ENGLISH, "%02d %s", min, context.getString(R.string.s_min)))
    } catch (e: NullPointerException) {
        LogUtils.debug("")
    }
    return builder.toString()
}

/**
 * Built by dependency injection with the application context. userSource.user.id is never cached
 * in a field; it is read where each stream is assembled or each action runs.
 */
class MainMenuRepositoryImpl @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val crewStateDao: CrewStateDao,
    private val crewStateNetwork: CrewStateNetwork,
    private val shiftNetwork: ShiftNetwork,
    private val driverPriorityNetwork: DriverPriorityNetwork,
    private val driverInfoNetwork: DriverInfoNetwork,
    private val accountNetwork: AccountNetwork,
    private val callNetwork: CallNetwork,
    private val orderSourceLegacy: OrderSourceLegacy,
    private val appPreference: AppPreference,
    private val carReservationNetwork: CarReservationNetwork,
    private val carAttributeNetwork: CarAttributeNetwork,
    private val taximeter: AppTaximeter,
    private val orderDistribNetwork: OrderDistribsNetwork,
    private val orderFilterNetwork: OrderFiltersNetwork,
    private val filtersDao: OrderFiltersDao,
    private val orderHistoryNetwork: OrderHistoryNetwork,
    private val photoInspectionNetwork: PhotoInspectionNetwork,
    private val driverBlockNetwork: DriverBlockNetwork,
    private val driverBlockRepository: DriverBlockRepository,
    private val attributeDao: AttributeDao,
    private val profileDao: ProfileDao,
    internal val photoInspectionDao: PhotoInspectionDao,
    internal val userSource: UserSource,
    private val profileRemotePhotoDao: ProfileRemotePhotoDao,
    private val wayBillNetwork: WaybillNetwork,
    private val distanceDeterminationNetwork: DistanceDeterminationNetwork,
    private val orderDao: CurrentOrderDao,
    private val systemMessageNetwork: SystemMessageNetwork,
    internal val localeSource: LocaleSource,
    private val appNetwork: AppNetwork,
    private val distribsSettingsDao: DistribsSettingsDao
) : MainMenuRepository {

    // Emits only once the user has distribution rows; an empty table produces no emission at all,
    // not Optional.empty().
    override fun observeDistribFilterOff(): Observable<Optional<DistribFilterItem>> =
        filtersDao.observeAllDistribution(getCurrentUserId())
            .filter { it.isNotEmpty() }
            .map { list ->
                // выключенное распределение (не фильтр)
                list.firstOrNull { it.filterType.isDisabled() && it.entityType != DBOrderFilterDistrType.FILTER }
                    ?.let {
                        // The item is built clickable, unlike the items of
                        // observeOrderDistribList, and takes its name from filterType, so DISABLED
                        // rows get the "off" string.
                        Optional.of(
                            it.toDistribFilterListItem(
                                it.filterType,
                                defaultName = getDefaultFilterName(),
                                isClickable = true,
                                remoteId = it.remoteId,
                                version = it.version
                            )
                        )
                    } ?: Optional.empty()
            }

    // Produces a newline followed by the status in brackets; the mapping that reads string
    // resources runs on the main thread after observeOn.
    override fun observePhotoInspectionDescription(): Observable<String> =
        photoInspectionNetwork
            .observePhotoInspectionSettings()
            .map {
                filterDefault(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                val zoneId = ZoneId.systemDefault()
                val nowTime = LocalDateTime.now().atZone(zoneId).toEpochSecond().toInt()

                // serverTimeDelta is divided by 1000, so it is taken in milliseconds and
                // subtracted as seconds. Example: next plan 2 h ahead and a delta of 60 000 ms
                // give 7200 − 60 = 7140 s. A null nextPlanDate falls back to now, leaving only the
                // negated offset.
                val secondsToNextPlanDate =
                    ((it.nextPlanDate?.atZone(zoneId)?.toEpochSecond()?.toInt() ?: nowTime)
                            - LocalDateTime.now().atZone(zoneId).toEpochSecond().toInt()
                            - appPreference.serverTimeDelta / 1000).toInt()

                // Cases are tried in order: a plan or express inspection under VERIFICATION while
                // the other kind is not needed shows the "checked" text; with nothing needed and
                // the next plan date still ahead, the remaining time via sec2HhMm rounded down;
                // anything else, the "need to pass" text. Example: 7140 s shows 1 hour and 59
                // minutes after the next-plan text.
                val description =
                    if ((it.planState == PhotoInspectionStateResponse.VERIFICATION && !it.isNeedExpress)
                            || (it.expressState == PhotoInspectionStateResponse.VERIFICATION && !it.isNeedPlan)
                        ) {
                        context.getString(R.string.s_checked)
                    } else if (!it.isNeedPlan && !it.isNeedExpress && secondsToNextPlanDate > 0) {
                        context.getString(R.string.s_next_plan) + " " + sec2HhMm(
                            context,
                            secondsToNextPlanDate,
                            false
                        )
                    } else {
                        context.getString(R.string.s_need_to_pass)
                    }
                "\n($description)"
            }

    // The text comes from getCarInfo on each emitted car info value.
    override fun observeCarInfo(): Observable<String> = driverInfoNetwork.observeCarInfo()
        .map {
            it.getCarInfo()
        }

    // Copies all ten DriverInfo fields, unlike toDriverInfo above; the arguments are positional,
    // so they must follow DriverInfo's constructor order.
    override fun observeDriverInfo(): Observable<DriverInfo> =
        driverInfoNetwork.observeDriverInfo()
            .map {
                filterDefault(it)
            }
            .map {
                DriverInfo(it.groupId, it.groupName, it.driverName, it.crewCode, it.referralCode, it.phone, it.rating, it.performanceIndicator, it.invitedDriversCount, it.invitedDriversSum)
            }

    override fun observePriority(): Observable<Optional<Int>> = driverPriorityNetwork
        .observeDriverPriority()
        .map {
            filterDefault(it)
        }

    // Reuses the driver info stream and keeps only the rating.
    override fun observeRating(): Observable<Float> = driverInfoNetwork.observeDriverInfo()
        .map {
            filterDefault(it)
        }
        .map { it.rating }

    override fun observeBalance(): Observable<Float> = accountNetwork.observeMainAccountBalance()

    override fun observeDispatcherPhone(): Observable<String> =
        callNetwork.observeDispatcherPhone()

    // True only when photo inspection is on and the driver is not blocked; nothing is emitted
    // until both the settings and the block state have arrived.
    override fun observeUsePhotoInspection(): Observable<Boolean> =
        photoInspectionNetwork.observePhotoInspectionSettings()
            .map {
                filterDefault(it)
            }
            .run {
                Observable.combineLatest(
                    this,
                    driverBlockNetwork
                        .observeDriverBlock()
                        .map { driverBlockResponse -> driverBlockResponse.isBlocked },
                    BiFunction { settings: PhotoInspectionSettingsResponse, carDistributionLock: Boolean ->
                        settings.isOn && !carDistributionLock
                    }
                )
            }

    // True when neither a plan nor an express inspection is needed and neither is under
    // VERIFICATION; it is false in every case where observePhotoInspectionDescription shows the
    // "checked" text.
    override fun observeNotNeedPhotoInspectionNow(): Observable<Boolean> =
        photoInspectionNetwork
            .observePhotoInspectionSettings()
            .map {
                filterDefault(it)
            }
            .map {
                !(it.isNeedPlan || it.isNeedExpress) &&
                        it.planState != PhotoInspectionStateResponse.VERIFICATION &&
                        it.expressState != PhotoInspectionStateResponse.VERIFICATION
            }

    override fun observeUseDriverPhoto(): Observable<Boolean> {
        return photoInspectionNetwork.observeProfilePhotoSettings()
            .map { profilePhotoSettingsResponse ->
                profilePhotoSettingsResponse.allowDriverPhoto
            }
    }

    // Emits the shiftChangeBlock flag unchanged.
    override fun observeUseShift(): Observable<Boolean> = driverBlockNetwork.observeDriverBlock()
        .map {
            it.shiftChangeBlock
        }

    override fun observeUseCarReservationCalendar(): Observable<Boolean> =
        carReservationNetwork.observeReservationCalendarSettings()
            .map { it.allowCarReservationSchedule }

    // Order history is offered only when enabled in its settings and the driver is not blocked.
    override fun observeUseOrderHistory(): Observable<Boolean> =
        Observable.combineLatest(
            orderHistoryNetwork.observeOrderHistorySettings(),
            driverBlockNetwork.observeDriverBlock().map { it.isBlocked },
            BiFunction { orderHistorySettings, isBlock: Boolean ->
                orderHistorySettings.isOrderHistoryEnabled && !isBlock
            }
        )

    // Each new car id above zero replaces the previous car's streams through switchMap;
    // distinctUntilChanged keeps a repeated id from rebuilding them.
    override fun observeCarPhoto(): Observable<Pair<Optional<Uri>, Int>> =
        carAttributeNetwork.observeCarId()
            .distinctUntilChanged()
            .filter { isDefaultRemoteId(it).not() }
            .switchMap { carId ->
                val userId = userSource.user.id

                // Rows with id 0 are placeholders, so the join waits until a stored profile row
                // and a stored remote photo row exist for this user and car.
                val carInfoObservable = profileDao.observeCarInfo(userId, carId)
                    .filter { isDefaultId(it).not() }

                val remotePhotoObservable =
                    profileRemotePhotoDao.observeProfilePhotoRemote(
                        userId,
                        carId,
                        DBProfilePhotoType.CAR
                    )
                        .filter { isDefaultId(it).not() }

                // The settings values are not used in the result; this stream only holds the join
                // back until real settings replace the all-denied defaults.
                val photoSettingsObservable =
                    photoInspectionNetwork.observeProfilePhotoSettings()
                        .filter { isDefaultRemoteId(it).not() }

                // Re-emits whenever the profile row, the remote photo row or the settings change,
                // even when the chosen photo stays the same.
                Observable.combineLatest(
                    carInfoObservable,
                    remotePhotoObservable,
                    photoSettingsObservable,
                    Function3 { carInfor: ProfileEntity,
                                remotePhoto: ProfileRemotePhotoEntity,
                                photoSettings ->

                        // The device's own car photo is shown first; without one, the photo the
                        // server keeps for this car. The pair carries the car id the photo belongs to.
                        val photo =
                            if (carInfor.carPhotoUri == null) {
                                remotePhoto.photoUri
                            } else {
                                carInfor.carPhotoUri
                            }

                        Pair(Optional.ofNullable(photo), carId)
                    }
                )
            }

    // Unlike observeCarPhoto, car ids are not filtered and placeholder rows are not skipped, so
    // ids of 0 or -1 are queried as they are.
    override fun observeVerifiedCarPhoto(): Observable<Pair<Boolean, Boolean>> =
        carAttributeNetwork.observeCarId()
            .switchMap { carId ->
                profileRemotePhotoDao.observeProfilePhotoRemote(
                    userSource.user.id,
                    carId,
                    DBProfilePhotoType.CAR
                )
                    .map { remotePhoto -> Pair(remotePhoto.photoVerified, remotePhoto.receivePhotoStatus == DBReceivePhotoStatus.SUCCESS) }
            }

    override fun observeChangingCarPhoto(): Observable<Boolean> =
        photoInspectionNetwork.observeProfilePhotoSettings()
            .map {
                it.allowChangingCarPhoto
            }

    // All stored crew states, including those the driver cannot set; an empty table emits nothing.
    override fun observeAllCrewStateList(): Observable<List<CrewState>> =
        crewStateDao.observeCrewStateList()
            .filter { it.isNotEmpty() }
            .map { dbCrewStates ->
                dbCrewStates.map { dbCrewState ->
                    dbCrewState.toCrewState()
                }
            }

    // Keeps only rows with canSet; the emptiness check runs first, so a table where no row has
    // canSet emits an empty list.
    override fun observeCrewStateList(): Observable<List<CrewState>> =
        crewStateDao.observeCrewStateList()
            .filter { it.isNotEmpty() }
            .map { dbCrewStates ->
                dbCrewStates
                    .filter {
                        it.canSet
                    }
                    .map { dbCrewState ->
                        dbCrewState.toCrewState()
                    }
            }

    override fun observeCurrentCrewState(): Observable<Int> =
        crewStateNetwork.observeCurrentCrewStateId()

    override fun observeCurrentShift(): Observable<CurrentShift> =
        shiftNetwork.observeCurrentShift()
            .map { it.toCurrentShift() }

    // The user id is read once, when the stream is built; each join re-reads the driver photo
    // inspection synchronously on the thread the emission arrives on.
    override fun observeDriverPhoto(): Observable<Optional<Uri>> =
        Observable.combineLatest(
            profileDao.observeDriverInfo(userSource.user.id),
            profileRemotePhotoDao.observeProfilePhotoRemote(
                userSource.user.id,
                remoteId = 0,
                photoType = DBProfilePhotoType.DRIVER
            ),
            BiFunction { profile: ProfileEntity, remotePhoto: ProfileRemotePhotoEntity ->
                val photoInspection = photoInspectionDao.getPhotoInspectionByType(
                    userSource.user.id,
                    photoType = DBPhotoType.DRIVER_PHOTO
                )
                // фото с сервера берётся, если оно есть и нет незавершённой фотоинспекции
                if (remotePhoto.hash.isNotBlank() &&
                    (photoInspection == null || photoInspection.status == DBPhotoInspectionStatus.COMPLETE)
                ) {
                    Optional.ofNullable(remotePhoto.photoUri)
                } else {
                    // With a blank hash or an inspection not yet COMPLETE, the photo stored on the
                    // device is used, which may be absent.
                    Optional.ofNullable(profile.driverPhotoUri)
                }
            }
        )

    // True when the car has attributes and a car id above zero.
    override fun observeUseCarAttribute(): Observable<Boolean> =
        Observable.combineLatest(
            carAttributeNetwork.observeCarAttributes(),
            carAttributeNetwork.observeCarId(),
            BiFunction { carAttributes, carId: Int ->
                carAttributes.isNotEmpty() && isDefaultRemoteId(carId).not()
            }
        )

    // The two negations cancel, so the result equals canStartShift.
    override fun observeUseStartShift(): Observable<Boolean> = shiftNetwork.observeShiftSettings()
        .map {
            val autoStartShiftEnabled = !it.canStartShift
            autoStartShiftEnabled.not()
        }

    // Emits true when the auto-start preference equals canFinishShift, because the test
    // isAutoStartShift == !canFinishShift is negated. Example: auto-start true with canFinishShift
    // true gives true; auto-start true with canFinishShift false gives false.
    override fun observeUseFinishShift(): Observable<Boolean> =
        Observable.combineLatest(
            appPreference.observeAutoStartShift(),
            shiftNetwork.observeShiftSettings(),
            BiFunction {
                    isAutoStartShift: Boolean,
                    shiftSettings: ShiftSettingsResponse ->
                Pair(isAutoStartShift, shiftSettings)
            }
        )
            .map { (isAutoStartShift, shiftSettings) ->
                (isAutoStartShift == !shiftSettings.canFinishShift).not()
            }

    // All must hold: the use_coorp resource flag, the shift-expiring flag, no shift-change block,
    // and a home point whose latitude and longitude are both non-zero. A point such as (55.7,
    // 0.0), which toHomePoint accepts, is still rejected here.
    override fun observeUseReturnHome(): Observable<Boolean> =
        Observable.combineLatest(
            getHomePointObservable(),
            shiftNetwork.observeIsShiftExpireAnHour(),
            driverBlockNetwork.observeDriverBlock()
                .map { it.shiftChangeBlock },
            Function3 {
                    homePoint: Optional<RoutePoint>,
                    isShiftExpiring: Boolean,
                    blocked: Boolean ->

                context.resources.getBoolean(R.bool.use_coorp) &&
                        isShiftExpiring &&
                        !blocked &&
                        homePoint.isPresent &&
                        homePoint.get().latitude != 0.0 &&
                        homePoint.get().longitude != 0.0
            }
        )

    // Car photo is offered only when the settings allow it and the car id is above zero.
    override fun observeUseCarPhoto(): Observable<Boolean> =
        Observable.combineLatest(
            photoInspectionNetwork.observeProfilePhotoSettings(),
            carAttributeNetwork.observeCarId(),
            BiFunction { profilePhotoSettingsResponse,
                         idCars: Int ->
                profilePhotoSettingsResponse.allowCarPhoto && idCars > 0
            }
        )

    // True while the car's photo inspection is IN_QUEUE, the state setPhotoSending moves it to.
    override fun observeIsSendingCarPhoto(): Observable<Boolean> =
        carAttributeNetwork.observeCarId()
            .filter { remoteCarId -> remoteCarId > 0 }
            .switchMap { remoteCarId ->
                photoInspectionDao
                    .observePhotoInspectionByType(
                        userSource.user.id,
                        remoteCarId,
                        DBPhotoType.CAR_PHOTO
                    )
                    .map { photoInspection ->
                        photoInspection.status == DBPhotoInspectionStatus.IN_QUEUE
                    }
            }

    // True in WAITING_PHOTO, which updateCarPhoto sets when a different photo is stored, and in
    // ERROR; IN_QUEUE and other states give false.
    override fun observeCanSendCarPhoto(): Observable<Boolean> =
        carAttributeNetwork.observeCarId()
            .filter { remoteCarId -> remoteCarId > 0 }
            .switchMap { remoteCarId ->
                photoInspectionDao
                    .observePhotoInspectionByType(
                        userSource.user.id,
                        remoteCarId,
                        DBPhotoType.CAR_PHOTO
                    )
                    .map { photoInspection ->
                        photoInspection.status == DBPhotoInspectionStatus.WAITING_PHOTO ||
                                photoInspection.status == DBPhotoInspectionStatus.ERROR
                    }
            }

    // Rating is offered only when the last order needs a mark, the settings allow rating the
    // client and the driver is not blocked.
    override fun observeCanRateOrder(): Observable<Boolean> = Observable.combineLatest(
        orderSourceLegacy.observeLastOrder(),
        driverInfoNetwork.observeDriverSettings()
            .map { it.isCanSetRatingToClient },
        driverBlockNetwork.observeDriverBlock()
            .map { it.isBlocked },
        Function3 { lastOrder, useOrderMark: Boolean, blockOrderMark: Boolean ->
            lastOrder.isNeedMark && useOrderMark && !blockOrderMark
        }
    )

    // Each emission of the server distribution list restarts the database query; the list itself
    // is not used in the mapping, only its arrival.
    override fun observeOrderDistribList(): Observable<List<DistribFilterItem>> {
        return orderDistribNetwork.observeOrderDistribs()
            .switchMap { commonDistribs ->
                filtersDao
                    .observeAllOrderDistributions(getCurrentUserId())
                    .map { distribsEntityList ->

                        val mutableFilters = mutableListOf<DistribFilterItem>()
                        distribsEntityList
                            .forEach {
                                mutableFilters.add(
                                    it.toDistribFilterListItem(
                                        it.filterType,
                                        defaultName = getDefaultFilterName(),
                                        remoteId = it.remoteId,
                                        version = it.version
                                    )
                                )
                            }

                        // Items are built without isClickable, which defaults to false, so when
                        // distribution is not enabled every item is removed and an empty list is
                        // emitted.
                        if (!orderDistribNetwork.isDistribsEnabled()) {
                            mutableFilters
                                .removeAll { distribFilterItem -> !distribFilterItem.isClickable }
                        }

                        mutableFilters
                    }
            }
    }

    // The car id is shown only when it is available and the available-cars mode is off.
    override fun isCarIdVisible(): Boolean =
        appPreference.isAvailableCarId && !appPreference.isUseAvailableCars

    // A blank instruction_url resource hides the instruction entry.
    override fun isMenuInstructionVisible(): Boolean =
        context.getString(R.string.instruction_url).isNotBlank()

    // A blank feedback_message resource hides the feedback entry.
    override fun isMenuFeedBackVisible(): Boolean =
        context.getString(R.string.feedback_message).isNotBlank()

    override fun isMenuNavigatorVisible(): Boolean = appPreference.isMapNavigatorEnabled

    // Menu order follows the menu_items string array resource.
    override fun getMenuListFromPreferences(): List<String> =
        context.resources.getStringArray(R.array.menu_items).toList()

    override fun useOrderFilters(): Boolean = orderFilterNetwork.isFiltersEnabled()

    // Distribution filters are used when distribution is enabled or may be switched off.
    override fun useDistribFilters(): Boolean =
        orderDistribNetwork.isDistribsEnabled() || orderDistribNetwork.canTurnOffDistrib()

    override fun observeCurrentOrder(): Observable<Optional<Int>> =
        orderDao.observeCurrentOrder(userSource.user.id).map {
            // An Optional is used because RxJava 2 cannot emit null when there is no current order
            // id. Without a current order the id is 0 (the presenter then lists the waiting states).
            Optional.of(it.map { order -> order.remoteId }.orElse(0))
        }

    override fun observeOrderDistribCollection(): Observable<List<CollectionResponse>> =
        orderDistribNetwork.observeOrderDistribs()

    override fun observeOrderFilterCollection(): Observable<List<CollectionResponse>> =
        orderFilterNetwork.getOrderFilters()

    override fun observeHomePoint(): Observable<Optional<RoutePoint>> =
        getHomePointObservable()


    override fun observeIsPerformanceIndicatorEnabled(): Observable<Boolean> =
        driverInfoNetwork.observeDriverSettings()
            .map { it.isPerformanceIndicatorEnabled }

    // Reads the connection state synchronously; observeTMConnect gives the same state as a stream,
    // always wrapped in a present Optional.
    override fun getIsTMConnect(): Boolean {
        return shiftNetwork.getIsConnected()
    }

    override fun getLastConnectToOperatorTime() = appPreference.lastConnectToOperatorTime

    override fun getCarId(): String = appPreference.carId

    // isDistribsEnabled is read again on every combination, so a change in it shows only when the
    // block state or the switch flag emits.
    override fun observeUseDriverDistrib(): Observable<Boolean> =
        driverBlockNetwork.observeDriverBlock()
            .map { it.isBlocked }
            .run {
                Observable.combineLatest(
                    this,
                    orderDistribNetwork.observeCanTurnOffDistrib(),
                    BiFunction { blocked: Boolean,
                                 canTurnOffDistrib: Boolean ->
                        (canTurnOffDistrib || orderDistribNetwork.isDistribsEnabled()) && !blocked
                    }
                )
            }

    // True when the driver is not blocked and at least one server filter has use set; an empty
    // filter list gives false.
    override fun observeUseDriverFilter(): Observable<Boolean> =
        driverBlockNetwork.observeDriverBlock()
            .map { it.isBlocked }
            .run {
                Observable.combineLatest(
                    this,
                    orderFilterNetwork.getOrderFilters(),
                    BiFunction { carBlock: Boolean,
                                 filters: List<CollectionResponse> ->
                        !carBlock &&
                                filters.any { it.use }
                    }
                )
            }

    // Reads block info through DriverBlockRepository, not the driverBlockNetwork stream the other
    // flags use.
    override fun observeDriverBlock(): Observable<Boolean> =
        driverBlockRepository
            .observeDriverBlockInfo()
            .map {
                it.isBlocked
            }

    override fun useDistribSwitcher(): Boolean = orderDistribNetwork.canTurnOffDistrib()

    override fun useDispatcherPhone(): Boolean = taximeter.isCanCallCreator

    // isOn is true if any enabled row passes isNotDisabled, and always when distribution cannot be
    // turned off; default looks only at the first enabled row. Example: with the switch available
    // and a single enabled row that fails isNotDisabled, isOn is false.
    override fun observeDistribSwitchChecked(): Observable<Pair<Boolean, Boolean>> =
        filtersDao.observeAnyOrderDistributions(getCurrentUserId())
            .map { it ->
                val isOn = it.any { it.enabled && it.filterType.isNotDisabled() } ||
                        !orderDistribNetwork.canTurnOffDistrib()

                val default: Boolean = it.filter { it.enabled }
                    .firstOrNull()?.filterType?.isDefault() ?: false

                Pair(isOn, default)
            }

    // The distance-determination value and the Unit signal are ignored; their emissions only make
    // the combiner re-read appPreference.useOBD().
    override fun observeUseOBD(): Observable<Boolean> =
        Observable.combineLatest(
            distanceDeterminationNetwork.observeDistanceDetermination(),
            driverBlockNetwork.observeDriverBlock()
                .map { it.isBlocked },
            appPreference.observeUseOBDChanged(),
            Function3 { _: DistanceDeterminationType,
                        blocked: Boolean,
                        _: Unit ->
                appPreference.useOBD() && !blocked
            }
        )

    // getMenuCarReservationVisible is read synchronously on each block-state emission.
    override fun observeUseCarReservation(): Observable<Boolean> =
        driverBlockNetwork.observeDriverBlock()
            .map { driverBlocked: DriverBlockResponse ->
                carReservationNetwork.getMenuCarReservationVisible() && !driverBlocked.isBlocked
            }

    override fun getDefaultFilterName(): String = context.getString(R.string.s_default)

    override fun observeTMConnect(): Observable<Optional<Boolean>> =
        shiftNetwork.observeIsConnected()
            .map { Optional.of(it)  }

    override fun observeUseTMCallCenter(): Observable<Boolean> = callNetwork.observeUseCallCenter()

    // Stores the time in whole seconds (milliseconds / 1000) before the call starts, so
    // getLastConnectToOperatorTime returns seconds.
    override fun startToCallCenter() {
        val timeInSeconds = System.currentTimeMillis() / 1000
        appPreference.lastConnectToOperatorTime = timeInSeconds
        callNetwork.startCalling()
    }

    // Rows of DISABLED type are named with the "off" string; the valid flag is true when invalid
    // is 0.
    override fun observeOrderFilterList(): Observable<List<OrderFilterItem>> =
        filtersDao.observeAllOrderFilters(getCurrentUserId())
            .map { filters ->
                filters.map { itDb ->
                    val name = when (itDb.filterType) {
                        CollectionType.DISABLED -> getOrderFilterOffName()
                        else -> itDb.name
                    }

                    OrderFilterItem(
                        itDb.id,
                        name,
                        itDb.enabled,
                        itDb.selected,
                        itDb.invalid == 0,
                        itDb.remoteId
                    )
                }
            }

    // True when the server sends any distribution and an enabled saved row has a system type.
    override fun observeOrderSystemDistrib(): Observable<Boolean> =
        Observable.combineLatest(
            orderDistribNetwork.observeOrderDistribs(),
            filtersDao.observeAllOrderDistributions(getCurrentUserId()),
            BiFunction { distribs: List<CollectionResponse>, savedDistribs: List<OrderFilterDistrEntity> ->
                distribs.isNotEmpty() && savedDistribs.any { it.enabled && it.filterType.isSystem() }
            }
        )

    // Only the first message is kept; an empty list gives an empty string.
    override fun observeSystemMessages(): Observable<String> =
        systemMessageNetwork.observeMessages()
            .filterDefault()
            .map {
                it.firstOrNull().orEmpty()
            }

    // The car id is written, then closePreference is called on the preferences.
    override fun saveCarId(carId: String) {
        appPreference.carId = carId
        appPreference.closePreference()
    }

    // Car ids of 0 or below are dropped.
    override fun observeRemoteCarId(): Observable<Int> =
        carAttributeNetwork
            .observeCarId()
            .filter { isDefaultRemoteId(it).not() }

    // Runs on whatever thread subscribes. Only a WAITING_PHOTO inspection moves to IN_QUEUE; other
    // states and a missing row are left alone.
    override fun setPhotoSending(remoteCarId: Int): Completable =
        Completable.fromAction{
            photoInspectionDao.getPhotoInspectionByType(
                userSource.user.id,
                remoteCarId,
                DBPhotoType.CAR_PHOTO
            )?.let {
                if (it.status == DBPhotoInspectionStatus.WAITING_PHOTO){
                    photoInspectionDao.update(
                        it.copy(
                            status = DBPhotoInspectionStatus.IN_QUEUE
                        )
                    )
                }
            }

            // Clearing photoVerified makes observeVerifiedCarPhoto emit false as the first pair
            // value.
            profileRemotePhotoDao.getProfileRemotePhoto(
                userId = userSource.user.id,
                remoteId = remoteCarId,
                photoType = DBProfilePhotoType.CAR
            )?.let {
                profileRemotePhotoDao.update(
                    it.copy(
                        photoVerified = false
                    )
                )
            }
        }

    // Stores the car photo in the profile row, then brings the car's photo inspection in line with
    // it.
    override fun updateCarPhoto(photoUri: Uri, carId: Int): Completable =
        Completable.fromAction{
            val userId = userSource.user.id

            // A missing profile row becomes a fresh entity for this user and car; the check below
            // inserts it when its id is 0 and updates it otherwise.
            val filterEntity =
                (profileDao.getCarInfo(userId, carId) ?: ProfileEntity(
                    userId = userId,
                    carId = carId
                )).copy(
                    carPhotoUri = photoUri
                )
            if (filterEntity.id == 0L) {
                profileDao.insert(filterEntity)
            } else {
                profileDao.update(filterEntity)
            }

            // The let block ends in an if without else, so it yields Unit and the elvis insert
            // runs only when no car photo inspection exists; the new row is a PLAN inspection with
            // the PROFILE_CAR angle and no translations.
            photoInspectionDao.getPhotoInspectionByType(
                userId,
                carId,
                DBPhotoType.CAR_PHOTO
            )?.let {
                // Storing the same photo again changes nothing; a different photo resets the
                // status to WAITING_PHOTO, which makes observeCanSendCarPhoto emit true.
                if (it.photo != photoUri){
                    photoInspectionDao.update(
                        it.copy(
                            photo = photoUri,
                            status = DBPhotoInspectionStatus.WAITING_PHOTO,
                            photoType = DBPhotoType.CAR_PHOTO
                        )
                    )
                }
            } ?: photoInspectionDao.insert(
                PhotoInspectionEntity(
                    type = DBPhotoInspectionType.PLAN,
                    cameraAngle = "PROFILE_CAR",
                    remoteCarId = carId,
                    userId = userId,
                    photoType = DBPhotoType.CAR_PHOTO,
                    photo = photoUri,
                    cameraAngleTranslations = emptyMap()
                )
            )
        }

    override fun sendFinishShift() {
        shiftNetwork.sendFinishShift()
    }

    // The waybill id is cleared first, so the shift start carries no waybill from an earlier
    // start.
    override fun sendStartShift() {
        wayBillNetwork.setCurrentWaybillId(null)
        shiftNetwork.sendStartShift()
    }

    // Waybill and car id are both set before sendStartShift.
    override fun sendStartShiftWithWaybill(wayBillId: Int, waybillCarId: Int) {
        wayBillNetwork.setCurrentWaybillId(wayBillId)
        appNetwork.setCurrentCarId(waybillCarId)
        shiftNetwork.sendStartShift()
    }

    // Behaves exactly as sendSelectedOrderDistrib.
    override fun setHomeDistribEnabled(
        remoteFilters: List<CollectionResponse>,
        item: DistribFilterItem
    ): Completable = sendSelectedOrderDistrib(remoteFilters, item)

    override fun sendCrewState(stateId: Int) {
        crewStateNetwork.sendCrewState(stateId)
    }

    // Optional carries the DEFAULT row because fromCallable cannot return null; a null list or no
    // matching row completes without sending.
    override fun setDefaultDistribEnabled(remoteFilters: List<CollectionResponse>): Completable =
        Observable.fromCallable {
            filtersDao.selectAllOrderDistributions(getCurrentUserId())?.let {
                it.firstOrNull {
                    it.filterType.isDefault()
                }?.let {
                    Optional.of(
                        it.toDistribFilterListItem(
                            filterType = it.filterType,
                            defaultName = getDefaultFilterName(),
                            version = it.version,
                            remoteId = it.remoteId
                        )
                    )
                }
            } ?: Optional.empty()
        }.flatMapCompletable {
            if (it.isPresent) {
                sendSelectedOrderDistrib(remoteFilters, it.get())
            } else Completable.complete()
        }

    // item.contentParams holds the chosen filter's saved parameters as JSON; when it parses to
    // null, every filter is sent with use false and no values.
    override fun sendSelectedOrderFilter(
        remoteFilters: List<CollectionResponse>,
        item: OrderFilterItem
    ): Completable = Completable.fromAction {
        val itemContent = mutableListOf<OrderFilterDistrContentItemResponse>()

        val listType = object : TypeToken<List<OrderFilterDistrContentItemResponse>>() {}.type
        val localFilters: List<OrderFilterDistrContentItemResponse>? =
            Gson().fromJson(item.contentParams, listType)

        // The off item (id -1) sends the remote filters only when some filter was enabled before,
        // then moves the enabled mark from that filter to the disabled-state row and returns
        // without the common update below.
        if (item.id == -1L) {
            //Отключённый фильтр
            filtersDao.selectAllOrderFiltersSync(getCurrentUserId())?.let { savedFilters ->
                //снимаем включение с ранее включённого фильтра
                savedFilters.firstOrNull { it.enabled }?.let { prevEnabledFilter ->
                    remoteFilters.forEach { filter ->
                        val localParams = localFilters?.firstOrNull { content ->
                            content.type == filter.type
                        }
                        itemContent.add(getFilterToSend(filter, localParams))
                    }
                    orderFilterNetwork.sendOrderFilters(itemContent, item.remoteId)

                    filtersDao.update(prevEnabledFilter.copy(enabled = false))
                }

                val disabledFilter =
                    filtersDao.getFilterForDisabledState(getCurrentUserId())
                // The disabled-state row must exist; a null result throws in !! and the
                // Completable ends with that error.
                filtersDao.update(disabledFilter!!.copy(enabled = true))
            }
            return@fromAction
        } else {
            // Example: remote filters of types A and B with saved params only for A send A with
            // its saved use and values, and B with use false and values null.
            remoteFilters.forEach { filter ->
                val localParams = localFilters?.firstOrNull { content ->
                    content.type == filter.type
                }
                itemContent.add(getFilterToSend(filter, localParams))
            }
            orderFilterNetwork.sendOrderFilters(itemContent, item.remoteId)
        }

        // Every enabled row is disabled, then the row with item.id is enabled; if no row matches,
        // none stays enabled.
        filtersDao.selectAllOrderFiltersSync(getCurrentUserId())?.let { savedFilters ->
            savedFilters.filter { it.enabled }.forEach { filter ->
                filtersDao.update(filter.copy(enabled = false))
            }

            savedFilters.firstOrNull {
                it.id == item.id
            }?.let { filter ->
                filtersDao.update(filter.copy(enabled = true))

            }
        }
    }

    // Builds the content for every server distribution first, moves the enabled mark to the chosen
    // row, and only in dispatcher-editable mode sends parameters and content to the server.
    override fun sendSelectedOrderDistrib(
        remoteFilters: List<CollectionResponse>,
        item: DistribFilterItem
    ): Completable = Completable.fromAction {
        val itemContent = mutableListOf<OrderFilterDistrContentItemResponse>()

        val listType = object : TypeToken<List<OrderFilterDistrContentItemResponse>>() {}.type
        val localFilters: List<OrderFilterDistrContentItemResponse>? =
            Gson().fromJson(item.contentParams, listType)

        remoteFilters.forEach { filter ->
            val localParams = localFilters?.firstOrNull { content ->
                content.type == filter.type
            }
            itemContent.add(getFilterToSend(filter, localParams))
        }

        // When the list query returns null, nothing changes locally and the last saved id stays as
        // it was.
        filtersDao.selectAllOrderDistributions(getCurrentUserId())?.let { savedFilters ->
            // снимаем включение со всех включённых распределений
            savedFilters.filter { it.enabled }.forEach { distrib ->
                filtersDao.update(distrib.copy(enabled = false))
            }

            LogUtils.debug("selectAllOrderDistributions setLastSavedDistribId before ==  " + item.id)
            // Only a matching row is remembered in preferences; sendSwitchedOrderDistrib falls
            // back to this id.
            savedFilters.firstOrNull { it.id == item.id }?.let { filter ->
                LogUtils.debug("selectAllOrderDistributions setLastSavedDistribId ==  " + filter.id)
                filtersDao.update(filter.copy(enabled = true))
                appPreference.setLastSavedDistribId(getCurrentUserId(), filter.id)
            }
        }
        // случай, когда таксометр разрешает диспетчеру редактировать фильтры
        if (orderDistribNetwork.isDispatcherEditableDistribUsed()) {

            // A missing settings row is replaced by DistribsSettingsEntity.empty, so a version is
            // still derived.
            val distribConfig =
                distribsSettingsDao.selectDistribsSettingsSync(getCurrentUserId())
                    ?: DistribsSettingsEntity.empty
            // пользователь выбрал 'стандартная' настройка
            if (item.filterType.isDefault()) {
                // Arguments are (use distribution, driver's own params, collection id): DEFAULT
                // sends (true, false, 0), a system type (true, true, remoteId or 0), a user type
                // (true, true, 0). A type matching none of the three sends no parameters, only the
                // distributions below.
                val newDistribConfig = getUpdatedDistribsConfig(
                    true,
                    false,
                    0,
                    distribConfig
                )
                // отправка на сервер настроек
                orderDistribNetwork.sendDefaultDistribOrdersParams(newDistribConfig.version)
                // обновление версии настройки в бд = версии настройки на сервере
                distribsSettingsDao.update(newDistribConfig)
            }
            // пользователь выбрал 'специальная' настройка
            else if (item.filterType.isSystem()) {
                val newDistribConfig = getUpdatedDistribsConfig(
                    true,
                    true,
                    item.remoteId ?: 0,
                    distribConfig
                )
                // отправка на сервер настроек для специальной настройки
                orderDistribNetwork.sendSystemDistribOrdersParams(
                    newDistribConfig.version,
                    item.remoteId ?: 0
                )
                distribsSettingsDao.update(newDistribConfig)
            }
            // пользователь собрал собственную настройку
            else if (item.filterType.isUser()) {
                val newDistribConfig = getUpdatedDistribsConfig(
                    true,
                    true,
                    0,
                    distribConfig
                )
                orderDistribNetwork.sendUserDistribOrdersParams(newDistribConfig.version)
                distribsSettingsDao.update(newDistribConfig)
            }
            // Осталось отправить на сервер сами распределения
            orderDistribNetwork.sendOrderDistribs(itemContent)
        }
    }

    // Turns distribution on with a remembered or default row, or off with the disabled-state row;
    // nothing happens when the list query returns null.
    override fun sendSwitchedOrderDistrib(
        checked: Boolean,
        remoteDistribs: List<CollectionResponse>,
        distribId: Long
    ): Completable = Completable.fromAction {
        var distribId = distribId
        // Inside this block the disabled-state row must exist: getDistributionForDisabledState is
        // asserted with !!, so a null ends the Completable with an error.
        filtersDao.selectAllOrderDistributions(getCurrentUserId())?.let { distribsList ->
            // распределения для отправки на сервер
            val itemContent = mutableListOf<OrderFilterDistrContentItemResponse>()
            // распределение для выключенного состояния
            val defaultDistrib =
                filtersDao.getDistributionForDisabledState(getCurrentUserId())!!
            // если id не передан, берётся последнее сохранённое распределение
            if (distribId <= 0) {
                // Example: distribId 0 with a saved id 12 that exists for the user selects row 12;
                // a saved -1 or an id no longer stored selects the default-state row.
                distribId =
                    appPreference.getLastSavedDistribId(getCurrentUserId())
            }
            LogUtils.debug("savedDistribId == $distribId")
            val prevEnabledDistribEntity =
                if (distribId != -1L && filtersDao.checkDistributionExists(
                        getCurrentUserId(),
                        distribId
                    )
                ) {
                    // сохранённое распределение есть в бд
                    filtersDao.selectOrderDistributionById(
                        distribId
                    )
                } else {
                    // иначе берётся распределение по умолчанию
                    filtersDao.getDistributionForDefaultState(getCurrentUserId())
                }

            // параметры берутся из включаемого распределения либо из распределения для выключенного состояния
            val listType =
                object : TypeToken<List<OrderFilterDistrContentItemResponse>>() {}.type
            // Turning on parses the target row's selected params, turning off the disabled-state
            // row's; a null target or a null parse leaves every distribution with use false.
            val localParams: List<OrderFilterDistrContentItemResponse>? =
                Gson().fromJson(
                    if (checked) prevEnabledDistribEntity?.selected else defaultDistrib.selected,
                    listType
                )

            for (distrib in remoteDistribs) {
                val distribItem = localParams?.firstOrNull { content: OrderFilterDistrContentItemResponse ->
                    content.type == distrib.type
                }
                itemContent.add(getFilterToSend(distrib, distribItem))
            }
            LogUtils.debug("sendSwitchedOrderDistrib $checked")
            // распределение включено
            if (checked) {
                // Only the target row ends enabled; if no target was found, every row is disabled.
                filtersDao.update(distribsList.map {
                    it.copy(enabled = prevEnabledDistribEntity?.run { id == it.id } ?: false)
                })
                // случай, когда таксометр разрешает диспетчеру редактировать фильтры
                if (orderDistribNetwork.isDispatcherEditableDistribUsed() && prevEnabledDistribEntity != null) {

                    // Same branches and arguments as in sendSelectedOrderDistrib, chosen by the
                    // target row's type; skipped when no target row exists.
                    var distribConfig =
                        distribsSettingsDao.selectDistribsSettingsSync(
                            getCurrentUserId()
                        )
                    if (distribConfig == null) distribConfig = DistribsSettingsEntity.empty
                    // пользователь выбрал 'стандартная' настройка
                    if (prevEnabledDistribEntity.filterType.isDefault()) {
                        val newDistribConfig = getUpdatedDistribsConfig(true, false, 0, distribConfig)
                        orderDistribNetwork.sendDefaultDistribOrdersParams(newDistribConfig.version)
                        distribsSettingsDao.update(newDistribConfig)
                    }
                    // пользователь выбрал 'специальная' настройка
                    else if (prevEnabledDistribEntity.filterType.isSystem()) {
                        val newDistribConfig = getUpdatedDistribsConfig(
                            true,
                            true,
                            prevEnabledDistribEntity.remoteId ?: 0,
                            distribConfig
                        )
                        orderDistribNetwork.sendSystemDistribOrdersParams(
                            newDistribConfig.version,
                            prevEnabledDistribEntity.remoteId ?: 0
                        )
                        distribsSettingsDao.update(newDistribConfig)
                    }
                    // пользователь собрал собственную настройку
                    else if (prevEnabledDistribEntity.filterType.isUser()) {
                        val newDistribConfig = getUpdatedDistribsConfig(true, true, 0, distribConfig)
                        orderDistribNetwork.sendUserDistribOrdersParams(newDistribConfig.version)
                        distribsSettingsDao.update(newDistribConfig)
                    }
                    // Осталось отправить на сервер сами распределения
                    orderDistribNetwork.sendOrderDistribs(
                        itemContent.ifEmpty { OrderFilterDistrListItem.getFilledSystemDistribs() }
                    )
                }
            }
            // распределение выключено
            else {
                // Only the disabled-state row ends enabled.
                filtersDao.update(distribsList.map {
                    it.copy(enabled = defaultDistrib.run { id == it.id })
                })

                // случай, когда таксометр разрешает диспетчеру редактировать фильтры
                if (orderDistribNetwork.isDispatcherEditableDistribUsed()) {
                    var distribConfig =
                        distribsSettingsDao.selectDistribsSettingsSync(getCurrentUserId())
                    // Turning off sends (false, false, 0) with the next version.
                    val newDistribConfig = getUpdatedDistribsConfig(
                        false,
                        false,
                        0,
                        distribConfig ?: DistribsSettingsEntity.empty
                    )
                    // An empty content list, which happens only when remoteDistribs is empty, is
                    // replaced by OrderFilterDistrListItem.getFilledSystemDistribs() before
                    // sending, here and when turning on.
                    orderDistribNetwork.sendDisabledDistribOrdersParams(newDistribConfig.version)
                    distribsSettingsDao.update(newDistribConfig)
                    // отправка на сервер распределений
                    orderDistribNetwork.sendOrderDistribs(
                        itemContent.ifEmpty { OrderFilterDistrListItem.getFilledSystemDistribs() }
                    )
                }
            }
        }
    }

    // distinctUntilChanged drops repeated on-shift values from repeated settings emissions.
    override fun observeIsOnShift(): Observable<Boolean> = shiftNetwork.observeShiftSettings()
        .map {
            it.isOnShift
        }
        .distinctUntilChanged()

    override fun observeCanTurnOffDriverDistrib(): Observable<Boolean> =
        orderDistribNetwork.observeCanTurnOffDistrib()

    private fun getOrderFilterOffName(): String {
        return context.getString(R.string.s_off)
    }

    override fun writeLogException(text: String) {
        appNetwork.writeLogException(text)
    }

    // Keeps the stored row id, or 1 when there is no row, and always moves to the next odd version
    // for the current user.
    private fun getUpdatedDistribsConfig(
        useDistribOrders: Boolean,
        driverUseOwnParams: Boolean,
        collectionId: Int,
        distribsSettings: DistribsSettingsEntity?
    ): DistribsSettingsEntity {
        return DistribsSettingsEntity(
            id = distribsSettings?.id ?: 1L,
            version = getDistribSettingsVersion(distribsSettings?.version ?: 0),
            useDistribOrders = useDistribOrders,
            driverUseOwnParams = driverUseOwnParams,
            collectionId = collectionId,
            userId = getCurrentUserId()
        )
    }

    // следующая нечётная версия настроек
    private fun getDistribSettingsVersion(version: Int): Int {
        // Example: 0 → 1, 1 → 3, 2 → 3, 4 → 5; the result is always odd and larger than the input.
        val increased = version + 1
        if (increased % 2 != 0) {
            return increased
        }
        return version + 2
    }

    // Server-side fields (id, type, available values) come from the collection; use and chosen
    // values come from the local params, false and null when none match. viewType is the ordinal
    // of the view type derived from the collection type.
    private fun getFilterToSend(
        collectionItem: CollectionResponse,
        itemContent: OrderFilterDistrContentItemResponse?
    ) = OrderFilterDistrContentItemResponse(
        id = collectionItem.id,
        type = collectionItem.type,
        viewType = CollectionViewTypeEnum.fromOrderFiltersType(collectionItem.type).ordinal,
        use = itemContent?.use ?: false,
        availableValues = collectionItem.values,
        values = itemContent?.values
    )

    // Looks up the home attribute by the name in the s_home_name resource on the IO scheduler,
    // then follows changes to that attribute; no related rows or an invalid point emit
    // Optional.empty().
    private fun getHomePointObservable(): Observable<Optional<RoutePoint>> {
        val homeAttrName = context.resources.getString(R.string.s_home_name)
        return attributeDao.getAttributeByName(homeAttrName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toObservable()
            .flatMap {
                // Only the first related row is used.
                attributeDao.observeAttributes(listOf(it.remoteId))
                    .map { routePointsDb ->
                        Optional.ofNullable(routePointsDb.firstOrNull()?.toRoutePoint())
                    }
            }
    }

    private fun AttributeRelation.toRoutePoint(): RoutePoint? = attributeTypeEntity.toHomePoint().orElse(null)

    // Used for the filter, distribution and settings queries and the last-distribution preference.
    private fun getCurrentUserId(): Int {
        return userSource.user.id.toInt()
    }

    // Names DEFAULT rows with defaultName and DISABLED rows with the "off" string; isDefault is
    // true only for DEFAULT, valid only when invalid is 0. The address and edit flags take their
    // defaults in every call in this class.
    private fun OrderFilterDistrEntity.toDistribFilterListItem(
        filterType: CollectionType,
        defaultName: String,
        isClickable: Boolean = false,
        remoteId: Int?,
        version: Int,
        address: String = "",
        isCanEdit: Boolean = false,
        allEditableFiltersAreFilled: Boolean = false,
        hasDestinationAddress: Boolean = false
    ): DistribFilterItem =
        DistribFilterItem(
            id = id,
            name = when (filterType) {
                CollectionType.DEFAULT -> defaultName
                CollectionType.DISABLED -> getOrderFilterOffName()
                else -> name
            },
            isActive = enabled,
            contentParams = selected,
            isDefault = (filterType == CollectionType.DEFAULT),
            isClickable = isClickable,
            valid = invalid == 0,
            filterType = filterType,
            remoteId = remoteId,
            version = version,
            address = address,
            isAddedToMenu = isAddedToMenu,
            isCanEdit = isCanEdit,
            allEditableFiltersAreFilled = allEditableFiltersAreFilled,
            hasDestinationAddress = hasDestinationAddress
        )
}
