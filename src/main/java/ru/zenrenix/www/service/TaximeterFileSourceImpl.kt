/*
 * Stores the working state of a taximeter order as one XML text and reads it back field by field.
 * saveTaximeter joins order, taximeter, settings, driver, temporary-item and payment data into a
 * single StringBuilder and hands it to Utils.saveDatFile under the file name the caller gives.
 * Every loader goes through getTariffDocument. It opens taximeter.dat for order id 0 or a
 * per-order file otherwise, passes the text through Utils.XorString, parses it with DOM, and then
 * pulls one element's attributes back into typed values with fallbacks. Nothing is cached, so each
 * load, and each getNodeAttribute lookup, reopens and reparses the file.
 */
package ru.zenrenix.www.service

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Locale

import javax.inject.Inject
import javax.xml.parsers.DocumentBuilderFactory

import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NamedNodeMap
import org.w3c.dom.Node
import org.w3c.dom.NodeList

import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.bill.Bill
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType
import ru.zenrenix.www.core.presentation.bill.BillRow
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum
import ru.zenrenix.www.core.presentation.taximeter.ExtConstFloat
import ru.zenrenix.www.core.presentation.taximeter.ExtConstInteger
import ru.zenrenix.www.core.presentation.taximeter.ExtConstString
import ru.zenrenix.www.core.presentation.taximeter.FiscalOperationStatusEnum
import ru.zenrenix.www.core.presentation.taximeter.GPRSOrderStateEnum
import ru.zenrenix.www.core.presentation.taximeter.MoreString
import ru.zenrenix.www.core.presentation.taximeter.OrderCreationWayEnum
import ru.zenrenix.www.core.presentation.taximeter.PaymentSystemType
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCombineOrder
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDriverInfo
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFactRoute
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource
import ru.zenrenix.www.core.presentation.taximeter.TaximeterInfo
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderInfo
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState
import ru.zenrenix.www.core.presentation.taximeter.TaximeterPaymentInfo
import ru.zenrenix.www.core.presentation.taximeter.TaximeterProperties
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoints
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState
import ru.zenrenix.www.core.presentation.taximeter.TaximeterStop
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTariffButton
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTempItems
import ru.zenrenix.www.core.presentation.taximeter.TempFloat
import ru.zenrenix.www.core.presentation.taximeter.TempInteger
import ru.zenrenix.www.core.presentation.taximeter.TempString
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils

/**
 * Injected through Hilt with the application context. The context is used to open the app's
 * private files on read and is passed to Utils.saveDatFile on write. The class keeps no other
 * state, so every call works straight from the files and two calls can see different contents if a
 * save runs in between.
 */
class TaximeterFileSourceImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : TaximeterFileSource {

    companion object {
        /**
         * Put in front of every saved text so the parser treats it as UTF-8. getTariffDocument
         * feeds the parser UTF-8 bytes, which matches this declaration.
         */
        private const val XML_ENCODING_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
    }

