package ru.zenrenix.www.service;
import android.location.Location;
import android.os.Handler;
import android.util.Pair;
import io.reactivex.subjects.PublishSubject;
import j$.time.LocalDateTime;
import java.util.ArrayList;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.OrderList;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Tariff.Tariff;
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCombineOrder;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderPartSums;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoints;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterUpdateType;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.OrderStorage;
import ru.zenrenix.www.utils.Utils;

@Singleton
public class TaximeterData implements TaximeterDataSource {

    private static boolean canChatWithClient = false;
    private double accumIncDistance;
    private StartStopModeTime startStopModeTime;
    private Handler updateTaximeterHandler;
    private Location onStopLocation;
    private Location onPauseLocation;
    private Location lastLocation;
    private LocalDateTime lastPauseStartedTime;
    private final PublishSubject<Pair<TaximeterUpdateType, Integer>> updateTaximeterSubject;
    private final EverySecTimer timer;
    private TaximeterState state;
    private boolean stoppingMode;
    private int autoStartTaximeterOnStopRadius;
    private float orderBankCardSum;
    private String taximeterExtraInfo;
    private OrderData orderData;
    private boolean useTaximeter;
    private boolean ownUseOnlyOperSum;
    private TaximeterOrderState orderState;
    private TaximeterOrderPartSums orderPartSums;
    private Tariff tariff;
    private ArrayList<TaximeterRoutePoint> coords;
    private boolean useAutoPayment;
    private byte autoPaymentStatus;
    private boolean fastAutoPaymentEnabled;
    private Enums.PaymentSystemType autoPaymentPaySystem;
    private boolean useCalcTMRoute;
    private int calcTMRoutePeriodSec;
    private boolean showingPrintMode;
    private int combineOrderPartId;
    private BillPaymentWithQrStatus paymentQrCodeStatus;

