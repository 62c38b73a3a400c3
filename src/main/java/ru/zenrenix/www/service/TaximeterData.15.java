package ru.zenrenix.www.service;

import io.reactivex.subjects.Subject;
import java.util.ArrayList;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.OrderListItem;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Tariff.Tariff;
import ru.zenrenix.www.Storage.Zone.Zone;
import ru.zenrenix.www.Storage.Zone.Zones;
import ru.zenrenix.www.core.presentation.bill.Bill;
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType;
import ru.zenrenix.www.core.presentation.bill.BillRow;
import ru.zenrenix.www.core.presentation.bill.BillUpdateListener;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCity;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderPartSums;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoints;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.misc.OrderBox;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.RoutePoint;
import ru.zenrenix.www.misc.RoutePoints;
import ru.zenrenix.www.misc.TariffButton;
import ru.zenrenix.www.misc.TariffButtons;
import ru.zenrenix.www.printer.FiscalOperation;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

@Singleton
public class TaximeterData implements TaximeterDataSource {

    private static final String FISCAL_OPER_FILE_NAME = "fiscal_oper.dat";
    private static final String TARIFF_FILE_NAME_BASE = "CurrentTariff";
    private static final String TARIFF_FILE_EXTENSION = ".script";

    private final Subject<Boolean> successPaymentSubject;
    private Bill bill;
    private OrderData orderData;
    private ArrayList<TaximeterCity> cities;
    private Zones zones;
    // Принудительное использование только суммы оператора
    private boolean ownUseOnlyOperSum;
    private boolean blockCalcAndUseOperSum;
    private final EverySecTimer timer;
    private float terminalAmount;
    private float cashboxClientCash;
    private long atPlaceTime;
    private long clientInsideTime;
    private long waitTimeSec;
    private float orderBankCardSum;
    private float yandexBankCardSum;
    private float bankCardSum;
    private float fastAutoPaymentBankCardSum;

    private boolean fastAutoPaymentEnabled;
    private boolean usePaymentQRCode;
    private BillDriverPayType driverPayType;
    private TaximeterOrderPartSums orderPartSums;
    private boolean isPayTypeDefinedTPOrder;

    private TaximeterState state;

    private FiscalOperation fiscalOperationInfo;
    private int fiscalInfoTimerCounter;
    public boolean fiscalInfoReceived;

    private boolean autoCloseTimerIsOver;
    private boolean waitingForFiscOperation;
    private boolean isFiscalOperationCreationStarted;
    private boolean showingPrintMode;
    private BillUpdateListener updateFiscalInfoListener;

    private EverySecTimer timerGetFiscalInfo;

    private final EverySecTimer timerAutoClose;

    private int combineOrderPartId;

    private int entityOrderPartId;

    private boolean printCheckManuallyChecked;
    private boolean needClose;

    private Tariff tariff;
    private TariffButtons tariffButtons;

    /**
     * Builds the tariff file name from the order id: order 123 gives "CurrentTariff_123.script",
     * and an id of 0 or less gives "CurrentTariff.script". A loaded tariff is kept only if its id
     * equals orderData.tariffID; otherwise tariff ends up null. orderData must be set before this
     * runs.
     */
    private void loadTariffFile(int orderId) {
        StringBuilder tariffPath = new StringBuilder(TARIFF_FILE_NAME_BASE);
        if (orderId > 0) {
            tariffPath.append("_").append(orderId).append(TARIFF_FILE_EXTENSION);
        } else {
            tariffPath.append(TARIFF_FILE_EXTENSION);
        }
        tariff = (Tariff) Utils.loadFileBySerializable(tariffPath.toString());
        // Сохранённый тариф другого заказа не используем
        if(tariff != null){
            if(tariff.id != orderData.tariffID){
                tariff = null;
            }
        }
    }

    /**
     * The saved fiscal operation belongs to one order. For another order its data is cleared but
     * the object stays, and fiscalInfoReceived is not set to true.
     */
    private void loadFiscalInfoFile() {

        fiscalOperationInfo = (FiscalOperation) Utils.loadFileBySerializable(FISCAL_OPER_FILE_NAME);

        if (fiscalOperationInfo != null) {

            if (fiscalOperationInfo.orderId != orderData.getId()) {
                fiscalOperationInfo.clearFiscalInfo();
                return;
            }

            fiscalInfoReceived = true;
        }

    }