    /**
     * Writes every element inside one taximeter root in a fixed order: order, extra info, zone
     * stops, services, attributes, stops, route, coords, fact route, stop-mode time, market city,
     * taxm, the temporary and constant lists, bill, payments, properties, driver info, tariff
     * buttons, then combined orders. Most loaders find elements by tag name and take the first
     * match. Only the combined orders depend on sibling order: getCombineOrders finds their stops
     * and points by walking to the following siblings.
     */
    override fun saveTaximeter(
        orderId: Int,
        fileName: String,
        orderData: TaximeterOrderInfo,
        taximeterInfo: TaximeterInfo,
        settings: TaximeterProperties,
        drvInfo: TaximeterDriverInfo,
        tempItems: TaximeterTempItems,
        payments: List<TaximeterPaymentInfo>,
    ) {
        // Any exception while building is caught and only logged. The write is the last step, so a
        // failure anywhere before it leaves any earlier file as it was, and the caller gets no
        // signal that nothing was saved.
        try {
            Logger.warning("saveTaximeter $fileName, $orderId ${orderData.tariffID}, taxmState = ${taximeterInfo.state} {${taximeterInfo.cashboxClientChangeSum}}")
            val content = StringBuilder()
            // Must stay the very first text, because an XML declaration is only allowed at the
            // start of a document.
            content.append(XML_ENCODING_HEADER)

            // The order element holds the order's own data plus several settings values (zone path
            // group, creator phone, auto-payment and route-calculation flags, fiscal check id,
            // separate account, own oper sum) and several taximeter values (auto-payment status,
            // driver pay type, distance before taximeter, current hand sum). That is why the
            // properties and info loaders read them through getNodeAttribute on order. The id is
            // orderId when it is positive, otherwise orderData.id: saving with orderId 0 and
            // orderData.id 57 writes 57. Driver pay type and payment system are stored as enum
            // ordinals.
            content.append("<taximeter>")

            // Tag <order> with properties
            content.append("<order ")
                .append("id=\"").append(if (orderId > 0) orderId else orderData.id).append("\" ")
                .append("tariffId=\"").append(orderData.tariffID).append("\" ")
                .append("creatorTaxiMarketId=\"").append(orderData.creatorTaxiMarketId).append("\" ")
                .append("creatorTaxiMarketType=\"").append(orderData.creatorTaxiMarketType)
                .append("\" ")
                .append("marketTariffId=\"").append(orderData.marketTariffId).append("\" ")
                .append("marketDiscountSum=\"").append(orderData.marketDiscountSum).append("\" ")
                .append("marketDiscountPercent=\"").append(orderData.marketDiscountPercent)
                .append("\" ")
                .append("serviceName=\"").append(Utils.textToXml(orderData.orderParamName)).append("\" ")
                .append("serviceSum=\"").append(orderData.orderParamSum).append("\" ")
                .append("servicePercent=\"").append(orderData.orderParamPercent).append("\" ")
                .append("sourceDistCountry=\"").append(orderData.sourceDistCountry)
                .append("\" ")
                .append("taxmZonesSum=\"").append(orderData.taxmZonesSum).append("\" ")
                .append("yandexCreditCardPayment=\"").append(orderData.yandexCreditCardPayment)
                .append("\" ")
                .append("taxmTotalDiscSum=\"").append(orderData.taxmTotalDiscSum).append("\" ")
                .append("taxmTotalDiscPercent=\"").append(orderData.taxmTotalDiscPercent)
                .append("\" ")
                .append("backFree=\"").append(orderData.isBackFree).append("\" ")
                .append("isHourly=\"").append(orderData.isHourly).append("\" ")
                .append("isCountry=\"").append(orderData.isCountry).append("\" ")
                .append("isPrize=\"").append(orderData.isPrizeOrder).append("\" ")
                .append("isBorder=\"").append(orderData.isBorderOrder).append("\" ")
                .append("isPrior=\"").append(orderData.isPrior).append("\" ")
                .append("isPersonal=\"").append(orderData.isPersonalOrder).append("\" ")
                .append("blockAmount=\"").append(orderData.blockAmount).append("\" ")
                .append("handSum=\"").append(orderData.handSum).append("\" ")
                .append("operSum=\"").append(orderData.operSum).append("\" ")
                .append("minHandSum=\"").append(orderData.minHandSum).append("\" ")
                .append("phone=\"").append(orderData.phone).append("\" ")
                .append("clientId=\"").append(orderData.clientId).append("\" ")
                .append("customer=\"").append(Utils.textToXml(orderData.customer)).append("\" ")
                .append("clientName=\"").append(Utils.textToXml(orderData.clientName)).append("\" ")
                .append("clientType=\"").append(orderData.clientType).append("\" ")
                .append("clientGroupId=\"").append(orderData.clientGroupId).append("\" ")
                .append("clientGroupName=\"").append(Utils.textToXml(orderData.clientGroupName)).append("\" ")
                .append("creationWay=\"").append(orderData.creationWay).append("\" ")
                .append("clientNumber=\"").append(orderData.clientNumber).append("\" ")
                .append("cashless=\"").append(orderData.cashless).append("\" ")
                .append("passenger=\"").append(Utils.textToXml(orderData.passenger)).append("\" ")
                .append("").append(orderData.udsId).append("\" ")
                .append("").append(Utils.textToXml(orderData.udsName)).append("\" ")
                .append("discountCardName=\"").append(Utils.textToXml(orderData.discountCardName)).append("\" ")
                .append("canUseBonus=\"").append(orderData.canUseBonus).append("\" ")
                .append("cashSum=\"").append(orderData.cashSum).append("\" ")
                .append("cashlessSum=\"").append(orderData.cashlessSum).append("\" ")
                .append("bonusSum=\"").append(orderData.bonusSum).append("\" ")
                .append("clientUseBonus=\"").append(orderData.clientUseBonus).append("\" ")
                .append("clientBonusBalance=\"").append(orderData.clientBonusBalance).append("\" ")
                .append("clientBalance=\"").append(orderData.clientBalance).append("\" ")
                .append("clientMinBalance=\"").append(orderData.clientMinBalance).append("\" ")
                .append("clientUseMinBalance=\"").append(orderData.clientUseMinBalance).append("\" ")
                .append("useMaxBonusSum=\"").append(orderData.useMaxBonusSum).append("\" ")
                .append("useBonusSumRounding=\"").append(orderData.useBonusSumRounding)
                .append("\" ")
                .append("waitPayType=\"").append(orderData.needWaitPayment).append("\" ")
                .append("waitPayTimeout=\"").append(orderData.waitPayTimeout).append("\" ")
                .append("maxBonusSum=\"").append(orderData.maxBonusSum).append("\" ")
                .append("bonusSumRounding=\"").append(orderData.bonusSumRounding).append("\" ")
                .append("useMaxBonusPercent=\"").append(orderData.useMaxBonusPercent)
                .append("\" ")
                .append("maxBonusPercent=\"").append(orderData.maxBonusPercent).append("\" ")
                .append("marketChannel=\"").append(orderData.marketChannel).append("\" ")
                .append("marketBonusSum=\"").append(orderData.marketBonusSum).append("\" ")
                .append("sourceAddress=\"").append(Utils.textToXml(orderData.sourceAddress)).append("\" ")
                .append("destAddress=\"").append(Utils.textToXml(orderData.destAddress)).append("\" ")
                .append("startTimeMinuteOfDay=\"").append(orderData.startTime).append("\" ")
                .append("zonesPathGroupId=\"").append(settings.zonesPathGroupId).append("\" ")
                .append("sourceZoneId=\"").append(orderData.sourceZoneId).append("\" ")
                .append("destZoneId=\"").append(orderData.destZoneId).append("\" ")
                .append("discountId=\"").append(orderData.discountId).append("\" ")
                .append("discountName=\"").append(Utils.textToXml(orderData.discountName)).append("\" ")
                .append("creatorTaxiPhone=\"").append(Utils.textToXml(settings.creatorTaxiPhone)).append("\" ")
                .append("useAutoPayment=\"").append(settings.useAutoPayment).append("\" ")
                .append("autoPaymentStatus=\"").append(taximeterInfo.autoPaymentStatus.statusNumber).append("\" ")
                .append("useCalcTMRoute=\"").append(settings.useCalcTMRoute).append("\" ")
                .append("calcTMRoutePeriodSec=\"").append(settings.calcTMRoutePeriodSec).append("\" ")
                .append("calcTMRouteFinishTimeout=\"").append(settings.calcTMRouteFinishTimeout).append("\" ")
                .append("costForDriver=\"").append(orderData.costForDriver).append("\" ")
                .append("isPrintFiscalCheckId=\"").append(settings.isPrintFiscalCheckId).append("\" ")
                .append("fiscalStatus=\"").append(orderData.fiscalStatus).append("\" ")
                .append("borderGuid=\"").append(orderData.borderGUID).append("\" ")
                .append("useFiscalization=\"").append(orderData.useFiscalization).append("\" ")
                .append("isAuction=\"").append(orderData.isAuction).append("\" ")
                .append("useReplaceNotPaidByCallDisp=\"").append(settings.useReplaceNotPaidByCallDisp).append("\" ")
                .append("isDriverMovingToSourceAddress=\"").append(settings.isDriverMovingToSourceAddress).append("\" ")
                .append("startNavigatorForAcceptedOrder=\"").append(orderData.startNavigatorForAcceptedOrder).append("\" ")
                .append("startAutomaticForInsideOrder=\"").append(orderData.startAutomaticForInsideOrder).append("\" ")
                .append("driverPayType=\"").append(taximeterInfo.driverPayType.ordinal).append("\" ")
                .append("paymentPaySystem=\"").append(orderData.paymentSystem.ordinal).append("\" ")
                .append("tripDistanceBeforeTaximeter=\"").append(taximeterInfo.tripDistanceBeforeTaximeter).append("\" ")
                .append("ownUseOnlyOperSum=\"").append(settings.ownUseOnlyOperSum).append("\" ")
                .append("clientUseBankCard=\"").append(orderData.clientUseBankCard).append("\" ")
                .append("useSeparateAccount=\"").append(settings.useSeparateAccount).append("\" ")
                .append("blockCalcAndUseOperSum=\"").append(orderData.blockCalcAndUseOperSum).append("\" ")
                .append("curHandSum=\"").append(taximeterInfo.curHandSum)
                .append("")

            ///Extra information:
            content.append("<taximeterExtraInfo>")
            // Stored as element text rather than as an attribute. loadTaximeterTempItems reads
            // back only the first child node of this element and expects the element to be
            // present, which holds because it is written on every save.
            content.append(Utils.textToXml(tempItems.taximeterExtraInfo))
            content.append("</taximeterExtraInfo>")

            // Written only when the list has entries, so an empty list leaves no zoneStops element
            // at all.
            if (!orderData.stopZones.isEmpty()) {
                content.append("<zoneStops>")
                for (zoneId in orderData.stopZones) {
                    content.append("<zoneStop  id=\"").append(zoneId).append("")
                }
                content.append("</zoneStops>")
            }

            // The legacy service ids from attributesLegacy, likewise written only when the list is
            // non-empty.
            if (!orderData.attributesLegacy.isEmpty()) {
                content.append("<services>")
                for (serverId in orderData.attributesLegacy) {
                    content.append("<service  id=\"").append(serverId).append("")
                }
                content.append("</services>")
            }
            val orderAttributes = orderData.orderAttributes
            // orderAttributes may be null; a null list and an empty one both skip the element.
            // Each attribute keeps its id, visibility, boolean value, common numeric value and
            // escaped string value.
            if (orderAttributes != null && orderAttributes.size > 0) {
                content.append("<attributes>")
                for (attr in orderAttributes) {
                    content.append("<attribute  ")
                        .append("id=\"").append(attr.id).append("\" ")
                        .append(" visible=\"").append(attr.isVisible).append("\" ")
                        .append(" boolValue=\"").append(attr.boolValue).append("\" ")
                        .append(" numValue=\"").append(attr.numberValueCommon).append("\" ")
                        .append(" strValue=\"").append(Utils.textToXml(attr.strValue))
                        .append("")
                }
                content.append("</attributes>")
            }

            val stops = orderData.stops
            // Unlike the lists above, stops is checked only for null, so an empty list still
            // writes an empty stops element.
            if (stops != null) {
                content.append("<stops>")
                for (addr in stops) {
                    content.append("<stop addr=\"").append(Utils.textToXml(addr)).append("")
                }
                content.append("</stops>")
            }

            val route = orderData.route
            // The planned route. loadOrder rebuilds its coordinates from the point elements under
            // the first route element, reading name, lat and lon.
            if (route != null) {
                content.append("<route>")
                for (point in route) {
                    content.append("<point name=\"").append(Utils.textToXml(point.name)).append("\" ")
                        .append(" lat=\"").append(point.lat).append("\" ")
                        .append(" lon=\"").append(point.lon)
                        .append("")

                }
                content.append(("</route>"))
            }

// NPE
            try {
                // The points go into a separate builder first and are added to content only after
                // the loop finishes. A NullPointerException partway through therefore leaves no
                // half-written coords block, and the save carries on without it.
                if (!taximeterInfo.coords.isEmpty()) {
                    val textCoords = StringBuilder()
                    textCoords.append("<coords>")
                    for (point in taximeterInfo.coords) {
                        textCoords.append("<p name=\"").append(Utils.textToXml(point.name)).append("\" ")
                            .append(" lat=\"").append(point.lat).append("\" ")
                            .append(" lon=\"").append(point.lon).append("\" ")
                            .append(" checked=\"").append(point.checked)
                            .append("")
                    }
                    content.append(textCoords)
                    content.append("</coords>")
                }
            } catch (ex: NullPointerException) {
                LogUtils.error(ex)
            }
            try {
                // The fact route is written only when coords is non-empty. A taximeter with no
                // recorded coordinates therefore saves no fact_route, and getFactRoute returns
                // empty lists and a default source point for it. Like coords, it is built in its
                // own builder, so a NullPointerException leaves content unchanged.
                if (!taximeterInfo.coords.isEmpty()) {
                    LogUtils.debug("taximeterInfo.coords == " + taximeterInfo.coords)
                    val factRouteBuilder = StringBuilder()
                    factRouteBuilder.append("<fact_route>")
                    // The actual pickup point is optional. getFactRoute reads it from a source
                    // element inside fact_route and keeps a default point when none was written.
                    val factSourceAddress = orderData.factSourceAddress
                    if (factSourceAddress != null) {
                        factRouteBuilder.append("<source name=\"").append(Utils.textToXml(factSourceAddress.name)).append("\" ")
                            .append(" lat=\"").append(factSourceAddress.lat).append("\" ")
                            .append(" lon=\"").append(factSourceAddress.lon)
                            .append("")
                    }
                    LogUtils.debug("taximeterInfo.factStops == " + orderData.factStops)
                    val factStops = orderData.factStops
                    // Each actual stop keeps its time as well as its position. getFactRoute parses
                    // time as a Long and falls back to 0.
                    if (factStops != null && factStops.size > 0) {
                        for (point in factStops) {
                            factRouteBuilder.append("<p name=\"").append(Utils.textToXml(point.name)).append("\" ")
                                .append(" time=\"").append(point.time).append("\" ")
                                .append(" lat=\"").append(point.lat).append("\" ")
                                .append(" lon=\"").append(point.lon)
                                .append("")
                        }
                    }

                    // Durations are written after all the points, one element per entry in list
                    // order, and getFactRoute rebuilds factStopDurations in that same order.
                    if (!orderData.factStopDurations.isEmpty()) {
                        for (duration in orderData.factStopDurations) {
                            factRouteBuilder.append("<stop_duration duration=\"").append(duration).append("")
                        }
                    }

                    // The points and durations become part of the saved text only here, after
                    // every loop above has finished.
                    content.append(factRouteBuilder)
                    content.append("</fact_route>")
                }
            } catch (ex: NullPointerException) {
                LogUtils.error(ex)
            }


            // The stop-mode start time is written only when the taximeter stop belongs to this
            // order's id. loadTaximeterInfo builds a TaximeterStop from this time and the id it
            // was asked to load, and uses time 0 when the element is absent.
            if (taximeterInfo.taximeterStop.id == orderData.id) {
                content.append("<startStopModeTime ")
                    .append("time=\"").append(taximeterInfo.taximeterStop.time)
                    .append("")
            }

// Write marketCity
            val marketCity = orderData.marketCity
            // A market city is written only when present, with its id, escaped name and a Points
            // list of latitude and longitude pairs.
            if (marketCity != null) {
                content.append("<marketCity ").append("id=\"").append(marketCity.id).append("\" ").append("name=\"")
                    .append(Utils.textToXml(marketCity.name)).append("").append("<Points>")

                // Each point keeps only lat and lon; no name is stored for market city points.
                for (marketCityPoint in marketCity.points) {
                    content.append("<p lat=\"").append(marketCityPoint.lat).append("\" ")
                        .append(" lon=\"").append(marketCityPoint.lon)
                        .append("")
                }

                content.append("</Points>")
            }


            // Tag <taxm> with properties
            var taximeterState = taximeterInfo.state
            // A state with isCalcRouteByTM set is stored as Inited instead. What loadTaximeterInfo
            // parses back is then Inited, not the route-calculation state. Every other state is
            // stored as it is.
            if (taximeterState.isCalcRouteByTM) {
                taximeterState = TaximeterState.Inited
            }

            // The taxm element carries the running counters and sums. The three timestamps are
            // stored as epoch seconds counted at UTC, and loadTaximeterInfo converts them back
            // with LocalDateTime.ofEpochSecond at UTC. The same local date-time comes back, minus
            // any fraction of a second. The state is written through its toString and parsed with
            // TaximeterState.parse, so the text form must be one that parse accepts.
            content.append("<taxm ")
                .append("state=\"").append(taximeterState).append("\" ")
                .append("stoppingMode=\"").append(taximeterInfo.stoppingMode).append("\" ")
                .append("tripDistance=\"").append(taximeterInfo.tripDistance).append("\" ")
                .append("tripTimeSec=\"").append(taximeterInfo.tripTimeSec).append("\" ")
                .append("movingDistance=\"").append(taximeterInfo.movingDistance).append("\" ")
                .append("movingTimeSec=\"").append(taximeterInfo.movingTimeSec).append("\" ")
                .append("waitTimeSec=\"").append(taximeterInfo.waitTimeSec).append("\" ")
                .append("sumStr=\"").append(Utils.textToXml(taximeterInfo.sumStr)).append("\" ")
                .append("bankCardSum=\"").append(taximeterInfo.bankCardSum).append("\" ")
                .append("orderBankCardSum=\"").append(taximeterInfo.orderBankCardSum).append("\" ")
                .append("fastAutoPaymentBankCardSum=\"").append(taximeterInfo.fastAutoPaymentBankCardSum).append("\" ")
                .append("caption=\"").append(Utils.textToXml(taximeterInfo.caption)).append("\" ")
                .append("totalSum=\"").append(taximeterInfo.totalSum).append("\" ")
                .append("useTotalSum=\"").append(taximeterInfo.useTotalSum).append("\" ")
                .append("pauseTimeSec=\"").append(taximeterInfo.pauseTimeSec).append("\" ")
                .append("lastPauseStartedTime=\"").append(taximeterInfo.lastPauseStartedTime.toEpochSecond(ZoneOffset.UTC)).append("\" ")
                .append("startTaximeterTime=\"").append(taximeterInfo.startTaximeterTime.toEpochSecond(ZoneOffset.UTC)).append("\" ")
                .append("startTripCalcTime=\"").append(taximeterInfo.startTripCalcTime.toEpochSecond(ZoneOffset.UTC)).append("\" ")
                .append("fullTripTimeSec=\"").append(taximeterInfo.fullTripTimeSec).append("\" ")
                .append("isFiscalOperationCreationStarted=\"").append(taximeterInfo.isFiscalOperationCreationStarted).append("\" ")
                .append("fullTripTimeSec=\"").append(taximeterInfo.fullTripTimeSec).append("\" ")
                .append("isCashboxPaymentAccepted=\"").append(taximeterInfo.isCashboxPaymentAccepted).append("\" ")
                .append("cashboxClientCash=\"").append(taximeterInfo.cashboxClientCash).append("\" ")
                .append("cashboxClientChangeSum=\"").append(taximeterInfo.cashboxClientChangeSum).append("\" ")
                .append("terminalAmount=\"").append(taximeterInfo.terminalAmount).append("\" ")
                .append("anotherPaymentAmount=\"").append(taximeterInfo.anotherPaymentAmount).append("\" ")
                .append("driverCostFromDialogValue=\"").append(taximeterInfo.driverCostFromDialogValue).append("\" ")
                .append("driverCostFromDialogValueAssigned=\"").append(taximeterInfo.driverCostFromDialogValueAssigned).append("\" ")
                .append("sum=\"").append(taximeterInfo.sum)
                .append("")


            // Write temp values
            content.append("<tempIntegers>")
            // Each of the six temporary and constant lists is written even when it is empty. There
            // is one entry per item with its escaped name and its value; numbers are appended as
            // they are and string values are escaped. loadTaximeterTempItems reads each list from
            // the first wrapper element of the matching name.
            for (element in tempItems.tempIntegers) {
                content.append("")
                    .append(Utils.textToXml(element.name))
                    .append("")
                    .append(element.value)
                    .append("")
            }
            content.append("</tempIntegers>")
            content.append("<tempFloats>")
            for (element in tempItems.tempFloats) {
                content.append("")
                    .append(Utils.textToXml(element.name))
                    .append("")
                    .append(element.value)
                    .append("")
            }
            content.append("</tempFloats>")
            content.append("<tempStrings>")
            for (element in tempItems.tempStrings) {
                content.append("")
                    .append(Utils.textToXml(element.name))
                    .append("")
                    .append(Utils.textToXml(element.value))
                    .append("")
            }
            content.append("</tempStrings>")

            // The ext-const lists use the same layout as the temp lists and are loaded back the
            // same way into their own collections.
            content.append("<extConstIntegers>")
            for (element in tempItems.extConstIntegers) {
                content.append("")
                    .append(Utils.textToXml(element.name))
                    .append("")
                    .append(element.value)
                    .append("")
            }
            content.append("</extConstIntegers>")
            content.append("<extConstFloats>")
            for (element in tempItems.extConstFloats) {
                content.append("")
                    .append(Utils.textToXml(element.name))
                    .append("")
                    .append(element.value)
                    .append("")
            }
            content.append("</extConstFloats>")
            content.append("<extConstStrings>")
            for (element in tempItems.extConstStrings) {
                content.append("")
                    .append(Utils.textToXml(element.name))
                    .append("")
                    .append(Utils.textToXml(element.value))
                    .append("")
            }
            content.append("</extConstStrings>")

            // moreStrings entries are keyed by an integer index rather than a name. On load the
            // index is parsed with a fallback of 0, so a bad index reads back as 0.
            content.append("<moreStrings>")
            for (element in tempItems.moreStrings) {
                content.append("")
                    .append(element.index)
                    .append("")
                    .append(Utils.textToXml(element.text))
                    .append("")
            }
            content.append("</moreStrings>")

            // Write bill items
            content.append("<bill>")
            // Every bill row is written with its code, text, value and sum, all escaped as text.
            // loadOrderBill turns each entry back into a BillRow in the same order.
            for (billRow in taximeterInfo.bill) {
                content.append("").append(Utils.textToXml(billRow.code))
                content.append("").append(Utils.textToXml(billRow.text))
                content.append("").append(Utils.textToXml(billRow.value))
                content.append("").append(Utils.textToXml(billRow.sum))
                content.append("")
            }
            content.append("</bill>")

            // Cashless payments are written only when there are any. Amount, approval, payment,
            // card info, date, currency, order id and card type are appended raw; only the phone
            // is escaped.
            if (!payments.isEmpty()) {
                content.append("<cashLessPay>")
                for (payment in payments) {
                    content.append("<PaymentInfo ")
                        .append("cashLessSum=\"").append(payment.amount).append("\" ")
                        .append("phoneClient=\"").append(Utils.textToXml(payment.phone)).append("\" ")
                        .append("approval=\"").append(payment.approval).append("\" ")
                        .append("payment=\"").append(payment.payment).append("\" ")
                        .append("cardInfo=\"").append(payment.pan).append("\" ")
                        .append("date=\"").append(payment.dateInSeconds).append("\" ")
                        .append("currency=\"").append(payment.currency).append("\" ")
                        .append("orderId=\"").append(payment.orderId).append("\" ")
                        .append("cardType=\"").append(payment.cardType)
                        .append("")
                }
                content.append("</cashLessPay>")
            }

            // The properties element holds the taximeter settings plus the current order state.
            // loadTaximeterProperties rebuilds amountModify and currentOrderState with valueOf, so
            // their text must match enum names. The DriverInfo element written next stores the
            // driver and car fields escaped, plus the group id, and loadDriverInfo reads it back.
            content.append("<properties ")
                .append("useTaximeter=\"").append(settings.useTaximeter).append("\" ")
                .append("amountModify=\"").append(settings.amountModify).append("\" ")
                .append("currentOrderState=\"").append(taximeterInfo.orderState).append("\" ")
                .append("handSumLessRestrict=\"").append(settings.handSumLessRestrict).append("\" ")
                .append("showPausingBtn=\"").append(settings.showPausingBtn).append("\" ")
                .append("startTaximeterSoundPlayRules=\"").append(settings.startTaximeterSoundPlayRule).append("\" ")
                .append("finishTaximeterSoundPlayRules=\"").append(settings.finishTaximeterSoundPlayRule).append("\" ")
                .append("showStopingBtn=\"").append(settings.showStopingBtn)
                .append("")

            // Tag <DriverInfo>
            content.append("<DriverInfo ")
                .append("drvName=\"").append(Utils.textToXml(drvInfo.driverName)).append("\" ")
                .append("drvCrewCode=\"").append(Utils.textToXml(drvInfo.crewCode)).append("\" ")
                .append("").append(Utils.textToXml(drvInfo.mark)).append("\" ")
                .append("").append(Utils.textToXml(drvInfo.model)).append("\" ")
                .append("").append(Utils.textToXml(drvInfo.color)).append("\" ")
                .append("drvCarGosnumber=\"").append(Utils.textToXml(drvInfo.number)).append("\" ")
                .append("").append(drvInfo.groupId).append("\" ")
                .append("drvGroupName=\"").append(Utils.textToXml(drvInfo.groupName))
                .append("")

            // Tag <tariffButtons>
            if (!taximeterInfo.tariffButtons.isEmpty()) {
                // Tariff buttons are written only when the list is non-empty. Code and icon name
                // go in raw, text is escaped, and visible, enabled and longClick are written as
                // true or false.
                content.append("<tariffButtons>")
                for (taximeterTariffButton in taximeterInfo.tariffButtons) {
                    content.append("<tb ")
                        .append("code=\"").append(taximeterTariffButton.code).append("\" ")
                        .append("text=\"").append(Utils.textToXml(taximeterTariffButton.text)).append("\" ")
                        .append("icon=\"").append(taximeterTariffButton.iconName).append("\" ")
                        .append("visible=\"").append(taximeterTariffButton.isVisible).append("\" ")
                        .append("enabled=\"").append(taximeterTariffButton.isEnabled).append("\" ")
                        .append("longClick=\"").append(taximeterTariffButton.isLongClick)
                        .append("")
                }
                content.append("</tariffButtons>")
            }

            // Combined orders are written only when the caller saves with orderId 0;
            // getCombineOrderIds and getCombineOrders always read the id-0 file. Each
            // combinedOrder element is followed directly by its combinedStops sibling and then its
            // combinedPoints sibling, with no whitespace between tags. getCombineOrders walks
            // nextSibling in exactly that order, so putting anything between them or swapping them
            // breaks the read.
            if (!orderData.combinedOrders.isEmpty() && orderId == 0) {
                content.append("<combinedOrders>")
                for (combineOrder in orderData.combinedOrders) {
                    Logger.info("content before save forEach  == " + fileName + ", " + orderId + "  combinedOrders.size = " + orderData.combinedOrders.size + ", " + combineOrder.id)
                    content.append("<combinedOrder ").append("id=\"").append(combineOrder.id).append("\" ").append("clientGroupId=\"")
                        .append(combineOrder.clientGroupId).append("\" ")
                        .append("callBackToClientState=\"").append(combineOrder.callBackToClientState).append("\" ").append("clientSmsStatus=\"")
                        .append(combineOrder.clientSmsStatus).append("\" ").append("sourceTime=\"").append(combineOrder.sourceTime).append("\" ")
                        .append("").append(combineOrder.gprsState.number).append("\" ").append("clientNumber=\"")
                        .append(Utils.textToXml(combineOrder.clientNumber)).append("\" ").append("clientPhone=\"")
                        .append(Utils.textToXml(combineOrder.clientPhone)).append("\" ").append("clientName=\"")
                        .append(Utils.textToXml(combineOrder.clientName)).append("\" ").append("customer=\"")
                        .append(Utils.textToXml(combineOrder.customer)).append("\" ").append("passenger=\"")
                        .append(Utils.textToXml(combineOrder.passenger)).append("\" ").append("clientGroupName=\"")
                        .append(Utils.textToXml(combineOrder.clientGroupName)).append("\" ").append("comments=\"")
                        .append(Utils.textToXml(combineOrder.comments)).append("\" ").append("sourceAddress=\"")
                        .append(Utils.textToXml(combineOrder.sourceAddress)).append("\" ").append("destAddress=\"")
                        .append(Utils.textToXml(combineOrder.destAddress)).append("")

                    // Skipped when there are no stops. The next sibling is then combinedPoints or
                    // the next combinedOrder.
                    if (!combineOrder.stops.isEmpty()) {
                        content.append("<combinedStops>")
                        for (stop in combineOrder.stops) {
                            content.append("<combinedStop ").append("addr=\"").append(Utils.textToXml(stop)).append("")
                        }
                        content.append("</combinedStops>")
                    }

                    // The route is nullable: a null route writes no combinedPoints, while an empty
                    // route writes an empty one.
                    val combineRoute = combineOrder.route
                    if (combineRoute != null) {
                        content.append("<combinedPoints>")
                        for (point in combineRoute) {
                            content.append("<combinedPoint name=\"").append(Utils.textToXml(point.name)).append("\" ")
                                .append(" lat=\"").append(point.lat).append("\" ")
                                .append(" lon=\"").append(point.lon)
                                .append("")

                        }
                        content.append(("</combinedPoints>"))
                    }
                }
                content.append("</combinedOrders>")
            }
            // Closes the root opened at the start; every optional block above sits inside it.
            content.append("</taximeter>")

            Logger.info("content before save fileName  == " + fileName + ", " + orderId + "  combinedOrders.size = " + orderData.combinedOrders.size + ", " + orderData.id)
            // The whole text is handed to Utils.saveDatFile under the name the caller chose.
            // getTariffDocument builds its own name from the order id, so the two must agree for
            // the loaders to find what was saved here.
            Utils.saveDatFile(context, fileName, content)
        } catch (e: Exception) {
            LogUtils.error(e)
        }
    }

