/*
 * Declares the app's Room database. The annotation lists every table, the converters let Room
 * store dates, `Uri`s, lists and maps, and the getters hand out DAOs. Getters are of two kinds:
 * abstract ones that Room implements, and plain ones that return a lazily built `*_Impl`
 * constructed with this database. The companion keeps one instance per process, built under a
 * lock, and callers reach any DAO through `getInstance(context)`. `exportSchema = false` stops
 * Room from writing a schema file at build time.
 */
package ru.zenrenix.www.core.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.DateTimeConverter
import ru.zenrenix.www.core.data.database.converter.ListDoubleConverter
import ru.zenrenix.www.core.data.database.converter.ListIntConverter
import ru.zenrenix.www.core.data.database.converter.ListStringConverter
import ru.zenrenix.www.core.data.database.converter.MapIntMapStringStringConverter
import ru.zenrenix.www.core.data.database.converter.MapIntStringConverter
import ru.zenrenix.www.core.data.database.converter.MapStringStringConverter
import ru.zenrenix.www.core.data.database.converter.UriConverter
import ru.zenrenix.www.core.data.database.dao.ClientDao
import ru.zenrenix.www.core.data.database.dao.DriverDao
import ru.zenrenix.www.core.data.database.dao.NewsDao
import ru.zenrenix.www.core.data.database.dao.OperatorDao
import ru.zenrenix.www.core.data.database.dao.PhotoInspectionDao
import ru.zenrenix.www.core.data.database.dao.SoundRuleDao
import ru.zenrenix.www.core.data.database.dao.TableVersionDao
import ru.zenrenix.www.core.data.database.dao.TemplateMessagesDao
import ru.zenrenix.www.core.data.database.dao.UserDao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeDao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeDao_Impl
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeTypeDao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeTypeDao_Impl
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateCarAttributesDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateCarAttributesDao_Impl
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateCarDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateCarDao_Impl
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDao_Impl
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverAttributesDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverAttributesDao_Impl
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverDao_Impl
import ru.zenrenix.www.core.data.database.dao.candidate.CandidatePhotoDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatClientDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriverDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriversDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatOperatorDao
import ru.zenrenix.www.core.data.database.dao.crewstate.CrewStateDao
import ru.zenrenix.www.core.data.database.dao.leasecontract.LeaseContractDao
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.manualvideo.ManualVideoDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartAttributeDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderAttributeDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao_Impl
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderWayPointDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao_Impl
import ru.zenrenix.www.core.data.database.dao.order.OrderTariffDao
import ru.zenrenix.www.core.data.database.dao.order.PriorOrderDao
import ru.zenrenix.www.core.data.database.dao.order.QueueOrderDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.DistribsSettingsDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.OrderFiltersDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffParamDao
import ru.zenrenix.www.core.data.database.dao.poll.PollTypesDao
import ru.zenrenix.www.core.data.database.dao.profile.ProfileDao
import ru.zenrenix.www.core.data.database.dao.profilephoto.ProfileRemotePhotoDao
import ru.zenrenix.www.core.data.database.dao.refusereason.RefuseReasonDao
import ru.zenrenix.www.core.data.database.dao.specialequipment.SpecialEquipmentTypeDao
import ru.zenrenix.www.core.data.database.dao.systemmessage.SystemMessageDao
import ru.zenrenix.www.core.data.database.dao.waybill.WaybillDao
import ru.zenrenix.www.core.data.database.dao.waybill.WaybillDao_Impl
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.database.dao.zones.ZonePathDao
import ru.zenrenix.www.core.data.database.entity.ClientEntity
import ru.zenrenix.www.core.data.database.entity.DriverEntity
import ru.zenrenix.www.core.data.database.entity.ManualVideo.ManualVideoEntity
import ru.zenrenix.www.core.data.database.entity.NewsEntity
import ru.zenrenix.www.core.data.database.entity.OperatorEntity
import ru.zenrenix.www.core.data.database.entity.SoundRuleEntity
import ru.zenrenix.www.core.data.database.entity.TableVersionEntity
import ru.zenrenix.www.core.data.database.entity.TemplateMessageEntity
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeEntity
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarAttributeEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverAttributeEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidatePhotoEntity
import ru.zenrenix.www.core.data.database.entity.chat.ClientIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.ClientOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriverIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriverOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriversOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.OperatorIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.OperatorsOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.crewstate.CrewStateEntity
import ru.zenrenix.www.core.data.database.entity.leasecontract.LeaseContractEntity
import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartAttributeEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderAttributeEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderWayPointEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderTariffEntity
import ru.zenrenix.www.core.data.database.entity.order.PriorOrderEntity
import ru.zenrenix.www.core.data.database.entity.order.QueueOrderEntity
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketTariffEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketTariffParamEntity
import ru.zenrenix.www.core.data.database.entity.photoinspection.PhotoInspectionEntity
import ru.zenrenix.www.core.data.database.entity.profile.ProfileEntity
import ru.zenrenix.www.core.data.database.entity.profile.ProfileRemotePhotoEntity
import ru.zenrenix.www.core.data.database.entity.refusereason.RefuseReasonEntity
import ru.zenrenix.www.core.data.database.entity.specialequipment.SpecialEquipmentTypeEntity
import ru.zenrenix.www.core.data.database.entity.systemmessage.SystemIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.waybill.CurrentWaybillEntity
import ru.zenrenix.www.core.data.database.entity.waybill.WaybillEntity
import ru.zenrenix.www.core.data.database.entity.zones.ZoneEntity
import ru.zenrenix.www.core.data.database.entity.zones.ZonePathEntity

