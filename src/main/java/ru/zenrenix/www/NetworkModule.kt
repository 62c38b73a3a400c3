/*
 * Tells Hilt, for the application-wide singleton component, which implementation class stands
 * behind each network interface the app injects, and how to get the shared Network object. Each
 * @Binds method maps an interface to a class that Hilt must be able to construct, and the
 * @Singleton scope makes every injection of that interface receive the same instance while the
 * component lives. One interface is bound to another interface rather than to a class, so it
 * reuses the taximeter part. The companion object supplies Network from that class's own static
 * accessor instead of letting Hilt build it.
 */
package ru.zenrenix.www

import dagger.Binds
import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.AccountNetworkImpl
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.AppNetworkImpl
import ru.zenrenix.www.core.data.network.AttributeNetworkImpl
import ru.zenrenix.www.core.data.network.AuctionNetworkImpl
import ru.zenrenix.www.core.data.network.AuthorizationNetworkImpl
import ru.zenrenix.www.core.data.network.AvailableCarNetworkImpl
import ru.zenrenix.www.core.data.network.BannedApplicationNetworkImpl
import ru.zenrenix.www.core.data.network.CalendarNetworkImpl
import ru.zenrenix.www.core.data.network.CallNetworkImpl
import ru.zenrenix.www.core.data.network.CandidateNetworkImpl
import ru.zenrenix.www.core.data.network.CarReservationNetworkImpl
import ru.zenrenix.www.core.data.network.CashboxNetworkImpl
import ru.zenrenix.www.core.data.network.ChatNetworkImpl
import ru.zenrenix.www.core.data.network.CrewGroupSettingsNetworkImpl
import ru.zenrenix.www.core.data.network.CrewStateNetworkImpl
import ru.zenrenix.www.core.data.network.DistanceDeterminationNetworkImpl
import ru.zenrenix.www.core.data.network.DriverCollisionNetworkImpl
import ru.zenrenix.www.core.data.network.DriverControlNetworkImpl
import ru.zenrenix.www.core.data.network.DriverPriorityNetworkImpl
import ru.zenrenix.www.core.data.network.LeaseContractNetworkImpl
import ru.zenrenix.www.core.data.network.LocaleSettingsNetworkImpl
import ru.zenrenix.www.core.data.network.LocationNetworkImpl
import ru.zenrenix.www.core.data.network.MapNetworkImpl
import ru.zenrenix.www.core.data.network.NewsNetworkImpl
import ru.zenrenix.www.core.data.network.OrderMarketNetworkImpl
import ru.zenrenix.www.core.data.network.OrderStatNetworkImpl
import ru.zenrenix.www.core.data.network.ParkingNetworkImpl
import ru.zenrenix.www.core.data.network.PhotoInspectionNetworkImpl
import ru.zenrenix.www.core.data.network.ProfilePhotoNetworkImpl
import ru.zenrenix.www.core.data.network.RefuseReasonNetworkImpl
import ru.zenrenix.www.core.data.network.ServerTimeNetworkImpl
import ru.zenrenix.www.core.data.network.ShiftNetworkImpl
import ru.zenrenix.www.core.data.network.SoundNetworkImpl
import ru.zenrenix.www.core.data.network.SystemMessageNetworkImpl
import ru.zenrenix.www.core.data.network.TariffNetworkImpl
import ru.zenrenix.www.core.data.network.TaximeterNetworkImpl
import ru.zenrenix.www.core.data.network.WaybillNetworkImpl
import ru.zenrenix.www.core.data.network.ZoneNetworkImpl
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.attribute.AttributeNetwork
import ru.zenrenix.www.core.data.network.auction.AuctionNetwork
import ru.zenrenix.www.core.data.network.authorization.AuthorizationNetwork
import ru.zenrenix.www.core.data.network.availablecar.AvailableCarNetwork
import ru.zenrenix.www.core.data.network.bannedapplication.BannedApplicationNetwork
import ru.zenrenix.www.core.data.network.calendar.CalendarNetwork
import ru.zenrenix.www.core.data.network.call.CallNetwork
import ru.zenrenix.www.core.data.network.candidate.CandidateNetwork
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetworkImpl
import ru.zenrenix.www.core.data.network.carreservation.CarReservationNetwork
import ru.zenrenix.www.core.data.network.cashbox.CashboxNetwork
import ru.zenrenix.www.core.data.network.chat.ChatNetwork
import ru.zenrenix.www.core.data.network.crewsettings.CrewGroupSettingsNetwork
import ru.zenrenix.www.core.data.network.crewstate.CrewStateNetwork
import ru.zenrenix.www.core.data.network.distancedetermination.DistanceDeterminationNetwork
import ru.zenrenix.www.core.data.network.driver.DriverBlockNetworkImpl
import ru.zenrenix.www.core.data.network.driver.DriverInfoNetworkImpl
import ru.zenrenix.www.core.data.network.driver.DriverReleaseNetworkImpl
import ru.zenrenix.www.core.data.network.driver.DriverReportNetworkImpl
import ru.zenrenix.www.core.data.network.driverblock.DriverBlockNetwork
import ru.zenrenix.www.core.data.network.drivercollision.DriverCollisionNetwork
import ru.zenrenix.www.core.data.network.drivercontrol.DriverControlNetwork
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.driverpriority.DriverPriorityNetwork
import ru.zenrenix.www.core.data.network.driverrelease.DriverReleaseNetwork
import ru.zenrenix.www.core.data.network.driverreport.DriverReportNetwork
import ru.zenrenix.www.core.data.network.leasecontract.LeaseContractNetwork
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsNetwork
import ru.zenrenix.www.core.data.network.location.LocationNetwork
import ru.zenrenix.www.core.data.network.map.MapNetwork
import ru.zenrenix.www.core.data.network.news.NewsNetwork
import ru.zenrenix.www.core.data.network.order.OrderDistribsNetworkImpl
import ru.zenrenix.www.core.data.network.order.OrderFiltersNetworkImpl
import ru.zenrenix.www.core.data.network.order.OrderHistoryNetworkImpl
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderNetworkImpl
import ru.zenrenix.www.core.data.network.order.OrderNotificationNetwork
import ru.zenrenix.www.core.data.network.order.OrderNotificationNetworkImpl
import ru.zenrenix.www.core.data.network.order.OrderSettingsNetwork
import ru.zenrenix.www.core.data.network.order.OrderSettingsNetworkImpl
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketNetwork
import ru.zenrenix.www.core.data.network.orderstat.OrderStatNetwork
import ru.zenrenix.www.core.data.network.ordertariff.TariffNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetwork
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetworkImpl
import ru.zenrenix.www.core.data.network.polls.PollsNetwork
import ru.zenrenix.www.core.data.network.polls.PollsNetworkImpl
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoNetwork
import ru.zenrenix.www.core.data.network.refusereason.RefuseReasonNetwork
import ru.zenrenix.www.core.data.network.servertime.ServerTimeNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.sound.SoundNetwork
import ru.zenrenix.www.core.data.network.systemmessage.SystemMessageNetwork
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.data.network.fiscalinfo.FiscalInfoNetwork
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork
import ru.zenrenix.www.core.data.network.zone.ZoneNetwork

