package ru.zenrenix.www.service;

import android.content.Context;
import android.location.Location;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import j$.time.LocalDateTime;
import j$.util.Optional;
import java.util.ArrayList;
import java.util.Map;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.OrderListItem;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.R;
import ru.zenrenix.www.Storage.Tariff.Tariff;
import ru.zenrenix.www.Storage.Tariff.TariffStorage;
import ru.zenrenix.www.Storage.Zone.Zone;
import ru.zenrenix.www.core.presentation.bill.Bill;
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType;
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus;
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstFloat;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstInteger;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstString;
import ru.zenrenix.www.core.presentation.taximeter.MoreString;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderPartSums;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.core.presentation.taximeter.TempFloat;
import ru.zenrenix.www.core.presentation.taximeter.TempInteger;
import ru.zenrenix.www.core.presentation.taximeter.TempString;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.misc.TariffButtons;
import ru.zenrenix.www.printer.FiscalOperation;
import ru.zenrenix.www.script.VMListRepository;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

/**
 * Singleton that holds the taximeter state of the current order: sums, bill, trip counters, fiscal
 * and payment flags. Its reset paths put this state back to fixed starting values.
 */
@Singleton
public class TaximeterData implements TaximeterDataSource {

    private TaximeterState state;

    private float sum;
    private float currentSum;
    private float lastSendCurrentSum;
    private double lastSendCurrentDistance;
    private boolean isUseCurrentSum;
    private float totalSum;
    private boolean useTotalSum;
    private String sumStr;
    private float bankCardSum;
    private float fastAutoPaymentBankCardSum;
    private float orderBankCardSum;
    private float yandexBankCardSum;

    private float cashboxClientCash;
    private float cashboxClientChangeSum;


    private ArrayList<PaymentInfo> paymentCashless;

    private String caption;
    private final ArrayList<TempString> tempStrings;
    private final ArrayList<TempInteger> tempIntegers;
    private final ArrayList<TempFloat> tempFloats;

    private final ArrayList<ExtConstString> extConstStrings;
    private final ArrayList<ExtConstInteger> extConstIntegers;
    private final ArrayList<ExtConstFloat> extConstFloats;

    private int isPrintFiscalCheckId;

    private final Map<String, String> taximeterExtraStrings;

    private final ArrayList<MoreString> moreStrings;

    /**
     * Used as the "not set" value for startTaximeterTime, startTripCalcTime and
     * lastPauseStartedTime after a reset.
     */
    private final LocalDateTime MIN_DATE;

    private final EverySecTimer timer;
    public BehaviorSubject<Optional<Boolean>> playFinishSoundSubject;

    private final Subject<Boolean> successPaymentSubject;

    private OrderData orderData;
    private Tariff tariff;
    private TariffButtons tariffButtons;

    private int zonesPathGroupId;
    private boolean useFreeWaitingTime;    //включил бесплатное ожидание


    private float curHandSum;
    private boolean useTaximeter;

    private boolean buttonClientAbsentEnabled;
    private boolean buttonClientAbsentVisible;

    private boolean useAutoPayment;
    private boolean isPayTypeDefinedTPOrder;
    private boolean isDriverMovingToSourceAddress;

    private long lastCheckInCityTime;

    private int pointFinishToPassId;

    private String creatorTaxiPhone;

    private boolean ownUseOnlyOperSum;
    private boolean blockCalcAndUseOperSum;
    public boolean fiscalInfoReceived;

    private boolean isCombinedOrder;
    private boolean useCalcTMRoute;
    private boolean useSeparateAccount;

    private int calcTMRoutePeriodSec;
    private int calcTMRouteFinishTimeout;

    private Location lastLocation;
    private Location onStopLocation;
    private Location onPauseLocation;

    private Location atPlaceLocation;

    private LocalDateTime lastPauseStartedTime;
    private long pauseTimeSec;
    private long fullTripTimeSec;

