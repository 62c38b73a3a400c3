/*
 * Declares a Hilt entry point installed in the singleton component, through which code that Hilt
 * does not inject can reach each network interface via EntryPointAccessors. Each accessor just
 * returns whatever the component binds for its interface, and Dagger fails the build if a listed
 * interface has no binding. The accessors take no arguments, and their order carries no meaning,
 * so adding an interface means adding one accessor here and a binding for it.
 */
package ru.zenrenix.www.core.data.network

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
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
import ru.zenrenix.www.core.data.network.carreservation.CarReservationNetwork
import ru.zenrenix.www.core.data.network.cashbox.CashboxNetwork
import ru.zenrenix.www.core.data.network.chat.ChatNetwork
import ru.zenrenix.www.core.data.network.crewsettings.CrewGroupSettingsNetwork
import ru.zenrenix.www.core.data.network.crewstate.CrewStateNetwork
import ru.zenrenix.www.core.data.network.distancedetermination.DistanceDeterminationNetwork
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
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderNotificationNetwork
import ru.zenrenix.www.core.data.network.order.OrderSettingsNetwork
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketNetwork
import ru.zenrenix.www.core.data.network.orderstat.OrderStatNetwork
import ru.zenrenix.www.core.data.network.ordertariff.TariffNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetwork
import ru.zenrenix.www.core.data.network.polls.PollsNetwork
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoNetwork
import ru.zenrenix.www.core.data.network.referralsystem.ReferralSystemNetwork
import ru.zenrenix.www.core.data.network.refusereason.RefuseReasonNetwork
import ru.zenrenix.www.core.data.network.servertime.ServerTimeNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.sound.SoundNetwork
import ru.zenrenix.www.core.data.network.systemmessage.SystemMessageNetwork
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork
import ru.zenrenix.www.core.data.network.zone.ZoneNetwork

/**
 * Hands the server connection the parts that receive the server's messages.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface NetworkProvider {
    fun accountNetwork(): AccountNetwork
    fun attributeNetwork(): AttributeNetwork
    fun auctionNetwork(): AuctionNetwork
    fun authorizationNetwork(): AuthorizationNetwork
    fun callNetwork(): CallNetwork
    fun carReservationNetwork(): CarReservationNetwork
    fun cashboxNetwork(): CashboxNetwork
    /**
     * ChatNetwork's receive methods take whole message buffers as byte arrays; ChatNetworkImpl
     * parses them itself with big-endian reads.
     */
    fun chatNetwork(): ChatNetwork
    fun locationNetwork(): LocationNetwork
    fun newsNetwork(): NewsNetwork
    fun profilePhotoNetwork(): ProfilePhotoNetwork
    fun photoInspectionNetwork(): PhotoInspectionNetwork
    fun refuseReasonNetwork(): RefuseReasonNetwork
    fun referralSystemNetwork(): ReferralSystemNetwork
    fun shiftNetwork(): ShiftNetwork
    fun tariffNetwork(): TariffNetwork
    fun taximeterNetwork(): TaximeterNetwork
    fun zoneNetwork(): ZoneNetwork
    fun carAttributeNetwork(): CarAttributeNetwork
    fun driverBlockNetwork(): DriverBlockNetwork
    fun driverInfoNetwork(): DriverInfoNetwork
    fun driverReleaseNetwork(): DriverReleaseNetwork
    fun driverReportNetwork(): DriverReportNetwork
    fun orderDistribsNetwork(): OrderDistribsNetwork
    fun orderFiltersNetwork(): OrderFiltersNetwork
    fun orderHistoryNetwork(): OrderHistoryNetwork
    fun orderNetwork(): OrderNetwork
    fun paymentQrCodeNetwork(): PaymentQrCodeNetwork
    fun pollsNetwork(): PollsNetwork
    /**
     * In AppNetworkImpl, receiveExtraProtoVersion also writes the version to ServerSettings before
     * publishing it.
     */
    fun appNetwork(): AppNetwork
    /**
     * BannedApplicationNetwork takes the banned names as a raw byte buffer and the forbidden flag
     * as a Boolean.
     */
    fun bannedApplicationNetwork(): BannedApplicationNetwork
    /**
     * In DriverCollisionNetworkImpl, the duplicate flag is an empty Optional until the server's
     * first answer.
     */
    fun driverCollisionNetwork(): DriverCollisionNetwork
    /**
     * In CandidateNetworkImpl, resetAuthorization returns the success flag to its false default.
     */
    fun candidateNetwork(): CandidateNetwork
    /**
     * In DriverControlNetworkImpl, exitAccount sends the exit message and then clears the
     * connection.
     */
    fun driverControlNetwork(): DriverControlNetwork
    fun systemMessageNetwork(): SystemMessageNetwork
    fun serverTimeNetwork(): ServerTimeNetwork
    /**
     * In CrewStateNetworkImpl, sending a state does not change the current id; only the server's
     * reply does.
     */
    fun crewStateNetwork(): CrewStateNetwork
    /**
     * AvailableCarNetworkImpl also stores each received flag in AvailableCarStorage.
     */
    fun availableCarNetwork(): AvailableCarNetwork
    fun waybillNetwork(): WaybillNetwork
    /**
     * CrewGroupSettingsNetworkImpl reads three flag bytes and treats a missing third byte as
     * false.
     */
    fun crewGroupSettingsNetwork(): CrewGroupSettingsNetwork
    /**
     * MapNetworkImpl parses heat map zones from bytes but takes road events, their types and their
     * settings as ready-made objects.
     */
    fun mapNetwork(): MapNetwork
    fun parkingNetwork(): ParkingNetwork
    fun soundNetwork(): SoundNetwork
    /**
     * In DriverPriorityNetworkImpl, a negative priority becomes an empty Optional.
     */
    fun driverPriorityNetwork(): DriverPriorityNetwork
    /**
     * In DistanceDeterminationNetworkImpl, a type code with no matching constant falls back to
     * GPS.
     */
    fun distanceDeterminationNetwork(): DistanceDeterminationNetwork
    /**
     * LeaseContractNetworkImpl publishes each request before sending it.
     */
    fun leaseContractNetwork(): LeaseContractNetwork
    /**
     * LocaleSettingsNetworkImpl wraps the settings in a one-element list.
     */
    fun localeSettingsNetwork(): LocaleSettingsNetwork
    fun orderNotificationNetwork(): OrderNotificationNetwork
    fun orderSettingsNetwork(): OrderSettingsNetwork
    fun orderMarketNetwork(): OrderMarketNetwork
    fun orderStatNetwork(): OrderStatNetwork
    /**
     * CalendarNetworkImpl decodes the days from fixed 12-byte records.
     */
    fun calendarNetwork(): CalendarNetwork
}