/**
 * The server connection and its parts: each part receives the server's messages of its kind.
 */
@InstallIn(SingletonComponent::class)
@Module
interface NetworkModule {

    @Binds
    @Singleton
    fun bindAccountNetwork(impl: AccountNetworkImpl): AccountNetwork

    /**
     * The scope sits on the interface binding, so one AttributeNetworkImpl is shared by everything
     * that injects AttributeNetwork. Code that injects AttributeNetworkImpl directly goes through
     * the class's own binding and gets a separate object, unless that class carries a scope of its
     * own.
     */
    @Binds
    @Singleton
    fun bindAttributeNetwork(impl: AttributeNetworkImpl): AttributeNetwork

    @Binds
    @Singleton
    fun bindAuctionNetwork(impl: AuctionNetworkImpl): AuctionNetwork

    /**
     * Binding the same interface twice in this component is a duplicate-binding build error. A
     * second AuthorizationNetwork implementation would need a qualifier rather than another method
     * here.
     */
    @Binds
    @Singleton
    fun bindAuthorizationNetwork(impl: AuthorizationNetworkImpl): AuthorizationNetwork

    @Binds
    @Singleton
    fun bindCallNetwork(impl: CallNetworkImpl): CallNetwork

    @Binds
    @Singleton
    fun bindChatNetwork(impl: ChatNetworkImpl): ChatNetwork

