package ru.zenrenix.www.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import j$.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.R;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Tariff.Tariff;
import ru.zenrenix.www.Storage.Tariff.TariffStorage;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus;
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao;
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao;
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity;
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus;
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType;
import ru.zenrenix.www.core.presentation.bill.BillItems;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFiscalInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTimerType;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterUpdateType;
import ru.zenrenix.www.core.presentation.taximeter.TimerContract;
import ru.zenrenix.www.core.presentation.utils.JsonXmlUtilsKt;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.printer.FiscalOperation;
import ru.zenrenix.www.script.VMListRepository;
import ru.zenrenix.www.utils.Logger;

/**
 * Taximeter data holder, which keeps the order state, billing values and JSON helpers.
 */
@Singleton
public class TaximeterData implements TaximeterDataSource {

    private static boolean isLastRouteCalculated = false;

    private final CompositeDisposable compositeDisposable;
    private final TaximeterFileSource taximeterFileSource;
    private final UserSource userSource;
    private final CurrentOrderDao currentOrderDao;
    private final CurrentCombineOrderPartDao currentCombineOrderPartDao;

    private final PublishSubject<Pair<TaximeterUpdateType, Integer>> updateTaximeterSubject;
    private BehaviorSubject<BillItems> updatePartBillSubject;

    public boolean taximeterLogIsUsed;
    public JsonElement taximeterJson;
    private VMListRepository listRep;

    private BillDriverPayType driverPayType;

    private Disposable calcRouteDisposable;
    private TimerContract calcRouteListener;
    public static boolean useReplaceNotPaidByCallDisp = false;

    private boolean isLastPart;
    private boolean isCombinedOrder;

    private boolean printCheckManuallyChecked;

    private boolean showAddCostDialog;

    public Subject<Boolean> clientFinishOrderSubject;

    private EverySecTimer timerRelease;

    private boolean needClose;
    private TaximeterState state;
    private boolean stoppingMode;

    private OrderData orderData;
    private TaximeterOrderState orderState;
    private Tariff tariff;
    private int pointFinishToPassId;
    private boolean fastAutoPaymentEnabled;

    private boolean useCalcTMRoute;
    private int calcTMRouteFinishTimeout;
    private boolean isLastRouteWaiting = false;

    // Данные для ожидания фискальной информации
    private FiscalOperation fiscalOperationInfo;
    public boolean fiscalInfoReceived;
    private int blockFinishButtonTimerSeconds;
    private int blockCashButtonTimerSeconds;

    private boolean waitingForFiscOperation;
    private EverySecTimer timerGetFiscalInfo;

    // Данные оплаты наличными, которые приходят от кассы
    private float cashboxClientCash;
    private float cashboxClientChangeSum;
    private float terminalAmount;
    private float otherPaymentAmount;
    private boolean isCashboxPaymentAccepted;
    private boolean showingPrintMode;
    private int combineOrderPartId;
    private boolean useSeparateAccount;
    private Long releaseTime;

    @Override
    public TaximeterFiscalInfo getFiscalOperation(int orderId) {
        if (fiscalOperationInfo != null && fiscalOperationInfo.orderId == orderId) {
            return TaximeterMappingKt.toTaximeterFiscalInfo(fiscalOperationInfo);
        }
        return null;
    }

    public void stopTimerGetFiscalInfo() {
        Logger.info("stopTimerGetFiscalInfo");
        if (timerGetFiscalInfo != null) {
            timerGetFiscalInfo.stop();
        }
    }

    @Override
    public void setWaitingForFiscOperation(boolean waitingForFiscOperation) {
        this.waitingForFiscOperation = waitingForFiscOperation;
    }

    @Override
    public boolean isWaitingForFiscOperation() {
        return waitingForFiscOperation;
    }

    @Override
    public boolean getShowingPrint() {
        return showingPrintMode;
    }