    @Override
    public void updateOrderData(TaximeterOrderInfo order, boolean isPart, int orderId) {
        if (order == null || isPart) {
            // A part update is applied only to the part tracked in combineOrderPartId; updates for
            // any other part are dropped, since the branch returns either way.
            if (this.combineOrderPartId == orderId) {
                Core.writeLogException("updateOrderData combinePartOrderId == " + this.combineOrderPartId + ", " + order.getTariffID() +
                        ", cashSum = " + orderData.cashSum + ", operSum ==" + order.getAmount() + ", bonussum = " + order.getBonusSum() + ", tariffId = " + order.getTariffID() + ", getAutoPaymentStatus = " + order.getAutoPaymentStatus() +
                        ", getClientUseBankCard = " + order.getClientUseBankCard() + ", getOrderBankCardSum = " + order.getOrderBankCardSum() + ", getQrCode = " + order.getQrCode().length() + ", getQrCodeStatus = " + order.getQrCodeStatus(), true);
                Logger.info("updateOrderData combinePartOrderId == " + this.combineOrderPartId + ", " + order.getTariffID() +
                        ", cashSum = " + orderData.cashSum + ", operSum ==" + order.getAmount() + ", bonussum = " + order.getBonusSum() + ", tariffId = " + order.getTariffID() + ", getAutoPaymentStatus = " + order.getAutoPaymentStatus() +
                        ", getClientUseBankCard = " + order.getClientUseBankCard() + ", getOrderBankCardSum = " + order.getOrderBankCardSum() + ", getQrCode = " + order.getQrCode().length() + ", getQrCodeStatus = " + order.getQrCodeStatus() +
                        ", route = " + order.getRoute() + ", DestAddress = " + order.getDestAddress() + ", getClientName = " + order.getClientName() + ", getCanUseBonus = " + order.getCanUseBonus());

                orderData.operSum = order.getOperSum();
                orderData.tariffID = order.getTariffID();
                orderData.orderParamName = order.getOrderParamName();
                orderData.orderParamSum = order.getOrderParamSum();
                orderData.orderParamPercent = order.getOrderParamPercent();
                orderData.sourceDistCountry = order.getSourceDistCountry();
                orderData.taxmZonesSum = order.getTaxmZonesSum();
                orderData.taxmTotalDiscSum = order.getTaxmTotalDiscSum();
                orderData.taxmTotalDiscPercent = order.getTaxmTotalDiscPercent();
                orderData.backFree = order.isBackFree();
                orderData.isHourly = order.isHourly();
                orderData.isCountry = order.isCountry();
                orderData.isPrizeOrder = order.isPrizeOrder();
                orderData.isPrior = order.isPrior();
                orderData.isPersonalOrder = order.isPersonalOrder();
                orderData.phone = order.getClientPhone();
                orderData.clientId = order.getClientId();
                orderData.clientGroupId = order.getClientGroupId();
                orderData.clientGroupName = order.getClientGroupName();
                orderData.creationWay = order.getCreationWay();
                orderData.customer = order.getCustomer();
                orderData.clientName = order.getClientName();
                orderData.clientNumber = order.getClientNumber();
                orderData.passenger = order.getPassenger();
                orderData.udsId = order.getUdsId();
                orderData.udsName = order.getUdsName();
                orderData.discountCardName = order.getDiscountCardName();
                orderData.clientType = order.getClientType();
                orderData.marketChannel = order.getMarketChannel();
                orderData.marketBonusSum = order.getMarketBonusSum();
                orderData.costForDriver = order.getCostForDriver();
                orderData.clientId = order.getClientId();
                orderData.sourceAddress = order.getSourceAddress();
                orderData.destAddress = order.getDestAddress();

                orderData.clientName = order.getClientName();
                orderData.minHandSum = order.getOperSum();
                // The sum is entered by hand exactly when the taximeter is not used.
                orderData.handSum = !useTaximeter;
                coords = order.getRoute();
                orderData.yandexCreditCardPayment = order.getYandexCreditCardPayment();
                orderData.paymentPaySystem = order.getPaymentSystem();
                // The conversion goes through ordinal(), so both payment system enums must keep
                // their constants in the same order, or the wrong system is chosen.
                autoPaymentPaySystem = Enums.PaymentSystemType.value(order.getPaymentSystem().ordinal());
                useAutoPayment = order.getUseAutoPayment();
                fastAutoPaymentEnabled = order.getFastAutoPaymentEnabled();
                taximeterExtraInfo = order.getTaximeterExtraInfo();
                paymentQrCodeStatus = order.getQrCodeStatus();
                fastAutoPaymentEnabled = order.getFastAutoPaymentEnabled();
                canChatWithClient = order.getDriverCanChatWithClient();
                // Only the ordinal is kept, cast to byte; the status enum must stay below 128
                // constants or the stored value turns negative.
                autoPaymentStatus = (byte) order.getAutoPaymentStatus().ordinal();
                setTripCalcOrderState(order.getTripCalcState());
                // combineOrderPartId equals orderId here, as checked above.
                setServerTaximeterState(combineOrderPartId, order.getTaximeterState());

                setClientEmail(order.getClientEmail());
                orderData.isCombinedOrders = true;


                orderData.useFiscalization = order.getUseFiscalization();
                orderData.fiscalStatus = order.getFiscalStatus();
                // For a completed fiscal status, the fiscal operation info is requested for this
                // part's id.
                if (orderData.fiscalStatus.isCompleted()) {
                    Network.getInstance().sendGetFiscalOperationInfo(orderId);
                }

                orderData.waitPayTimeout = order.getWaitPayTimeout();
                orderData.waitPayType = order.getNeedWaitPayment();

                orderData.startAddressId = order.getStartAddressId();

                // Payment sums are copied and recalculated only when orderPartSums asks for it;
                // otherwise the locally calculated part sums are kept.
                if (orderPartSums.getNeedRecalcSums()) {
                    orderData.cashlessSum = order.getCashlessSum();
                    orderData.bonusSum = order.getBonusSum();
                    orderData.canUseBonus = order.getCanUseBonus();
                    orderData.cashSum = order.getCashSum();
                    orderData.cashlessSum = order.getCashlessSum();
                    orderData.cashless = order.getCashless();
                    orderData.bonusSum = order.getBonusSum();
                    orderData.clientUseBonus = order.getClientUseBonus();
                    orderData.clientBonusBalance = order.getClientBonusBalance();
                    orderData.clientBalance = order.getClientBalance();
                    orderData.clientMinBalance = order.getClientMinBalance();
                    orderData.clientUseMinBalance = order.getClientUseMinBalance();
                    orderData.useMaxBonusSum = order.getUseMaxBonusSum();
                    orderData.maxBonusSum = order.getMaxBonusSum();
                    orderData.clientUseBankCard = order.getClientUseBankCard();
                    orderData.useBonusSumRounding = order.getUseBonusSumRounding();
                    orderData.bonusSumRounding = order.getBonusSumRounding();
                    orderData.useMaxBonusPercent = order.getUseMaxBonusPercent();
                    orderData.maxBonusPercent = order.getMaxBonusPercent();
                    orderBankCardSum = order.getOrderBankCardSum();
                    orderRecalcSumParts();
                }

                Logger.info(" handlerOrderPartInfo combineOrderPartId = " + combineOrderPartId + ", getNeedWaitPayment == " + order.getNeedWaitPayment() + ", " + order.getWaitPayTimeout() + ", autoPaymentStatus = " + autoPaymentStatus + ",orderPartSums.getNeedRecalcSums() == " + orderPartSums.getNeedRecalcSums());



                // The part path saves only once a tariff with a positive id is loaded; the main
                // path below always saves.
                if ((tariff != null) && (tariff.id > 0)) {
                    save();
                }

                updateAllBillFragment();

                updateTaximeterSubject.onNext(new Pair<>(TaximeterUpdateType.ORDER, getOrderIdOrPartId()));
            }
            return;
        }

        // operSum is taken from the amount before the state check, so it changes even when the
        // rest of the update is skipped. The part path above uses getOperSum() instead.
        orderData.operSum = order.getAmount();

        // The remaining fields are applied only while the order is accepted, at place or inside,
        // or for a border order whose id matches this one.
        if (getOrderState().isInsideOrAtPlaceOrAccepted() || (isBorder() && (order.getId() == getOrderId()))) {
            Logger.info("updateOrderData combinePartOrderId == " + this.combineOrderPartId + ", " + order.getTariffID() +
                    ", cashSum = " + orderData.cashSum + ", order.route == " + orderData.route.size());

            orderData.orderParamName = order.getOrderParamName();
            orderData.attributes = order.getAttributesLegacy().stream().mapToInt(o -> o).toArray();
            orderData.orderAttributes = order.getOrderAttributes();
            orderData.orderParamSum = order.getOrderParamSum();
            orderData.orderParamPercent = order.getOrderParamPercent();
            Logger.info("updateOrderData  == , " + order.getTariffID() + ", order.getTaxmTotalDiscSum() = " + order.getTaxmTotalDiscSum());
            addLog("updateOrderData  == , " + order.getTariffID() + ", order.getTaxmTotalDiscSum() = " + order.getTaxmTotalDiscSum(), false);

            orderData.taxmZonesSum = order.getTaxmZonesSum();

            orderData.yandexCreditCardPayment = order.getYandexCreditCardPayment();
            orderData.clientGroupId = order.getClientGroupId();
            orderData.clientGroupName = order.getClientGroupName();
            orderData.creationWay = order.getCreationWay();
            orderData.phone = order.getClientPhone();
            orderData.sourceZoneId = order.getSourceZoneId();
            orderData.destZoneId = order.getDestZoneId();

            orderData.stopZones = order.getStopZones().stream().mapToInt(o -> o).toArray();

            orderData.discountId = order.getDiscountId();
            orderData.discountName = order.getDiscountName();

            // The combined order list is rebuilt only in these modes; otherwise the stored
            // combined orders are left as they are.
            if ((!ServerSettings.getUseNewCombineOrders()) || (isMainCombinedTaximeterWithSeparateAccount()) || isCombinedTaximeterWithCommonAccount()) {
                OrderList sList = new OrderList(0);
                for (TaximeterCombineOrder combineOrder : order.getCombinedOrders()) {
                    Logger.info("orderCombinedList orderPart == " + combineOrder.getId());
                    sList.add(TaximeterMappingKt.toOrderListItem(combineOrder));
                }
                Logger.info("setOrUpdateCombinedOrders " + sList.size());
                orderData.setOrUpdateCombinedOrders(order.isCombinedOrders(), sList);
            }

            orderData.fiscalStatus = order.getFiscalStatus();
            orderData.useFiscalization = order.getUseFiscalization();
            orderData.destAddress = order.getDestAddress();
            orderData.sourceAddress = order.getSourceAddress();
            orderData.source = order.getSource();
            orderData.comments = order.getComments();
            orderData.customer = order.getCustomer();
            orderData.clientUseBankCard = order.getClientUseBankCard();
            // The wait-payment fields are touched only when the server sent them; otherwise the
            // previous values stay.
            if (order.getExistExtra37()) {
                orderData.waitPayTimeout = order.getWaitPayTimeout();
                orderData.waitPayType = order.getNeedWaitPayment();
            }
            boolean handSumChanged = orderData.paymentPaySystem != order.getPaymentSystem();
            boolean showWaitingAfterFree = (orderData.cashSum != order.getCashSum()) && (orderData.cashSum == 0);
            orderData.paymentPaySystem = order.getPaymentSystem();
            setCoords(order.getRoute(), true);
            orderRecalcSumParts();

            // The driver pay type is left unchanged while the print mode is shown.
            if (!showingPrintMode)
                orderChangeDriverPayType(handSumChanged, showWaitingAfterFree);

            // The server sum replaces the taximeter sum only for a blocked amount, an auction
            // order or own use of the operator sum.
            if (orderData.blockAmount || orderData.isAuction || ownUseOnlyOperSum) {
                if ((order.getCreatorTaxiMarketId() > 0) && (order.getMarketFixedSum() > 0)) {
                    // The cost for the driver is only replaced by a positive value; 0 keeps the
                    // old one.
                    if (order.getCostForDriver() > 0) {
                        orderData.costForDriver = order.getCostForDriver();
                    }
                    setSum(order.getMarketFixedSum());
                    // The percentage is taken of the full fixed sum, not of the sum left after the
                    // fixed discount. With a fixed sum of 1000, a discount sum of 100 and 10
                    // percent: 1000 - 100 - 100 = 800.
                    setTotalSum(getSum() - order.getMarketDiscountSum() - getSum() * order.getMarketDiscountPercent() / 100);
                    setSumStr(Utils.convertFloatToString(getTotalSum()));
                } else {
                    setSum(order.getAmount());
                    setSumStr(Utils.convertFloatToString(order.getAmount()));
                }
            }
        }

        save();
        updateAllBillFragment();

        updateTaximeterSubject.onNext(new Pair<>(TaximeterUpdateType.ORDER, getOrderIdOrPartId()));
    }

