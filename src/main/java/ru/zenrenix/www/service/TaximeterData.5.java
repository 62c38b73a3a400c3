package ru.zenrenix.www.service;
import android.os.Handler;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;
import j$.time.LocalDateTime;
import j$.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.R;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Attributes.AttributesStorage;
import ru.zenrenix.www.Storage.Zone.Zone;
import ru.zenrenix.www.Storage.Zone.ZonePath;
import ru.zenrenix.www.Storage.Zone.Zones;
import ru.zenrenix.www.Storage.Zone.ZonesStorage;
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity;
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.domain.map.RoutePointType;
import ru.zenrenix.www.core.domain.map.WayPoint;
import ru.zenrenix.www.core.domain.repository.CashBoxRepository;
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType;
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus;
import ru.zenrenix.www.core.presentation.bill.BillResultListener;
import ru.zenrenix.www.core.presentation.extensions.DateExtensionsKt;
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCity;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderPartSums;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.misc.DistDetermination;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.obdii.OBDManager;
import ru.zenrenix.www.script.ScriptManager;
import ru.zenrenix.www.script.VMListRepository;
import ru.zenrenix.www.standout.StandOutWrapper;
import ru.zenrenix.www.utils.Logger;

@Singleton
public class TaximeterData implements TaximeterDataSource {
    private final CompositeDisposable compositeDisposable;
    private final CashBoxRepository cashboxRepository;

    // Обновление данных части объединённого заказа
    void handleOrderPartChanged(int orderPartId, CurrentCombineOrderPartEntity orderParts) {
        Logger.info("observeOrderPart orderPartId = " + orderPartId);

        // Order part updates are ignored unless the new combined order mode is on.
        if (!ServerSettings.getUseNewCombineOrders()) return;

        final TaximeterOrderState taximeterOrderPartState = TaximeterMappingKt.toTaximeterOrderState(orderParts.getStatus());
        final TaximeterOrderPartSums parentSums = this.orderPartSums;
        final TaximeterOrderInfo child = TaximeterMappingKt.toTaximeterOrderInfo(orderParts, !useTaximeter);
        final TaximeterOrderInfo parent = TaximeterMappingKt.toTaximeterOrderInfo(this.orderData, this.blockCalcAndUseOperSum);

        this.orderPartSums = TaximeterMappingKt.toTaximeterOrderPartSums(child, parentSums, parent, orderBankCardSum);
        entityOrderPartId = orderParts.getRemoteId();
        blockCalcAndUseOperSum = orderParts.getCostFreeze();
        atPlaceTime = DateExtensionsKt.toEpochMilli(orderParts.getAtPlaceDate());
        clientInsideTime = DateExtensionsKt.toEpochMilli(orderParts.getClientInsideDate());

        recalcSumWithUseBlockCalc();
        Logger.info("observeOrderPart orderPartId = entityOrderPartId " + entityOrderPartId + ",atPlaceTime = " + atPlaceTime);

        handlerOrderPartInfo(child, taximeterOrderPartState, orderParts.getStartWaitDate(), child.getStartWaitDateInMillis());
    }

    void handleCurrentOrderSeparateAccount(CurrentOrderEntity order) {
        orderData.isCombinedOrders = order.isCombineOrder();
        this.useSeparateAccount = order.getUseSeparateAccount();
    }

    // Для объединённого заказа с раздельным расчётом данные берутся из частей заказа
    void handleCurrentOrderCostFreeze(CurrentOrderEntity order) {

        // Skipping here keeps the main order from overwriting the cost freeze and times that
        // handleOrderPartChanged took from the part.
        if (!(order.isCombineOrder() && order.getUseSeparateAccount())) {
            this.blockCalcAndUseOperSum = order.getCostFreeze();
            this.atPlaceTime = DateExtensionsKt.toEpochMilli(order.getAtPlaceDate());
            this.clientInsideTime = DateExtensionsKt.toEpochMilli(order.getClientInsideDate());

            recalcSumWithUseBlockCalc();
        }
    }

    // Остановки копятся в списке, для конечной точки запоминается её id
    void handleWayPoint(WayPoint wayPoint) {
        // Stops are appended with no check for duplicates. Any other point type is taken as the
        // finish, and a later one replaces the earlier id.
        if (wayPoint.getType() instanceof RoutePointType.Stop) {
            this.wayPointsToPass.add(wayPoint);
        } else {
            this.pointFinishToPassId = wayPoint.getRemoteId();
        }
    }