    public boolean getFastAutoPaymentEnabled() {
        return fastAutoPaymentEnabled;
    }

    @Override
    public void setPrintCheckManuallyChecked(boolean isChecked) {
        printCheckManuallyChecked = isChecked;
    }

    public boolean getPrintCheckManually() {
        return printCheckManuallyChecked;
    }

    @Override
    public boolean getCalcByTaximeter() {
        // With no list repository the taximeter always calculates. The field also counts as null.
        return listRep == null || listRep.getCalcByTaximeter();
    }

    @Override
    public boolean getFieldCalcByTaximeterIsNull() {
        return listRep == null || listRep.getFieldCalcByTaximeterIsNull();
    }

    /**
     * A missing order counts as finished. orderState is read without a null check, so it must be
     * set whenever orderData is.
     */
    private boolean getFinishTaximeter() {
        return orderData == null || orderState.isNone() || isFinish();
    }

    /**
     * A null order state or taximeter state counts as "none". Both must be none for the result to
     * be true.
     */
    private boolean getStateIsNone() {
        return (orderState == null || orderState.isNone()) && (state == null || state.isNone());
    }

    /**
     * When cashSum is positive, exactly one of "bad terminal" and "call dispatcher" is visible.
     * They use opposite forms of the same three switches. When cashSum is 0, neither is visible.
     */
    private boolean getIsVisibleBadTerm() {
        return !ServerSettings.isReplaceNotPaidByCallDisp()
                && !isCanCallCreatorTaxiPhone()
                && (orderData.cashSum > 0)
                && !useReplaceNotPaidByCallDisp;
    }

    private boolean getIsVisibleDispCall() {
        return (orderData.cashSum > 0) && (ServerSettings.isReplaceNotPaidByCallDisp()
                || isCanCallCreatorTaxiPhone()
                || useReplaceNotPaidByCallDisp);
    }

    @Override
    public boolean getIsNeedTerminateBill() {
        // Если включена настройка автоматического закрытия счета
        return ServerSettings.isAutoCloseBill()
                && !needWaitPayment();
    }

    private boolean isVisibleQrButton() {
        return orderData.cashSum > 0
                && getUsePayWithQRCode()
                && !needWaitActionFromTP(false)
                && !showingPrintMode;
    }

    /**
     * Closes the taximeter and decides whether the bill can be finished now. It returns true only
     * when the bill was finished right here. A false return means the CALC_ROUTE timer finishes it
     * later, or no bill work was started.
     */
    @Override
    public boolean calcOrderAndShowBill() {
        boolean needCalcAndShowBill = false;

        if (orderData != null) {
            addLog("calcOrderAndShowBill orderId = " + getOrderIdOrPartId() + " , orderData.taxmTotalDiscPercent == "
                    + orderData.taxmTotalDiscPercent, false);
            addLog("orderData.taximeterDiscSum == " + orderData.taxmTotalDiscSum, false);
        }

        if (useCalcTMRoute) {
            terminate();
            isLastRouteWaiting = false;
            // The flag is static, so it is shared by all instances. It is cleared before a new
            // wait so a leftover true cannot end the wait on its first tick.
            isLastRouteCalculated = false;
            // The conditions short-circuit. A running wait stops calcRouteInTM from being called
            // again. If calcRouteInTM runs but there is no listener, the else branch finishes the
            // bill at once.
            if (calcRouteDisposable == null && calcRouteInTM(false) && calcRouteListener != null) {
                isLastRouteWaiting = true;
                // Ticks once per second, at most calcTMRouteFinishTimeout times. For example, with
                // a timeout of 10 the ticks are 0..9 and the countdown shows 10 down to 2. At tick
                // 9 the bill is finished whether the route arrived or not.
                calcRouteDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .take(calcTMRouteFinishTimeout)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(secondNumber -> {
                            addLog("calcRouteWaiting() " + isLastRouteCalculated, false);
                            Logger.info("calcRouteWaiting() " + isLastRouteCalculated);
                            // The same finishing steps as the immediate path, run on the main
                            // thread once the route result or the last tick arrives.
                            if (isLastRouteCalculated || secondNumber == calcTMRouteFinishTimeout - 1) {
                                isLastRouteWaiting = false;
                                isLastRouteCalculated = false;
                                setState(TaximeterState.Terminated);
                                finishTaximeterWorking();
                                calcRouteListener.onTimerFinish(TaximeterTimerType.CALC_ROUTE);
                            } else {
                                calcRouteListener.onTimerTick(
                                        TaximeterTimerType.CALC_ROUTE,
                                        Core.getString(R.string.waiting_calc_order) + (calcTMRouteFinishTimeout - secondNumber));
                            }
                        });
            } else {
                setState(TaximeterState.Terminated);
                needCalcAndShowBill = true;
            }
        } else {
            terminate();
            needCalcAndShowBill = true;
        }

        if (needCalcAndShowBill) {
            finishTaximeterWorking();
        }

        // Runs on every path. The finish waypoint is reported only for the main order (part id 0)
        // and only when a finish point was set.
        if (combineOrderPartId == 0 && pointFinishToPassId > 0) {
            Network.getInstance().sendCurrentWayPoint(orderData.id, pointFinishToPassId);
        }
        return needCalcAndShowBill;
    }

