package ru.zenrenix.www.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.reactivex.disposables.Disposable;

import j$.time.LocalDateTime;
import j$.time.ZoneOffset;
import j$.util.Optional;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.R;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Tariff.Tariff;
import ru.zenrenix.www.Storage.Tariff.TariffStorage;
import ru.zenrenix.www.Storage.Zone.ZonePath;
import ru.zenrenix.www.core.data.database.entity.zones.ZonePathEntity;
import ru.zenrenix.www.core.data.network.order.TripCalcOrderState;
import ru.zenrenix.www.core.presentation.bill.Bill;
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.printer.FiscalOperation;
import ru.zenrenix.www.script.ScriptManager;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

/**
 * Holds the state, sums, timers and stored files of one taximeter, for a regular order or a
 * combined order part.
 */
@Singleton
public class TaximeterData implements TaximeterDataSource {
    private Disposable calcRouteDisposable;
    private long fullTripTimeSec;
    private Disposable routeDisposable;
    private double tripDistance;
    private int tripTimeSec;
    private long waitTimeSec;
    /**
     * Marks a date that is not set.
     */
    private final LocalDateTime MIN_DATE;
    private boolean isCombinedOrder;
    private volatile ScriptManager scriptManager;
    private List<ZonePath> zonePaths;
    private long pauseTimeSec;
    private LocalDateTime startTaximeterTime;
    private EverySecTimer timerRelease;
    private final EverySecTimer timer;
    private TaximeterState state;
    private Optional<TripCalcOrderState> tripCalcState;
    private float totalSum;
    private Bill bill;
    private OrderData orderData;
    private AmountModifyEnum amountModify;
    private TaximeterOrderState orderState;
    private Tariff tariff;
    private boolean useCalcTMRoute;
    private boolean useSeparateAccount;
    private EverySecTimer timerGetFiscalInfo;
    private final EverySecTimer timerBlockFinishButton;
    private final EverySecTimer timerAutoClose;
    private int finishTaximeterOrderId;
    /**
     * 0 for a main or regular taximeter, above zero for a combined order part.
     */
    private int combineOrderPartId;
    private int mainOrderId;
    private boolean wasRegularOrder;
    private final Context context;
    private final TaximeterFileSource taximeterFileSource;

    private void handlerNoOrderAfterAuth() {
        // For a None or border order, the only action is asking for the lost-order reason. That
        // happens for a border order with a GUID and a positive id. Any other state drops the
        // current order and turns the taximeter off.
        if (getOrderState().isNone() || getOrderState().isBorder()) {
            if (getOrderState().isBorder() && !orderData.borderGUID.isEmpty() && (getOrderId() > 0)) {
                Network.getInstance().sendGetLostOrderReason(getOrderId(), orderData.borderGUID);
            }
        } else {
            try {
                Orders.setCurrentOrder(null);
            } catch (CloneNotSupportedException exception) {
                Logger.error(exception);
            }
            off();
        }
    }

    public void handlerTerminateOrder() {
        setOrderState(TaximeterOrderState.None);
    }

    public void handlerMarketOrderReq() {
        setOrderState(TaximeterOrderState.None);
    }

    public void handlerFiscalInfo(int orderId, int fiscalStatus) {
        if (getOrderId() == orderId) {
            setFiscalStatus(fiscalStatus);
            if (Enums.FiscalOperationStatusEnum.value(fiscalStatus).isCompleted()) {
                // The waiting flag is cleared before the request, so a later completed status does
                // not request the fiscal info again.
                if (isWaitingForFiscOperation()) {
                    setWaitingForFiscOperation(false);
                    Network.getInstance().sendGetFiscalOperationInfo(orderId);
                }
            }
        }
    }

    public void handlerFiscalOperation(final FiscalOperation operation) {
        if (getOrderId() == operation.orderId) {
            if (operation.fiscSuccess) {
                setFiscalOperationInfo(TaximeterMappingKt.toTaximeterFiscalInfo(operation));
            }
        }
    }