    private final EverySecTimer timer;
    private double accumIncDistance;
    private final AttributesStorage attributesStorage;

    private Handler updateTaximeterHandler;
    private Handler updateTariffButton;
    private UpdateListener updateScriptButtonListener;
    private UpdateListener updateOrderViewListener;
    private BillResultListener updateTimerListener;

    private volatile CityRanges cityRanges;
    private volatile ZonesStorage zonesStorage;

    private boolean isTimerStarted;
    private VMListRepository listRep;
    private int cityId;
    private boolean inCity;
    private int isPrintFiscalCheckId;

    private Zone currentZone;
    private Zones zones;
    private List<ZonePath> zonePaths;

    private String cityName;

    private ArrayList<TaximeterCity> cities;
    private double lon;
    private double lat;
    private double speed;

    public Subject<Boolean> clientFinishOrderSubject;

    private TaximeterState state;
    private boolean isDriverMovingToSourceAddress;
    private final List<WayPoint> wayPointsToPass;
    private int pointFinishToPassId = 0;

    private boolean isPayTypeDefinedTPOrder;
    private LocalDateTime startTaximeterTime;
    private LocalDateTime lastPauseStartedTime;
    private long waitTimeSec;             // Время ожидания
    private long pauseTimeSec;            // Время простоя на паузе
    private float cashboxClientCash;        // Сколько денег всего дал клиент курьеру
    private float cashboxClientChangeSum;   // Сколько сдачи курьер вернул
    private float terminalAmount; // Сумма, проведенная по карте
    private float otherPaymentAmount; // Сумма, проведенная другим способом
    private int entityOrderPartId;
    private int mainOrderId;
    private boolean isCashboxPaymentAccepted;
    private boolean showingPrintMode;
    private boolean useSeparateAccount;
    private int combineOrderPartId;

    private OrderData orderData;
    private float orderBankCardSum;
    private boolean useTaximeter;
    private boolean blockCalcAndUseOperSum;
    private long atPlaceTime;
    private long clientInsideTime;

    private TaximeterOrderState orderState;

    private BillDriverPayType driverPayType;
    private BillPaymentWithQrStatus paymentQrCodeStatus;

    private boolean blockFinishButtonTimerIsOver; // Таймер на блокировку кнопки завершения уже отработал
    private boolean blockCashButtonTimerIsOver; // Таймер на блокировку кнопки наличного расчета уже отработал
    private boolean autoCloseTimerIsOver; // Таймер на автозакрытие уже отработал

    private final EverySecTimer timerBlockFinishButton; // Таймер на автоматическое блокирование кнопки завершения заказа
    private final EverySecTimer timerBlockCashButton; // Таймер на автоматическое блокирование кнопки отказа от наличного расчета

    private boolean stoppingMode;
    private boolean isCombinedOrder;
    private TaximeterOrderPartSums orderPartSums;

    private volatile ScriptManager scriptManager;
    private int autoStartTaximeterSpeed;
    private boolean autoStartTaximeter;

    private boolean useAutoStartAfterInside;
    private int autoStartTaximeterAtPlaceRadius;
    private int autoStartTaximeterOnStopRadius;

    private final LocalDateTime MIN_DATE;

    /**
     * Every subscription is tied to the composite so that onDestroy cancels them all together.
     */
    private void disposeOnDestroy(Disposable... disposables) {
        for (Disposable d: disposables) {
            compositeDisposable.add(d);
        }
    }

    /**
     * Установка автозапуска таксометра после посадки клиента
     *
     * @param enabled      - включено или нет
     */
    public void setAutoStartAfterInside(boolean enabled, int atPlaceRadius, int onStopRadius) {
        // The auto-start flag follows enabled. The radii are stored even when auto-start is
        // disabled.
        setAutoStartTaximeter(enabled);
        useAutoStartAfterInside = enabled;
        autoStartTaximeterAtPlaceRadius = atPlaceRadius;
        autoStartTaximeterOnStopRadius = onStopRadius;
    }

    public void setUpdateOrderViewListener(UpdateListener listener) {
        updateOrderViewListener = listener;
    }

    @Override
    public void setSuccessPrintFiscal() {
        isPrintFiscalCheckId = getOrderId();
    }