    @Override
    public void setOrderId(int idFromTM, String curBorderGuid) {
        // The server id is taken only for a border order that still has no id (-1) and whose GUID
        // matches; later or foreign ids are ignored.
        if (orderData.borderGUID.equals(curBorderGuid) && isBorder() && (getOrderId() == -1)) {
            if (isUseSystemLog()) {
                addLog("Taximeter.setOrderId() " + orderData.id + " >>> " + idFromTM, false);
            }
            int prevId = orderData.id;
            orderData.id = idFromTM;
            // the calculation was already finished before the server assigned an id
            if ((prevId == -1) && state.isTerminated()) {
                Logger.info(" setOrderId  borderGUID = " + curBorderGuid);
                Network.getInstance().sendCalcCompleted(getOrderBox(true));
            }
        }
    }

    @Override
    public void start() {
        Logger.warning("Before Start taximeter");
        if (isUseSystemLog()) {
            addLog("Before Start taximeter", false);
        }
        if (state.isNone()) {
            reset(false);
        }
        if (isUseSystemLog()) {
            addLog("Start taximeter", false);
        }
        // Accumulated distance is cleared only when starting from Inited, so resuming after a stop
        // keeps it.
        if (isTripCalcMode() && state.isInited()) {
            accumIncDistance = 0.0;
        }
        setState(TaximeterState.Started);
        // Network errors are only logged, so the new state is still saved locally.
        try {
            if (Network.getInstance() != null) {
                Network.getInstance().sendTaximeterState(state);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        save();
    }

    @Override
    public void startWaiting() {
        Logger.info("startWaiting " + getOrderIdOrPartId());
        // The call is ignored in states that cannot start waiting and after finishing.
        if (!state.isCanNotStartWaiting() && !state.isFinish()) {

            if (state.isNone()) {
                reset(false);
            }
            setState(TaximeterState.Waiting);
        }
    }

    @Override
    public void stopWaiting() {
        if (state.isNone()) {
            reset(false);
        }
        // The timer is stopped only when no handler drives the updates.
        if (updateTaximeterHandler == null) {
            timer.stop();
        }
    }

    @Override
    public void stop() {
        if (state == TaximeterState.None) {
            reset(false);
        }

        // The pause start time and position are taken at the moment of stopping, before the state
        // changes.
        lastPauseStartedTime = LocalDateTime.now();
        onPauseLocation = lastLocation;

        setState(TaximeterState.Stoped);

        try {
            if (Network.getInstance() != null) {
                Network.getInstance().sendTaximeterState(state);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        if (updateTaximeterHandler == null) {
            timer.stop();
        }
        save();
    }

    @Override
    public void startOrEndStoppingMode() {
        if (getStoppingMode()) {
            endStoppingMode();
        } else {
            startStoppingMode();
        }
    }

    @Override
    public void startStoppingMode() {
        // The flag flips only when scripts are used. Without scripts the StartStop script does not
        // run, but the stop point and its time are still recorded.
        if (!stoppingMode) {
            if (isUseScript()) {
                stoppingMode = true;
                getScriptManager().runVM("StartStop");
            }
        }
        // This replaces any previous stop timer, so a second start without an end restarts the
        // count.
        startStopModeTime = new StartStopModeTime(getOrderId());

        if (orderData.factStops == null) {
            orderData.factStops = new TaximeterRoutePoints();
        }
        TaximeterRoutePoint point = new TaximeterRoutePoint(getLat(), getLon(), Core.getServerCurrentTimeMillis());
        // The address lookup is skipped at 0,0, which means no position fix.
        if (((getLat() != 0) || (getLon() != 0)) && (defineFactAddresses() || defineFactAddressesForBorder())) {
            findStopsAddressByGeoPoint(orderData.getId(), point);
        }
        orderData.factStops.add(point);

        // The stop position is kept only when auto start on a stop radius is enabled.
        if (autoStartTaximeterOnStopRadius > 0) {
            onStopLocation = lastLocation;
        }

        // A period of 0 means the route is calculated at each stop.
        if (useCalcTMRoute && (calcTMRoutePeriodSec == 0)) {
            calcRouteInTM(true);
        }
    }

    public void endStoppingMode() {

        if (stoppingMode) {
            if (isUseScript()) {
                stoppingMode = false;
                getScriptManager().runVM("EndStop");
            }
        }

        // Clearing sets the order id to 0, so a repeated end for a real order records a duration
        // of 0.
        if (startStopModeTime != null) {
            int duration = startStopModeTime.getDuration(getOrderId());
            if (orderData.factStopDurations == null) {
                orderData.factStopDurations = new ArrayList<>();
            }
            orderData.factStopDurations.add(duration);
            startStopModeTime.clear();
        }
    }

    /**
     * Applies the server's order state: 0 new, 1 confirmed, 2 accepted, 3 at place, 4 inside. -1
     * or any other value changes nothing, and the taximeter is restored in every case.
     */
    public void handlerSwitchTaximeterState(final int orderId,
                                            final byte taximeterStateForOrder,
                                            final int timeoutForCurrentOrder) {

        // a border order or an order already kept in storage is not switched
        boolean prevOrder = (getOrderState() == TaximeterOrderState.Border) ||
                ((Orders.getCurrentOrder() != null) && OrderStorage.getInstance().orderExists(Orders.getCurrentOrder().id));

        // When the server refers to the current order and it is already past Confirmed, the server
        // state is ignored, so local progress is not rolled back.
        int paramTaximeterStateForOrder = ((Orders.getCurrentOrder() != null) && (orderId == Orders.getCurrentOrder().id)) &&
                ((getOrderState() != TaximeterOrderState.Confirmed) && (getOrderState() != TaximeterOrderState.None))
                ? -1 : taximeterStateForOrder;

        if (prevOrder)
            paramTaximeterStateForOrder = -1;

        switch (paramTaximeterStateForOrder) {
            case 0:
                if (!getOrderState().isBorder()) {
                    // The new order timeout is set here only below protocol version 173.
                    if (ServerSettings.getExtraProtoVersion() < 173) {
                        Orders.setTimeoutNewOrder(timeoutForCurrentOrder);
                    }
                    setOrderState(TaximeterOrderState.NewOrder);
                }
                break;
            case 1:
                setOrderState(TaximeterOrderState.Confirmed);
                break;
            case 2:
                if (Orders.getCurrentOrder() != null) {
                    if (!getOrderState().isAccepted() && !getOrderState().isAtPlace() && !getOrderState().isInside()) {
                        if (isUseSystemLog()) {
                            addLog("TaximeterData.recvDataHandler(): HANDLER_ORDER_INCOMING: setAcceptState()", false);
                        }
                        Orders.setAcceptState(getOrderState().isAtPlace());
                    }
                }
                break;
            case 3:
                if (Orders.getCurrentOrder() != null && !getOrderState().isInside()) {
                    setOrderState(TaximeterOrderState.AtPlace);
                    if (getState().isNone()) {
                        if (isUseSystemLog()) {
                            addLog("TaximeterData.recvDataHandler(): HANDLER_ORDER_INCOMING: reset()", false);
                        }
                        reset(false);
                    }
                }
                break;
            case 4:
                // The order moves inside only when no simple orders are kept in storage.
                if ((OrderStorage.getInstance().getSimpleOrderCount() == 0) && !getOrderState().isBorder() && Orders.getCurrentOrder() != null) {
                    setOrderState(TaximeterOrderState.Inside);
                    if (getState().isNone()) {
                        if (isUseSystemLog()) {
                            addLog("TaximeterData.recvDataHandler(): HANDLER_ORDER_INCOMING: reset()", false);
                        }
                        reset(false);
                        init();
                    }
                }
                break;
        }
        Logger.info("loadTariff TaxiometerData restore");
        restoreTaximeter();

    }

    public void handlerStartWaiting(final int orderId) {
        if ((orderId == getOrderId()) && (Orders.getCurrentOrder() != null)) {
            Orders.getCurrentOrder().needStartWaiting = ServerSettings.isUseStartWaitingOrderState();
        }
    }

    public void handlerAtPlace() {
        // The arrival time is recorded on the move from accepted to at place.
        if ((Orders.getCurrentOrder() != null) && getOrderState().isAccepted()) {
            Orders.setLastAtPlaceOrderTime(Orders.getCurrentOrder().id);
        }
        if (isUseSystemLog()) {
            addLog("TaximeterData.recvDataHandler(): HANDLER_ATPLACE: state=AtPlace", false);
        }
        Logger.info("handlerAtPlace    MSGID_ATPLACE;");
        setOrderState(TaximeterOrderState.AtPlace);

        Orders.setLastAtPlaceOrderTime(Orders.getCurrentOrder().id);
    }

    public void handlerCancelOrder() {
        // Cancelling applies only when there is no border GUID.
        if ((getOrderData() == null) || orderData.borderGUID.isEmpty()) {
            // This must be read before the state is reset to None below, which would erase the
            // border flag.
            boolean needClear = getOrderState().isBorder();
            Logger.info("handlerCancelOrder");
            setOrderState(TaximeterOrderState.None);
            try {
                Orders.setCurrentOrder(null);
            } catch (CloneNotSupportedException e) {
                Logger.error(e);
            }
            if (needClear) {
                Core.closeOrder();
            }
        }
    }

    /**
     * Start time of a stop in server milliseconds, bound to the order it was started for.
     */
    private static class StartStopModeTime {
        private int orderId;
        private long time;

        StartStopModeTime(int aOrderId) {
            this.orderId = aOrderId;
            this.time = Core.getServerCurrentTimeMillis();
        }

        StartStopModeTime(int orderId, long time) {
            this.orderId = orderId;
            this.time = time;
        }

        boolean checkOrderId(int aOrderId) {
            return orderId == aOrderId;
        }

        void clear() {
            orderId = 0;
            time = 0;
        }

        /**
         * Whole seconds, truncated: 125900 ms gives 125. It is 0 when the order id differs.
         */
        int getDuration(int aOrderId) {
            int duration = 0;
            if (checkOrderId(aOrderId)) {
                duration = (int) ((Core.getServerCurrentTimeMillis() - time) / 1000);
            }
            return duration;
        }
    }

}
