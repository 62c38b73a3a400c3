/*
 * Implements the order-history detail repository on top of network sources, local DAOs and the
 * fiscal bill and cash box repositories, and most methods simply forward to one of them. In
 * loadOrderDetailHistory a chain of switchMap stages each fills in fields of a copied
 * OrderHistoryItem from one source: attributes, the detailed order, locale settings, a stored
 * lease contract, zones, then the special equipment type. Because every stage is a switchMap, a
 * new emission at any stage drops the later stages' work for the previous item and restarts them.
 * Request methods such as requestOrderHistoryById, sendGetLeaseContract and sendGetFiscalOperation
 * only send, and their results are read through the matching observe methods.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.data

import android.content.Context
import android.os.Build

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Observable
import io.reactivex.Single

import java.util.Locale
import java.util.Optional
import java.util.UUID

import javax.inject.Inject

import ru.zenrenix.www.core.data.bill.OrderFiscalBillRepository
import ru.zenrenix.www.core.data.database.dao.leasecontract.LeaseContractDao
import ru.zenrenix.www.core.data.database.dao.specialequipment.SpecialEquipmentTypeDao
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.database.entity.leasecontract.LeaseContractEntity
import ru.zenrenix.www.core.data.database.entity.specialequipment.SpecialEquipmentTypeEntity
import ru.zenrenix.www.core.data.database.entity.zones.ZoneEntity
import ru.zenrenix.www.core.data.network.account.AccountFullResponse
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.account.AccountOperationsSettingsResponse
import ru.zenrenix.www.core.data.network.attribute.AttributeNetwork
import ru.zenrenix.www.core.data.network.attribute.AttributeResponse
import ru.zenrenix.www.core.data.network.attribute.AttributeTypeResponse
import ru.zenrenix.www.core.data.network.attribute.AttributesResponse
import ru.zenrenix.www.core.data.network.leasecontract.LeaseContractNetwork
import ru.zenrenix.www.core.data.network.leasecontract.LeaseContractRequest
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsNetwork
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsResponse
import ru.zenrenix.www.core.data.network.NetworkHolder
import ru.zenrenix.www.core.data.network.order.OrderSettingsNetwork
import ru.zenrenix.www.core.data.network.order.OrderSettingsResponse
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.presentation.printer.PrintInfo
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailRepository

class OrdersHistoryDetailRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val orderHistoryNetwork: OrderHistoryNetwork,
    private val shiftNetwork: ShiftNetwork,
    private val attributeNetwork: AttributeNetwork,
    private val orderSettingsNetwork: OrderSettingsNetwork,
    private val localeSettingsNetwork: LocaleSettingsNetwork,
    private val accountNetwork: AccountNetwork,
    private val leaseContractDao: LeaseContractDao,
    private val leaseContractNetwork: LeaseContractNetwork,
    private val zoneDao: ZoneDao,
    private val spTransportDao: SpecialEquipmentTypeDao,
    private val orderFiscalBillRepository: OrderFiscalBillRepository,
    private val cashBoxRepository: CashBoxRepository
) : OrdersHistoryDetailRepository {
    override fun getServerTimeOffset(): Int {
        return orderHistoryNetwork.getServerTimeOffset()
    }

    override fun getServerTimeZone(): Int {
        return orderHistoryNetwork.getServerTimeZone()
    }

    override fun observeIsConnected(): Observable<Boolean> {
        return shiftNetwork.observeIsConnected()
    }

    override fun observeUseManualCashboxControl(): Observable<Boolean> {
        return cashBoxRepository.observeUseManualCashboxControl()
    }

    override fun requestOrderHistoryById(orderId: Long) {
        // Ids of zero or below are skipped without sending anything and without raising an error.
        if (orderId > 0L) {
            orderHistoryNetwork.requestOrderHistoryById(orderId)
        }
    }

    // The order is enriched step by step with locale, lease contract, zones and special equipment data
    override fun loadOrderDetailHistory(): Observable<OrderHistoryItem> {
        // Attributes come first, and each new attributes list resubscribes to
        // observeOrderDetailHistory, so attribute names are always resolved against the latest
        // list.
        return attributeNetwork.observeAttributes()
            .switchMap { attributes ->
                orderHistoryNetwork.observeOrderDetailHistory()
                    .map { orderHistoryResponse ->
                        toOrderHistoryItem(attributes, orderHistoryResponse)
                    }
            }
            .switchMap { orderHistoryItem ->
                localeSettingsNetwork.observeLocaleSettings()
                    .filter { isLocaleSettingsValid(it) }
                    .map { toLocaleSettingsResponse(it) }
                    .map { localeSettings ->
                        toOrderWithLocale(orderHistoryItem, localeSettings)
                    }
            }
            .switchMap { orderHistoryItem ->
                Observable.fromCallable {
                    // The Long id is narrowed with toInt before the lookup. fromCallable reads the
                    // contract once per item, so a contract stored later appears only when an
                    // earlier stage emits again.
                    leaseContractDao.getContractOptional(orderHistoryItem.id.toInt(), false)
                }
                    .map { contract ->
                        toOrderWithLeaseContract(
                            orderHistoryItem,
                            contract
                        )
                    }
            }
            .switchMap { orderHistoryItem ->
                zoneDao.observeZones()
                    .map { zones ->
                        toOrderWithZones(orderHistoryItem, this, zones)
                    }
            }
            .switchMap { orderHistoryItem ->
                spTransportDao
                    .observeSpecialEquipmentType(orderHistoryItem.orderBundleTypeId)
                    .map { spTransport ->
                        toOrderWithSpecialEquipment(
                            orderHistoryItem,
                            spTransport
                        )
                    }
            }
    }

    override fun isUseMilesAndFeet(): Boolean {
        return orderHistoryNetwork.isUseMilesAndFeet()
    }

    override fun loadOrderSettings(): Observable<OrderSettingsResponse> {
        return orderSettingsNetwork.observeOrderSettings()
            .filter { isOrderSettingsValid(it) }
            .map { orderSettings ->
                toOrderSettingsResponse(orderSettings)
            }
    }

    override fun getCurrentTimeInMillis(): Long {
        return orderHistoryNetwork.getCurrentTimeInMillis()
    }

    override fun canShowClientRating(
        state: Int,
        incoming: Boolean,
        clientAbsent: Boolean
    ): Boolean {
        return orderHistoryNetwork.canShowClientRating(
            state,
            incoming,
            clientAbsent
        )
    }

    override fun phoneConnectClientAndDriver(orderId: Int) {
        orderHistoryNetwork.sendPhoneConnectClientAndDriver(orderId)
    }

    override fun getAccounts(): Observable<List<Account>> {
        return localeSettingsNetwork.observeLocaleSettings()
            .doOnSubscribe { accountNetwork.requestAccounts() }
            .filter { isLocaleSettingsReady(it) }
            .map { localeSettingsResponse -> toLocaleSettingsResponse(localeSettingsResponse) }
            .switchMap { localeSettingsResponse ->
                accountNetwork.observeAccounts()
                    .map { accountsList ->
                        toAccountList(accountsList, localeSettingsResponse)
                    }
            }
    }

    override fun observeAccountOperationsSettings(): Single<Boolean> {
        // Only the first emission is used. If the stream completes without one, the Single fails
        // with NoSuchElementException.
        return accountNetwork.observeAccountOperationsSettings()
            .firstOrError()
            .map { isAccountOperationsEnabled(it) }
    }

    override fun observeOrderPrintInfo(orderId: Int, guid: String): Observable<PrintInfo> {
        return orderFiscalBillRepository.observeOrderPrintInfo(orderId, guid)
    }

    override fun sendGetLeaseContract(orderId: Long, isCurrentOrder: Boolean) {
        leaseContractNetwork.sendGetLeaseContract(orderId.toInt(), isCurrentOrder)
    }

    override fun observeLeaseContract(): Observable<String> {
        return leaseContractNetwork.observeGetLeaseContract()
            .filter {
                // Responses with orderId 0 or below are dropped. For the others the DAO row for
                // that order is observed, so every later change to the stored contract emits
                // again.
                isLeaseContractResponseValid(it)
            }
            .switchMap {
                leaseContractDao.observeOrderContract(it.orderId, false)
            }
            .map {
                toContractNumber(it)
            }
    }

    override fun isCanRateOrder(): Boolean {
        return orderHistoryNetwork.isCanRateOrder()
    }

    override fun sendGetFiscalOperation(orderId: Long, useManualCashboxControl: Boolean): String {
        // Each call makes a new random guid, sends it with the request and returns it, so the
        // caller holds the same guid that went to the server.
        val guid = UUID.randomUUID().toString()
        LogUtils.debug("sendGetFiscalOperation $orderId $guid")
        orderHistoryNetwork.sendGetFiscalOperation(orderId, guid, useManualCashboxControl)
        return guid
    }

    private fun toAccount(
        accountResponse: AccountFullResponse,
        defaultCurrencyName: String
    ): Account {
        // The currency name comes from the locale settings, not from the account response, so
        // every account in one list gets the same currency name.
        return Account(
            accountResponse.id.toLong(),
            accountResponse.name,
            accountResponse.sum,
            accountResponse.isMain,
            defaultCurrencyName
        )
    }

    private fun getZoneNamesList(
        zoneIdsList: ArrayList<Int>?,
        zones: List<ZoneEntity>
    ): ArrayList<String>? {
        // Both a null and an empty id list give null. Ids with no matching zone are dropped
        // silently, so ids [3, 7] with only zone 3 "North" stored give ["North"], and an
        // all-unknown list gives an empty but non-null list.
        return if (zoneIdsList.isNullOrEmpty()) {
            null
        } else {
            val zoneNamesList = ArrayList<String>()

            for (zoneId in zoneIdsList) {
                // This is a linear search of zones for each id, and zone ids are Long while the
                // order's are Int.
                val zone = zones.firstOrNull { it.id == zoneId.toLong() }
                if (zone != null) {
                    zoneNamesList.add(zone.name)
                }
            }

            zoneNamesList
        }
    }

    private fun getCurrentLocale(): Locale {
        val configuration = context.resources.configuration

        // From API 24 the configuration holds a list of locales whose first entry is the primary
        // one. Older versions expose only the deprecated single locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
    }

    private fun getAttrNameOrTranslation(attr: AttributeResponse, lang: String): String {
        val attrName = attr.name
        // A missing key or an empty translation both fall back to the plain name, so translations
        // {"ru": ""} with lang "ru" give attr.name.
        return if (attr.nameTranslations.isNotEmpty()) {
            attr.nameTranslations[lang].takeUnless { it.isNullOrEmpty() } ?: attrName
        } else {
            attrName
        }
    }

    private fun getEnumAttrValue(
        attr: AttributeResponse,
        lang: String,
        enumValuePos: Int
    ): String {
        val enumValues = attr.typeEnumList

        // The bounds and type check guards only the translation lookup. With enumValuePos -1 the
        // check fails, enumValues[-1] then throws, and the catch returns "".
        if (attr.type == AttributeTypeResponse.ENUM && enumValuePos < enumValues.size && enumValuePos >= 0) {
            val translation = enumValues[enumValuePos].nameTranslations[lang]
            if (!translation.isNullOrEmpty()) {
                return translation
            }
        }
        // Falls back to the untranslated name, or an empty string if the position is invalid
        return try {
            enumValues[enumValuePos].name
        } catch (ignored: Exception) {
            ""
        }
    }

    // The steps of the order's enrichment and the checks of the settings the screen waits for

    /** Names (translated where the server gives a translation) and kinds of the order's attributes. */
    private fun toOrderHistoryItem(attributes: AttributesResponse, item: OrderHistoryItem): OrderHistoryItem {
        // The language code from Locale.getLanguage, such as "en", is the key used for every
        // nameTranslations lookup below.
        val lang = getCurrentLocale().language
        val orderAttributes = item.orderAttributes?.mapTo(ArrayList()) { orderAttr ->
            val attr = attributes.attributes.firstOrNull { it.id == orderAttr.id } ?: return@mapTo orderAttr
            orderAttr.copy(
                name = getAttrNameOrTranslation(attr, lang),
                shortName = attr.shortName,
                shortNameColor = attr.shortNameColor,
                type = attr.type,
                strValue = if (attr.type == AttributeTypeResponse.ENUM) {
                    // For ENUM attributes numValue holds the index into typeEnumList. A missing
                    // numValue becomes -1, which resolves to "".
                    getEnumAttrValue(attr, lang, orderAttr.numValue?.toInt() ?: -1)
                } else {
                    orderAttr.strValue
                }
            )
        }
        return item.copy(orderAttributes = orderAttributes)
    }

    /**
     * Empty lists are dropped here, so first() in toLocaleSettingsResponse never runs on an empty
     * list.
     */
    private fun isLocaleSettingsValid(settings: List<LocaleSettingsResponse>) = settings.isNotEmpty()

    /**
     * This is the same non-empty check as isLocaleSettingsValid, and getAccounts relies on it for
     * the same first() call.
     */
    private fun isLocaleSettingsReady(settings: List<LocaleSettingsResponse>) = settings.isNotEmpty()

    private fun toLocaleSettingsResponse(settings: List<LocaleSettingsResponse>) = settings.first()

    /**
     * The currency name from the first locale setting always replaces the order's own currency.
     */
    private fun toOrderWithLocale(item: OrderHistoryItem, localeSettings: LocaleSettingsResponse) =
        item.copy(currency = localeSettings.currencyName)

    /** The stored lease contract file of the order, if one was downloaded. */
    private fun toOrderWithLeaseContract(item: OrderHistoryItem, contract: Optional<LeaseContractEntity>) =
        item.copy(clientAgreementUri = contract.map { it.file?.toString() }.orElse(item.clientAgreementUri))

    private fun toOrderWithZones(item: OrderHistoryItem, repository: OrdersHistoryDetailRepositoryImpl, zones: List<ZoneEntity>) =
        item.copy(zoneNames = repository.getZoneNamesList(item.zoneIds, zones))

    private fun toOrderWithSpecialEquipment(item: OrderHistoryItem, spTransport: Optional<SpecialEquipmentTypeEntity>) =
        item.copy(orderBundleTypeName = spTransport.map { it.name }.orElse(item.orderBundleTypeName))

    /**
     * NetworkHolder values still flagged as default are treated as not yet loaded.
     */
    private fun isOrderSettingsValid(holder: NetworkHolder<OrderSettingsResponse>) = !holder.isDefault

    private fun toOrderSettingsResponse(holder: NetworkHolder<OrderSettingsResponse>) = holder.value

    private fun toAccountList(accounts: List<AccountFullResponse>, localeSettings: LocaleSettingsResponse) =
        accounts.map { toAccount(it, localeSettings.currencyName) }

    private fun isAccountOperationsEnabled(settings: AccountOperationsSettingsResponse) = settings.isActive

    private fun isLeaseContractResponseValid(request: LeaseContractRequest) = request.orderId > 0

    /**
     * A contract with no file yields an empty string instead of null, so observeLeaseContract
     * never emits null.
     */
    private fun toContractNumber(contract: LeaseContractEntity) = contract.file?.toString().orEmpty()
}