    /**
     * Marks only the main order as calculated, never a combined part. take(1) reads the current
     * row once on the io thread. No stored row means no update.
     */
    @Override
    public void setCalculatedDBOrder() {
        long userId = userSource.getUser().getId();
        Logger.info("combineOrderPartId == " + combineOrderPartId);
        if (combineOrderPartId == 0) {
            disposeOnDestroy(
                    currentOrderDao.observeCurrentOrder(userId)
                            .subscribeOn(Schedulers.io())
                            .take(1)
                            .subscribe(optional -> {
                                optional.ifPresent(currentOrderEntity ->
                                    updateCalculatedDBOrder(userId, currentOrderEntity));
                            }));
        }
    }

    private void updateCalculatedDBOrder(long userId, CurrentOrderEntity currentOrderEntity) {
        this.currentOrderDao.updateCurrentOrderState(
                userId,
                currentOrderEntity.getRemoteId(),
                DBOrderStatus.CALCULATED,
                LocalDateTime.now());
    }

    /**
     * The part version of the update above. It also reads the row once, and an absent part is
     * skipped.
     */
    @Override
    public void setCalculatedDBOrderPart(int orderPartId) {
        compositeDisposable.add(
                currentCombineOrderPartDao.observeOrderPart(orderPartId)
                        .subscribeOn(Schedulers.io())
                        .take(1)
                        .subscribe(optional -> {
                            optional.ifPresent(currentCombineOrderPartEntity ->
                                    updateCalculatedDBOrderPart(orderPartId, currentCombineOrderPartEntity));
                        })
        );
    }

    private void updateCalculatedDBOrderPart(int orderPartId, CurrentCombineOrderPartEntity currentCombineOrderPartEntity) {
        currentCombineOrderPartDao.updateOrderPartState(
                orderPartId,
                DBOrderStatus.CALCULATED);
    }

