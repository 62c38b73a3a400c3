/*
 * Holds one taxi order as it appears in the driver's order list, adding to Order the list display
 * text, the GPRS order state, timing values and market-related fields. The display text is cached
 * in orderInfo and rebuilt from a server template only when the item is marked Diff or nothing is
 * cached yet. configureRoute turns coords plus the source, stop and destination addresses into the
 * taximeter route, and it merges points from combined orders. equals and getChangeText compare two
 * copies of the same order field by field. parseOrder fills fields from a string split by control
 * characters, and the next-button text and icon follow gprsState.
 */
package ru.zenrenix.www;

import android.content.Context;
import android.text.Spannable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import ru.zenrenix.www.Storage.Market.MarketTariff;
import ru.zenrenix.www.Storage.Market.MarketTariffParamType;
import ru.zenrenix.www.Storage.Market.MarketsStorage;
import ru.zenrenix.www.core.presentation.taximeter.GPRSOrderStateEnum;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoints;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.MarketChannel;
import ru.zenrenix.www.misc.RoutePoint;
import ru.zenrenix.www.misc.RoutePoints;
import ru.zenrenix.www.misc.TMDriverClasses;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

public class OrderListItem extends Order implements Serializable, Cloneable {
    public float taximeterZonesSum = 0;
    public boolean clientTariff = false;
    /**
     * When set to Diff, the next getRowInfo call rebuilds the cached text and then resets this to
     * None.
     */
    public ChangeType changeType;
    /**
     * Epoch milliseconds of the pickup time for prior orders; 0 otherwise, as set by
     * configurePreTime and parseOrder.
     */
    public long preTimeMsec; // заранее
    public boolean isRealPrior = false;
    public float totalAbsDisc = 0;
    public float totalRelDisc = 0;
    public byte systemState = 0;
    public int finishTime = 0;
    public boolean backWay = false;
    public float sourceOutOfCity = 0;
    /**
     * Minutes shown on the arrival-time button. In the auto-calc case of setDistFromCrew it is
     * capped by the last minutes template.
     */
    int avgTimeOfSourceForButton = 0;
    public boolean virtualMarketOrder = false;
    public String marketOrderId = "";
    public String creatorTaxiMarketName = "";
    public int creatorTaxiId = 0;
    public String marketTariffParams = "";
    public float bankCardSum = 0;
    /**
     * Route coordinates in order: the first is the source, the last is the destination, and any in
     * between are the stops.
     */
    public TMDriverClasses.MapPoint[] coords = new TMDriverClasses.MapPoint[0];
    public boolean needStartWaiting = false;
    public boolean isDistanceFromReleaseCoord = false;
    public GPRSOrderStateEnum gprsState = GPRSOrderStateEnum.Confirmed;
    public long gprsStateTime = 0;
    public float balanceChangeSum = 0;
    public boolean useBalanceChange;
    /**
     * Milliseconds on the same clock as Core.getServerCurrentTimeMillis, which
     * getTimeDelayedOrderFirstAccept subtracts it from.
     */
    public long firstAcceptTime = 0; // Время первого принятия ЗД
    /**
     * While true, isCanGetOrder returns false even if the crew may take the order.
     */
    public boolean driverSentOrderAcceptRequest = false;
    public int movingToSourceAddressTime = 0;
    public int atPlaceTime = 0;// sec
    public int clientInsideTime = 0;// sec
    public boolean isOrderFromQueue = false;
    public boolean isGettingOrderFromQueue = false; //выбираемый заказ
    public float distanceWay = 0;
    public int distanceWayTime = 0;
    public String counterName;
    public Orders.StatePartCombinedEnum combineOrderState = Orders.StatePartCombinedEnum.None;
    /**
     * Cache for getRowInfo. An empty string means it has not been built yet.
     */
    private String orderInfo = "";

    /**
     * The cached text keeps the isCars value of the call that built it. A later call with a
     * different isCars gets the old text until changeType becomes Diff again or the cache is
     * emptied.
     */
    public String getRowInfo(boolean isCars) {
        if ((changeType == ChangeType.Diff) || orderInfo.equals("")) {
            generateOrderInfo(isCars);
            changeType = ChangeType.None;
        }
        return orderInfo;
    }

    /**
     * The "№id: " prefix appears only for a positive id when the server allows showing ids. For
     * example, id 42 gives "№42: " followed by the source address.
     */
    public String getRowInfoForHist() {
        return (id > 0 && ServerSettings.isShowOrderId() ? "№" + id + ": " : "") + sourceAddress;
    }