    @Override
    public void acceptCashboxPayment(boolean accept, float clientCashSum, float changeSum, float terminalSum, float otherSum) {
        cashboxClientCash = clientCashSum;
        cashboxClientChangeSum = changeSum;
        isCashboxPaymentAccepted = accept;
        terminalAmount = terminalSum;
        otherPaymentAmount = otherSum;
        PaymentInfo paymentInfo = new PaymentInfo();
        // The date is in Unix seconds truncated to int. Only the terminal sum goes into
        // PaymentInfo; the other amounts are only stored in fields.
        paymentInfo.date = (int) (System.currentTimeMillis() / 1000L);
        paymentInfo.amount = terminalSum;
        paymentInfo.kind = 0;
        paymentInfo.paySystemType = 3;
        paymentInfo.currency = 933;
        addPaymentInfo(paymentInfo);

        Logger.info("acceptCashboxPayment otherPaymentAmount == " + otherPaymentAmount + ", " + terminalSum + terminalSum);
        Core.writeLogException("acceptCashboxPayment cashChangeSum == " + changeSum + ", terminalSum == " + terminalSum, true);
    }

    @Override
    public void setActualWaitTime(int actualWaitTime, int orderId) { //Устанавливаем фактическое время ожидания
        LogUtils.INSTANCE.debug("setActualWaitTime == " + actualWaitTime + ", " + orderId);
        if (isUseSystemLog()) {
            addLog("setActualWaitTime waitTime == " + actualWaitTime + " waitingOrderId == " + orderId + ", orderId == " + getOrderId(), false);
        }

        // The wait time is taken for the matching order, for any order part taximeter
        // (combineOrderPartId > 0), or for a combined order without separate accounts. Any other
        // order id is ignored.
        if (orderId == getOrderId() || combineOrderPartId > 0 || isCombinedOrder() && !useSeparateAccount) {
            this.waitTimeSec = actualWaitTime;
        }
    }

    @Override
    public void onDestroy() {
        Logger.info("disposeOnDestroy TAXIMETER " + combineOrderPartId);
        OBDManager.setSpeedListener(null);
        mainOrderId = -1;
        // Once disposed, the composite disposes anything added later at once, so timers started
        // after this never run.
        compositeDisposable.dispose();
        scriptManager.clearInfo(false);
        scriptManager = null;
        zones = null;
        zonePaths = null;
        cityRanges = null;
        zonesStorage = null;
        if (listRep != null)
            listRep.list = null;
        listRep = null;
    }

    /**
     * All conditions must hold. autoCloseTimerIsOver keeps the auto-close timer from running a
     * second time for the same bill.
     */
    private boolean isNeedStartAutoCloseTimer() {
        final boolean isLongWaitingActionBtn =
                isUseAutoCloseForTPTime() || (ServerSettings.isAutoCloseBillTimerEnabled() && !needWaitPayment() && !needBlockCashButton() && !isAutoPaymentError());
        return isExistOrder() &&
                isTerminated() && isLongWaitingActionBtn &&
                (driverPayType.isCashOrDefault() || paymentQrCodeStatus.isSuccess()) &&
                !ServerSettings.hasOwnFiscalBox() && !useOpenedCashbox() &&
                !autoCloseTimerIsOver;
    }

    private boolean useOpenedCashbox() {
        // An opened cashbox counts only while cash is still due and the payment has not been
        // accepted.
        return cashboxRepository.getCashboxCanControl() && !this.isCashboxPaymentAccepted &&
                cashboxRepository.getCashboxIsOpened() && this.orderData.cashSum > 0.0f;
    }

    @Override
    public void setUpdateTimerListener(BillResultListener listener) {
        updateTimerListener = listener;
        // When the finish button timer is idle, the timers are started where needed, and the cash
        // button timer is also run when the listener is cleared. If the timer is already running,
        // a newly attached listener gets one forced tick of each active timer.
        if (!timerBlockFinishButton.isLaunched()) {
            if (!this.blockFinishButtonTimerIsOver) {
                execTimerBlockFinishBtnIfNeed(true);
            }
            if (!this.blockCashButtonTimerIsOver || listener == null)
                execTimerBlockCashBtnIfNeed();

            execTimerAutoCloseIfNeed();
        } else if (listener != null && !showingPrintMode) {
            if (needWaitActionFromTP(true))
                timerBlockFinishButton.onTick();
            if (needBlockCashButton())
                timerBlockCashButton.onTick();
        }
        updateAllBillFragment();
    }