    private FiscalOperation fiscalOperationInfo;
    private StartStopModeTime startStopModeTime;
    private int fiscalInfoTimerCounter;
    private Long releaseTime;

    private boolean isCashboxPaymentAccepted;
    private boolean isCashboxPaymentSuccess;

    private int entityOrderPartId;

    private float terminalAmount;
    private float otherPaymentAmount;

    private LocalDateTime startTaximeterTime; //время заказа (старта таксометра)
    private LocalDateTime startTripCalcTime; //время заказа (старта пересчета)

    private long clientInsideTime;
    private long atPlaceTime;

    private byte autoPaymentStatus;
    private boolean fastAutoPaymentEnabled;
    private Enums.PaymentSystemType autoPaymentPaySystem;

    private int combineOrderPartId;
    private int finishTaximeterOrderId;
    private int cityId;
    private Zone currentZone;

    private int blockFinishButtonTimerSeconds;
    private boolean blockFinishButtonTimerIsOver;

    private boolean showingPrintMode;

    private boolean isFiscalOperationCreationStarted;

    private VMListRepository listRep;

    private int movingTimeSec;
    private double movingDistance;
    private long waitTimeSec;
    private long sendCurrentTime;
    private double tripDistance;
    private int tripTimeSec;
    private double tripDistanceBeforeTaximeter;
    private long tripTimeSecBeforeTaximeter;
    private double accumIncDistance;
    private Bill bill;
    private AmountModifyEnum amountModify;

    public boolean taximeterLogIsUsed;

    private boolean wasRegularOrder;
    private TaximeterOrderPartSums orderPartSums;

    private boolean isLastPart;
    private boolean loadDataFromMainTaximeter;

    private boolean showAddCostDialog;
    private boolean printCheckManuallyChecked;
    private boolean driverCostFromDialogValueAssigned;
    private float driverCostFromDialogValue;