    public String getOrderTitle(Context context) {
        return context.getString(R.string.s_order) + (id > 0 && ServerSettings.isShowOrderId() ? " №" + id : "");
    }

    /**
     * Joins stops with "; ", so ["A", "B"] gives "A; B" and an empty array gives "".
     */
    String getStopString() {
        StringBuilder d = new StringBuilder();
        for (String s : stops) {
            d.append((d.length() > 0 ? "; " : "") + s);
        }
        return d.toString();
    }

    /**
     * Maps each coordinate to an address by position. With 4 coords and stops ["S1"], the
     * addresses are the source, S1, "?" (no stop left) and the destination. For combined orders,
     * each coordinate is copied onto the matching point of every combined order that owns that
     * address.
     */
    public void configureRoute() {

        // If either array is null, the method leaves route as it was.
        if (coords == null || stops == null) return;
        RoutePoints routePoints = new RoutePoints();
        int cntrPoints = 0;
        int cntrStops = 0;
        for (TMDriverClasses.MapPoint coord : coords) {
            String addressString = "";
            // The first coordinate always takes the source address, even when there is only one
            // coordinate.
            if (cntrPoints == 0) addressString = sourceAddress;
            else if (cntrPoints == coords.length - 1) addressString = destAddress;
            else {
                if (cntrStops < stops.length) addressString = stops[cntrStops];
                else addressString = "?";
                // cntrStops advances only for middle points, so stops[k] lines up with coords[k +
                // 1].
                cntrStops++;
            }
            // A plain order adds one point per coordinate, including those labelled "?".
            if (!isCombinedOrders) routePoints.add(new RoutePoint(coord, addressString));
            else {
                for (OrderListItem o : combinedOrders.getList()) {
                    // "?" points are skipped for combined orders, because no order owns that
                    // address.
                    if (o.isExistAddress(addressString) && !addressString.equals("?")) {
                        RoutePoint routePoint = o.getRoutePointByAddress(addressString);
                        if (routePoint != null) {
                            routePoint.lat = coord.lat;
                            routePoint.lon = coord.lon;
                            // Stop visibility is read from the route as it stood before this call,
                            // because the route is only replaced after the loop.
                            if (routePoint.isStop())
                                routePoint.visible = route.isVisiblePoint(new TaximeterRoutePoint(routePoint.lat, routePoint.lon, routePoint.name));
                            if (!routePoints.checkExist(routePoint)) routePoints.add(routePoint);
                        }
                    }
                }
            }
            // Counts coordinates, not added points, so the last coordinate is still recognised as
            // the destination when points are skipped.
            cntrPoints++;
        }
        // Rebuilt from scratch: the previous route's points are dropped, and only the visibility
        // read above carries over.
        route = new TaximeterRoutePoints();
        for (RoutePoint rp : routePoints)
            route.add(new TaximeterRoutePoint(rp.lat, rp.lon, rp.name, rp.time, rp.visible));
    }

    /**
     * Exact, case-sensitive match against the source, the destination or any stop.
     */
    private boolean isExistAddress(String address) {
        if (address.equals(sourceAddress) || address.equals(destAddress)) return true;
        for (String a : stops) if (address.equals(a)) return true;
        return false;
    }

    /**
     * Source is checked first, so an address equal to both source and destination becomes a GotIn
     * point. The client label joins clientName and customer with a space, e.g. "N" and "C" give "N
     * C", and an empty clientName leaves just "C".
     */
    private RoutePoint getRoutePointByAddress(String address) {
        RoutePoint routePoint;
        if (address.equals(sourceAddress))
            routePoint = new RoutePoint(address, RoutePoint.PointType.GotIn);
        else if (address.equals(destAddress))
            routePoint = new RoutePoint(address, RoutePoint.PointType.GotOut);
        else routePoint = new RoutePoint(address, RoutePoint.PointType.Stop);
        routePoint.name = address;
        routePoint.orderId = id;
        routePoint.routeOrderId = id;
        routePoint.gprsState = gprsState;
        String sn = (clientName != null && !clientName.equals("")) ? clientName + " " : "";
        sn = sn + ((customer != null && !customer.equals("")) ? customer : "");
        routePoint.clientName = sn;
        return routePoint;
    }

    /**
     * Must run after sourceTime and isPrior are set. Non-prior orders get 0.
     */
    public void configurePreTime() {
        if (isPrior)
            preTimeMsec = Utils.unixTime2Date(sourceTime).getTime();
        else
            preTimeMsec = 0;
    }