    private boolean useOnlyOperSum() {
        // Only the operator sum is used for NEVER, or for IFZERO with a non-zero operator sum, and
        // never when creatorTaxiMarketType is 3.
        return ((getAmountModify() == AmountModifyEnum.IFZERO && orderData.operSum != 0) ||
                getAmountModify() == AmountModifyEnum.NEVER) && orderData.creatorTaxiMarketType != 3;
    }

    private ScriptManager getScriptManager() {
        return scriptManager;
    }

    private ZonesStorage getZonesStorage() {
        return zonesStorage;
    }

    public AttributesStorage getAttributesStorage() {
        return attributesStorage;
    }

    public float getDistDelta() {
        return (float) accumIncDistance;
    }

    @Override
    public void setUpdateTaximeterHandler(Handler h) {
        this.updateTaximeterHandler = h;
        // Attaching a handler starts the timers. Detaching stops the timer only when Stoped or
        // Terminated, so it keeps running while the taximeter is started with no handler.
        if (h != null) {
            if (state.isStarted()) {
                StandOutWrapper.showTaximeterAct();
            }

            timer.start();
            startStepCalcTimer();
        } else {
            if (state.isStoped() || state.isTerminated()) {
                timer.stop();
            }
        }
    }

    public void setUpdateTariffButton(Handler h) {
        updateTariffButton = h;
        if (h != null) {
            // Message 0 is sent at once so the button is refreshed on attach.
            h.sendEmptyMessage(0);
        }
    }

    public void setUpdateScriptButtonListener(UpdateListener l) {
        updateScriptButtonListener = l;
        if (l != null) {
            l.update();
        }
    }

    @Override
    public boolean getInCity() {
        return inCity;
    }

    public int getCityId() {
        // -1 means the city has not been determined yet, so it is looked up lazily.
        if (cityId == -1) {
            checkCity();
        }
        return cityId;
    }

    public int getCityIdByCoords(double lon, double lat) {
        if (cities == null) {
            prepareCitiesAndZones();
        }

        // The arguments arrive as lon, lat but the lookup takes lat, lon. 0 is returned when no
        // city matches.
        TaximeterCity city = getCityByCoords(lat, lon);
        if (city != null) {
            return city.getId();
        } else {
            return 0;
        }
    }