/**
 * The app's Room database. The DAOs that have a hand-kept *_Impl are returned from here, one
 * instance each; Room writes the others. Version 29: the 28 to 29 migration is the present
 * AppDatabase_AutoMigration_28_29_Impl, added by the builder.
 */
@Database(
    entities = [
        ClientEntity::class,
        DriverEntity::class,
        NewsEntity::class,
        OperatorEntity::class,
        SoundRuleEntity::class,
        TableVersionEntity::class,
        TemplateMessageEntity::class,
        UserEntity::class,
        ManualVideoEntity::class,
        AttributeEntity::class,
        AttributeTypeEntity::class,
        CandidateCarAttributeEntity::class,
        CandidateCarEntity::class,
        CandidateDriverAttributeEntity::class,
        CandidateDriverEntity::class,
        CandidateEntity::class,
        CandidatePhotoEntity::class,
        ClientIncomingMessageEntity::class,
        ClientOutComingMessageEntity::class,
        DriverIncomingMessageEntity::class,
        DriverOutComingMessageEntity::class,
        DriversOutComingMessageEntity::class,
        OperatorIncomingMessageEntity::class,
        OperatorsOutComingMessageEntity::class,
        CrewStateEntity::class,
        LeaseContractEntity::class,
        LocaleSettingsEntity::class,
        CurrentCombineOrderPartAttributeEntity::class,
        CurrentCombineOrderPartEntity::class,
        CurrentOrderAttributeEntity::class,
        CurrentOrderEntity::class,
        CurrentOrderWayPointEntity::class,
        OrderSettingsEntity::class,
        OrderTariffEntity::class,
        PriorOrderEntity::class,
        QueueOrderEntity::class,
        DistribsSettingsEntity::class,
        OrderFilterDistrEntity::class,
        OrderMarketEntity::class,
        OrderMarketTariffEntity::class,
        OrderMarketTariffParamEntity::class,
        PhotoInspectionEntity::class,
        ProfileEntity::class,
        ProfileRemotePhotoEntity::class,
        RefuseReasonEntity::class,
        SpecialEquipmentTypeEntity::class,
        SystemIncomingMessageEntity::class,
        CurrentWaybillEntity::class,
        WaybillEntity::class,
        ZoneEntity::class,
        ZonePathEntity::class
    ],
    version = 29,
    exportSchema = false
)
/**
 * Declared at database level, so the converters apply to every entity and DAO. Room rejects at
 * build time any column or query parameter of a type it cannot store and no converter here maps.
 */
@TypeConverters(
    DateTimeConverter::class,
    UriConverter::class,
    ListIntConverter::class,
    ListDoubleConverter::class,
    ListStringConverter::class,
    MapStringStringConverter::class,
    MapIntStringConverter::class,
    MapIntMapStringStringConverter::class
)
/**
 * Room supplies the concrete subclass given to `databaseBuilder`. The lazy DAO fields below belong
 * to each built instance, so each database has its own set.
 */
abstract class AppDatabase : RoomDatabase() {

    // Room creates the object behind each abstract getter on the first call and returns that same
    // object afterwards.
    abstract fun getClientDao(): ClientDao

    abstract fun getDriverDao(): DriverDao

    abstract fun getNewsDao(): NewsDao

    abstract fun getOperatorDao(): OperatorDao

    abstract fun getPhotoInspectionDao(): PhotoInspectionDao

    abstract fun getSoundRuleDao(): SoundRuleDao

    abstract fun getTableVersionDao(): TableVersionDao

    abstract fun getTemplateMessagesDao(): TemplateMessagesDao

    abstract fun getUserDao(): UserDao

    // Built on the first `getAttributeDao` call rather than with the database. Kotlin's default
    // `lazy` is synchronized, so threads racing on that first call still get one
    // `AttributeDao_Impl`. It is handed this database, so it works on the same open file as Room's
    // own DAOs and lives as long as this instance.
    private val attributeDaoImpl: AttributeDao by lazy { AttributeDao_Impl(this) }

    // Returns the same object on every call, so callers may keep it for as long as they keep the
    // database.
    fun getAttributeDao(): AttributeDao = attributeDaoImpl

    private val attributeTypeDaoImpl: AttributeTypeDao by lazy { AttributeTypeDao_Impl(this) }

    fun getAttributeTypeDao(): AttributeTypeDao = attributeTypeDaoImpl

    private val candidateCarAttributesDaoImpl: CandidateCarAttributesDao by lazy { CandidateCarAttributesDao_Impl(this) }