    /**
     * Orders that are not from a market can always be queued. Market orders ask MarketsStorage
     * about their creator's market id.
     */
    public boolean isCanPutOrdersInQueue() {
        return !isMarket() || MarketsStorage.isCanPutOrdersInQueueByMarketId(creatorTaxiMarketId);
    }

    /**
     * Any positive creatorTaxiMarketId marks the order as coming from a market.
     */
    boolean isMarket() {
        return creatorTaxiMarketId > 0;
    }

    public String getFinishTimeStr() {
        return formateTimeToText(finishTime);
    }

    public boolean isNone() {
        return gprsState.equals(Enums.GPRSOrderStateEnum.None);
    }

    public boolean isConfirmed() {
        return gprsState.equals(Enums.GPRSOrderStateEnum.Confirmed);
    }

    boolean isUnConfirmed() {
        return gprsState.equals(Enums.GPRSOrderStateEnum.UnConfirmed);
    }

    public boolean isCancelledDrv() {
        return gprsState.equals(Enums.GPRSOrderStateEnum.CancelledDrv);
    }

    /**
     * With auto-calc on, the button value is capped by the last minutes template and by 256. A
     * computed 12 with a template of 10 gives 10 on the button and 12 in avgTimeOfSource.
     */
    public void setDistFromCrew(float distFromCrew) {
        this.distFromCrew = distFromCrew;
        if (ServerSettings.getAvgSpeedSettings().useAutoCalcDriverSourceTime) {
            avgTimeOfSource = ServerSettings.getAvgSpeedSettings()
                    .calcSourceTime(Core.isRushHour, this.distFromCrew, Core.getServerCurrentTime());
            if (avgTimeOfSource <= 256 && avgTimeOfSource <= Orders.getLastMinutesTemplates())
                avgTimeOfSourceForButton = avgTimeOfSource;
            else
                avgTimeOfSourceForButton = Orders.getLastMinutesTemplates();
        } else {
            // minutes to the source at a fixed average speed, rounded
            avgTimeOfSource = (int) (distFromCrew / (ServerSettings.isUseMilesAndFeet() ? 13f : 23f) * 60f + 0.5);
            // Fixed-speed case: 5 distance units at 23 per hour give 5 / 23 * 60 + 0.5 = 13.5, so
            // 13 minutes.
            avgTimeOfSourceForButton = avgTimeOfSource;
        }
    }

    /**
     * Rounds seconds up to whole minutes, at least one: 61 gives 2, 120 gives 2, and 0 gives 1.
     */
    public void setAvgTime(int averageTime) {
        // seconds to minutes, rounded up, at least one minute
        int minutes = averageTime / 60;
        if (averageTime % 60 > 0) minutes++;
        avgTimeOfSource = Math.max(minutes, 1);
        avgTimeOfSourceForButton = avgTimeOfSource;
    }

    /**
     * A first point with zero latitude or zero longitude also counts as having no coordinates.
     */
    public boolean isEmptyCoords() {
        return coords == null || coords.length <= 0 || coords[0].lat == 0 || coords[0].lon == 0;
    }

    /**
     * The driver-facing cost replaces the order amount whenever isUseCostForDriver is true.
     */
    float getAmount() {
        if (isUseCostForDriver()) return costForDriver;
        return amount;
    }

    boolean isClientChanged(int clientId, String customer) {
        return this.clientId != clientId || !this.customer.equals(customer);
    }

    /**
     * True only when the meeting attribute is newly added. If old is [] and new is [m], the result
     * is true; if old is [m] and new is [], the result is false; if both contain m, the result is
     * false.
     */
    boolean isMeetingAttributeChanged(int[] newAttributes) {
        boolean hasMeeting = false;
        for (int attribute : newAttributes) {
            if (attribute == ServerSettings.getMeetingAttribute()) {
                hasMeeting = true;
                break;
            }
        }
        if (!hasMeeting) return false;
        for (int attribute : attributes) {
            if (attribute == ServerSettings.getMeetingAttribute()) return false;
        }
        return true;
    }