    @Binds
    @Singleton
    fun bindCarReservationNetwork(impl: CarReservationNetworkImpl): CarReservationNetwork

    @Binds
    @Singleton
    fun bindCashboxNetwork(impl: CashboxNetworkImpl): CashboxNetwork

    /**
     * Hilt builds a scoped instance on its first injection and keeps it in the singleton
     * component. State held inside it therefore outlives any one screen and lasts as long as the
     * application process.
     */
    @Binds
    @Singleton
    fun bindLocationNetwork(impl: LocationNetworkImpl): LocationNetwork

    @Binds
    @Singleton
    fun bindNewsNetwork(impl: NewsNetworkImpl): NewsNetwork

    @Binds
    @Singleton
    fun bindProfilePhotoNetwork(impl: ProfilePhotoNetworkImpl): ProfilePhotoNetwork

    @Binds
    @Singleton
    fun bindPhotoInspectionNetwork(impl: PhotoInspectionNetworkImpl): PhotoInspectionNetwork

    @Binds
    @Singleton
    fun bindRefuseReasonNetwork(impl: RefuseReasonNetworkImpl): RefuseReasonNetwork

    @Binds
    @Singleton
    fun bindShiftNetwork(impl: ShiftNetworkImpl): ShiftNetwork

    @Binds
    @Singleton
    fun bindTariffNetwork(impl: TariffNetworkImpl): TariffNetwork

    /**
     * FiscalInfoNetwork is bound to this TaximeterNetwork, so both interfaces resolve to the
     * single TaximeterNetworkImpl that this scoped binding keeps. Changing this line changes what
     * FiscalInfoNetwork callers get too, and TaximeterNetwork has to stay a subtype of
     * FiscalInfoNetwork for that binding to compile.
     */
    @Binds
    @Singleton
    fun bindTaximeterNetwork(impl: TaximeterNetworkImpl): TaximeterNetwork

    /** The fiscal operation replies are parsed once, by the taximeter's handler. */
    @Binds
    fun bindFiscalInfoNetwork(network: TaximeterNetwork): FiscalInfoNetwork

    @Binds
    @Singleton
    fun bindZoneNetwork(impl: ZoneNetworkImpl): ZoneNetwork

    @Binds
    @Singleton
    fun bindCarAttributeNetwork(impl: CarAttributeNetworkImpl): CarAttributeNetwork

    /**
     * The parameter type must be a subtype of the return type, which the compiler checks. These
     * driver implementations sit in one driver package apart from their interfaces' packages, so
     * the import decides which class of that name is bound.
     */
    @Binds
    @Singleton
    fun bindDriverBlockNetwork(impl: DriverBlockNetworkImpl): DriverBlockNetwork

    @Binds
    @Singleton
    fun bindDriverInfoNetwork(impl: DriverInfoNetworkImpl): DriverInfoNetwork

    @Binds
    @Singleton
    fun bindDriverReleaseNetwork(impl: DriverReleaseNetworkImpl): DriverReleaseNetwork

    @Binds
    @Singleton
    fun bindDriverReportNetwork(impl: DriverReportNetworkImpl): DriverReportNetwork

    /**
     * The order implementations come from the order package, while their interfaces live in
     * orderdistribs, orderfiltersdistrs and orderhistory. Moving either side means fixing its
     * import here.
     */
    @Binds
    @Singleton
    fun bindOrderDistribsNetwork(impl: OrderDistribsNetworkImpl): OrderDistribsNetwork

    @Binds
    @Singleton
    fun bindOrderFiltersNetwork(impl: OrderFiltersNetworkImpl): OrderFiltersNetwork

    @Binds
    @Singleton
    fun bindOrderHistoryNetwork(impl: OrderHistoryNetworkImpl): OrderHistoryNetwork

    @Binds
    @Singleton
    fun bindOrderNetwork(impl: OrderNetworkImpl): OrderNetwork

    @Binds
    @Singleton
    fun bindPaymentQrCodeNetwork(impl: PaymentQrCodeNetworkImpl): PaymentQrCodeNetwork