    fun getCandidateCarAttributesDao(): CandidateCarAttributesDao = candidateCarAttributesDaoImpl

    private val candidateCarDaoImpl: CandidateCarDao by lazy { CandidateCarDao_Impl(this) }

    fun getCandidateCarDao(): CandidateCarDao = candidateCarDaoImpl

    // `CandidateSourceImpl` reads candidate rows through a `CandidateDao`'s
    // `getCandidateInfoListObservable`; this getter supplies one such object per database.
    private val candidateDaoImpl: CandidateDao by lazy { CandidateDao_Impl(this) }

    fun getCandidateDao(): CandidateDao = candidateDaoImpl

    private val candidateDriverAttributesDaoImpl: CandidateDriverAttributesDao by lazy { CandidateDriverAttributesDao_Impl(this) }

    fun getCandidateDriverAttributesDao(): CandidateDriverAttributesDao = candidateDriverAttributesDaoImpl

    private val candidateDriverDaoImpl: CandidateDriverDao by lazy { CandidateDriverDao_Impl(this) }

    fun getCandidateDriverDao(): CandidateDriverDao = candidateDriverDaoImpl

    // Unlike the five candidate DAOs above, this one is abstract and implemented by Room.
    // Switching a DAO between the two kinds means changing its getter and, for the lazy kind,
    // adding a field.
    abstract fun getCandidatePhotoDao(): CandidatePhotoDao

    abstract fun getChatClientDao(): ChatClientDao

    abstract fun getChatDriverDao(): ChatDriverDao

    abstract fun getChatDriversDao(): ChatDriversDao

    abstract fun getChatOperatorDao(): ChatOperatorDao

    abstract fun getCrewStateDao(): CrewStateDao

    abstract fun getLeaseContractDao(): LeaseContractDao

    abstract fun getLocaleSettingsDao(): LocaleSettingsDao

    abstract fun getManualVideoDao(): ManualVideoDao

    abstract fun getCurrentCombineOrderPartAttributeDao(): CurrentCombineOrderPartAttributeDao

    abstract fun getCurrentCombineOrderPartDao(): CurrentCombineOrderPartDao

    abstract fun getCurrentOrderAttributeDao(): CurrentOrderAttributeDao

    // The current-order DAO is one of the lazy `*_Impl` kind, while the order attribute and
    // way-point DAOs around it are Room's; all of them query this one database.
    private val currentOrderDaoImpl: CurrentOrderDao by lazy { CurrentOrderDao_Impl(this) }

    fun getCurrentOrderDao(): CurrentOrderDao = currentOrderDaoImpl

    abstract fun getCurrentOrderWayPointDao(): CurrentOrderWayPointDao

    private val orderSettingsDaoImpl: OrderSettingsDao by lazy { OrderSettingsDao_Impl(this) }

    fun getOrderSettingsDao(): OrderSettingsDao = orderSettingsDaoImpl

    abstract fun getOrderTariffDao(): OrderTariffDao

    abstract fun getPriorOrderDao(): PriorOrderDao

    abstract fun getQueueOrderDao(): QueueOrderDao

    abstract fun getDistribsSettingsDao(): DistribsSettingsDao

    abstract fun getOrderFiltersDao(): OrderFiltersDao

    abstract fun getOrderMarketDao(): OrderMarketDao

    abstract fun getOrderMarketTariffDao(): OrderMarketTariffDao

    abstract fun getOrderMarketTariffParamDao(): OrderMarketTariffParamDao

    abstract fun getPollTypesDao(): PollTypesDao

    abstract fun getProfileDao(): ProfileDao

    abstract fun getProfileRemotePhotoDao(): ProfileRemotePhotoDao

    abstract fun getRefuseReasonDao(): RefuseReasonDao

    abstract fun getSpecialEquipmentTypeDao(): SpecialEquipmentTypeDao

    abstract fun getSystemMessageDao(): SystemMessageDao

    private val waybillDaoImpl: WaybillDao by lazy { WaybillDao_Impl(this) }

    fun getWaybillDao(): WaybillDao = waybillDaoImpl

    abstract fun getZoneDao(): ZoneDao

    abstract fun getZonePathDao(): ZonePathDao

    // Holds the single process-wide instance and the file name it opens.
    companion object {

        /**
         * Name of the file Room creates in the app's database directory; changing it opens a new
         * empty database and leaves the old file in place.
         */
        private const val DATABASE_NAME = "tmdriver.db"

        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The one database of the process, opened on first use. Queried from the main thread too:
         * the app's repositories read the user in their constructors.
         */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // This second check runs under the lock, so threads that all saw null at the first
                // check wait, and only the first builds. The others find `instance` already set.
                // `applicationContext` keeps the singleton from holding an activity. With no
                // destructive fallback, opening a file from a version lacking a migration path
                // makes Room throw `IllegalStateException`. Without `allowMainThreadQueries`, Room
                // throws on main-thread access. `build` does not open the file; that happens on
                // the first query.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .addMigrations(AppDatabase_AutoMigration_28_29_Impl())
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }
    }
}