    /**
     * Returns one localised label per changed group, each on its own line, or an empty builder
     * when there is no taximeter data. Pickup time, source address and parameters are always
     * reported. The other groups are reported only if the new order has OEC access or the server
     * makes that field visible in the current order state.
     */
    public StringBuilder getChangeText(Context context, OrderListItem newOrder) {
        StringBuilder changes = new StringBuilder();
        if (Core.getTaximeterDataNullable() != null) {
            TaximeterOrderState orderState = Core.getTaximeterData().getOrderState();
            if (timeOffset != newOrder.timeOffset || sourceTime != newOrder.sourceTime) {
                changes.append(context.getString(R.string.order_str_source_time));
                changes.append("\n");
            }
            if (!stringEquals(sourceAddress, newOrder.sourceAddress) ||
                    !stringEquals(sourcePointDescription, newOrder.sourcePointDescription) ||
                    sourceZoneId != newOrder.sourceZoneId ||
                    !stringEquals(shortSourceAddress, newOrder.shortSourceAddress)) {
                changes.append(context.getString(R.string.order_str_feed));
                changes.append("\n");
            }
            // Stops are compared by content here, while equals only compares their counts.
            if ((!Arrays.equals(stops, newOrder.stops) || !Arrays.equals(stopZones, newOrder.stopZones)) &&
                    (newOrder.isOECOrderWithAccess(orderState, true) || ServerSettings.isVisibleDestAdr(orderState, true))) {
                changes.append(context.getString(R.string.order_str_stops));
                changes.append("\n");
            }
            if ((!stringEquals(destAddress, newOrder.destAddress) ||
                    !stringEquals(destPointDescription, newOrder.destPointDescription) ||
                    destZoneId != newOrder.destZoneId) &&
                    (newOrder.isOECOrderWithAccess(orderState, true) || ServerSettings.isVisibleDestAdr(orderState, true))) {
                changes.append(context.getString(R.string.order_str_destination));
                changes.append("\n");
            }
            if (!stringEquals(clientPhone, newOrder.clientPhone) &&
                    (newOrder.isOECOrderWithAccess(orderState, true) ||
                            ServerSettings.isVisiblePhone(orderState, true, newOrder.clientAbsent))) {
                changes.append(context.getString(R.string.order_str_phone));
                changes.append("\n");
            }
            if ((isCashless() != newOrder.isCashless() || clientUseBankCard != newOrder.clientUseBankCard ||
                    isUseBonus() != newOrder.isUseBonus() ||
                    yandexCreditCardPayment != newOrder.yandexCreditCardPayment) &&
                    (newOrder.isOECOrderWithAccess(orderState, true) || ServerSettings.isVisiblePaymentType(orderState, true))) {
                changes.append(context.getString(R.string.order_str_payment_type));
                changes.append("\n");
            }
            // The comparison is an exact float comparison, so any difference in the amount or the
            // zone sum counts as a change.
            if ((amount != newOrder.amount || taximeterZonesSum != newOrder.taximeterZonesSum) &&
                    (newOrder.isOECOrderWithAccess(orderState, true) || ServerSettings.isVisibleAmount(orderState, true))) {
                changes.append(context.getString(R.string.order_str_sum));
                changes.append("\n");
            }
            if (!stringEquals(getTariffName(orderState, true), newOrder.getTariffName(orderState, true)) &&
                    (newOrder.isOECOrderWithAccess(orderState, true) || ServerSettings.isVisibleTariff(orderState, true))) {
                changes.append(context.getString(R.string.order_str_tariff));
                changes.append("\n");
            }
            if (!stringEquals(orderParamName, newOrder.orderParamName)) {
                changes.append(context.getString(R.string.order_str_parameters));
                changes.append("\n");
            }
            if ((isPersonalOrder != newOrder.isPersonalOrder || isPrizeOrder != newOrder.isPrizeOrder ||
                    isPrior != newOrder.isPrior || isBorderOrder != newOrder.isBorderOrder ||
                    isHourly != newOrder.isHourly || isCountry != newOrder.isCountry) &&
                    (newOrder.isOECOrderWithAccess(orderState, true) || ServerSettings.isVisibleOrderType(orderState, true))) {
                changes.append(context.getString(R.string.order_str_type));
                changes.append("\n");
            }
            if (!stringEquals(comments, newOrder.comments) &&
                    (newOrder.isOECOrderWithAccess(orderState, true) || ServerSettings.isVisibleComment(orderState, true))) {
                changes.append(context.getString(R.string.order_str_comment));
                changes.append("\n");
            }
        }
        return changes;
    }