    /**
     * Builds one snapshot of the bill screen from the current fields. orderData must be non-null;
     * it is read on the first line.
     */
    @Override
    public BillItems getBillItems() {
        float cash = orderData.cashSum;
        float bankCard = getBankCardSum();
        float cashless = orderData.getCashlessSum();
        float bonus = orderData.bonusSum;
        String thirdPartyName = orderData.getCashlessSumForBill();
        String total = getSumStr();
        boolean visibleBonusRow = isVisibleBonusRow();
        boolean visibleBankCardRow = isVisibleBankCardRow();
        BillAutoPayStatus autoPaymentStatus = getAutoPaymentStatus();
        boolean showingPrint = getShowingPrint();
        boolean useAutoPayment = isUseAutoPayment();
        boolean printCheckManually = getPrintCheckManually();
        boolean needWaitPayment = needWaitPayment();
        boolean tpOrderWasPaid = tpOrderWasPaid();
        boolean QRCodeAndNotPayTypeDefined = getPayWithQRCodeAndNotPayTypeDefined();
        boolean usePayWithQRCode = getUsePayWithQRCode();
        boolean payWithQrCode = getPayWithQrCode();
        int orderId = getOrderIdOrPartId();
        boolean isVisibleQrButton = isVisibleQrButton();
        BillDriverPayType driverPayType = this.driverPayType;
        // Cash stays hidden while waiting for the payment provider or while printing. Even then it
        // needs either a QR button or a positive cash sum.
        boolean isVisibleCashButton =
                !needWaitActionFromTP(false) &&
                        (isVisibleQrButton() || orderData.cashSum > 0) &&
                        !showingPrintMode;

        // Cash can be pressed only in QR mode or while the order waits for a pay type. An active
        // block timer prevents it.
        boolean isEnableCashButton = (this.driverPayType == BillDriverPayType.QRType ||
                orderData.waitPayType)
                && !needBlockCashButton();

        int blockCashButtonTimerSeconds = this.blockCashButtonTimerSeconds;
        int blockFinishButtonTimerSeconds = this.blockFinishButtonTimerSeconds;
        boolean isUseCostForDriver = orderData.isUseCostForDriver();
        boolean isInitQrStatus = isInitQrStatus();
        boolean isEnableFinishButton = isEnableFinishButton();
        boolean isEnableCashlessButton = isEnableCashlessButton();
        boolean getFinishTaximeter = getFinishTaximeter();
        boolean isActiveState = !getStateIsNone();
        // The fiscal-info wait is shown only while it is still needed and its waiting time has not
        // run out.
        boolean needWaitingForFiscalInfo = !waitingFiscalDataIsOver() && needWaitingForFiscalInfo();
        boolean isVisibleBadTerm = getIsVisibleBadTerm();
        boolean isVisibleDispCall = getIsVisibleDispCall();
        boolean isNeedTerminateBill = getIsNeedTerminateBill();
        boolean isSbpButton = orderData.waitPayType && orderData.clientUseBankCard;
        boolean needClose = this.needClose;
        boolean isLastPart = this.isLastPart;
        int combineOrderPartId = this.combineOrderPartId;
        int clientId = orderData.clientId;
        String clientName = orderData.clientName;
        int partIndex = getCurrentPartIndex();
        // Requires both a completed fiscal status on the order and the received flag on this
        // holder.
        boolean fiscalInfoReceived = orderData != null && orderData.fiscalStatus.isCompleted() && this.fiscalInfoReceived;
        boolean useOpenedCashbox = useOpenedCashbox();
        boolean isCashboxPaymentAccepted = this.isCashboxPaymentAccepted;
        float cashboxClientCash = this.cashboxClientCash;
        float cashboxClientChangeSum = this.cashboxClientChangeSum;
        float terminalAmount = this.terminalAmount;
        float otherPaymentAmount = this.otherPaymentAmount;

        return new BillItems(
                cash,
                bankCard,
                cashless,
                bonus,
                thirdPartyName,
                total,
                visibleBonusRow,
                visibleBankCardRow,
                autoPaymentStatus,
                showingPrint,
                useAutoPayment,
                printCheckManually,
                needWaitPayment,
                tpOrderWasPaid,
                QRCodeAndNotPayTypeDefined,
                usePayWithQRCode,
                payWithQrCode,
                orderId,
                isVisibleQrButton,
                driverPayType,
                isVisibleCashButton,
                isEnableCashButton,
                blockCashButtonTimerSeconds,
                blockFinishButtonTimerSeconds,
                isUseCostForDriver,
                isInitQrStatus,
                isEnableFinishButton,
                isEnableCashlessButton,
                getFinishTaximeter,
                isActiveState,
                needWaitingForFiscalInfo,
                isVisibleBadTerm,
                isVisibleDispCall,
                isNeedTerminateBill,
                isSbpButton,
                needClose,
                isLastPart,
                combineOrderPartId,
                clientId,
                clientName,
                partIndex,
                fiscalInfoReceived,
                useOpenedCashbox,
                isCashboxPaymentAccepted,
                cashboxClientCash,
                cashboxClientChangeSum,
                terminalAmount,
                otherPaymentAmount
        );
    }