    @Override
    public void handlerInside() {
        boolean mayOrderBeNone = orderState.isNone();
        Logger.info("handlerInside TAXIMETER for REGULAR ORDER " + getOrderIdOrPartId() + ", " + getOrderState() + ", wasRegularOrder == " + wasRegularOrder);
        if ((Orders.getCurrentOrder() != null) || (combineOrderPartId > 0)) {
            // From None, Inside is allowed only for a non-part taximeter (part id 0) or one that
            // was a regular order.
            if (getOrderState().isAcceptedOrAtPlace() || (mayOrderBeNone && ((combineOrderPartId == 0) || wasRegularOrder))) {
                if (!isCombinedOrder()) {
                    Logger.info("handlerInside TAXIMETER for REGULAR ORDER " + getOrderIdOrPartId());
                    Network.getInstance().sendInside(Orders.getCurrentOrder().id);
                }
                Logger.info("handlerInside TAXIMETER " + getOrderIdOrPartId());
                if (isUseSystemLog())
                    addLog("Network.recvDataHandler(): HANDLER_INSIDE: state=Inside", false);
                setOrderState(TaximeterOrderState.Inside);
                // An idle taximeter is reset before init. A running one stops waiting first.
                if (getState().isNone()) {
                    if (isUseSystemLog())
                        addLog("Network.recvDataHandler(): HANDLER_INSIDE: reset()", false);
                    reset(false);
                    init();
                } else {
                    stopWaiting();
                    init();
                }
                Core.showTaximeter();
                Orders.closeOrderView();
            }
        }
    }

    public void handlerAccepted() {
        if ((Orders.getCurrentOrder() != null) &&
                !getOrderState().isAtPlace() && !getOrderState().isInside()) {
            Orders.setAcceptState(true);
            if (isUseSystemLog())
                addLog("Network.recvDataHandler(): HANDLER_ORDER_ACCEPTED: state=Accepted", false);
            Core.showOrder();
        }
    }