    /**
     * Expects obj to be a non-null OrderListItem with non-null route, stops and stopZones. Stops
     * and stopZones are compared only by length, so renaming a stop without changing the count
     * still compares equal.
     */
    @Override
    public boolean equals(Object obj) {
        OrderListItem b = (OrderListItem) obj;
        return  (id == b.id) &&
                (stringEquals(sourceAddress, b.sourceAddress)) &&
                (stringEquals(shortSourceAddress, b.shortSourceAddress)) &&
                (stringEquals(customer, b.customer)) &&
                (stringEquals(destAddress, b.destAddress)) &&
                (preTimeMsec == b.preTimeMsec) &&
                (stringEquals(counterName, b.counterName)) &&
                (stringEquals(counterTariff, b.counterTariff)) &&
                (stringEquals(comments, b.comments)) &&
                (stops.length == b.stops.length) &&
                (amount == b.amount) &&
                (isHourly == b.isHourly) &&
                (isCountry == b.isCountry) &&
                (stringEquals(clientPhone, b.clientPhone)) &&
                (isPersonalOrder == b.isPersonalOrder) &&
                (tariffID == b.tariffID) &&
                (clientTariff == b.clientTariff) &&
                (isPrizeOrder == b.isPrizeOrder) &&
                (taximeterZonesSum == b.taximeterZonesSum) &&
                (isPrior == b.isPrior) &&
                (totalAbsDisc == b.totalAbsDisc) &&
                (totalRelDisc == b.totalRelDisc) &&
                (stringEquals(orderParamName, b.orderParamName)) &&
                (orderParamSum == b.orderParamSum) &&
                (orderParamPercent == b.orderParamPercent) &&
                (clientAbsent == b.clientAbsent) &&
                (systemState == b.systemState) &&
                (sourceTime == b.sourceTime) &&
                (finishTime == b.finishTime) &&
                (isBorderOrder == b.isBorderOrder) &&
                (backWay == b.backWay) &&
                (stringEquals(sourcePointDescription, b.sourcePointDescription)) &&
                (stringEquals(destPointDescription, b.destPointDescription)) &&
                (sourceOutOfCity == b.sourceOutOfCity) &&
                (clientType == b.clientType) &&
                (cashless == b.cashless) &&
                (bankCardSum == b.bankCardSum) &&
                (cashSum == b.cashSum) &&
                (cashlessSum == b.cashlessSum) &&
                (bonusSum == b.bonusSum) &&
                (clientUseBonus == b.clientUseBonus) &&
                (clientBonusBalance == b.clientBonusBalance) &&
                (clientBalance == b.clientBalance) &&
                (clientMinBalance == b.clientMinBalance) &&
                (clientUseMinBalance == b.clientUseMinBalance) &&
                (canUseBonus == b.canUseBonus) &&
                (creationWay == b.creationWay) &&
                (clientGroupId == b.clientGroupId) &&
                (stringEquals(clientGroupName, b.clientGroupName)) &&
                (sourceZoneId == b.sourceZoneId) &&
                (destZoneId == b.destZoneId) &&
                (stopZones.length == b.stopZones.length) &&
                (discountId == b.discountId) &&
                (stringEquals(discountName, b.discountName)) &&
                (route.equals(b.route)) &&
                (yandexCreditCardPayment == b.yandexCreditCardPayment) &&
                (marketBonusSum == b.marketBonusSum) &&
                (marketChannel == b.marketChannel);
    }

    /**
     * Two values that are both empty by Utils.isEmpty count as equal. Otherwise a must be
     * non-empty and equal to b, so "" against "x" is false.
     */
    private boolean stringEquals(final String a, final String b) {
        return (Utils.isEmpty(a) && Utils.isEmpty(b)) ||
                (!Utils.isEmpty(a) && a.equals(b));
    }