    /**
     * orderPartId is not used. Every caller gets the same subject.
     */
    @Override
    public Observable<BillItems> observeBillItems(int orderPartId) {
        return updatePartBillSubject;
    }

    @Override
    public Observable<Pair<TaximeterUpdateType, Integer>> observeTaximeter() {
        return updateTaximeterSubject;
    }

    @Override
    public String getBillNumber(Context context) {
        return orderData.getBillNumber(context, combineOrderPartId);
    }

    /**
     * releaseTime is unboxed in the check, so it must not be null. The timer starts only for a
     * positive value.
     */
    private void initReleaseTimer(Long releaseTime) {
        this.releaseTime = releaseTime;
        if (releaseTime > 0) timerRelease.start();
    }

    /**
     * The taximeter log applies only to the main order without a separate account.
     */
    @Override
    public boolean taximeterLogIsUsed() {
        return taximeterLogIsUsed && !useSeparateAccount && combineOrderPartId == 0;
    }

    @Override
    public boolean stoppingMode() {
        return stoppingMode;
    }

    @Override
    public Observable<Boolean> observeClientFinishOrder() {
        return clientFinishOrderSubject;
    }

    /**
     * True only when both the in-memory combined list and the ids stored in the file are empty.
     */
    @Override
    public boolean combinedOrdersIsEmpty() {
        return orderData.combinedOrders.isEmpty() && combinedOrderIdsFromFile().isEmpty();
    }

    @Override
    public boolean isTaximeterOfCombinedOrder() {
        return !combinedOrderIdsFromFile().isEmpty();
    }

    /**
     * Ids come from the in-memory order only, in list order, not from the file.
     */
    @Override
    public List<Integer> combinedOrderIds() {
        List<Integer> combinedOrderIds = new ArrayList<>(orderData.combinedOrders.size());
        for (int i = 0; i < orderData.combinedOrders.size(); i++) {
            combinedOrderIds.add(orderData.combinedOrders.getByIndex(i).id);
        }
        return combinedOrderIds;
    }

    @Override
    public List<Integer> combinedOrderIdsFromFile() {
        return taximeterFileSource.getCombineOrderIds();
    }

    @Override
    public void clearCombinedOrdersFromMainOrder() {
        if (orderData != null) {
            orderData.isCombinedOrders = false;
            orderData.combinedOrders.clear();
        }
    }

    @Override
    public boolean isLastOrderPart() {
        return isLastPart;
    }

    public boolean isCombinedOrder() {
        return orderData.isCombinedOrders;
    }

    private boolean isNotTaximeterCombinedOrder() {
        return combineOrderPartId == 0;
    }

    /**
     * A version of -1 triggers a fresh request for zones or zone paths. The requests are posted to
     * the main looper, so they are sent from the main thread whatever thread calls this.
     */
    private void checkZonesVersion() {
        if (getZonesStorage().getZonesVersion() == -1) {
            if (isUseSystemLog()) {
                addLog("--- getZonesVersion --- ", false);
            }
            new Handler(Looper.getMainLooper(), msg -> {
                Network.getInstance().sendZonesReq();
                return false;
            }).sendEmptyMessage(0);
        }

        if (getZonesStorage().getZonePathsVersion() == -1) {
            if (isUseSystemLog()) {
                addLog("--- getZonesPathVersion --- ", false);
            }
            new Handler(Looper.getMainLooper(), msg -> {
                Network.getInstance().sendZonePathsReq();
                return false;
            }).sendEmptyMessage(0);
        }
    }