    private void handlerOrderPartInfo(final TaximeterOrderInfo taximeterOrder, final TaximeterOrderState newState, final LocalDateTime startWaitingDate, long startWaitDateInMillis) {
        if (state.isNone()) {
            reset(false);
        }
        Logger.info("handlerOrderPartInfo observeOrderPart " + combineOrderPartId + ", " + newState + ", " + orderState + ", " + state + ", " + orderData.tariffID);
        boolean handlerInsideCalled = false;
        orderData.combineOrderPartId = combineOrderPartId;
        // The amount is locked when the mode is Zero and the operator set a sum, or when the mode
        // is Never. The flag is only ever set here, never cleared.
        if ((amountModify.isZero() && (taximeterOrder.getOperSum() != 0)) || amountModify.isNever()) {
            orderData.blockAmount = true;
        }
        // The tariff, the state change and the timer start are handled only when the order state
        // actually changes.
        if (orderState != newState) {
            orderData.tariffID = taximeterOrder.getTariffID();
            if ((tariff == null) && (orderData.tariffID > 0) && isUseScript() && (orderData.blockAmount == false) && (TariffStorage.prepareTariff(orderData, false) != null)) {
                this.prepareTariffAndResetTariff();
            }
            // Going back from None on an order that was regular is treated like a move from
            // Accepted or AtPlace.
            final boolean isBackToPreOrder = wasRegularOrder && orderState.isNone();
            if (newState.isInside() && (orderState.isAcceptedOrAtPlace() || isBackToPreOrder)) {
                this.handlerInside();
                handlerInsideCalled = true;
            }

            // Если таксометр не запущен
            if (!timer.isLaunched()) {
                Logger.info("observeOrderPart startTimer");
                timer.start();
                startStepCalcTimer();
            }
            // handlerInside() already sets the Inside state, so it is not set a second time.
            if (!handlerInsideCalled) {
                setOrderState(newState);
            }
        }

        if ((newState == TaximeterOrderState.Inside) && orderState.isInside() && (state == TaximeterState.Started))
            setOrderState(TaximeterOrderState.Inside);

        // MIN_DATE marks an unset start date. Waiting starts only once per order part: not while
        // already waiting, and not after wait time has built up.
        if (state != TaximeterState.Waiting && ((waitTimeSec == 0) && startWaitingDate.isAfter(MIN_DATE))) {
            Logger.info("observeOrderPart startTimer 0 startWaiting " + waitTimeSec + ", " + (startWaitDateInMillis - Core.getServerCurrentTimeMillis()));
            // Ожидание начинается, когда время сервера достигнет даты старта
            if (Core.getServerCurrentTimeMillis() >= startWaitDateInMillis) {
                startWaiting();
            } else {
                // Mark the wait as pending with -1 so the check above, which needs waitTimeSec ==
                // 0, is not entered again before the delayed start. The delay is positive here:
                // with a start at 10000 ms server time and now at 7500 ms, waiting starts 2500 ms
                // later.
                waitTimeSec = -1;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    waitTimeSec = 0;
                    // By the time the delayed start runs, the taximeter may have been turned off
                    // or moved to another part. Waiting starts only if it is still running for the
                    // same part id, and that id is above zero.
                    if (!state.isNone() && (orderData.combineOrderPartId == combineOrderPartId) && (combineOrderPartId > 0)) {
                        startWaiting();
                    }
                }, startWaitDateInMillis - Core.getServerCurrentTimeMillis());
            }
        }

        Logger.info("observeOrderPart totalSum == " + totalSum);
        Logger.info("observeOrderPart getHandSum == " + taximeterOrder.getHandSum());
        Logger.info("observeOrderPart operSum == " + taximeterOrder.getOperSum());
        Logger.info("observeOrderPart getTariffID == " + taximeterOrder.getTariffID());
        Logger.info("observeOrderPart state == " + state);
        Logger.info("observeOrderPart taximeterOrder.for == " + taximeterOrder.getCostForDriver());
        useSeparateAccount = taximeterOrder.getUseSeparateAccount();
        updateOrderData(taximeterOrder, true, taximeterOrder.getId());
    }

    private void fetchZonePaths(final List<ZonePathEntity> zonePathList) {
        // Each call replaces the whole list, so earlier paths are dropped.
        this.zonePaths = new ArrayList<>();
        zonePathList.forEach(this::addZonePath);
    }

    // Вспомогательная функция
    void addZonePath(ZonePathEntity zonePath) {
        final ZonePath tmp = new ZonePath();
        tmp.id = zonePath.getId();
        tmp.fromZone = zonePath.getFromZone();
        tmp.toZone = zonePath.getToZone();
        // A missing cost or group id is stored as 0.
        tmp.cost = (zonePath.getCost() == null) ? 0 : zonePath.getCost();
        tmp.groupId = (zonePath.getGroupId() == null) ? 0 : zonePath.getGroupId();
        this.zonePaths.add(tmp);
    }

    @Override
    public void terminate() {
        // An idle taximeter is reset. A running one is stopped, unless it is already stopped.
        if (state == TaximeterState.None)
            reset(false);
        else {
            if (state != TaximeterState.Stoped)
                stop();
        }
        // Завершаем объединенные заказы
        if (!orderData.combinedOrders.isEmpty()) {
            // Combined orders are finished here only under the old combine scheme, or for a
            // combined taximeter with a common account.
            if (!ServerSettings.getUseNewCombineOrders() || isCombinedTaximeterWithCommonAccount())
                Orders.successTermCombinedOrders(orderData.combinedOrders);
        }
        endStoppingMode();
        if (useCalcTMRoute)
            setState(TaximeterState.CalcRoute);
        else
            setState(TaximeterState.Terminated);
        timer.stop();
        timerAutoClose.stop();
        timerBlockFinishButton.stop();
    }

    @Override
    public void finishTaximeterWorking() {
        // This runs at most once per order or part id. A repeated call for the same id returns
        // before the script, the save or the send.
        if (getOrderIdOrPartId() == finishTaximeterOrderId) return;
        finishTaximeterOrderId = getOrderIdOrPartId();
        Logger.debug("finishTaximeterWorking finishTaximeterOrderId = " + finishTaximeterOrderId);
        Logger.info("finishTaximeterWorking cashSum = " + orderData.cashSum);
        if (isUseScript()) {
            if (isUseSystemLog() && (orderData != null))
                addLog("orderData blockAmount = " + orderData.blockAmount + ", isAuction = " + orderData.isAuction + ", tripTime = " + getTripTimeSecInStr() + ", Sum = " + getSum() + ", tripTime = " + getTotalSum() + ", cashSum = " + orderData.cashSum + ", needBlockFinishButton == " + needBlockCashButton() + ", needWaitPayment == " + needWaitPayment(), false);
            if (scriptManager != null) {
                scriptManager.runVM("TermCalc");
            }
            if (isUseSystemLog() && (orderData != null))
                addLog("After TermCalc orderData blockAmount = " + orderData.blockAmount + ", isAuction = " + orderData.isAuction + ", tripTime = " + getTripTimeSecInStr() + ", Sum = " + getSum() + ", tripTime = " + getTotalSum() + ", cashSum = " + orderData.cashSum, false);
        } else {
            if (orderData.handSum) {
                bill = Bill.createStandBill(context, tripTimeSec, Core.getStringDist(this.tripDistance), getCurHandSum());
                setSumStr(Utils.amnt2Str(getCurHandSum()));
            }
        }

        // MIN_DATE means the taximeter was never started, so the full trip time is 0. Both ends
        // use the same UTC offset, so the offset cancels. With a start at 12:00:00, now 12:25:00
        // and a 300 s pause, the result is 1500 - 300 = 1200 s.
        if (startTaximeterTime.equals(MIN_DATE))
            fullTripTimeSec = 0;
        else {
            fullTripTimeSec = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC) -
                    startTaximeterTime.toEpochSecond(ZoneOffset.UTC) - pauseTimeSec;
        }

        Logger.info("finishTaximeterWorking before " + this.orderData.cashlessSum);
        // The sum parts are recalculated before save() and before the order box is built, so the
        // file and the server get the same amounts.
        orderRecalcSumParts();
        save();
        Logger.info("finishTaximeterWorking after " + this.orderData.cashlessSum);
        // A border order is reported only when it has a positive order id. Any other order is
        // always reported.
        if (isBorder()) {
            if (getOrderId() > 0) {
                Network.getInstance().sendCalcCompleted(getOrderBox(true));
            }
        } else {
            Network.getInstance().sendCalcCompleted(getOrderBox(true));
        }
        // A zero latitude or longitude counts as no position, and then no actual destination is
        // recorded.
        if ((getLat() != 0) && (getLon() != 0)) {
            orderData.factDestAddress = new TaximeterRoutePoint(getLat(), getLon(), Core.getServerCurrentTimeMillis());
            Logger.info("findDestAddressByGeoPoint factDestAddress " + orderData.factDestAddress);
            if (defineFactAddresses() || defineFactAddressesForBorder())
                findDestAddressByGeoPoint();
        }
        execTimerBlockFinishBtnIfNeed(true);
    }

    @Override
    public void off() {
        // A border taximeter clears the current order only if it holds that same order id.
        if (isBorder())
            if (Orders.getCurrentOrder() != null) {
                if (getOrderId() == Orders.getCurrentOrder().id)
                {
                    try {
                        Orders.setCurrentOrder(null);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }

        Logger.debug("clearCombinedOrders deleteFiles mainOrderId == " + mainOrderId);
        mainOrderId = -1;
        orderData = new OrderData();
        setState(TaximeterState.None);
        this.orderState = TaximeterOrderState.None;
        // A part deletes its own files. The main taximeter deletes taximeter.dat. The log is
        // always deleted.
        deleteFiles(true, combineOrderPartId > 0 ? combineOrderPartId : 0);
        getScriptManager().clearInfo(false);
        timer.stop();
        timerAutoClose.stop();
        timerBlockFinishButton.stop();
        timerGetFiscalInfo.stop();
        timerRelease.stop();
        tripCalcState = Optional.empty();
        clearCoords();
        clearInfo();

        // The route subscription is disposed of only when the use_coorp flag is set.
        if (Core.getBoolean(R.bool.use_coorp)) {
            if (routeDisposable != null && !routeDisposable.isDisposed()) {
                routeDisposable.dispose();
                routeDisposable = null;
            }
        }

        if (calcRouteDisposable != null) {
            calcRouteDisposable.dispose();
            calcRouteDisposable = null;
        }
    }

    @Override
    public void deleteFiles(boolean needDeleteTaximLog, int orderPartId) {
        if (context != null) {
            Logger.debug("clearCombinedOrders deleteFiles " + orderPartId);
            // Part 17 uses taximeter_17.dat and CurrentTariff_17.script. Part 0 uses
            // taximeter.dat.
            if (orderPartId == 0)
                context.deleteFile("taximeter.dat");
            if (orderPartId != 0) {
                context.deleteFile("taximeter_" + orderPartId + ".dat");
                context.deleteFile("CurrentTariff_" + orderPartId + ".script");
            }
            if (needDeleteTaximLog)
                context.deleteFile("taximeter.log");
        }
    }

    @Override
    public void deleteTaximeter(int orderPartId) {
        if (isMainCombinedTaximeterWithSeparateAccount()) {
            Logger.info("deleteTaximeter " + orderPartId);
            // Each part is turned off, then destroyed, then removed from the map.
            if (Core.getTMService().taximeterMap.get(orderPartId) != null) {
                Core.getTMService().taximeterMap.get(orderPartId).off();
                Core.getTMService().taximeterMap.get(orderPartId).onDestroy();
                Core.getTMService().taximeterMap.remove(orderPartId);
            }
        }
    }

    @Override
    public void deleteAllTaximeterParts() {
        Logger.info("deleteAllTaximeterParts HANDLER_ORDER_FINISHED_BY_DISP 0");
        // Only the main taximeter (part id 0) removes parts. It takes the part ids from the file
        // source, or from combinedOrderIds() when that list is empty.
        if (combineOrderPartId == 0) {
            Logger.info("deleteAllTaximeterParts HANDLER_ORDER_FINISHED_BY_DISP 00 " + taximeterFileSource.getCombineOrderIds().size());
            final List<Integer> combineOrderIds = taximeterFileSource.getCombineOrderIds().size() > 0 ? taximeterFileSource.getCombineOrderIds() : combinedOrderIds();
            for (final Integer combinePartInt : combineOrderIds) {
                final TaximeterDataSource taximeterPart = Core.getTMService().taximeterMap.get(combinePartInt);
                if (taximeterPart != null) {
                    Logger.info("deleteAllTaximeterParts " + combinePartInt);
                    taximeterPart.off();
                    taximeterPart.onDestroy();
                    Core.getTMService().taximeterMap.remove(combinePartInt);
                }
            }
        }
    }

    @Override
    public void setTaximeterCombinedOrder() {
        this.isCombinedOrder = true;
    }

    @Override
    public void setNewOrderIdOfMainTaximeter(int newOrderId) {
        orderData.id = newOrderId;
        Logger.info("setNewOrderIdOfMainTaximeter " + newOrderId + ", " + combineOrderPartId);
        // Saving keeps the new id after a restart.
        save();
    }

    @Override
    public void setUseSeparateAccount(boolean useSeparateAccount) {
        this.useSeparateAccount = useSeparateAccount;
    }

}