    /**
     * Remembers when a mode started for one order. The duration is reported only for that order.
     */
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
            this.time = 0L;
        }

        /**
         * Gives whole seconds since the start, truncated. For example, 90500 ms gives 90. Any
         * other orderId gives 0.
         */
        int getDuration(int orderId) {
            if (checkOrderId(orderId))
                return (int) ((Core.getServerCurrentTimeMillis() - this.time) / 1000);
            return 0;
        }
    }

    /**
     * These are static, so they are shared by every instance rather than kept per object.
     */
    private static boolean isLastRouteCalculated = false;
    private static boolean canChatWithClient = false;


    /**
     * Clears per-order sums, lists, locations and flags. It does not change state, stop timers or
     * replace orderData, listRep and fiscalOperationInfo. Those objects are only emptied, and only
     * when they exist.
     */
    private void clearInfo() {
        Logger.info("clearInfo " + getOrderIdOrPartId() + useSeparateAccount);

        finishTaximeterOrderId = 0;

        sum = 0f;
        currentSum = 0f;
        lastSendCurrentSum = 0f;
        lastSendCurrentDistance = 0.0;
        isUseCurrentSum = false;
        totalSum = 0f;
        useTotalSum = false;
        sumStr = "0";
        bankCardSum = 0f;
        yandexBankCardSum = 0f;

        tempStrings.clear();
        tempIntegers.clear();
        tempFloats.clear();

        moreStrings.clear();

        movingTimeSec = 0;

        movingDistance = 0;
        waitTimeSec = 0;
        sendCurrentTime = 0;
        tripDistance = 0;
        tripTimeSec = 0;
        accumIncDistance = 0f;
        bill.clear();

        paymentCashless.clear();

        caption = "";
        currentZone = null;

        taximeterLogIsUsed = false;

        curHandSum = 0f;
        showingPrintMode = false;
        tariffButtons.clear();

        zonesPathGroupId = 0;
        useFreeWaitingTime = false;
        isPrintFiscalCheckId = 0;

        creatorTaxiPhone = "";

        useAutoPayment = false;

        fastAutoPaymentEnabled = false;
        // -1 is the status used for "no auto payment", as resetAsBorder also sets.
        autoPaymentStatus = -1;

        if (listRep != null) {
            listRep.clearAllLists();
            addLog(" listRep.clearAllLists()", false);
        }

        printCheckManuallyChecked = false;
        orderBankCardSum = 0F;
        fastAutoPaymentBankCardSum = 0F;

        extConstStrings.clear();
        extConstIntegers.clear();
        extConstFloats.clear();

        taximeterExtraStrings.clear();

        buttonClientAbsentEnabled = false;
        // Visible is the default after clearing, while enabled is false.
        buttonClientAbsentVisible = true;
        isDriverMovingToSourceAddress = false;
        canChatWithClient = false;

        lastLocation = onStopLocation = onPauseLocation = atPlaceLocation = null;

        tripDistanceBeforeTaximeter = 0;
        tripTimeSecBeforeTaximeter = 0;

        startTaximeterTime = startTripCalcTime = MIN_DATE;
        loadDataFromMainTaximeter = false;

        // -1 means no entity order part is set after clearing.
        entityOrderPartId = -1;
        isCombinedOrder = false;

        ownUseOnlyOperSum = false;
        useSeparateAccount = false;
        pointFinishToPassId = 0;
        wasRegularOrder = false;
        orderPartSums = new TaximeterOrderPartSums();

        blockCalcAndUseOperSum = false;

        isFiscalOperationCreationStarted = false;
        wasRegularOrder = false;
        orderPartSums = new TaximeterOrderPartSums();

        isCashboxPaymentAccepted = false;

        cashboxClientCash = 0f;
        cashboxClientChangeSum = 0f;
        fiscalInfoTimerCounter = 0;
        isCashboxPaymentSuccess = false;

        atPlaceTime = 0L;
        clientInsideTime = 0L;
        terminalAmount = 0F;
        otherPaymentAmount = 0F;

        showAddCostDialog = false;
        driverCostFromDialogValue = 0;
        driverCostFromDialogValueAssigned = false;

        if (fiscalOperationInfo != null) fiscalOperationInfo.clearFiscalInfo();
        if (orderData != null) {
            orderData.isCombinedOrders = false;
            orderData.combinedOrders.clear();
        }
        if (startStopModeTime != null) startStopModeTime.clear();

        clearOverSpeedTimers();

        releaseTime = 0L;
    }

    /**
     * Does nothing at all unless the taximeter is in the None state or the caller forces the
     * reset. In that case even the payment flag is not re-sent.
     */
    @Override
    public void reset(boolean isForbidReset) {
        if (state.isNone() || isForbidReset) {
            Logger.debug("reset taximeter isCurrentOrderBecameCombined " + state + ", " + getOrderIdOrPartId());
            // The state is set first and the timers are stopped before any counters are zeroed, so
            // no tick runs on half-reset data.
            setState(TaximeterState.Reseted);

            timer.stop();
            timerAutoClose.stop();
            timerBlockFinishButton.stop();

            finishTaximeterOrderId = 0;

            sum = 0f;
            currentSum = 0f;
            lastSendCurrentSum = 0f;
            lastSendCurrentDistance = 0.0;
            isUseCurrentSum = false;
            totalSum = 0f;
            useTotalSum = false;
            sumStr = "0";
            bankCardSum = 0f;
            yandexBankCardSum = 0f;

            moreStrings.clear();

            waitTimeSec = 0;
            sendCurrentTime = 0;

            tripDistance = 0;
            tripTimeSec = 0;

            bill.clear();
            paymentCashless.clear();

            caption = "";
            currentZone = null;

            cityId = -1;
            lastCheckInCityTime = 0L;

            isPayTypeDefinedTPOrder = false;

            isDriverMovingToSourceAddress = false;
            setDriverMovingToSourceAddress(false);

            taximeterLogIsUsed = false;
            fiscalInfoReceived = false;

            blockFinishButtonTimerIsOver = false;
            blockCashButtonTimerIsOver = false;
            autoCloseTimerIsOver = false;

            curHandSum = 0f;
            showingPrintMode = false;

            tariffButtons.clear();
            zonesPathGroupId = 0;
            useFreeWaitingTime = false;
            isPrintFiscalCheckId = 0;
            printCheckManuallyChecked = false;

            // A new repository replaces the old one instead of clearing it, unlike in clearInfo.
            listRep = new VMListRepository();
            addLog("create new VMListRepository() from reset", false);
            fiscalOperationInfo = new FiscalOperation();

            autoPaymentPaySystem = Enums.PaymentSystemType.Unknown;
            paymentQrCodeStatus = BillPaymentWithQrStatus.None;
            blockFinishButtonTimerSeconds = -1;
            blockCashButtonTimerSeconds = -1;
            lastPauseStartedTime = MIN_DATE;
            pauseTimeSec = 0L;
            fullTripTimeSec = 0L;

            // For a part of a combined order, the separate account flag is always dropped on
            // reset.
            if (combineOrderPartId > 0) {
                Logger.info("useSeparateAccount == " + useSeparateAccount +  combineOrderPartId + "==combineOrderPartId, " + orderData.id);
                useSeparateAccount = false;
            }

            extConstStrings.clear();
            extConstIntegers.clear();
            extConstFloats.clear();

            isLastRouteCalculated = false;

            buttonClientAbsentEnabled = false;

            useCalcTMRoute =  false;
            calcTMRoutePeriodSec = 0;
            // Unlike the period, the finish timeout goes back to 15, not 0.
            calcTMRouteFinishTimeout = 15;

            driverPayType =  BillDriverPayType.DefaultType;

            // The BehaviorSubject replays its last value to new subscribers. Pushing empty keeps a
            // finish-sound signal from the previous order from reaching them.
            playFinishSoundSubject.onNext(Optional.empty());

            isLastPart = false;

            loadDataFromMainTaximeter = false;

            clientInsideTime = 0L;
            atPlaceTime = 0L;
            blockCalcAndUseOperSum = false;

            showAddCostDialog = false;

            fillTaximeterExtraInfoMap();

            OrderListItem curOrder = Orders.getCurrentOrder();
            Logger.info("reset taximeter CURRENTORDER " + getOrderIdOrPartId() +  ", " + combineOrderPartId);
            if (curOrder != null) {
                Logger.info("reset taximeter setCurrentOrder CURRENTORDER != NULL, orderId == " + curOrder.id + ", " + curOrder.isCombinedOrders);
                // A plain order gets a fresh OrderData built from the current order list item. A
                // combined-order part keeps its OrderData and only drops the actual addresses and
                // stops.
                if (combineOrderPartId == 0) {
                    if (isUseSystemLog())
                        addLog("create new OrderData orderId = " + curOrder.id, false);
                    orderData = new OrderData(curOrder, !useTaximeter, getOrderState()
                            .isBorder(), Core.getServerCurrentTimeMillis(), Enums.AmountModify.parseOf(amountModify.ordinal()));
                } else {
                    // для части объединённого заказа сбрасываем фактические адреса
                    orderData.factSourceAddress = null;
                    orderData.factDestAddress = null;
                    orderData.factStops = null;

                    // сумму менять нельзя - блокируем
                    if (amountModify.isZero() && orderData.operSum != 0F || amountModify.isNever()) {
                        Logger.info("handlerOrderPartInfo observeOrderPart amountModify " + combineOrderPartId + ", blockAmount == true");
                        orderData.blockAmount = true;
                    }
                }

                Logger.info("reset taximeter CURRENTORDER != NULL after, orderId == " + getOrderIdOrPartId() + ", " + curOrder.isCombinedOrders);

                //cost:
                if (curOrder.creatorTaxiMarketId > 0 && curOrder.marketFixedSum > 0) {
                    setSum(curOrder.marketFixedSum);
                    setTotalSum(getSum() - curOrder.marketDiscountSum - (getSum() * curOrder.marketDiscountPercent / 100F));

                    setSumStr(Utils.convertFloatToString(getTotalSum()));
                } else if ((curOrder.creatorTaxiMarketId <= 0 || (curOrder.marketTariffId <= 0)) && amountModify.isZero() && orderData.operSum != 0F || amountModify.isNever()) {
                    sum = orderData.operSum;
                    sumStr = Utils.convertFloatToString(sum);
                }

                setCoords(curOrder.route, true);
                initExtConsts(curOrder);


                // The tariff is only loaded and recalculated when the amount may change. Otherwise
                // a market order gets the fixed-sum bill in place of a tariff bill.
                if (!orderData.blockAmount && !orderData.isAuction && !ownUseOnlyOperSum) {
                    if (isUseSystemLog()) {
                        addLog("onReset prepareTariffAndResetTariff tariff = ", false);
                        if (tariff != null)
                            addLog("onReset prepareTariffAndResetTariff tariff name = " + tariff.name, false);
                    }

                    prepareTariffAndResetTariff();
                } else if(orderData.creatorTaxiMarketId > 0) {
                    bill = configureFixedSumBill(context);
                }
            }

            // сброс флага успешной оплаты
            successPaymentSubject.onNext(false);
        }


    }

    /**
     * Unlike reset, this runs unconditionally. It always builds a new OrderData from the hourly
     * and country flags instead of the current order.
     */
    private void resetAsBorder(final boolean pHourly, final boolean pCountry) {
        setState(TaximeterState.Reseted);

        timer.stop();
        timerAutoClose.stop();
        timerBlockFinishButton.stop();

        finishTaximeterOrderId = 0;

        sum = 0f;
        currentSum = 0f;
        lastSendCurrentSum = 0f;
        lastSendCurrentDistance = 0.0;
        isUseCurrentSum = false;
        totalSum = 0f;
        useTotalSum = false;
        sumStr = "0";
        bankCardSum = 0f;
        yandexBankCardSum = 0f;

        tempStrings.clear();
        tempIntegers.clear();
        tempFloats.clear();

        moreStrings.clear();

        movingTimeSec = 0;
        movingDistance = 0;
        waitTimeSec = 0;
        sendCurrentTime = 0;
        tripDistance = 0;
        tripTimeSec = 0;

        bill.clear();
        paymentCashless.clear();

        caption = "";
        currentZone = null;

        cityId = -1;
        lastCheckInCityTime = 0L;

        isPayTypeDefinedTPOrder = false;

        isDriverMovingToSourceAddress = false;
        setDriverMovingToSourceAddress(false);

        taximeterLogIsUsed = false;
        fiscalInfoReceived = false;

        blockFinishButtonTimerIsOver = false;
        blockCashButtonTimerIsOver = false;
        autoCloseTimerIsOver = false;

        curHandSum = 0f;
        showingPrintMode = false;

        tariffButtons.clear();
        zonesPathGroupId = 0;
        useFreeWaitingTime = false;
        isPrintFiscalCheckId = 0;
        printCheckManuallyChecked = false;

        listRep = new VMListRepository();
        fiscalOperationInfo = new FiscalOperation();

        useCalcTMRoute = false;
        driverPayType = BillDriverPayType.DefaultType;

        playFinishSoundSubject.onNext(Optional.empty());

        lastPauseStartedTime = MIN_DATE;
        pauseTimeSec = 0L;
        fullTripTimeSec = 0L;

        useAutoPayment = false;
        autoPaymentStatus = -1;

        taximeterExtraInfo = "";
        taximeterExtraStrings.clear();

        autoPaymentPaySystem = Enums.PaymentSystemType.Unknown;
        orderBankCardSum = 0F;
        fastAutoPaymentBankCardSum = 0F;
        canChatWithClient = false;
        paymentQrCodeStatus = BillPaymentWithQrStatus.None;

        // Coordinates are cleared before the new OrderData and tariff are prepared.
        clearCoords();

        orderData = new OrderData(!useTaximeter, pHourly, pCountry, Core.getServerCurrentTimeMillis());

        if (isUseSystemLog())
            addLog("onReset as Border prepareTariffAndResetTariff", false);

        prepareTariffAndResetTariff();

        // сброс флага успешной оплаты
        successPaymentSubject.onNext(false);

        // Trip params are reset before they are updated, so the update starts from zero values.
        resetTaximeterTripParams();
        updateTaximeterTripParams();
    }

    // для части объединённого заказа тариф загружается, только если он указан
    private void prepareTariffAndResetTariff() {
        // A plain order always tries to load a tariff. A combined-order part keeps the current
        // tariff unless it names its own tariffID.
        if (combineOrderPartId <= 0 || orderData.tariffID > 0) {
            Tariff newTariff = TariffStorage.prepareTariff(orderData, true);
            // If no tariff is prepared, nothing is loaded or recalculated, and the previous tariff
            // stays.
            if (newTariff != null) {
                // Script info is cleared before the new tariff loads, and cities and zones are
                // prepared before ResetCalc runs. The script then starts from the new tariff and
                // zones.
                getScriptManager().clearInfo(true);
                loadTariff(newTariff.id, newTariff.name, newTariff.exec);
                prepareCitiesAndZones();

                if (isUseSystemLog() && newTariff != null) {
                    addLog("ResetCalc from prepareTariffAndResetTariff newTariff name == " + newTariff.name + ", "
                            + newTariff.id, false);
                    if (tariff != null)
                        addLog("ResetCalc from prepareTariffAndResetTariff tariff name == " + tariff.name + ", "
                                + tariff.id, false);
                }

                Logger.debug("runVM reset taximeter isCurrentOrderBecameCombined " + newTariff.id);
                getScriptManager().runVM("ResetCalc");
            }
        }
    }

    /**
     * Builds the bill for a market fixed price. Discounts and markups are shown as positive
     * amounts with their own label.
     */
    private Bill configureFixedSumBill(Context c) {
        Bill fixedSumBill = new Bill();
        fixedSumBill.addRow("FIXED_SUM", c.getString(R.string.order_str_fixed_sum), getSum());

        if (orderData.marketDiscountSum != 0F) {
            // A positive value is labelled as a discount and a negative one as a markup. For
            // example, -30 shows a markup of 30.
            fixedSumBill.addRow("DISCOUNT_SUM",
                    c.getString(orderData.marketDiscountSum > 0F ? R.string.order_str_discount : R.string.order_str_markup),
                    Math.abs(orderData.marketDiscountSum));
        }

        if (orderData.marketDiscountPercent != 0F) {
            // The row shows the percent text and the money it equals. For example, sum 500 with
            // percent -10 shows "10.0%" and 50 as a markup.
            fixedSumBill.addRow("DISCOUNT_PERCENT",
                    c.getString(orderData.marketDiscountPercent > 0F ? R.string.order_str_discount : R.string.order_str_markup),
                    Math.abs(orderData.marketDiscountPercent) + "%",
                    Math.abs(getSum() * orderData.marketDiscountPercent / 100F));
        }

        // Exact float comparison: the total row is added only when a discount or markup changed
        // the sum.
        if (getTotalSum() != getSum()) {
            fixedSumBill.addRow("TOTAL_SUM", c.getString(R.string.s_summ), getTotalSum());
        }

        return fixedSumBill;
    }
}