    /**
     * Restarts the timers after a restart of the app. Any exception is logged and swallowed, so a
     * failed restore leaves the taximeter as it was.
     */
    @Override
    public void restoreTaximeter() {
        try
        {
            Logger.info("restoreTaximeter " + String.valueOf(combineOrderPartId));

            if (orderData.isBorderOrder) {

                // An order with a real id but no border GUID is switched off instead of being
                // restored as a border order.
                if (orderData.getId() != -1 && orderData.borderGUID.length() <= 0) {
                    off();
                    return;
                }

                setOrderState(TaximeterOrderState.Border);
                // The tariff is rerun only if loadTariffFile kept a tariff for this order.
                if(tariff != null){
                    loadTariff(orderData.tariffID, tariff.name, tariff.exec);
                }
                timer.start();
                startStepCalcTimer();

            }
            else if (getOrderState().isInsideOrAtPlaceOrAccepted()) {
                if(tariff != null){
                    if(isUseSystemLog())
                        addLog("loadTariff from restoreTaximeter", false);
                    loadTariff(orderData.tariffID, tariff.name, tariff.exec);
                }
                Logger.info(" timer.start() 0");
                timer.start();
                startStepCalcTimer();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void addBillCode(String code) {
        Logger.info("addBillCode == " + code);
        bill.add(new BillRow(code));
    }

    public void addBillText(String text) {
        bill.setText(text);
    }

    public void addBillValue(String value) {
        bill.setValue(value);
    }

    public void addBillSum(String sum) {
        bill.setSum(sum);
    }

    private Zone getZoneByCoords(Double lat, Double lon) {

        if (zones != null) {
            return zones.getByCoords(lat, lon);
        }
        return null;
    }

    /**
     * Returns the first city whose polygon contains the point, so the order of cities decides
     * overlaps. Returns null if cities are not loaded or no polygon matches.
     */
    private TaximeterCity getCityByCoords(double lat, double lon) {

        if (cities == null)
            return null;

        for (TaximeterCity zoneCity : cities) {

            if (Utils.isPointInPolygon(new ArrayList<>(TaximeterMappingKt.getPoints(zoneCity.getPoints())), lat, lon))
                return zoneCity;
        }
        return null;
    }

    public void newButton(String nameButton) {
        TariffButton button = new TariffButton(nameButton);
        tariffButtons.add(button);
    }

    /**
     * Returns the given index whether or not the click was accepted. The ButtonClick script runs
     * only for a clickable button.
     */
    public int onClickTariffButton(int i) {
        if (tariffButtons.isCanOnClick(i)) {
            tariffButtons.setIndexLastSelectButton(i);
            getScriptManager().runVM("ButtonClick");
        }
        return i;
    }

    public void orderRecalcSumParts() {
        this.orderRecalcSumParts(getTotalSum());
    }

    /**
     * The branches are exclusive and checked in order. The QR branch wins over the others, and a
     * bank card resets the pay type only when the pay system itself changed.
     */
    public void orderChangeDriverPayType(boolean isPaySystemTypeChanged, boolean isCashSumChanged){
        if(isUseSystemLog()) {
            if (isPaySystemTypeChanged || isCashSumChanged) {
                addLog("orderChangeDriverPayType orderData.paymentPaySystem == " + orderData.paymentPaySystem, false);
            }
        }
        if(usePaymentQRCode && orderData.paymentPaySystem.isQrCode() && !isPayTypeDefinedTPOrder && state.isTerminated()){
            if(isPaySystemTypeChanged){
                execTimerBlockCashBtnIfNeed();
            }
            driverPayType = BillDriverPayType.QRType;
        } else if(!isPayTypeDefinedTPOrder && orderData.waitPayType && isCashSumChanged){
            execTimerBlockFinishBtnIfNeed(false);
        }
        else if(isPaySystemTypeChanged && orderData.paymentPaySystem.isBankCard()){
            driverPayType = BillDriverPayType.DefaultType;
        }
    }

    @Override
    public void orderRecalcSumParts(float resultSum) {
        // Части объединенного заказа, отличные от основной, здесь не пересчитываются
        if (combineOrderPartId > 0 && combineOrderPartId != entityOrderPartId)
            return;

        if (orderData == null) {
            return;
        }

        OrderListItem order = Orders.getCurrentOrder();

        // Sums are copied from the current order only for a non-combined order that is inside or
        // at place, or for a terminated border order with the same id, and never in print mode. A
        // combined part uses orderPartSums instead. Otherwise the old orderData values are kept.
        if (order != null
                && (getOrderState().isInsideOrAtPlace() || (isBorder() && state.isTerminated() && getOrderId() == order.id))
                && !showingPrintMode && combineOrderPartId <= 0) {
            // Для не объединенного заказа.
            orderData.canUseBonus = order.canUseBonus;
            orderData.cashSum = order.cashSum;
            orderData.cashlessSum = order.cashlessSum;
            orderData.cashless = order.cashless;
            orderData.bonusSum = order.bonusSum;

            orderData.clientUseBonus = order.clientUseBonus;
            orderData.clientBonusBalance = order.clientBonusBalance;
            orderData.clientBalance = order.clientBalance;
            orderData.clientMinBalance = order.clientMinBalance;
            orderData.clientUseMinBalance = order.clientUseMinBalance;

            orderData.useMaxBonusSum = order.useMaxBonusSum;
            orderData.maxBonusSum = order.maxBonusSum;
            orderData.useBonusSumRounding = order.useBonusSumRounding;
            orderData.useMaxBonusPercent = order.useMaxBonusPercent;
            orderData.maxBonusPercent = order.maxBonusPercent;
            orderData.bonusSumRounding = order.bonusSumRounding;

            orderData.marketChannel = order.marketChannel;
            orderData.marketBonusSum = order.marketBonusSum;
            orderData.yandexCreditCardPayment = order.yandexCreditCardPayment;
            orderBankCardSum = order.bankCardSum;

            Logger.info("orderRecalcSumParts updateOrderData " + order.useMaxBonusSum + ", " + order.id + ", cashsum == " + order.cashSum + ", order.canUseBonus == " + order.canUseBonus + ", order.clientUseBonus = " + order.clientUseBonus);

        } else if (combineOrderPartId > 0 && orderPartSums.isNotEmpty()) {

            orderData.canUseBonus = orderPartSums.getCanUseBonus();
            orderData.cashSum = orderPartSums.getCashSum();
            orderData.cashlessSum = orderPartSums.getCashlessSum();
            orderData.cashless = orderPartSums.getCashless();
            orderData.bonusSum = orderPartSums.getBonusSum();

            orderData.clientUseBonus = orderPartSums.getClientUseMaxBonus();
            orderData.clientBonusBalance = orderPartSums.getClientBonusBalance();
            orderData.clientBalance = orderPartSums.getClientBalance();
            orderData.clientMinBalance = orderPartSums.getClientMinBalance();
            orderData.clientUseMinBalance = orderPartSums.getClientUseMinBalance();

            orderData.useMaxBonusSum = orderPartSums.getUseMaxBonusSum();
            orderData.maxBonusSum = orderPartSums.getMaxBonusSum();
            orderData.useBonusSumRounding = orderPartSums.getUseBonusSumRounding();
            orderData.useMaxBonusPercent = orderPartSums.getUseMaxBonusPercent();
            orderData.maxBonusPercent = orderPartSums.getMaxBonusPercent();
            orderData.bonusSumRounding = orderPartSums.getBonusSumRounding();
            orderBankCardSum = orderPartSums.getBankCardSum();
        }
        orderData.combineOrderPartId = combineOrderPartId;

        // A Yandex card payment takes the whole sum, so the cash, cashless and bonus parts are
        // zeroed.
        if(orderData.yandexCreditCardPayment)
        {
            yandexBankCardSum = resultSum;
            orderData.cashlessSum = 0;
            orderData.bonusSum = 0;
            orderData.cashSum = 0;
        }
        else
        {
            float orderPrice = resultSum;
            boolean clientUseBonus = orderData.clientUseBonus;
            boolean canUseBonus = orderData.isCanUseBonus();
            float clientBonusBalance;

            // A market bonus overrides the client's balance and ignores the max sum and max
            // percent limits.
            if (orderData.isMarketOrder() && orderData.marketBonusSum > 0) {
                clientBonusBalance = orderData.marketBonusSum;
                clientUseBonus = true;
            } else {
                clientBonusBalance = orderData.clientBonusBalance;
                // Both limits apply, and the smaller wins. With a balance of 500, a max sum of
                // 300, 20 percent and a price of 1000, the usable bonus is min(500, 300) = 300,
                // then min(300, 200) = 200. The percent is taken of the price before card sums are
                // deducted.
                if (orderData.useMaxBonusSum)
                    clientBonusBalance = Math.min(clientBonusBalance, orderData.maxBonusSum);
                if (orderData.useMaxBonusPercent)
                    clientBonusBalance = Math.min(clientBonusBalance, (orderData.maxBonusPercent * orderPrice) / 100);
            }

            // Card sums are deducted first, then the result is rounded to cents. For example,
            // 250.456 − 50 − 0 gives 200.46.
            orderPrice = (float) (Math.rint((orderPrice - bankCardSum - orderBankCardSum) * 100) / 100);

            // Часть суммы, оплаченная бонусами или безналом
            float paidSum;

            // In this branch the cashless part is capped at the price and deducted first, and
            // bonuses cover only the rest. paidSum then holds only the bonus part.
            if(clientUseBonus && !orderData.cashless && canUseBonus){

                if (orderData.cashlessSum > orderPrice)
                    orderData.cashlessSum = orderPrice;

                orderPrice -= orderData.cashlessSum;
                orderData.bonusSum = Math.min(clientBonusBalance, orderPrice);

                if (orderData.bonusSum < 0)
                    orderData.bonusSum = 0;

                if ((orderData.bonusSum > 0) && orderData.useBonusSumRounding && (orderData.bonusSumRounding > 0)) {
                    // Rounds down to a whole multiple of the step, so the bonus never grows. For
                    // example, 237 with a step of 50 gives (int) 4.74 × 50 = 200.
                    orderData.bonusSum = (int) (orderData.bonusSum / orderData.bonusSumRounding) * orderData.bonusSumRounding;
                }

                paidSum = orderData.bonusSum;

            } else {

                if(canUseBonus) {
                    float bonusSum;

                    if (clientUseBonus) {

                        orderData.bonusSum = Math.min(clientBonusBalance, orderPrice);

                        if (orderData.bonusSum < 0)
                            orderData.bonusSum = 0;


                        if ((orderData.bonusSum > 0) && orderData.useBonusSumRounding && (orderData.bonusSumRounding > 0)) {
                            orderData.bonusSum = (int) (orderData.bonusSum / orderData.bonusSumRounding) * orderData.bonusSumRounding;
                        }

                        bonusSum = orderData.bonusSum;

                    } else {

                        // If the client did not choose bonuses, the previous bonusSum is kept,
                        // capped by the balance and the price. It becomes 0 when the balance is 0
                        // or less.
                        orderData.bonusSum = clientBonusBalance > 0 ? Math.min(clientBonusBalance, orderData.bonusSum) : 0;

                        if (orderData.bonusSum > orderPrice)
                            orderData.bonusSum = Math.max(orderPrice, 0);

                        if ((orderData.bonusSum > 0) && orderData.useBonusSumRounding && (orderData.bonusSumRounding > 0)) {
                            orderData.bonusSum = (int) (orderData.bonusSum / orderData.bonusSumRounding) * orderData.bonusSumRounding;
                        }

                        bonusSum = orderData.bonusSum;

                    }

                    orderPrice -= bonusSum;
                } else {
                    orderData.bonusSum = 0;
                }

                if (orderData.cashless) {

                    if(orderData.clientUseMinBalance) {
                        // Only the balance above the minimum can be spent. With a balance of 300,
                        // a minimum of 100 and a price of 500, the cashless part is 200 and the
                        // remaining 300 is left for cash.
                        orderData.cashlessSum = Math.min(Math.max(orderData.clientBalance - orderData.clientMinBalance, 0), orderPrice);
                    } else {
                        orderData.cashlessSum = orderPrice;
                    }

                    paidSum = orderData.cashlessSum;
                } else {

                    // For a non-cashless order the preset cashless part is kept, but it is capped
                    // at the price and never goes below 0.
                    if (orderData.cashlessSum > orderPrice)
                        orderData.cashlessSum = Math.max(orderPrice, 0);

                    paidSum = orderData.cashlessSum;

                }
            }

            orderPrice -= paidSum;

            // With fast auto payment the whole remainder goes to the card, so the cash part is 0.
            if(fastAutoPaymentEnabled){
                fastAutoPaymentBankCardSum = orderPrice;
                orderPrice = 0;
            }
            else{
                fastAutoPaymentBankCardSum = 0;
            }


            orderData.cashSum = orderPrice;
        }
        // Fires on every recalculation where the cash part is 0 and the order has a card sum,
        // including the Yandex branch.
        if (orderData.cashSum == 0 && orderBankCardSum > 0) {
            if (isUseSystemLog())
                addLog("successPaymentSubject == true", false);
            successPaymentSubject.onNext(true);
        }
    }

    /**
     * Recalculates only while the operator sum is forced.
     */
    private void recalcSumWithUseBlockCalc() {
        if (blockCalcAndUseOperSum) {
            orderRecalcSumParts();
        }
    }

    @Override
    public void recalcMainTaximeterAfterCancelledCombineOrder(TaximeterOrderState orderState)
    {
        Logger.info("recalcMainTaximeterAfterCancelledCombineOrder orderState == " + orderState);
        Core.writeLogException("recalcMainTaximeterAfterCancelledCombineOrder orderState == " + orderState + ", orderId = " + getOrderIdOrPartId(), true);

        if (orderState.isInside())
        {
            Logger.info("recalcMainTaximeterAfterCancelledCombineOrder privateAccessToTaximeter orderState = " + orderState);
            ownUseOnlyOperSum = true;
            return;
        }

        setState(TaximeterState.None);
        Core.writeLogException("recalcMainTaximeterAfterCancelledCombineOrder setState None", false);

        off();
    }

    private OrderBox getOrderBox(boolean success) {
        OrderBox box = new OrderBox();

        float resultSum;

        if (orderData.handSum) {
            resultSum = getCurHandSum();
        } else {
            resultSum = getSum();
        }

        // The operator sum replaces both the hand sum and the calculated sum.
        if (blockCalcAndUseOperSum) {
            resultSum = orderData.operSum;
        }

        float totalSum = getTotalSum();

        // Border orders are checked first, so they never get the −1 sum that marks "operator sum
        // only".
        if (isBorder()) {
            box.setBorderTariffType(getBorderTariffType());
        } else if (useOnlyOperSum()) {
            resultSum = -1;
        }

        Logger.info("getOrderBox resultSum = " + resultSum + ", " + orderData.cashlessSum + ", " + orderData.cashless);

        box.setOrderId(getOrderIdOrPartId());
        box.setCashSum(orderData.cashSum);
        box.setCashlessSum(orderData.cashlessSum);
        box.setBonusSum(orderData.bonusSum);
        box.setBankCardSum(getBankCardSum());
        box.setBorderAspect(isBorder());
        box.setSum(resultSum);
        box.setTotalSum(totalSum);
        box.setCostForDriver(orderData.costForDriver);
        box.setOrderBillExtra(bill.getBillExtra());
        box.setOrderTripDistance(getTripDistance());
        box.setOrderTripTime(getFullTripTimeSec());
        box.setStartTime(orderData.startTime);
        box.setFinishTime(Core.getServerCurrentTimeMillis());

        // The main taximeter of a combined order with a separate account sends tariff id 0.
        if(orderData.isCombinedOrders && isMainCombinedTaximeterWithSeparateAccount()) {
            Logger.info("setTariffId 0");
            box.setTariffId(0);
        }
        else {
            box.setTariffId(orderData.tariffID);
        }

        box.setCashlessPayment(getPaymentInfo());

        TaximeterRoutePoint taximeterRoutePoint = orderData.factSourceAddress;
        if (taximeterRoutePoint != null) {
            box.setSource(new RoutePoint(taximeterRoutePoint.getLat(), taximeterRoutePoint.getLon(), taximeterRoutePoint.getName(), taximeterRoutePoint.getTime()));
        } else {
            box.setSource(null);
        }

        TaximeterRoutePoints factStops = orderData.factStops;
        RoutePoints routePoints = new RoutePoints();
        // A null stop list is sent as null, and an empty one as an empty list.
        if (factStops != null) {

            for (TaximeterRoutePoint factStop : factStops ) {
                routePoints.add(new RoutePoint(factStop.getLat(), factStop.getLon(), factStop.getName(), factStop.getTime()));
            }

            box.setStops(routePoints);
        } else {
            box.setStops(null);
        }

        box.setStopDurations(orderData.factStopDurations);

        TaximeterRoutePoint taximeterDestinationRoutePoint = orderData.factDestAddress;
        if (taximeterDestinationRoutePoint != null) {
            RoutePoint destinationRoutePoint = new RoutePoint(taximeterDestinationRoutePoint.getLat(), taximeterDestinationRoutePoint.getLon(), taximeterDestinationRoutePoint.getName(), taximeterDestinationRoutePoint.getTime());
            box.setDestination(destinationRoutePoint);
        } else {
            box.setDestination(null);
        }

        box.setOrderSuccess(success);

        box.setUseOnlyOperSum(useOnlyOperSum());

        box.setTaximeterLog(loadLog());

        box.setBorderGuid(orderData.borderGUID);

        box.setWaitTime(waitTimeSec);

        box.setAtPlaceTime(atPlaceTime);

        box.setClientInsideTime(clientInsideTime);

        return box;
    }

    @Override
    public void terminateOrder(boolean success) {

        // An order that is not running and has no border GUID is not terminated again. borderGUID
        // must not be null here.
        if (getOrderState().isNone() && orderData.borderGUID.isEmpty()) {
            return;
        }

        // Coordinates of (0, 0) are treated as having no position, so no destination is set.
        if (orderData.handSum && (getLat() != 0 || getLon() != 0)) {
            orderData.factDestAddress = new TaximeterRoutePoint(getLat(), getLon(), Core.getServerCurrentTimeMillis());
            findDestAddressByGeoPoint();
        }

        if(isUseSystemLog())
            addLog("TaximeterData.terminateOrder(): Finish", false);

        if (success) {

            Logger.info("terminateOrder " + orderData.id + ", " + getFiscalStatus() + " " + !orderData.handSum + ", " + combineOrderPartId + ", " + terminalAmount + waitingFiscalDataIsOver() + ", " + needWaitingForFiscalInfo());

            Logger.info("showWaitingForFiscDialog taximeter terminate");

            if (updateFiscalInfoListener != null)
                updateFiscalInfoListener.updateBill();

            // Print mode starts only when print acts are on and either manual printing is off or
            // the driver ticked it. It stops auto close and marks its timer as over.
            if (ServerSettings.usePrintAct() && (!ServerSettings.usePrintCheckManually() || printCheckManuallyChecked)) {

                if (timerAutoClose.isLaunched())
                    timerAutoClose.stop();// стоп автозакрытия

                Logger.info("showingPrintMode == true " + combineOrderPartId);
                showingPrintMode = true;
                autoCloseTimerIsOver = true;
                updateAllBillFragment();
            }

            if (needWaitingForFiscalInfo()) {

                // If the fiscal operation is already completed but its info has not arrived, only
                // the info is requested. Otherwise a new fiscal operation is created.
                if (getFiscalStatus().isCompleted() && !fiscalInfoReceived) {

                    Network.getInstance().sendGetFiscalOperationInfo(getOrderIdOrPartId());

                } else {

                    waitingForFiscOperation = true;
                    isFiscalOperationCreationStarted = true;
                    Network.getInstance().sendCreateFiscalOperation(getOrderBox(true), terminalAmount, cashboxClientCash);

                }

                fiscalInfoTimerCounter = 0;

                // Polling starts only after a creation was started here or earlier, and only while
                // the status is neither completed nor an error.
                if (!getFiscalStatus().isCompleted() && isFiscalOperationCreationStarted && !getFiscalStatus().isError()) {

                    timerGetFiscalInfo.startNow();
                }

            }

        }

        // The order closes at once when print acts are off, when the order failed, when the driver
        // cancelled printing, or when both the auto close and fiscal waits are over and polling
        // has stopped.
        if (!ServerSettings.usePrintAct() || !success || cancelPrintCheckByDriver() || (autoCloseTimerIsOver && waitingFiscalDataIsOver() && !timerGetFiscalInfo.isLaunched())) {
            closeOrder(success);
            // needClose is true only while updateAllBillFragment runs, so only that update sees
            // the order as closing.
            needClose = true;
            Logger.debug("terminateOrder needClose == true");

            updateAllBillFragment();

            needClose = false;
        }

    }

}