    /**
     * Returns a default TaximeterDriverInfo when there is no readable file or no DriverInfo
     * element. The phone is not stored in the file, so it always keeps the default's value.
     */
    override fun loadDriverInfo(orderId: Int): TaximeterDriverInfo {
        var driverInfo = TaximeterDriverInfo()
        val doc = getTariffDocument(orderId)
        // A null document means the file is missing or could not be read or parsed; both cases
        // fall through to the defaults.
        if (doc != null) {
            val propertiesElem = doc.documentElement.getElementsByTagName("DriverInfo")
            if (propertiesElem.length > 0) {
                // Only the first DriverInfo element is used, even if the file held several.
                val el = propertiesElem.item(0) as Element
                try {
                    // The object is built in one step inside try. If any conversion throws, for
                    // example a group id that is not a number, the error is logged and every field
                    // keeps its default instead of being partly filled.
                    driverInfo = TaximeterDriverInfo(
                        el.getAttribute(""), // Full name
                        el.getAttribute("drvCrewCode"), // Crew code
                        driverInfo.phone, // Phone
                        el.getAttribute(""), // Mark
                        el.getAttribute(""), // Model
                        el.getAttribute(""), // Color
                        el.getAttribute("drvCarGosnumber"), // GOS number
                        el.getAttribute("drvGroupName"), // Group name
                        el.getAttribute("").toInt() // Group ID
                    )
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        }
        return driverInfo
    }

    /**
     * Reads the properties element plus many order attributes. When the file parses, it expects a
     * properties element, since the first item is cast straight to Element. Each getNodeAttribute
     * call reopens and reparses the file: 1 parse for the document plus 11 lookups gives 12 parses
     * for one call of this method.
     */
    override fun loadTaximeterProperties(orderId: Int): TaximeterProperties {
        var properties = TaximeterProperties()
        val doc = getTariffDocument(orderId)
        if (doc != null) {
            // Only the first properties element matters; saveTaximeter writes exactly one.
            val propertiesElem = doc.documentElement.getElementsByTagName("properties")
            val elemProp = propertiesElem.item(0) as Element
            // The creator phone lives on the order element; a null result, meaning no file or no
            // order element, becomes an empty text below.
            val creatorTaxiPhone = getNodeAttribute(orderId, "order", "creatorTaxiPhone")
            // amountModify is upper-cased with the default locale and stripped of underscores
            // before valueOf, so a stored Round_Up would be looked up as ROUNDUP. valueOf throws
            // on a name it does not know, and nothing here catches that, for this field or for
            // currentOrderState. Order attributes parsed with toIntOrNull fall back to 0 and those
            // parsed with toBoolean to false.
            properties = TaximeterProperties(
                elemProp.getAttribute("useTaximeter").toBoolean(),
                AmountModifyEnum.valueOf(elemProp.getAttribute("amountModify").uppercase(Locale.getDefault()).replace("_", "")),
                Utils.str2Bool(elemProp.getAttribute("handSumLessRestrict"), false),
                Utils.str2Bool(elemProp.getAttribute("showPausingBtn"), false),
                Utils.str2Bool(elemProp.getAttribute("showStopingBtn"), false),
                Utils.str2Int(elemProp.getAttribute("startTaximeterSoundPlayRules"), -1),
                Utils.str2Int(elemProp.getAttribute("finishTaximeterSoundPlayRules"), -1),
                getNodeAttribute(orderId, "order", "zonesPathGroupId")?.toIntOrNull() ?: 0,
                creatorTaxiPhone ?: "",
                getNodeAttribute(orderId, "order", "useAutoPayment")?.toBoolean() ?: false,
                getNodeAttribute(orderId, "order", "useCalcTMRoute")?.toBoolean() ?: false,
                Utils.str2Int(getNodeAttribute(orderId, "order", "isPrintFiscalCheckId") ?: "", 0),
                Utils.str2Bool(getNodeAttribute(orderId, "order", "useReplaceNotPaidByCallDisp") ?: "", false),
                Utils.str2Bool(getNodeAttribute(orderId, "order", "isDriverMovingToSourceAddress") ?: "", false),
                getNodeAttribute(orderId, "order", "calcTMRoutePeriodSec")?.toIntOrNull() ?: 0,
                getNodeAttribute(orderId, "order", "calcTMRouteFinishTimeout")?.toIntOrNull() ?: 0,
                TaximeterOrderState.valueOf(elemProp.getAttribute("currentOrderState")),
                getNodeAttribute(orderId, "order", "useSeparateAccount")?.toBoolean() ?: false,
                getNodeAttribute(orderId, "order", "ownUseOnlyOperSum")?.toBoolean() ?: false
            )
        }
        return properties
    }

    /**
     * Collects the temporary and constant lists, the extra info text and any item name/value
     * pairs. Each list stays empty when its wrapper element is missing, and everything stays empty
     * when there is no readable file.
     */
    override fun loadTaximeterTempItems(orderId: Int): TaximeterTempItems {

        val tempIntegers = ArrayList<TempInteger>()
        val tempFloats = ArrayList<TempFloat>()
        val tempStrings = ArrayList<TempString>()
        val extConstIntegers = ArrayList<ExtConstInteger>()
        val extConstFloats = ArrayList<ExtConstFloat>()
        val extConstStrings = ArrayList<ExtConstString>()
        val moreStrings = ArrayList<MoreString>()
        val otherItems = HashMap<String, String>()
        var textExtraInfo = ""

        val tariffDoc = getTariffDocument(orderId)

        // Sections are read one after another from the same parsed document, so one parse serves
        // all of them.
        if (tariffDoc != null) {
            // Load temp integers
            var xmlNodes = tariffDoc.documentElement.getElementsByTagName("tempIntegers")
            // Only the first tempIntegers element is read. Values that do not parse become 0
            // through the fallback passed to Utils.str2Int.
            if (xmlNodes.length > 0) {
                tempIntegers.clear()
                var el = xmlNodes.item(0) as Element
                val parmList = el.getElementsByTagName("")
                for (i in 0 until parmList.length) {
                    el = parmList.item(i) as Element
                    val name = el.getAttribute("")
                    val value = Utils.str2Int(el.getAttribute(""), 0)
                    tempIntegers.add(TempInteger(name, value))
                }
            }

            // Load temp floats
            xmlNodes = tariffDoc.documentElement.getElementsByTagName("tempFloats")
            // Floats follow the same pattern, with 0f as the fallback; each loaded value is also
            // logged with the order id.
            if (xmlNodes.length > 0) {
                tempFloats.clear()
                var el = xmlNodes.item(0) as Element
                val parmList = el.getElementsByTagName("")
                for (i in 0 until parmList.length) {
                    el = parmList.item(i) as Element
                    val name = el.getAttribute("")
                    val value = Utils.str2Float(el.getAttribute(""), 0f)
                    val tempFloat = TempFloat(name, value)
                    LogUtils.debug("orderId == $orderId tempFloat == $tempFloat")
                    tempFloats.add(tempFloat)
                }
            }

            // Load temp strings
            xmlNodes = tariffDoc.documentElement.getElementsByTagName("tempStrings")
            // String values are taken as stored, with no conversion or fallback.
            if (xmlNodes.length > 0) {
                tempStrings.clear()
                var el = xmlNodes.item(0) as Element
                val parmList = el.getElementsByTagName("")
                for (i in 0 until parmList.length) {
                    el = parmList.item(i) as Element
                    val name = el.getAttribute("")
                    val value = el.getAttribute("")
                    tempStrings.add(TempString(name, value))
                }
            }

            // Extra temp values
            xmlNodes = tariffDoc.documentElement.getElementsByTagName("extConstIntegers")
            // The ext-const integer, float and string sections mirror the three temp sections and
            // use the same fallbacks.
            if (xmlNodes.length > 0) {
                extConstIntegers.clear()
                var el = xmlNodes.item(0) as Element
                val parmList = el.getElementsByTagName("")
                for (i in 0 until parmList.length) {
                    el = parmList.item(i) as Element
                    val name = el.getAttribute("")
                    val value = Utils.str2Int(el.getAttribute(""), 0)
                    extConstIntegers.add(ExtConstInteger(name, value))
                }
            }

            // Load ext const floats
            xmlNodes = tariffDoc.documentElement.getElementsByTagName("extConstFloats")
            if (xmlNodes.length > 0) {
                extConstFloats.clear()
                var el = xmlNodes.item(0) as Element
                val parmList = el.getElementsByTagName("")
                for (i in 0 until parmList.length) {
                    el = parmList.item(i) as Element
                    val name = el.getAttribute("")
                    val value = Utils.str2Float(el.getAttribute(""), 0f)
                    extConstFloats.add(ExtConstFloat(name, value))
                }
            }

            // Load ext const strings
            xmlNodes = tariffDoc.documentElement.getElementsByTagName("extConstStrings")
            if (xmlNodes.length > 0) {
                extConstStrings.clear()
                var el = xmlNodes.item(0) as Element
                val parmList = el.getElementsByTagName("")
                for (i in 0 until parmList.length) {
                    el = parmList.item(i) as Element
                    val name = el.getAttribute("")
                    val value = el.getAttribute("")
                    extConstStrings.add(ExtConstString(name, value))
                }
            }

            // The element count is logged before reading; a count of 0 leaves moreStrings empty.
            xmlNodes = tariffDoc.documentElement.getElementsByTagName("moreStrings")
            LogUtils.debug("moreStrings list == " + xmlNodes.length)
            if (xmlNodes.length > 0) {
                moreStrings.clear()
                var el = xmlNodes.item(0) as Element
                val parmList = el.getElementsByTagName("")
                for (i in 0 until parmList.length) {
                    el = parmList.item(i) as Element
                    val index = Utils.str2Int(el.getAttribute(""), 0)
                    val value = el.getAttribute("")
                    moreStrings.add(MoreString(index, value))
                }
            }

            // Extra information
            xmlNodes = tariffDoc.documentElement.getElementsByTagName("taximeterExtraInfo")
            // Expects a taximeterExtraInfo element, which saveTaximeter always writes. An empty
            // element has no child nodes and leaves the text empty.
            val nodeList = xmlNodes.item(0).childNodes
            if (nodeList.length > 0) {
                // Only the first child node's value is taken as the whole extra info text.
                textExtraInfo = nodeList.item(0).nodeValue
            }

            // Other information
            xmlNodes = tariffDoc.documentElement.getElementsByTagName("item")
            // Elements named item anywhere in the document are read as name/value pairs, each from
            // the text of its first name and value children.
            if (xmlNodes.length > 0) {
                var el: Element
                for (i in 0 until xmlNodes.length) {
                    el = xmlNodes.item(i) as Element
                    try {
                        // A malformed item, such as one with no text in its name or value, throws
                        // inside the try and is logged and skipped, so the other items still load.
                        if (el.nodeType == Node.ELEMENT_NODE) {
                            val name = el.getElementsByTagName("name").item(0).childNodes.item(0).nodeValue
                            val value = el.getElementsByTagName("value").item(0).childNodes.item(0).nodeValue
                            // The map keeps one value per name, so a later item with the same name
                            // overwrites an earlier one.
                            otherItems[name!!] = value!!
                        }
                    } catch (e: Exception) {
                        LogUtils.error(e)
                    }
                }
            }
        }
        // Arguments go by position: strings come before integers and floats here, unlike the order
        // the sections are read in, so this list must follow the TaximeterTempItems constructor.
        return TaximeterTempItems(
            tempStrings,
            tempIntegers,
            tempFloats,
            extConstStrings,
            extConstIntegers,
            extConstFloats,
            moreStrings,
            textExtraInfo,
            otherItems
        )
    }

    /**
     * Builds on a freshly created TaximeterInfo, so the fields taken through componentN are plain
     * defaults, not anything the caller holds. The copy passes arguments by position, so adding or
     * reordering TaximeterInfo properties shifts values silently wherever the types still line up.
     * With no readable file, the default object is returned.
     */
    override fun loadTaximeterInfo(orderId: Int): TaximeterInfo {

        var taximeterInfo = TaximeterInfo()

        val taxmElem: Element
        val taxmStop: Element?

        val tariffDoc = getTariffDocument(orderId)

        if (tariffDoc != null) {
            val taximeterElems = tariffDoc.documentElement.getElementsByTagName("taxm")
            val taximeterStop: NodeList? = tariffDoc.documentElement.getElementsByTagName("startStopModeTime")
            // A parsed file must contain a taxm element for this cast to succeed. The stop-mode
            // element is optional and is read with a safe cast.
            taxmElem = taximeterElems.item(0) as Element
            taxmStop = taximeterStop?.item(0) as? Element
            val coords = ArrayList<TaximeterRoutePoint>()
            val xmlCoordNodes = tariffDoc.documentElement.getElementsByTagName("coords")

            Logger.info(" loadTaximeterInfo " + orderId + " == " + xmlCoordNodes.length)

            // Recorded points are restored from the first coords element, each with its name,
            // position and checked flag.
            if (xmlCoordNodes.length > 0) {
                val head = xmlCoordNodes.item(0) as Element
                val coordsNodes = head.getElementsByTagName("")
                for (i in 0 until coordsNodes.length) {
                    val elem = coordsNodes.item(i) as Element
                    val coord = TaximeterRoutePoint()
                    Logger.info(" loadTaximeterInfo TAXIMETER " + orderId + " == " + elem.getAttribute("name"))
                    coord.name = elem.getAttribute("name") ?: ""
                    // lat and lon pass through Float before being widened to Double, so they come
                    // back with float precision rather than the precision they were written with.
                    coord.lat = Utils.str2Float(elem.getAttribute("lat"), 0.0f).toDouble()
                    coord.lon = Utils.str2Float(elem.getAttribute("lon"), 0.0f).toDouble()
                    coord.checked = elem.getAttribute("checked")?.toBoolean() ?: false
                    coords.add(coord)
                }
            }
            // The state is read from the text saveTaximeter wrote, which is never a
            // route-calculation state because those are stored as Inited.
            val state = TaximeterState.parse(taxmElem.getAttribute("state"))
            val stoppingMode = Utils.str2Bool(taxmElem.getAttribute("stoppingMode"), false)
            val tripDistance = Utils.str2Double(taxmElem.getAttribute("tripDistance"), 0.0)
            val tripTimeSec = Utils.str2Int(taxmElem.getAttribute("tripTimeSec"), 0)
            val movingDistance = Utils.str2Double(taxmElem.getAttribute("movingDistance"), 0.0)
            val movingTimeSec = Utils.str2Int(taxmElem.getAttribute("movingTimeSec"), 0)
            // Unlike the neighbouring counters, waitTimeSec has no fallback: toLong throws on
            // empty or non-numeric text.
            val waitTimeSec = taxmElem.getAttribute("waitTimeSec")?.toLong() ?: 0L
            val sumStr = taxmElem.getAttribute("sumStr")
            val bankCardSum = Utils.str2Float(taxmElem.getAttribute("bankCardSum"), 0.0f)
            val orderBankCardSum = Utils.str2Float(taxmElem.getAttribute("orderBankCardSum"), 0.0f)
            val fastAutoPaymentBankCardSum = Utils.str2Float(taxmElem.getAttribute("fastAutoPaymentBankCardSum"), 0.0f)
            val caption = taxmElem.getAttribute("caption")
            val sum = Utils.str2Float(taxmElem.getAttribute("sum"), 0.0f)
            val totalSum = Utils.str2Float(taxmElem.getAttribute("totalSum"), 0.0f)
            val useTotalSum = Utils.str2Bool(taxmElem.getAttribute("useTotalSum"), false)
            // Missing or non-numeric text becomes 0 seconds.
            val lastPauseStartedTime = taxmElem.getAttribute("lastPauseStartedTime")?.toLongOrNull() ?: 0L
            // 0 seconds converts to the start of the epoch, not to null, so callers see a real
            // date-time even when nothing was stored.
            val localDateTime = LocalDateTime.ofEpochSecond(lastPauseStartedTime, 0, ZoneOffset.UTC)

            // Full trip and pause durations are read as seconds, with 0 as the fallback.
            val fullTripTimeSec = taxmElem.getAttribute("fullTripTimeSec")?.toLongOrNull() ?: 0L
            val pauseTimeSec = taxmElem.getAttribute("pauseTimeSec")?.toLongOrNull() ?: 0L

            // The start times are converted at UTC, matching the offset saveTaximeter used to turn
            // them into seconds.
            val startTaximeterTime = taxmElem.getAttribute("startTaximeterTime")?.toLongOrNull() ?: 0L
            val startTaximeterDate = LocalDateTime.ofEpochSecond(startTaximeterTime, 0, ZoneOffset.UTC)

            val startTripCalcTime = taxmElem.getAttribute("startTripCalcTime")?.toLongOrNull() ?: 0L
            val startTripCalcDate = LocalDateTime.ofEpochSecond(startTripCalcTime, 0, ZoneOffset.UTC)


            // These values live on the order element, so each getNodeAttribute call here reparses
            // the file once more. A null result gives status value 0, while text that is not an
            // integer makes toInt throw.
            val autoPaymentStatusString = getNodeAttribute(orderId, "order", "autoPaymentStatus")
            val autoPaymentStatus = BillAutoPayStatus.value(autoPaymentStatusString?.toInt() ?: 0)
            // The time is 0 when no startStopModeTime element was saved.
            val startStopModeTime = taxmStop?.getAttribute("time")?.toLongOrNull() ?: 0L
            // The stop is always tagged with the order id being loaded.
            val taxmStopMode = TaximeterStop(startStopModeTime, orderId)

            // For example, a stored curHandSum of 12.5 gives 12.5f, and a missing or non-numeric
            // value gives 0.0f.
            val curHandSum = getNodeAttribute(orderId, "order", "curHandSum")
            val curHandSumFloat = curHandSum?.toFloatOrNull() ?: 0.0f

            // The driver pay type was saved as an enum ordinal and is mapped back with
            // BillDriverPayType.value, with 0 as the fallback number.
            val driverPayType = BillDriverPayType.value(Utils.str2Int(getNodeAttribute(orderId, "order", "driverPayType") ?: "", 0))

            // Read from the order element, where saveTaximeter stores it, not from taxm.
            val tripDistanceBeforeTaximeter = getNodeAttribute(orderId, "order", "tripDistanceBeforeTaximeter")?.toDoubleOrNull() ?: 0.0

            val isFiscalOperationCreationStarted = taxmElem.getAttribute("isFiscalOperationCreationStarted")?.toBoolean() ?: false

            // true only when the stored text is true, ignoring case; anything else, including a
            // missing attribute, gives false.
            val isCashboxPaymentAccepted = taxmElem.getAttribute("isCashboxPaymentAccepted").toBoolean()

            // Each cashbox and payment amount falls back to 0.0f when its text is not a float.
            val cashboxClientCash = taxmElem.getAttribute("cashboxClientCash")?.toFloatOrNull() ?: 0.0f
            val cashboxClientChangeSum = taxmElem.getAttribute("cashboxClientChangeSum")?.toFloatOrNull() ?: 0.0f
            val terminalAmount = taxmElem.getAttribute("terminalAmount")?.toFloatOrNull() ?: 0.0f
            val anotherPaymentAmount = taxmElem.getAttribute("anotherPaymentAmount")?.toFloatOrNull() ?: 0.0f
            val driverCostFromDialogValue = taxmElem.getAttribute("driverCostFromDialogValue")?.toFloatOrNull() ?: 0.0f
            // The values above are all taken from this one parse except the order attributes,
            // which each came from a separate parse.
            val driverCostFromDialogValueAssigned = taxmElem.getAttribute("driverCostFromDialogValueAssigned")?.toBoolean() ?: false
            // Fields that are not stored in the file keep their current values
            taximeterInfo = taximeterInfo.copy(
                taximeterInfo.component1(),
                state,
                coords,
                stoppingMode,
                tripDistance,
                tripTimeSec,
                movingDistance,
                movingTimeSec,
                waitTimeSec,
                taximeterInfo.component10(),
                fullTripTimeSec,
                taximeterInfo.component12(),
                bankCardSum,
                sumStr,
                orderBankCardSum,
                fastAutoPaymentBankCardSum,
                taximeterInfo.component17(),
                taximeterInfo.component18(),
                localDateTime,
                pauseTimeSec,
                startTaximeterDate,
                startTripCalcDate,
                caption,
                taximeterInfo.component24(),
                totalSum,
                useTotalSum,
                sum,
                taximeterInfo.component28(),
                taximeterInfo.component29(),
                taxmStopMode,
                curHandSumFloat,
                tripDistanceBeforeTaximeter,
                taximeterInfo.component33(),
                autoPaymentStatus,
                driverPayType,
                isFiscalOperationCreationStarted,
                isCashboxPaymentAccepted,
                cashboxClientCash,
                cashboxClientChangeSum,
                terminalAmount,
                anotherPaymentAmount,
                driverCostFromDialogValue,
                driverCostFromDialogValueAssigned
            )
        }
        return taximeterInfo
    }

    /**
     * Rebuilds TaximeterOrderInfo from the order element and the route points. With no file or no
     * order element, the default object is returned and any route read is dropped. Values not
     * stored in the file stay at defaults through componentN, or are passed as empty lists or
     * null. Arguments go to copy by position, so the list must follow TaximeterOrderInfo's
     * property order exactly.
     */
    override fun loadOrder(orderId: Int): TaximeterOrderInfo {
        var taximeterOrderInfo = TaximeterOrderInfo()

        val tariffDoc = getTariffDocument(orderId)

        if (tariffDoc != null) {

            val orderTag = tariffDoc.documentElement.getElementsByTagName("order")
            val coords = ArrayList<TaximeterRoutePoint>()

            // The route comes from the point children of the first route element, the layout
            // saveTaximeter writes.
            val xmlCoordNodes = tariffDoc.documentElement.getElementsByTagName("route")
            if (xmlCoordNodes.length > 0) {
                val head = xmlCoordNodes.item(0) as Element
                val coordsNodes = head.getElementsByTagName("point")
                for (i in 0 until coordsNodes.length) {
                    val elem = coordsNodes.item(i) as Element
                    val coord = TaximeterRoutePoint()
                    coord.name = elem.getAttribute("name") ?: ""
                    coord.lat = Utils.str2Float(elem.getAttribute("lat"), 0.0f).toDouble()
                    coord.lon = Utils.str2Float(elem.getAttribute("lon"), 0.0f).toDouble()
                    coords.add(coord)
                }
            }

            // Only the first order element is used.
            if (orderTag.length > 0) {
                val elem = orderTag.item(0) as Element
                val id = Utils.str2Int(elem.getAttribute(""), -1)
                val tariffID = Utils.str2Int(elem.getAttribute("tariffId"), 0)
                val blockAmount = Utils.str2Bool(elem.getAttribute("blockAmount"), false)
                val handSum = Utils.str2Bool(elem.getAttribute("handSum"), false)
                val minHandSum = Utils.str2Float(elem.getAttribute("minHandSum"), 0.0f)
                val operSum = Utils.str2Float(elem.getAttribute("operSum"), 0.0f)
                val orderParamName = elem.getAttribute("serviceName")
                val customer = elem.getAttribute("customer")
                val clientName = elem.getAttribute("clientName")
                val phone = elem.getAttribute("phone")
                val clientGroupName = elem.getAttribute("clientGroupName")
                val clientNumber = elem.getAttribute("clientNumber")
                val passenger = elem.getAttribute("passenger")
                val udsId = elem.getAttribute("")
                val discountCardName = elem.getAttribute("discountCardName")
                val sourceAddress = elem.getAttribute("sourceAddress")
                val destAddress = elem.getAttribute("destAddress")
                // Zone and discount ids fall back to -1 rather than 0 when their text does not
                // parse.
                val sourceZoneId = Utils.str2Int(elem.getAttribute("sourceZoneId"), -1)
                val destZoneId = Utils.str2Int(elem.getAttribute("destZoneId"), -1)
                val discountId = Utils.str2Int(elem.getAttribute("discountId"), -1)
                val discountName = elem.getAttribute("discountName")
                val borderGUID = elem.getAttribute("borderGuid")
                val useFiscalization = Utils.str2Bool(elem.getAttribute("useFiscalization"), false)
                val isAuction = Utils.str2Bool(elem.getAttribute("isAuction"), false)
                // clientType must fit in a Byte: a stored 5 gives 5, while 200 or non-numeric text
                // gives 0.
                val clientType: Byte = elem.getAttribute("clientType")?.toByteOrNull() ?: 0
                // Market fields parse leniently; anything that is not a number becomes 0.
                val creatorTaxiMarketId = elem.getAttribute("creatorTaxiMarketId").toIntOrNull() ?: 0
                val creatorTaxiMarketType = elem.getAttribute("creatorTaxiMarketType").toIntOrNull() ?: 0
                val marketTariffId = elem.getAttribute("marketTariffId").toIntOrNull() ?: 0
                val marketDiscountSum = elem.getAttribute("marketDiscountSum").toFloatOrNull() ?: 0.0f
                val marketDiscountPercent = elem.getAttribute("marketDiscountPercent").toFloatOrNull() ?: 0.0f
                val servicePercent = elem.getAttribute("servicePercent").toFloatOrNull() ?: 0.0f
                val serviceSum = elem.getAttribute("serviceSum").toFloatOrNull() ?: 0.0f
                val sourceDistCountry = elem.getAttribute("sourceDistCountry").toFloatOrNull() ?: 0.0f
                val taxmZonesSum = elem.getAttribute("taxmZonesSum").toFloatOrNull() ?: 0.0f
                // Each flag read with toBoolean is true only for the text true, ignoring case.
                val yandexCreditCardPayment = elem.getAttribute("yandexCreditCardPayment").toBoolean()
                val taxmTotalDiscSum = elem.getAttribute("taxmTotalDiscSum").toFloatOrNull() ?: 0.0f
                val taxmTotalDiscPercent = elem.getAttribute("taxmTotalDiscPercent").toFloatOrNull() ?: 0.0f
                val backFree = elem.getAttribute("backFree").toBoolean()
                val isHourly = elem.getAttribute("isHourly").toBoolean()
                val isCountry = elem.getAttribute("isCountry").toBoolean()
                val isPrize = elem.getAttribute("isPrize").toBoolean()
                val isBorder = elem.getAttribute("isBorder").toBoolean()
                val isPrior = elem.getAttribute("isPrior").toBoolean()
                val isPersonal = elem.getAttribute("isPersonal").toBoolean()
                val clientId = elem.getAttribute("clientId").toIntOrNull() ?: 0
                val clientCode = elem.getAttribute("").toIntOrNull() ?: 0
                val clientGroupId = elem.getAttribute("clientGroupId").toIntOrNull() ?: 0
                // creationWay and fiscalStatus are looked up by enum name with valueOf. A missing
                // or unknown name throws IllegalArgumentException, which is not caught in this
                // method.
                val creationWay = OrderCreationWayEnum.valueOf(elem.getAttribute("creationWay"))
                val cashless = elem.getAttribute("cashless").toBoolean()
                val canUseBonus = elem.getAttribute("canUseBonus").toBoolean()
                val cashSum = elem.getAttribute("cashSum").toFloatOrNull() ?: 0.0f
                val cashlessSum = elem.getAttribute("cashlessSum").toFloatOrNull() ?: 0.0f
                val bonusSum = elem.getAttribute("bonusSum").toFloatOrNull() ?: 0.0f
                val clientBonusBalance = elem.getAttribute("clientBonusBalance").toFloatOrNull() ?: 0.0f
                val clientBalance = elem.getAttribute("clientBalance").toFloatOrNull() ?: 0.0f
                val clientMinBalance = elem.getAttribute("clientMinBalance").toFloatOrNull() ?: 0.0f
                val bonusSumRounding = elem.getAttribute("bonusSumRounding").toFloatOrNull() ?: 0.0f
                val maxBonusSum = elem.getAttribute("maxBonusSum").toFloatOrNull() ?: 0.0f
                val marketBonusSum = elem.getAttribute("marketBonusSum").toFloatOrNull() ?: 0.0f
                val useMaxBonusPercent = elem.getAttribute("useMaxBonusPercent").toBoolean()
                val maxBonusPercent = elem.getAttribute("maxBonusPercent").toFloatOrNull() ?: 0.0f
                val costForDriver = elem.getAttribute("costForDriver").toFloatOrNull() ?: 0.0f
                val clientUseBonus = elem.getAttribute("clientUseBonus").toBoolean()
                val clientUseMinBalance = elem.getAttribute("clientUseMinBalance").toBoolean()
                val useMaxBonusSum = elem.getAttribute("useMaxBonusSum").toBoolean()
                val useBonusSumRounding = elem.getAttribute("useBonusSumRounding").toBoolean()
                val waitPayType = elem.getAttribute("waitPayType").toBoolean()
                val waitPayTimeout = elem.getAttribute("waitPayTimeout").toIntOrNull() ?: 0
                val marketChannel = elem.getAttribute("marketChannel").toIntOrNull() ?: 0
                // The start time is stored under startTimeMinuteOfDay and read back as a Long,
                // with 0 as the fallback.
                val startTime = elem.getAttribute("startTimeMinuteOfDay").toLongOrNull() ?: 0L
                val fiscalOperationStatusEnum = FiscalOperationStatusEnum.valueOf(elem.getAttribute("fiscalStatus"))
                // paymentPaySystem was saved as the enum ordinal and is mapped back through
                // PaymentSystemType.value; text that does not parse gives 0.
                val paymentSystemType = PaymentSystemType.value(Utils.str2Int(elem.getAttribute("paymentPaySystem"), 0))
                val clientUseBankCard = elem.getAttribute("clientUseBankCard").toBoolean()

                // Fields that are not stored in the file keep their current values
                taximeterOrderInfo = taximeterOrderInfo.copy(
                    id,
                    taximeterOrderInfo.component2(),
                    taximeterOrderInfo.component3(),
                    taximeterOrderInfo.component4(),
                    taximeterOrderInfo.component5(),
                    taximeterOrderInfo.component6(),
                    taximeterOrderInfo.component7(),
                    cashless,
                    costForDriver,
                    taximeterOrderInfo.component10(),
                    TaximeterRoutePoints(ArrayList<TaximeterRoutePoint>(coords)),
                    clientType,
                    useFiscalization,
                    fiscalOperationStatusEnum,
                    borderGUID,
                    tariffID,
                    creatorTaxiMarketId,
                    creatorTaxiMarketType,
                    marketTariffId,
                    marketDiscountSum,
                    marketDiscountPercent,
                    orderParamName,
                    serviceSum,
                    servicePercent,
                    isHourly,
                    isCountry,
                    isPrior,
                    null,
                    clientId,
                    customer,
                    clientName,
                    clientNumber,
                    clientGroupId,
                    clientGroupName,
                    creationWay,
                    passenger,
                    clientCode,
                    udsId,
                    discountCardName,
                    canUseBonus,
                    cashSum,
                    cashlessSum,
                    bonusSum,
                    clientUseBonus,
                    clientBonusBalance,
                    clientBalance,
                    clientMinBalance,
                    clientUseMinBalance,
                    sourceAddress,
                    destAddress,
                    emptyList(),
                    emptyList(),
                    sourceZoneId,
                    destZoneId,
                    emptyList(),
                    discountId,
                    discountName,
                    yandexCreditCardPayment,
                    taximeterOrderInfo.component59(),
                    useMaxBonusSum,
                    maxBonusSum,
                    useBonusSumRounding,
                    bonusSumRounding,
                    useMaxBonusPercent,
                    maxBonusPercent,
                    marketChannel,
                    marketBonusSum,
                    isPrize,
                    isBorder,
                    isPersonal,
                    taximeterOrderInfo.component71(),
                    taximeterOrderInfo.component72(),
                    clientUseBankCard,
                    taximeterOrderInfo.component74(),
                    taximeterOrderInfo.component75(),
                    taximeterOrderInfo.component76(),
                    waitPayType,
                    waitPayTimeout,
                    taximeterOrderInfo.component79(),
                    taximeterOrderInfo.component80(),
                    taximeterOrderInfo.component81(),
                    taximeterOrderInfo.component82(),
                    taximeterOrderInfo.component83(),
                    taximeterOrderInfo.component84(),
                    taximeterOrderInfo.component85(),
                    taximeterOrderInfo.component86(),
                    taximeterOrderInfo.component87(),
                    taximeterOrderInfo.component88(),
                    taximeterOrderInfo.component89(),
                    taximeterOrderInfo.component90(),
                    taximeterOrderInfo.component91(),
                    taximeterOrderInfo.component92(),
                    taximeterOrderInfo.component93(),
                    taximeterOrderInfo.component94(),
                    taximeterOrderInfo.component95(),
                    taximeterOrderInfo.component96(),
                    taximeterOrderInfo.component97(),
                    taximeterOrderInfo.component98(),
                    paymentSystemType,
                    isAuction,
                    sourceDistCountry,
                    taxmZonesSum,
                    taxmTotalDiscSum,
                    taxmTotalDiscPercent,
                    backFree,
                    blockAmount,
                    handSum,
                    minHandSum,
                    operSum,
                    phone,
                    taximeterOrderInfo.component111(),
                    taximeterOrderInfo.component112(),
                    taximeterOrderInfo.component113(),
                    taximeterOrderInfo.component114(),
                    startTime
                )
            }

        }
        // Logs the tariff and oper sum actually loaded, which are the defaults when the file was
        // missing.
        Logger.info("taximetr load from file " + orderId + " tariffID ==  " + taximeterOrderInfo.tariffID + ", operSum == " + taximeterOrderInfo.operSum)
        return taximeterOrderInfo
    }

    /**
     * Opens and parses the order's file on every call. Returns null when the file does not exist
     * or when reading or parsing fails; callers cannot tell these cases apart and return their
     * defaults.
     */
    private fun getTariffDocument(orderId: Int): Document? {
        var doc: Document? = null
        val fis: InputStream? = try {
            Logger.info("content == fis == orderId $orderId")
            // Order id 0 maps to taximeter.dat; any other id, negative ones included, gets a
            // taximeter_ name built from that id.
            val fileName = if (orderId == 0) "taximeter.dat" else "taximeter_" + orderId + ""
            context.openFileInput(fileName)
        } catch (e: FileNotFoundException) {
            Logger.info("content == fis == file " + e.localizedMessage)
            null
        }

        // A missing file ends here, before any parser is created.
        if (fis == null) {
            return null
        }

        // Prepare XML document
        val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        try {
            // The whole file is read into one string and passed through Utils.XorString before
            // parsing, so the stored bytes are not parsed directly.
            val contents = Utils.XorString(Utils.convertStreamToString(fis), "")
            Logger.info("content == " + contents.length)
            // Re-encoded as UTF-8, matching the encoding the saved header declares.
            val input: InputStream = ByteArrayInputStream(contents.toByteArray(Charsets.UTF_8))
            try {
                // A parse error is logged and leaves doc null.
                doc = builder.parse(input)
                Logger.info("content == builder")
            } catch (e: Exception) {
                Logger.error(e)
            }
            // The byte stream is closed whether or not parsing succeeded.
            input.close()
        } catch (e: Exception) {
            Logger.error(e)
        }
        // The file stream is closed on every path that gets past creating the builder, including
        // after a failed read or parse.
        fis.close()
        return doc
    }

    /**
     * Returns an empty Bill when there is no readable file or no bill element. Otherwise it adds
     * one BillRow per entry under the first bill element, in document order, with each field kept
     * as stored text.
     */
    override fun loadOrderBill(orderId: Int): Bill {
        val bill = Bill()
        val tariffDoc = getTariffDocument(orderId)
        if (tariffDoc != null) {

            // Load bill rows
            val xmlNodes = tariffDoc.documentElement.getElementsByTagName("bill")
            if (xmlNodes.length > 0) {
                var el = xmlNodes.item(0) as Element
                val parmList = el.getElementsByTagName("")
                for (i in 0 until parmList.length) {
                    el = parmList.item(i) as Element

                    // A fresh BillRow for each entry, so rows never share state.
                    val billRow = BillRow()
                    billRow.code = el.getAttribute("")
                    billRow.text = el.getAttribute("")
                    billRow.value = el.getAttribute("")
                    billRow.sum = el.getAttribute("")
                    bill.add(billRow)
                }
            }
        }
        // Logs billExtra after loading, whether or not any rows were read.
        Logger.info("loadOrderBill " + orderId + " " + bill.billExtra)
        return bill
    }

    /**
     * Returns the buttons in saved order, or an empty list when there is no readable file or none
     * were saved. Each flag is true only when its stored text is true, ignoring case.
     */
    override fun loadTariffButtons(orderId: Int): List<TaximeterTariffButton> {
        val buttons: MutableList<TaximeterTariffButton> = ArrayList()
        val tariffDoc = getTariffDocument(orderId)
        if (tariffDoc != null) {
            val xmlNodes = tariffDoc.documentElement.getElementsByTagName("tariffButtons")
            if (xmlNodes.length > 0) {
                // Only the first tariffButtons element is read.
                val root = xmlNodes.item(0) as Element
                val nodes = root.getElementsByTagName("")
                for (i in 0 until nodes.length) {
                    val tb = nodes.item(i) as Element
                    val iconName = tb.getAttribute("icon")
                    val code = tb.getAttribute("code")
                    val text = tb.getAttribute("text")
                    val isEnabled = tb.getAttribute("enabled")?.toBoolean() ?: true
                    val isVisible = tb.getAttribute("visible")?.toBoolean() ?: true
                    val isLongClick = tb.getAttribute("longClick")?.toBoolean() ?: false

                    buttons.add(
                        TaximeterTariffButton(
                            code,
                            text,
                            iconName,
                            isVisible,
                            isEnabled,
                            isLongClick
                        )
                    )
                }
            }
        }
        return buttons
    }

    /**
     * Rebuilds cashless payments, in saved order, from PaymentInfo elements under the first
     * cashLessPay element. An empty list means there is no file, no payments were saved, or
     * parsing failed.
     */
    override fun loadPayments(orderId: Int): List<TaximeterPaymentInfo> {
        val payments: MutableList<TaximeterPaymentInfo> = ArrayList()
        val tariffDoc = getTariffDocument(orderId)
        if (tariffDoc != null) {
            val xmlNodes = tariffDoc.documentElement.getElementsByTagName("cashLessPay")
            if (xmlNodes.length > 0) {
                val root = xmlNodes.item(0) as Element
                val nodes = root.getElementsByTagName("PaymentInfo")
                for (i in 0 until nodes.length) {
                    val tb = nodes.item(i) as Element

                    val amount = Utils.str2Float(tb.getAttribute("cashLessSum"), 0f)
                    val approval = tb.getAttribute("approval")
                    val pan = tb.getAttribute("cardInfo")
                    val phone = tb.getAttribute("phoneClient")
                    val payment = tb.getAttribute("payment")
                    // currency falls back to 643, and date, card type and order id fall back to 0,
                    // when their text is not an integer. The amount falls back to 0 through
                    // Utils.str2Float.
                    val currency = tb.getAttribute("currency")?.toIntOrNull() ?: 643
                    val date = tb.getAttribute("date")?.toIntOrNull() ?: 0
                    val cardType = tb.getAttribute("cardType")?.toIntOrNull() ?: 0
                    val orderIdAttr = tb.getAttribute("orderId")?.toIntOrNull() ?: 0

                    payments.add(
                        TaximeterPaymentInfo(
                            amount,
                            phone,
                            approval,
                            payment,
                            pan,
                            cardType,
                            dateInSeconds = date,
                            currency = currency,
                            orderId = orderIdAttr
                        )
                    )
                    // Logs the whole list so far on each pass, so the last line logged shows the
                    // full result.
                    LogUtils.debug("TaximeterPaymentInfo $payments")
                }
            }
        }
        return payments
    }

    /**
     * Returns the actual route, its stop durations and the pickup point. Each part stays empty or
     * default when the file, the fact_route element or that part is missing.
     */
    override fun getFactRoute(orderId: Int): TaximeterFactRoute {
        val sourceCoord = TaximeterRoutePoint()
        val factRoute = TaximeterRoutePoints()
        val factStopDurations: MutableList<Int> = ArrayList()

        val tariffDoc = getTariffDocument(orderId)
        // Load fact route coordinates
        if (tariffDoc != null) {
            var xmlNodes = tariffDoc.documentElement.getElementsByTagName("fact_route")
            if (xmlNodes.length > 0) {
                LogUtils.debug("getFactRoute source " + xmlNodes.length)
                var el = xmlNodes.item(0) as Element
                LogUtils.debug("getFactRoute p " + el.hasAttribute(""))

                // The loop keeps the last source element found; saveTaximeter writes at most one.
                xmlNodes = (xmlNodes.item(0) as Element).getElementsByTagName("source")
                for (i in 0 until xmlNodes.length) {
                    el = xmlNodes.item(i) as Element
                    sourceCoord.name = el.getAttribute("name")
                    sourceCoord.lat = Utils.str2Float(el.getAttribute("lat"), 0f).toDouble()
                    sourceCoord.lon = Utils.str2Float(el.getAttribute("lon"), 0f).toDouble()
                }
                // Looks up fact_route again from the same document, so this check passes whenever
                // the outer one did.
                xmlNodes = tariffDoc.documentElement.getElementsByTagName("fact_route")
                if (xmlNodes.length > 0) {
                    // Points and durations are read inside one try. An exception keeps the points
                    // already added, drops the rest of the points and all durations, and is
                    // logged.
                    try {
                        el = xmlNodes.item(0) as Element
                        var addr = el.getElementsByTagName("")
                        for (i in 0 until addr.length) {
                            el = addr.item(i) as Element
                            val name = el.getAttribute("name")
                            val time = el.getAttribute("time").toLongOrNull() ?: 0L
                            // lat and lon are parsed as Float and then widened, so they lose any
                            // precision beyond float.
                            val lat = Utils.str2Float(el.getAttribute("lat"), 0.0f)
                            val lon = Utils.str2Float(el.getAttribute("lon"), 0.0f).toDouble()
                            factRoute.add(TaximeterRoutePoint(lat.toDouble(), lon, name, time))
                        }

                        el = xmlNodes.item(0) as Element
                        // Durations come from stop_duration elements in document order; text that
                        // does not parse falls back to 0 through Utils.str2Int.
                        addr = el.getElementsByTagName("stop_duration")
                        for (i in 0 until addr.length) {
                            el = addr.item(i) as Element
                            factStopDurations.add(Utils.str2Int(el.getAttribute("duration"), 0))
                        }
                    } catch (e: Exception) {
                        LogUtils.error(e)
                    }
                }
            }
        }
        // The source point is returned even when it was never filled, as a default
        // TaximeterRoutePoint.
        return TaximeterFactRoute(factRoute, factStopDurations, sourceCoord)
    }

    /**
     * Lists the ids of the combined orders saved in the id-0 file, in saved order. An id that does
     * not parse becomes 0, so duplicates of 0 are possible.
     */
    override fun getCombineOrderIds(): List<Int> {
        val ids: MutableList<Int> = ArrayList()
        val tariffDoc = getTariffDocument(0)           // Combine order id will save only in first taximeter
        if (tariffDoc != null) {
            val xmlNodes = tariffDoc.documentElement.getElementsByTagName("combinedOrders")
            if (xmlNodes.length > 0) {
                var el = xmlNodes.item(0) as Element
                // Only combinedOrder elements are taken, so the stop and point siblings between
                // them are skipped.
                val parmList = el.getElementsByTagName("combinedOrder")
                LogUtils.debug("getCombineOrderIds list length = " + parmList.length)
                for (i in 0 until parmList.length) {
                    el = parmList.item(i) as Element
                    ids.add(el.getAttribute("").toIntOrNull() ?: 0)
                    LogUtils.debug("getCombineOrderIds " + (el.getAttribute("").toIntOrNull() ?: 0))
                }
            }
        }
        return ids
    }

    /**
     * The orderId argument is only logged. The combined orders always come from the id-0 file, the
     * only one saveTaximeter writes them to.
     */
    override fun getCombineOrders(orderId: Int): List<TaximeterCombineOrder> {
        var combineOrder: TaximeterCombineOrder

        Logger.info("TaximeterCombineOrder element getCombineOrders = $orderId")
        val combineOrders: MutableList<TaximeterCombineOrder> = ArrayList()

        val tariffDoc = getTariffDocument(0)       // Combine order id will save only in first taximeter
        if (tariffDoc != null) {
            val xmlNodes = tariffDoc.documentElement.getElementsByTagName("combinedOrders")
            Logger.info("TaximeterCombineOrder elem len = " + xmlNodes.length)
            if (xmlNodes.length > 0) {
                var el = xmlNodes.item(0) as Element
                val parmList = el.getElementsByTagName("combinedOrder")
                for (i in 0 until parmList.length) {
                    el = parmList.item(i) as Element

                    // Numeric fields that do not parse fall back to -1 for group, callback and SMS
                    // state, to 0 for id and source time, and to 1 for the GPRS state code.
                    combineOrder = TaximeterCombineOrder(
                        el.getAttribute("").toIntOrNull() ?: 0,
                        el.getAttribute("clientGroupId").toIntOrNull() ?: -1,
                        el.getAttribute("callBackToClientState").toIntOrNull() ?: -1,
                        el.getAttribute("clientSmsStatus").toIntOrNull() ?: -1,
                        el.getAttribute("sourceTime").toIntOrNull() ?: 0,
                        GPRSOrderStateEnum.value(el.getAttribute("").toIntOrNull() ?: 1),
                        el.getAttribute("clientNumber"),
                        el.getAttribute("clientPhone"),
                        el.getAttribute("clientName"),
                        el.getAttribute("customer"),
                        el.getAttribute("passenger"),
                        el.getAttribute("clientGroupName"),
                        el.getAttribute("comments"),
                        el.getAttribute("sourceAddress"),
                        destAddress = el.getAttribute("destAddress")
                    )

                    // Stops and points are not children of combinedOrder but its following
                    // siblings, in the order saveTaximeter writes them. This walk works because
                    // the saved text has no whitespace between elements; indented XML would put a
                    // text node in between and neither list would be found.
                    var next_to_el: Node? = el.nextSibling
                    if (next_to_el != null) {
                        if (next_to_el.nodeName == "combinedStops") {
                            val listOfStops: MutableList<String> = ArrayList()
                            val stopsListLength = next_to_el.childNodes.length
                            for (j in 0 until stopsListLength) {
                                // Each stop is the first attribute of its element, which
                                // saveTaximeter writes as addr.
                                val stop = next_to_el.childNodes.item(j).attributes.item(0).nodeValue
                                Logger.info("TaximeterCombineOrder elem stops == $stop")
                                listOfStops.add(stop!!)
                            }
                            // Only the stops are replaced; every other field keeps the values
                            // parsed above.
                            combineOrder = combineOrder.copy(stops = listOfStops)
                        }
                    }


                    // Steps past the stops so the points element can be found next. When there
                    // were no stops, the current sibling is tested directly.
                    if (next_to_el != null && next_to_el.nodeName == "combinedStops") {
                        next_to_el = next_to_el.nextSibling
                    }

                    if (next_to_el != null) {
                        if (next_to_el.nodeName == "combinedPoints") {
                            val listOfPoints = TaximeterRoutePoints()
                            val stopsListLength = next_to_el.childNodes.length
                            for (j in 0 until stopsListLength) {
                                val coords = TaximeterRoutePoint()
                                // Point attributes are taken by position as name, lat and lon
                                // rather than by name, so this depends on the order in which the
                                // DOM implementation lists attributes. Coordinates that do not
                                // parse fall back to 0.0.
                                val attributes = next_to_el.childNodes.item(j).attributes as NamedNodeMap
                                coords.name = attributes.item(0).nodeValue
                                val currentLat = attributes.item(1).nodeValue
                                coords.lat = currentLat.toDoubleOrNull() ?: 0.0
                                val currentlon = attributes.item(2).nodeValue
                                coords.lon = currentlon.toDoubleOrNull() ?: 0.0
                                listOfPoints.add(coords)
                                Logger.info("TaximeterCombineOrder elem combinedPoints = $coords")
                            }
                            // The points replace the route, leaving any stops set above unchanged.
                            combineOrder = combineOrder.copy(route = listOfPoints)
                        }
                    }
                    // Orders are collected in saved order, with stops and points attached when
                    // their siblings were found.
                    combineOrders.add(combineOrder)

                    Logger.info("TaximeterCombineOrder elem orderid = " + combineOrder.sourceAddress + " " + combineOrder.id)
                }
            }

        }
        return combineOrders
    }

    /**
     * Each call parses the whole file again and returns the named attribute of the first element
     * with that tag. Null means no readable file or no such element. An element without the
     * attribute gives the DOM's empty result, which callers' toIntOrNull or toBoolean turn into
     * their fallbacks.
     */
    private fun getNodeAttribute(orderId: Int, node: String, attribute: String): String? {
        LogUtils.debug("getNodeAttribute == $attribute")
        val tariffDoc = getTariffDocument(orderId)
        val root = tariffDoc?.documentElement
        val orderTag = root?.getElementsByTagName(node)
        val el = orderTag?.item(0) as? Element
        // Both the document and the element may be missing; the safe calls turn either case into
        // null instead of throwing.
        return el?.getAttribute(attribute)
    }

    /**
     * Reads an attribute of the order element in the id-0 file and returns it as an Int, or 0 when
     * the file, the element or a valid number is missing.
     */
    override fun getTaximeterOrderIdLegacy(): Int {
        val orderIdLegacy = getNodeAttribute(0, "order", "")?.toIntOrNull() ?: 0
        LogUtils.debug("getTaximeterOrderIdLegacy == $orderIdLegacy")
        return orderIdLegacy
    }

}