    @Binds
    @Singleton
    fun bindPollsNetwork(impl: PollsNetworkImpl): PollsNetwork

    @Binds
    @Singleton
    fun bindAppNetwork(impl: AppNetworkImpl): AppNetwork

    @Binds
    @Singleton
    fun bindBannedApplicationNetwork(impl: BannedApplicationNetworkImpl): BannedApplicationNetwork

    @Binds
    @Singleton
    fun bindDriverCollisionNetwork(impl: DriverCollisionNetworkImpl): DriverCollisionNetwork

    @Binds
    @Singleton
    fun bindCandidateNetwork(impl: CandidateNetworkImpl): CandidateNetwork

    @Binds
    @Singleton
    fun bindDriverControlNetwork(impl: DriverControlNetworkImpl): DriverControlNetwork

    @Binds
    @Singleton
    fun bindSystemMessageNetwork(impl: SystemMessageNetworkImpl): SystemMessageNetwork

    /**
     * Dagger ignores the names of these methods; only the parameter and return types count, so
     * renaming a bind method changes nothing at runtime.
     */
    @Binds
    @Singleton
    fun bindServerTimeNetwork(impl: ServerTimeNetworkImpl): ServerTimeNetwork

    /**
     * If two implementations inject each other's interfaces directly, the graph has a cycle and
     * the build fails. Injecting a Provider or Lazy on one side breaks such a cycle.
     */
    @Binds
    @Singleton
    fun bindCrewStateNetwork(impl: CrewStateNetworkImpl): CrewStateNetwork

    @Binds
    @Singleton
    fun bindAvailableCarNetwork(impl: AvailableCarNetworkImpl): AvailableCarNetwork

    @Binds
    @Singleton
    fun bindWaybillNetwork(impl: WaybillNetworkImpl): WaybillNetwork

    @Binds
    @Singleton
    fun bindCrewGroupSettingsNetwork(impl: CrewGroupSettingsNetworkImpl): CrewGroupSettingsNetwork

    @Binds
    @Singleton
    fun bindMapNetwork(impl: MapNetworkImpl): MapNetwork

    @Binds
    @Singleton
    fun bindParkingNetwork(impl: ParkingNetworkImpl): ParkingNetwork

    @Binds
    @Singleton
    fun bindSoundNetwork(impl: SoundNetworkImpl): SoundNetwork

    @Binds
    @Singleton
    fun bindDriverPriorityNetwork(impl: DriverPriorityNetworkImpl): DriverPriorityNetwork

    @Binds
    @Singleton
    fun bindDistanceDeterminationNetwork(impl: DistanceDeterminationNetworkImpl): DistanceDeterminationNetwork

    @Binds
    @Singleton
    fun bindLeaseContractNetwork(impl: LeaseContractNetworkImpl): LeaseContractNetwork

    @Binds
    @Singleton
    fun bindLocaleSettingsNetwork(impl: LocaleSettingsNetworkImpl): LocaleSettingsNetwork

    @Binds
    @Singleton
    fun bindOrderNotificationNetwork(impl: OrderNotificationNetworkImpl): OrderNotificationNetwork

    @Binds
    @Singleton
    fun bindOrderSettingsNetwork(impl: OrderSettingsNetworkImpl): OrderSettingsNetwork

    @Binds
    @Singleton
    fun bindOrderMarketNetwork(impl: OrderMarketNetworkImpl): OrderMarketNetwork

    @Binds
    @Singleton
    fun bindOrderStatNetwork(impl: OrderStatNetworkImpl): OrderStatNetwork

    /**
     * A new network interface needs its own entry like this one. Injecting an interface that has
     * no binding fails at build time with a missing-binding error, not at runtime.
     */
    @Binds
    @Singleton
    fun bindCalendarNetwork(impl: CalendarNetworkImpl): CalendarNetwork

    companion object {

        /**
         * With no scope annotation, Dagger calls Network.getInstance() on every injection of
         * Network. Whether all injections share one object depends on that method, not on Hilt.
         * Dagger also rejects a null from a provider that is not marked nullable.
         */
        @Provides
        fun provideNetwork(): Network = Network.getInstance()
    }
}