    public int getZoneIdByCoords(double lon, double lat) {
        if (zones == null) {
            prepareCitiesAndZones();
        }

        // 0 is returned when no zone covers the point.
        Zone zone = getZoneByCoords(lat, lon);
        if (zone != null) {
            return zone.id;
        } else {
            return 0;
        }
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    public int getZoneId() {
        // The zones version is checked before the current zone is read. The block below only
        // writes logs.
        checkZonesVersion();

        if (isUseSystemLog()) {
            addLog("--- getZoneId --- ", false);
            addLog("ZoneId lon == " + lon, false);
            addLog("ZoneId lat == " + lat, false);
            if (getCurrentZone() != null) {
                addLog("ZoneId currentZone == " + currentZone.id, false);
            } else {
                addLog("ZoneId currentZone == nulll", false);
            }
            if (zones != null) {
                addLog("ZoneId zones.size() == " + zones.size(), false);
                if (zones.getByCoords(lat, lon) != null)
                    addLog("ZoneId zone.id == " + zones.getByCoords(lat, lon).id, false);
                addLog("ZoneId   getZonesVersion() == " + getZonesStorage().getZonesVersion(), false);
            } else {
                addLog("ZoneId zones == null", false);
                addLog("ZoneId   getZonesVersion() == " + getZonesStorage().getZonesVersion(), false);
            }
        }
        if (getCurrentZone() != null) {
            return getCurrentZone().id;
        } else {
            return 0;
        }
    }

    public String getZoneName() {
        if (getCurrentZone() != null) {
            return getCurrentZone().name;
        } else {
            return "";
        }
    }

    // 2 - почасовой, 1 - загородный, 0 - городской
    private int getBorderTariffType() {
        // Hourly takes precedence over country.
        if (orderData.isHourly) {
            return 2;
        }
        return orderData.isCountry ? 1 : 0;
    }

    @Override
    public TaximeterState getState() {
        return state;
    }

    @Override
    public boolean isTerminated() {
        return state.equals(TaximeterState.Terminated);
    }

    @Override
    public boolean isFinish() {
        return state.equals(TaximeterState.Finish);
    }

    @Override
    public void setState(TaximeterState newState) {
        Logger.warning("setState " + state + ">>>" + newState + ",  " + combineOrderPartId);
        Core.writeLogException(Logger.getFullTrace() + " setState TAXIMETER " + state + ">>>" + newState + ", " + getOrderId(), true);
        // Setting the same state twice is a no-op apart from the log lines above. Without this
        // check the wait time would be sent again and the timers restarted.
        if (state == newState) {
            return;
        }

        if (isUseSystemLog()) {
            addLog("setState " + state + ">>>" + newState + ",  " + getOrderId() + ", " + Thread.currentThread().getName(), false);
        }

        // This runs while the old state is still set. The new value is assigned further down.
        updateTaximeterTripParams();

        // Выход из ожидания: отправляем фактическое время ожидания
        if (state.isWaiting() && !newState.isWaiting()) {
            // Exit from waiting reports the wait rounded up to whole minutes. For example, 61 s
            // gives 2, 120 s gives 2, 59 s gives 1 and 0 s gives 0. The cast applies to
            // waitTimeSec before the division.
            int waitTimeMin = waitTimeSec % 60L > 0L
                    ? (int) waitTimeSec / 60 + 1
                    : (waitTimeSec > 0L ? (int) waitTimeSec / 60 : 0);     // в минутах
            if (isUseSystemLog()) {
                addLog("sendActualWaitTime " + state + ">>>" + newState + ",  " + getOrderId() + ", " + Thread.currentThread().getName(), false);
            }
            Network.getInstance().sendActualWaitTime(getOrderIdOrPartId(), waitTimeMin, false);
        }

        // Первый запуск таксометра
        if (state == TaximeterState.Inited && newState == TaximeterState.Started) {
            startTaximeterTime = LocalDateTime.now();
        }

        // Возобновление после паузы
        if (state.isStoped() && newState.isStarted() && !lastPauseStartedTime.isEqual(MIN_DATE)) {
            pauseTimeSec += LocalDateTime.now().toEpochSecond(ZoneOffset.UTC) - lastPauseStartedTime.toEpochSecond(ZoneOffset.UTC);
            lastPauseStartedTime = MIN_DATE;
            save();
        }

        state = newState;

        // By this point state already equals newState, so the taximeter window stays shown only in
        // Started and Stoped and is closed in every other state.
        if (newState != TaximeterState.Started && state != TaximeterState.Stoped) {
            StandOutWrapper.closeTaximeterAct();
        } else {
            StandOutWrapper.showTaximeterAct();
        }

        if (Core.isApplicationBroughtToBackground() &&
                (getOrderState().compareTo(TaximeterOrderState.Confirmed) < 0 || getOrderState().compareTo(TaximeterOrderState.AtPlace) >= 0)) {
            StandOutWrapper.closeAtPlaceView();
        }

        if (state.isStartTaximeterTimer()) {
            // The distance is cleared only when the timer is not already running. Moving between
            // two states that both run the timer keeps the distance gathered so far.
            if (!timer.isLaunched()) {
                // Сбрасываем накопленное расстояние
                accumIncDistance = 0;

            }

            Logger.info(" timer.start() set 0");
            Logger.info("TaximeterOrderState startStepCalcTimer BEFORE START " + getOrderIdOrPartId());

            timer.start();

            startStepCalcTimer();
        }

        // Auto-start fires only from Inited with the client already inside, after the new state
        // has been stored. start() therefore comes back into setState with the current state set.
        if (state.isInited() && useAutoStartAfterInside && orderState.isInside()) {
            start();
        }
        Orders.sendMyOrdersSize();
    }

    /**
     * The flag keeps more than one interval subscription from being stacked. It is cleared in
     * doOnComplete once the taximeter reaches Terminated or Finish, so a later start can subscribe
     * again.
     */
    private void startStepCalcTimer() {
        if (isTimerStarted) {
            return;
        }
        Logger.info("startStepCalcTimer startTimer disposable " + getOrderIdOrPartId() + ", " + timer.isLaunched());
        isTimerStarted = true;

        // This ticks every 100 ms. longValue counts every tick, including ones dropped by the
        // filter, so a save happens only when a multiple of 100 lands while Started: tick 100 is
        // about 10 s, tick 200 about 20 s.
        disposeOnDestroy(
                Observable.interval(100, TimeUnit.MILLISECONDS)
                        .takeUntil(x -> state.isTerminated() || state.isFinish())
                        .filter(x -> state.isStarted())
                        .observeOn(Schedulers.io())
                        .doOnComplete(() -> {
                            isTimerStarted = false;
                            Logger.info(" complete ONCOMPLETE order == " + getOrderIdOrPartId() + ", " + state);
                        })
                        .subscribe(
                                longValue -> {
                                    if (state == TaximeterState.Started && longValue % 100 == 0) {
                                        Logger.info(" complete ONNEXT save order == " + getOrderIdOrPartId() + ", " + longValue + ", " + state);
                                        save();
                                    }
                                }
                        )
        );
    }

    public BillPaymentWithQrStatus getQrStatus() {
        return paymentQrCodeStatus;
    }

    @Override
    public void setServerTaximeterState(int orderId, int serverTaximeterState) {
        // Events for any other order or order part are ignored. The id is compared with
        // getOrderIdOrPartId(), not with getOrderId().
        if (orderId != getOrderIdOrPartId()) {
            return;
        }
        Core.writeLogException("setServerTaximeterState combineOrderPartId = " + combineOrderPartId + ", taximeterState = " + serverTaximeterState, true);
        switch (serverTaximeterState) {
            // Установление способа оплаты
            case 3:
                // The previous flag is kept so that the default pay type, the auto-close check and
                // the toast happen only on the first pay-type message. Stopping the finish button
                // timer and the recalculation run on every message.
                boolean isSetPaySource = isPayTypeDefinedTPOrder;
                isPayTypeDefinedTPOrder = true;

                if (!isSetPaySource) {
                    driverPayType = BillDriverPayType.DefaultType;
                    execTimerAutoCloseIfNeed();
                }
                timerBlockFinishButton.stop();

                orderRecalcSumParts();

                if (!isSetPaySource && (combineOrderPartId == 0 || !isMainCombinedTaximeterWithSeparateAccount())) {
                    if (orderData.cashSum > 0) {
                        Core.showToastLong(R.string.take_cash, 0);
                    } else {
                        Core.showToastLong(R.string.pay_type_defined, 0);
                    }
                }
                updateAllBillFragment();
                break;
            // Водитель в пути
            case 4:
                setDriverMovingToSourceAddress(true);
                break;
            // Клиент завершил заказ
            case 5:
                // The bill is calculated only once. The call below reaches the pay-type branch
                // only when getOrderId() equals getOrderIdOrPartId(); otherwise the guard at the
                // top returns. The subject emits in both cases.
                if (!state.isTerminated()) {
                    calcOrderAndShowBill();
                }
                setServerTaximeterState(getOrderId(), 3);

                clientFinishOrderSubject.onNext(true);
                break;
        }
    }

    @Override
    public boolean isNotDriverMovingToSourceAddress() {
        return !isDriverMovingToSourceAddress;
    }

    @Override
    public void setDriverMovingToSourceAddress(boolean isMoving) {
        // The reset and the switch to Moving happen only on a change from not moving to moving
        // while the order is accepted. The flag is stored and saved on every call.
        if (isDriverMovingToSourceAddress != isMoving) {
            // Переводим таксометр в состояние Moving, если заказ принят и таксометр еще не в этом состоянии
            if (isMoving && orderState.isAccepted() && !state.isMoving()) {
                reset(false);
                setState(TaximeterState.Moving);
            }
        }
        isDriverMovingToSourceAddress = isMoving;
        updateTaximeterTripParams();
        save();
    }

    @Override
    public boolean getStoppingMode() {
        return stoppingMode;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    @Override
    public double getSpeed() {
        return speed;
    }

    public int getSpeedDataSource() {

        DistDetermination distDeterm = ServerSettings.getDistDetermination();
        // GPS is used first when it is preferred and the coordinates are fresh, then on-board
        // speed when it is preferred and fresh. In every other case 1 is returned.
        if (distDeterm.isFirstGPS() && !isNoFreshCoords()) {
            return 2;
        }
        if (distDeterm.isFirstOnBoard() && !isNoFreshOnBoardSpeed()) {
            return 3;
        }
        return 1;
    }

    public void setAutoStartTaximeter(boolean autoStartTaximeter) {
        this.autoStartTaximeter = autoStartTaximeter;
    }

    public void setAutoStartTaximeterSpeed(int autoStartTaximeterSpeed) {
        this.autoStartTaximeterSpeed = autoStartTaximeterSpeed;
    }
}