    private static class StartStopModeTime {
        private int orderId;
        private long time;

        StartStopModeTime(int orderId) {
            this.orderId = orderId;
            this.time = Core.getServerCurrentTimeMillis();
        }

        StartStopModeTime(int orderId, long time) {
            this.orderId = orderId;
            this.time = time;
        }

        boolean checkOrderId(int orderId) {
            return this.orderId == orderId;
        }

        void clear() {
            this.orderId = 0;
            this.time = 0;
        }

        /**
         * Whole seconds since the stored time, truncated. For example, 2500 ms gives 2. A
         * different order id gives 0. After clear() the stored id is 0, so any nonzero order id
         * gets 0.
         */
        int getDuration(int orderId) {
            if (checkOrderId(orderId)) {
                return (int) ((Core.getServerCurrentTimeMillis() - time) / 1000);
            }
            return 0;
        }
    }

    /**
     * Separate accounts apply only when the new combined-order mode is on on the server side.
     */
    @Override
    public boolean useSeparateAccount() {
        Logger.info(" useSeparateAccount taximeter " + useSeparateAccount);
        return ServerSettings.getUseNewCombineOrders() && useSeparateAccount;
    }

    /**
     * The JSON getters swallow every error and return 0, 0.0 or "". A missing path therefore looks
     * the same as a real zero or empty value.
     */
    public int getIntFromJson(String path) {
        try {
            return JsonXmlUtilsKt.getJsonInt(this.taximeterJson, path);
        } catch (Exception e) {
            return 0;
        }
    }

    public float getFloatFromJson(String path) {
        try {
            return JsonXmlUtilsKt.getJsonNumberAsBigDecimal(this.taximeterJson, path).floatValue();
        } catch (Exception e) {
            return 0.0F;
        }
    }

    public String getStringFromJson(String path) {
        try {
            return JsonXmlUtilsKt.getJsonString(this.taximeterJson, path);
        } catch (Exception e) {
            return "";
        }
    }

    public String getJsonType(String path) {
        try {
            return JsonXmlUtilsKt.getJsonType(this.taximeterJson, path).getScriptName();
        } catch (Exception e) {
            return "";
        } // return empty string, if error
    }

    public int getJsonCount(String path) {
        try {
            return JsonXmlUtilsKt.getJsonCount(this.taximeterJson, path);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean parseJsonObject(String text) {
        // The previous document is dropped first, so a failed parse leaves null instead of the old
        // JSON.
        this.taximeterJson = null;
        try {
            this.taximeterJson = JsonParser.parseString(text);
        } catch (JsonParseException exception) {
            return false;
        }
        if (this.taximeterJson != null) return true;
        return false;
    }

    /**
     * If the tariff is not loaded but can be prepared from the order, it is prepared here. A
     * running or reset taximeter is then re-initialised and started again. Without a local tariff,
     * it is requested from the server by id.
     */
    private void onPrepareTaximeter() {
        if (tariff == null && orderData.tariffID > 0 && isUseScript() && TariffStorage.prepareTariff(orderData, false) != null) {
            Logger.info("prepareTariffAndResetTariff onPrepareTaximeter USE");
            // Read before the reset, because prepareTariffAndResetTariff may change the state.
            boolean started = state.isAfterTaximeterStarted();
            prepareTariffAndResetTariff();
            if (state == TaximeterState.Reseted || started) {
                setState(TaximeterState.Reseted);
                init();
                setState(TaximeterState.Started);
            }
        } else if (tariff == null && isUseScript() && getTariffId() > 0) {
            Network.getInstance().sendGetTariffInfoReq(getTariffId());
        }
    }

    public void showAddCostDialog(String msg) {
    }

}