    /**
     * A fallback of source address plus optional time is stored first. If the template call
     * throws, for example on an empty template, that fallback stays and the error is logged.
     */
    private void generateOrderInfo(boolean isCars) {
        String template = isPrior ? ServerSettings.getTemplatePriorOrder() : ServerSettings.getTemplateNormalOrder();
        orderInfo = getSourceAddress(TaximeterOrderState.NewOrder, isCars);
        if (isShowSourceTime) orderInfo += "\n" + getSourceTimeStr();
        try {
            orderInfo = generateOrderInfo(template, isCars);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The template is only checked for the %tariff_name% and %dest% placeholders; its text is not
     * substituted. The output is tariff, source, destination, time and amount, each on its own
     * line when present and visible. Every part ends in "\n", and the result is passed through
     * toTrimEndLineBreakString.
     */
    public String generateOrderInfo(String template, boolean isCars) throws Exception {
        String d = "";
        String source = getSourceAddress(TaximeterOrderState.NewOrder, isCars);
        StringBuilder orderInfoTemp = new StringBuilder();
        // An empty template throws, and the other overload catches this and keeps its fallback
        // text.
        if (!template.isEmpty()) {
            if ((sourceZoneId > 0) && (Core.getTMService() != null) &&
                    (Core.getTMService().getZonesStorage() != null) &&
                    (Core.getTMService().getZonesStorage().getZoneById(sourceZoneId) != null)) {
                d = Core.getTMService().getZonesStorage().getZoneById(sourceZoneId).name;
            }
            if(template.contains("%tariff_name%") && ServerSettings.isVisibleTariff(TaximeterOrderState.NewOrder, isCars) && !getTariffName(TaximeterOrderState.NewOrder, isCars).isEmpty()){
                orderInfoTemp.append(getTariffName(TaximeterOrderState.NewOrder, isCars));
                orderInfoTemp.append("\n");
            }


            // The source address is always included, whatever the template contains.
            orderInfoTemp.append(source);
            orderInfoTemp.append("\n");

            if (template.contains("%dest%") && !destAddress.isEmpty() && ServerSettings.isVisibleDestAdr(TaximeterOrderState.NewOrder, true)){
                orderInfoTemp.append(destAddress);
                orderInfoTemp.append("\n");
            }

            if (isShowSourceTime && !getSourceTimeStr().isEmpty()) {
                orderInfoTemp.append(getSourceTimeStr());
                orderInfoTemp.append("\n");
            }

            // The amount comes from getAmount, so it shows the driver cost when that is in use.
            if(ServerSettings.isVisibleAmount(TaximeterOrderState.NewOrder, true) && !Utils.amnt2Str(getAmount()).isEmpty()){
                orderInfoTemp.append(Utils.amnt2Str(getAmount()));
                orderInfoTemp.append("\n");
            }
        } else throw new Exception("template is empty");
        return OrderDataTransferKt.toTrimEndLineBreakString(orderInfoTemp.toString());
    }

    /**
     * The OEC button needs either a fixed market sum or a market tariff, plus OEC access in the
     * given state.
     */
    public boolean isVisibleOECButton(TaximeterOrderState orderState, boolean isCars) {
        return (marketFixedSum > 0 || marketTariffId > 0) && isOECOrderWithAccess(orderState, isCars);
    }

    /**
     * Shown only for non-prior orders without combined orders, when the accept-button mode is off.
     */
    public boolean isVisibleMinuteButton() {
        return !isPrior && !ServerSettings.isUseAcceptButton() && combinedOrders.isEmpty();
    }

    public boolean isTPOrderAndUseBonusOrBankCard() {
        return creationWay.isFromTaxophone() && (clientUseBonus || clientUseBankCard);
    }

    /**
     * Always signed with two decimals: -3.5 gives "-3.50", and 0 gives "+0.00".
     */
    public String getBalanceChangeSumStr() {
        return (balanceChangeSum < 0 ? "-" : "+") + String.format(Locale.ENGLISH, "%.2f", Math.abs(balanceChangeSum));
    }

    /**
     * A fixed sum takes priority over tariff parameters. Otherwise each tariff parameter becomes a
     * "descr: value" line. If the tariff can't be parsed, the method returns the not-found text at
     * once, without the discount lines.
     */
    Spannable getOECTariffText(Context context) {
        TwoTypesText text = new TwoTypesText(context);
        if (marketFixedSum > 0) {
            text.addFirst(R.string.order_str_fixed_sum);
            text.addSecond(Utils.convertFloatToString(marketFixedSum));
        } else {
            MarketTariff tariff = MarketsStorage.parseMarketTariffParamsValues(creatorTaxiMarketId, marketTariffId, marketTariffParams);
            if (tariff != null && tariff.tariffParams != null) {
                String title = context.getString(R.string.order_str_tariff) + ":";
                text.addFirst(title);
                text.addSecond(tariff.name + "\r\n\r\n");
                for (int i = 0; i < tariff.tariffParams.size(); i++) {
                    text.addFirst(tariff.tariffParams.get(i).descr + ": ");
                    MarketTariffParamType valueType = MarketTariffParamType.value(tariff.tariffParams.get(i).type);
                    switch (valueType) {
                        case Boolean:
                            // "true" in any case shows yes; any other value shows no.
                            text.addSecond(tariff.tariffParams.get(i).value.equalsIgnoreCase("true") ? R.string.s_yes : R.string.s_no);
                            break;
                        case ZonesPathsGroup:
                            // The value is read as a zones-path group id, with 0 when it is not a
                            // number.
                            String zonesGroup = MarketsStorage.getZonesPathsGroupNameById(creatorTaxiMarketId, Utils.str2Int(tariff.tariffParams.get(i).value, 0));
                            text.addSecond(zonesGroup);
                            break;
                        default:
                            text.addSecond(tariff.tariffParams.get(i).value);
                            break;
                    }
                    if (i < tariff.tariffParams.size() - 1) {
                        text.addFirst("\r\n");
                    }
                }
            } else {
                text.addSecond(R.string.order_str_tarrif_not_found);
                return text.getSpannable();
            }
        }

        // A positive value is a discount and a negative one a markup, and the absolute value is
        // shown. A sum and a percent may both appear.
        if (marketDiscountSum != 0) {
            if (marketDiscountSum > 0) {
                String s = context.getString(R.string.order_str_discount);
                if (isMarket1331()) {
                    s = s + context.getString(R.string.to_be_compensated);
                }
                text.addFirst(s + ": ");
            } else
                text.addFirst(R.string.order_str_markup);
            text.addSecond(Utils.amnt2Str(Math.abs(marketDiscountSum)));
        }

        if (marketDiscountPercent != 0) {
            if (marketDiscountPercent > 0) {
                String s = context.getString(R.string.order_str_discount);
                if (isMarket1331()) {
                    s = s + context.getString(R.string.to_be_compensated);
                }
                text.addFirst(s + ": ");
            } else
                text.addFirst(R.string.order_str_markup);

            text.addSecond(Utils.amnt2Str(Math.abs(marketDiscountPercent)) + " %");
        }
        return text.getSpannable();
    }

    /**
     * Compares the raw marketChannel number with the mc1331 channel number.
     */
    private boolean isMarket1331() {
        return marketChannel == MarketChannel.mc1331.getNumber();
    }

    public boolean isCanGetOrder() {
        return crewCanGetOrder && !driverSentOrderAcceptRequest;
    }

    /**
     * Seconds still left to accept: with an option of 30 and 12 seconds elapsed, it gives 18. The
     * result becomes negative once the time has passed, and Math.abs makes a future
     * firstAcceptTime count as elapsed time too.
     */
    public int getTimeDelayedOrderFirstAccept() {
        int timeSec = (int) ((Core.getServerCurrentTimeMillis() - firstAcceptTime) / 1000);
        return (ServerSettings.getTimeDelayedOrderAcceptOptions() - Math.abs(timeSec));
    }

    /**
     * Control characters below 32 switch the target field. Characters before the first marker are
     * dropped. Other text is appended to the current field, so a repeated marker continues the
     * same builder.
     */
    public void parseOrder(String gotOrder) {

        StringBuilder order = new StringBuilder();
        StringBuilder client = new StringBuilder();
        StringBuilder destination = new StringBuilder();
        StringBuilder time = new StringBuilder();
        StringBuilder counterName = new StringBuilder();
        StringBuilder counterTariff = new StringBuilder();
        StringBuilder comment = new StringBuilder();
        StringBuilder price = new StringBuilder();
        StringBuilder phone = new StringBuilder();
        int currentField = 0;
        // Defaults to 'O', so a string without field 9 marks the order as isCountry.
        char clientType = 'O';
        for (int i = 0; i < gotOrder.length(); i++) {
            char currentSymbol = gotOrder.charAt(i);
            if (currentSymbol < 32)
                switch (currentSymbol) {
                    case 1: // начало источника
                        currentField = 1;
                        continue;
                    case 2: // начало клиента
                        currentField = 2;
                        continue;
                    case 3: // начало конечного
                        currentField = 3;
                        continue;
                    case 5: // начало времени
                        currentField = 4;
                        continue;
                    case 6:
                        currentField = 5;
                        continue;
                    case 7: // начало параметров чётчика
                        currentField = 6;
                        continue;
                    case 8: // начало комментариев
                        currentField = 7;
                        continue;
                    case 9: // начало стоимости
                        currentField = 8;
                        continue;
                    // Code 10 (line feed) is a field marker here, not text, so only carriage
                    // returns turn into newlines.
                    case 10:
                        currentField = 9;
                        continue;
                    case 11:
                        currentField = 10;
                        continue;
                    case 13:
                        // The carriage return is stored as "\n" in the current field instead of
                        // being skipped.
                        currentSymbol = 10; //заменяем в строке на \n
                        break;
                    // Any other control character, such as 4 or 12, is ignored.
                    default: // прочие управляющие символы пропускаем
                        continue;
                }
            switch (currentField) {
                case 1: // источник
                    order.append(currentSymbol);
                    break;
                case 2:
                    client.append(currentSymbol);
                    break;
                case 3:
                    destination.append(currentSymbol);
                    break;
                case 4:
                    time.append(currentSymbol);
                    break;
                case 5:
                    counterName.append(currentSymbol);
                    break;
                case 6:
                    counterTariff.append(currentSymbol);
                    break;
                case 7:
                    comment.append(currentSymbol);
                    break;
                case 8:
                    price.append(currentSymbol);
                    break;
                case 9:
                    // Field 9 keeps only its last character.
                    clientType = currentSymbol;
                    break;
                case 10:
                    phone.append(currentSymbol);
                    break;
            }
        }
        sourceAddress = order.toString();
        this.source = order.toString();
        this.destAddress = destination.toString();
        preTimeMsec = 0;
        sourceTime = 0;
        // Uses the default locale. If parsing fails, preTimeMsec and sourceTime stay 0 and
        // isShowSourceTime is left unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
        Date dt_date;
        try {
            dt_date = sdf.parse(time.toString());
            preTimeMsec = dt_date.getTime();
            sourceTime = Utils.date2UnixTime(dt_date);
            isShowSourceTime = true;
        } catch (Exception e) {
        }
        // The local builder shadows the field, so this. is needed to assign the field.
        this.counterName = counterName.toString();
        this.counterTariff = counterTariff.toString();
        this.comments = comment.toString();
        this.customer = client.toString();
        this.clientPhone = phone.toString();
        // A decimal comma is accepted: "12,5" becomes 12.5. An empty or unparseable price gives 0.
        StringBuilder temp = new StringBuilder(price.toString().replace(",", "."));
        try {
            if (!temp.toString().equals(""))
                this.amount = Float.parseFloat(temp.toString());
            else
                this.amount = 0;
        } catch (Exception e) {
            this.amount = 0;
        }
        // 'O' marks an out-of-town order and 'H' an hourly one; any other letter clears both
        // flags.
        isCountry = clientType == 'O';
        isHourly = clientType == 'H';
    }

    public int getTextForNextButton(boolean useCoorp) {
        if ((gprsState.equals(Enums.GPRSOrderStateEnum.Accepted) || gprsState.equals(Enums.GPRSOrderStateEnum.None)))
            return R.string.s_im_here;
        else if (gprsState.equals(Enums.GPRSOrderStateEnum.AtPlace))
            return R.string.inside;
        else if (gprsState.equals(Enums.GPRSOrderStateEnum.Inside))
            if(useCoorp)
                return R.string.btn_finish;
            else
                return R.string.btn_calc;
        else
            return -1;
    }

    /**
     * Uses the same state steps as getTextForNextButton and also returns -1 for other states.
     */
    public int getDrawableForNextButton() {
        if ((gprsState.equals(Enums.GPRSOrderStateEnum.Accepted) || gprsState.equals(Enums.GPRSOrderStateEnum.None)))
            return R.drawable.ic_order_at_place;
        else if (gprsState.equals(Enums.GPRSOrderStateEnum.AtPlace))
            return R.drawable.ic_order_inside;
        else if (gprsState.equals(Enums.GPRSOrderStateEnum.Inside))
            return R.drawable.ic_taxm_term;
        else
            return -1;
    }

    /**
     * The numeric codes let a change type be read from an int; value() returns None for unknown
     * codes.
     */
    public enum ChangeType {
        None(0),
        Add(1),
        Delete(2),
        Diff(3);
        private int number;

        ChangeType(int number) {
            this.number = number;
        }

        public static ChangeType value(int type) {
            for (ChangeType changeType : ChangeType.values()) {
                if (changeType.number == type) return changeType;
            }
            return None;
        }
    }

    /**
     * States without a matching OrderState, such as UnConfirmed, map to None.
     */
    public Enums.OrderState getOrderStateByGPRSState() {
        switch (gprsState) {
            case Accepted:
                return Enums.OrderState.Accepted;
            case AtPlace:
                return Enums.OrderState.AtPlace;
            case Confirmed:
                return Enums.OrderState.Confirmed;
            case Inside:
                return Enums.OrderState.Inside;
            default:
                return Enums.OrderState.None;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * The time prefix appears only when sourceTime is positive and shown, and "*" marks a personal
     * order. For example, a personal order without a time gives "*" followed by the source
     * address.
     */
    @Override
    public String toString() {
        String  s="";
        if ((sourceTime > 0) && isShowSourceTime) s = getSourceTimeStr() + " ";
        if (isPersonalOrder) s+="*";
        s+=sourceAddress;
        return s;
    }
}
