/*
 * Builds the Room AppDatabase once and hands out each DAO by asking that database for it. Every
 * DAO provider takes AppDatabase as a parameter, so Dagger resolves provideAppDatabase first, and
 * all DAOs in a component come from the same database object. Being a Kotlin object, the module
 * needs no instance for Dagger to call its provider functions. @DisableInstallInCheck turns off
 * Hilt's check that every module declares @InstallIn, which is why this module takes effect only
 * where another module includes it.
 */
package ru.zenrenix.www.core.data.database

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.migration.DisableInstallInCheck
import javax.inject.Singleton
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
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeTypeDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateCarAttributesDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateCarDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverAttributesDao
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverDao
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
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderWayPointDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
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
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.database.dao.zones.ZonePathDao

/**
 * Provides the database and each of its DAOs. Included by AppModule, so it is installed where
 * AppModule is.
 */
@Module
@DisableInstallInCheck
object DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase = AppDatabase.getInstance(context)

    /**
     * The DAO providers carry no scope, so Dagger calls them again for each injection. Whether
     * that yields a new DAO object depends on AppDatabase's getter, not on Dagger.
     */
    @Provides
    fun provideClientDao(database: AppDatabase): ClientDao = database.getClientDao()

    /**
     * Being unscoped, these DAO bindings can be injected from any subcomponent of the component
     * that holds the database.
     */
    @Provides
    fun provideDriverDao(database: AppDatabase): DriverDao = database.getDriverDao()

    @Provides
    fun provideNewsDao(database: AppDatabase): NewsDao = database.getNewsDao()

    @Provides
    fun provideOperatorDao(database: AppDatabase): OperatorDao = database.getOperatorDao()

    @Provides
    fun providePhotoInspectionDao(database: AppDatabase): PhotoInspectionDao = database.getPhotoInspectionDao()

    @Provides
    fun provideSoundRuleDao(database: AppDatabase): SoundRuleDao = database.getSoundRuleDao()

    @Provides
    fun provideTableVersionDao(database: AppDatabase): TableVersionDao = database.getTableVersionDao()

    @Provides
    fun provideTemplateMessagesDao(database: AppDatabase): TemplateMessagesDao = database.getTemplateMessagesDao()

    @Provides
    fun provideUserDao(database: AppDatabase): UserDao = database.getUserDao()

    /**
     * Each provideX calls getX. Dagger ignores the function name and binds by the declared return
     * type only, so a renamed getter needs only the body changed, while the return type must stay
     * the exact DAO type requested.
     */
    @Provides
    fun provideAttributeDao(database: AppDatabase): AttributeDao = database.getAttributeDao()

    @Provides
    fun provideAttributeTypeDao(database: AppDatabase): AttributeTypeDao = database.getAttributeTypeDao()

    @Provides
    fun provideCandidateCarAttributesDao(database: AppDatabase): CandidateCarAttributesDao = database.getCandidateCarAttributesDao()

    @Provides
    fun provideCandidateCarDao(database: AppDatabase): CandidateCarDao = database.getCandidateCarDao()

    @Provides
    fun provideCandidateDao(database: AppDatabase): CandidateDao = database.getCandidateDao()

    @Provides
    fun provideCandidateDriverAttributesDao(database: AppDatabase): CandidateDriverAttributesDao = database.getCandidateDriverAttributesDao()

    @Provides
    fun provideCandidateDriverDao(database: AppDatabase): CandidateDriverDao = database.getCandidateDriverDao()

    @Provides
    fun provideCandidatePhotoDao(database: AppDatabase): CandidatePhotoDao = database.getCandidatePhotoDao()

    @Provides
    fun provideChatClientDao(database: AppDatabase): ChatClientDao = database.getChatClientDao()

    @Provides
    fun provideChatDriverDao(database: AppDatabase): ChatDriverDao = database.getChatDriverDao()

    /**
     * ChatDriverDao and ChatDriversDao differ by one letter but are distinct types, so each has
     * its own binding and is injected separately.
     */
    @Provides
    fun provideChatDriversDao(database: AppDatabase): ChatDriversDao = database.getChatDriversDao()

    @Provides
    fun provideChatOperatorDao(database: AppDatabase): ChatOperatorDao = database.getChatOperatorDao()

    @Provides
    fun provideCrewStateDao(database: AppDatabase): CrewStateDao = database.getCrewStateDao()

    @Provides
    fun provideLeaseContractDao(database: AppDatabase): LeaseContractDao = database.getLeaseContractDao()

    @Provides
    fun provideLocaleSettingsDao(database: AppDatabase): LocaleSettingsDao = database.getLocaleSettingsDao()

    @Provides
    fun provideManualVideoDao(database: AppDatabase): ManualVideoDao = database.getManualVideoDao()

    @Provides
    fun provideCurrentCombineOrderPartAttributeDao(database: AppDatabase): CurrentCombineOrderPartAttributeDao = database.getCurrentCombineOrderPartAttributeDao()

    @Provides
    fun provideCurrentCombineOrderPartDao(database: AppDatabase): CurrentCombineOrderPartDao = database.getCurrentCombineOrderPartDao()

    @Provides
    fun provideCurrentOrderAttributeDao(database: AppDatabase): CurrentOrderAttributeDao = database.getCurrentOrderAttributeDao()

    @Provides
    fun provideCurrentOrderDao(database: AppDatabase): CurrentOrderDao = database.getCurrentOrderDao()

    @Provides
    fun provideCurrentOrderWayPointDao(database: AppDatabase): CurrentOrderWayPointDao = database.getCurrentOrderWayPointDao()

    @Provides
    fun provideOrderSettingsDao(database: AppDatabase): OrderSettingsDao = database.getOrderSettingsDao()

    @Provides
    fun provideOrderTariffDao(database: AppDatabase): OrderTariffDao = database.getOrderTariffDao()

    @Provides
    fun providePriorOrderDao(database: AppDatabase): PriorOrderDao = database.getPriorOrderDao()

    @Provides
    fun provideQueueOrderDao(database: AppDatabase): QueueOrderDao = database.getQueueOrderDao()

    @Provides
    fun provideDistribsSettingsDao(database: AppDatabase): DistribsSettingsDao = database.getDistribsSettingsDao()

    @Provides
    fun provideOrderFiltersDao(database: AppDatabase): OrderFiltersDao = database.getOrderFiltersDao()

    @Provides
    fun provideOrderMarketDao(database: AppDatabase): OrderMarketDao = database.getOrderMarketDao()

    @Provides
    fun provideOrderMarketTariffDao(database: AppDatabase): OrderMarketTariffDao = database.getOrderMarketTariffDao()

    @Provides
    fun provideOrderMarketTariffParamDao(database: AppDatabase): OrderMarketTariffParamDao = database.getOrderMarketTariffParamDao()

    @Provides
    fun providePollTypesDao(database: AppDatabase): PollTypesDao = database.getPollTypesDao()

    @Provides
    fun provideProfileDao(database: AppDatabase): ProfileDao = database.getProfileDao()

    @Provides
    fun provideProfileRemotePhotoDao(database: AppDatabase): ProfileRemotePhotoDao = database.getProfileRemotePhotoDao()

    @Provides
    fun provideRefuseReasonDao(database: AppDatabase): RefuseReasonDao = database.getRefuseReasonDao()

    @Provides
    fun provideSpecialEquipmentTypeDao(database: AppDatabase): SpecialEquipmentTypeDao = database.getSpecialEquipmentTypeDao()

    @Provides
    fun provideSystemMessageDao(database: AppDatabase): SystemMessageDao = database.getSystemMessageDao()

    @Provides
    fun provideWaybillDao(database: AppDatabase): WaybillDao = database.getWaybillDao()

    @Provides
    fun provideZoneDao(database: AppDatabase): ZoneDao = database.getZoneDao()

    /**
     * Adding a DAO takes a getter on AppDatabase and a matching provider here. Without the
     * provider, injecting that DAO fails at compile time, because Dagger has no other way to build
     * it.
     */
    @Provides
    fun provideZonePathDao(database: AppDatabase): ZonePathDao = database.getZonePathDao()
}
