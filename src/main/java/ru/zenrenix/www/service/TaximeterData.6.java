package ru.zenrenix.www.service;

import android.content.Context;
import android.text.TextUtils;
import j$.time.LocalDateTime;
import j$.time.ZoneOffset;
import j$.util.Optional;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.core.data.network.order.TripCalcOrderState;
import ru.zenrenix.www.core.domain.map.WayPoint;
import ru.zenrenix.www.core.presentation.bill.Bill;
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus;
import ru.zenrenix.www.core.presentation.bill.Check;
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstFloat;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstInteger;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstString;
import ru.zenrenix.www.core.presentation.taximeter.MoreString;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterAddCostSettings;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDriverInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterPaymentInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.core.presentation.taximeter.TempFloat;
import ru.zenrenix.www.core.presentation.taximeter.TempInteger;
import ru.zenrenix.www.core.presentation.taximeter.TempString;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

/**
 * Holds the taximeter state of the current order: sums, card payments, trip time and distance,
 * script variables and the settings for the added-cost dialog.
 */
@Singleton
public class TaximeterData implements TaximeterDataSource {

    private float currentSum;
    private float totalSum;
    private boolean useTotalSum;
    private float sum;
    private boolean isUseCurrentSum;
    private String sumStr;
    private float lastSendCurrentSum;
    private double lastSendCurrentDistance;

    private float yandexBankCardSum;
    private float bankCardSum;
    private float fastAutoPaymentBankCardSum;
    private float orderBankCardSum;
    private float curHandSum;
    private ArrayList<PaymentInfo> paymentCashless;

    private boolean showAddCostDialog;
    private float scriptAddCostDialogValue;
    private TaximeterAddCostSettings taximeterAddCostSettings;
    private float driverCostFromDialogValue;
    private boolean driverCostFromDialogValueAssigned;
    private TaximeterState state;

    private BillPaymentWithQrStatus paymentQrCodeStatus;
    private Optional<TripCalcOrderState> tripCalcState;

    private long fullTripTimeSec;
    private double movingDistance;
    private int movingTimeSec;
    private double tripDistance;
    private double tripDistanceBeforeTaximeter;
    private int tripTimeSec;
    private long waitTimeSec;
    private volatile CityRanges cityRanges;
    private LocalDateTime startTaximeterTime;
    private LocalDateTime startTripCalcTime;

    private int autoStartTaximeterAfterInsideTimeMSec;
    private boolean autoStartTaximeterAfterAtPlace;
    private int autoStartTaximeterAfterAtPlaceSpeed;
    private int autoStartTaximeterAfterAtPlaceTimeMSec;
    private boolean autoStartTaximeterOnStop;
    private int autoStartTaximeterOnStopSpeed;
    private int autoStartTaximeterOnStopTimeMSec;
    private boolean autoStartTaximeterOnPause;
    private int autoStartTaximeterOnPauseSpeed;
    private int autoStartTaximeterOnPauseTimeMSec;
    private int autoStartTaximeterOnPauseRadius;

    private String caption;
    private final ArrayList<TempString> tempStrings;
    private final ArrayList<TempInteger> tempIntegers;
    private final ArrayList<TempFloat> tempFloats;
    private final ArrayList<ExtConstString> extConstStrings;
    private final ArrayList<ExtConstInteger> extConstIntegers;
    private final ArrayList<ExtConstFloat> extConstFloats;
    private final Map<String, String> taximeterExtraStrings;
    private Bill bill;
    private OrderData orderData;
    private final ArrayList<MoreString> moreStrings;
    private boolean cityRangesExists;
    private boolean useTaximeter;
    private AmountModifyEnum amountModify;
    private boolean blockCalcAndUseOperSum;
    private TaximeterOrderState orderState;
    private TaximeterDriverInfo drvInfo;
    private final List<WayPoint> wayPoints;
    private final List<Integer> orderPartIds;
    private int combineOrderPartId;
    private final Context context;

    /**
     * Seconds are stored as milliseconds, so 30 becomes 30000. Values above 2147483 seconds
     * overflow int.
     */
    public void setAutoStartTaximeterTime(int timeSec) {
        autoStartTaximeterAfterInsideTimeMSec = timeSec * 1000;
    }

    public void setAutoStartTaximeterAfterAtPlace(boolean autoStartTaximeterAfterAtPlace) {
        this.autoStartTaximeterAfterAtPlace = autoStartTaximeterAfterAtPlace;
    }

    public void setAutoStartTaximeterAfterAtPlaceSpeed(int autoStartTaximeterAfterAtPlaceSpeed) {
        this.autoStartTaximeterAfterAtPlaceSpeed = autoStartTaximeterAfterAtPlaceSpeed;
    }

    public void setAutoStartTaximeterAfterAtPlaceTime(int timeSec) {
        autoStartTaximeterAfterAtPlaceTimeMSec = timeSec * 1000;
    }

    public void setAutoStartTaximeterOnStop(boolean autoStartTaximeterOnStop) {
        this.autoStartTaximeterOnStop = autoStartTaximeterOnStop;
    }

    public void setAutoStartTaximeterOnStopSpeed(int autoStartTaximeterOnStopSpeed) {
        this.autoStartTaximeterOnStopSpeed = autoStartTaximeterOnStopSpeed;
    }

    public void setAutoStartTaximeterOnStopTime(int timeSec) {
        autoStartTaximeterOnStopTimeMSec = timeSec * 1000;
    }

    /**
     * Speed and radius are stored as given; only the time is converted to milliseconds.
     */
    public void setAutoStartTaximeterOnPause(boolean isUsed, int speed, int timeSec, int radius) {
        autoStartTaximeterOnPause = isUsed;
        autoStartTaximeterOnPauseSpeed = speed;
        autoStartTaximeterOnPauseTimeMSec = timeSec * 1000;
        autoStartTaximeterOnPauseRadius = radius;
    }

    public float getSum() {
        return sum;
    }

    public void setSum(float aSum) {
        sum = aSum;
    }

    /**
     * From here on the current sum takes part in the check for data to send.
     */
    public void setCurrentSum(float currentSum) {
        this.currentSum = currentSum;
        isUseCurrentSum = true;
    }

    // Current sum or distance changed since the last send to the server
    private boolean isNeedSendCurrentData() {
        // getTripDistance includes the distance before the taximeter, so a change there alone also
        // counts as new data to send.
        return isUseCurrentSum && ServerSettings.isUseCurrentSumInServer()
                && (lastSendCurrentSum != currentSum || lastSendCurrentDistance != getTripDistance());
    }

    /**
     * The priority is fixed: the operator sum when calculation is blocked, then the hand-entered
     * sum, then a total set through setTotalSum, and finally the running sum.
     */
    public float getTotalSum() {
        if (blockCalcAndUseOperSum) {
            return orderData.operSum;
        }
        if (orderData.handSum) {
            return getCurHandSum();
        }
        if (useTotalSum) {
            return totalSum;
        }
        return sum;
    }

    /**
     * Without a hand sum this is the cash part only, not the total.
     */
    public float getFinishSumForPlay() {
        if (orderData.handSum) {
            return getCurHandSum();
        }
        return orderData.cashSum;
    }

    /**
     * Setting a total makes getTotalSum prefer it over the running sum from now on.
     */
    public void setTotalSum(float aTotalSum) {
        totalSum = aTotalSum;
        useTotalSum = true;
        orderRecalcSumParts(totalSum);
    }

    @Override
    public void setTripCalcOrderState(TripCalcOrderState state) {
        // Optional.of throws on a null state.
        this.tripCalcState = Optional.of(state);
    }

    /**
     * While calculation is blocked, the formatted operator sum replaces the stored string.
     */
    @Override
    public String getSumStr() {
        if (blockCalcAndUseOperSum) {
            return Utils.convertFloatToString(orderData.operSum);
        }
        return sumStr;
    }

    public void setSumStr(String aSumStr) {
        sumStr = aSumStr;
    }

    /**
     * Card payment through yandexCreditCardPayment replaces the other three card sources; it is
     * not added to them.
     */
    @Override
    public float getBankCardSum() {
        if (orderData.yandexCreditCardPayment) {
            return yandexBankCardSum;
        } else {
            return bankCardSum + orderBankCardSum + fastAutoPaymentBankCardSum;
        }
    }

    @Override
    public float getCashSum() {
        return orderData.cashSum;
    }

    /**
     * The row is hidden for orders with a cost for the driver. For combined orders it is shown
     * only with the new combine mode.
     */
    @Override
    public boolean isVisibleBankCardRow() {
        return (Preferences.useMPosReader() || orderData.yandexCreditCardPayment || getBankCardSum() > 0f)
                && !orderData.isUseCostForDriver()
                && (!orderData.isCombinedOrders
                || ServerSettings.getUseNewCombineOrders());
    }

    public boolean isVisibleBonusRow() {
        return (orderData.clientUseBonus || orderData.bonusSum > 0f)
                && !orderData.isUseCostForDriver()
                && (!orderData.isCombinedOrders
                || ServerSettings.getUseNewCombineOrders());
    }

    public boolean isVisibleCashlessButton() {
        return Preferences.useMPosReader() && !orderData.isUseCostForDriver() && !orderData.isCombinedOrders;
    }

    public boolean isEnableCashlessButton() {
        return !orderData.yandexCreditCardPayment && orderData.isCashSumNotNull();
    }

    /**
     * True only while cash remains to be paid and no QR payment has begun.
     */
    public boolean isInitQrStatus() {
        return orderData.cashSum > 0f && paymentQrCodeStatus == BillPaymentWithQrStatus.None;
    }

    /**
     * The amount is added to the running card total and also appears as its own bill row.
     */
    private void addBankCardSum(float aBankCardSum) {
        bankCardSum += aBankCardSum;
        bill.addRow("CASH_LESS", context.getString(R.string.bill_info_card_payment), aBankCardSum);
        save();
    }

    public void addPaymentInfo(PaymentInfo pi) {
        // The card sum and bill row are added before the payment is listed and the sum parts are
        // recalculated. Saving happens again after the recalculation so the final parts are
        // stored. A payment already in the list, by equals, is ignored.
        try {
            if (pi != null && !paymentCashless.contains(pi)) {
                addBankCardSum(pi.amount);
                paymentCashless.add(pi);
                orderRecalcSumParts();
                save();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void addPaymentInfo(TaximeterPaymentInfo pi) {
        // An exception is logged and swallowed. Steps that already ran, such as the card sum and
        // bill row added by addBankCardSum, stay in place.
        try {
            if (pi == null || paymentCashless.contains(pi)) {
                return;
            }
            addBankCardSum(pi.getAmount());
            PaymentInfo setInfo = new PaymentInfo();
            setInfo.amount = pi.getAmount();
            setInfo.currency = pi.getCurrency();
            setInfo.payment = pi.getPayment();
            setInfo.pan = pi.getPan();
            setInfo.approval = pi.getApproval();
            setInfo.paySystemType = pi.getPaySystemType();
            setInfo.date = pi.getDateInSeconds();
            setInfo.kind = pi.getKind();
            paymentCashless.add(setInfo);
            orderRecalcSumParts();
            save();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    @SuppressWarnings("unused")
    private ArrayList<PaymentInfo> getPaymentInfo() {
        return paymentCashless;
    }

    @Override
    public String getCaption() {
        return "".equals(caption) ? " " : caption;
    }

    public void setCaption(String aCaption) {
        caption = aCaption;
    }

    /**
     * Names are matched ignoring case. An unknown name gives an empty string, so a missing entry
     * and an empty value look the same.
     */
    public String getTempString(String name) {
        for (int i = 0; i < tempStrings.size(); i++) {
            if (tempStrings.get(i).getName().equalsIgnoreCase(name)) {
                return tempStrings.get(i).getValue();
            }
        }
        return "";
    }

    /**
     * An existing entry with the same name in any case is replaced, and the new spelling of the
     * name is kept. Otherwise a new entry is appended.
     */
    public void setTempString(String name, String value) {
        Logger.info("setTempString " + name);
        for (int i = 0; i < tempStrings.size(); i++) {
            if (tempStrings.get(i).getName().equalsIgnoreCase(name)) {
                tempStrings.set(i, new TempString(name, value));
                return;
            }
        }
        tempStrings.add(new TempString(name, value));
    }

    /**
     * An unknown name returns 0, which looks the same as a stored 0.
     */
    public int getTempInteger(String name) {
        for (int i = 0; i < tempIntegers.size(); i++) {
            if (tempIntegers.get(i).getName().equalsIgnoreCase(name)) {
                return tempIntegers.get(i).getValue();
            }
        }
        return 0;
    }

    public void setTempInteger(String name, int value) {
        for (int i = 0; i < tempIntegers.size(); i++) {
            if (tempIntegers.get(i).getName().equalsIgnoreCase(name)) {
                tempIntegers.set(i, new TempInteger(name, value));
                return;
            }
        }
        tempIntegers.add(new TempInteger(name, value));
    }

    /**
     * An unknown name returns 0f, which looks the same as a stored 0f.
     */
    public float getTempFloat(String name) {
        for (int i = 0; i < tempFloats.size(); i++) {
            if (tempFloats.get(i).getName().equalsIgnoreCase(name)) {
                return tempFloats.get(i).getValue();
            }
        }
        return 0f;
    }

    public void setTempFloat(String name, float value) {
        for (int i = 0; i < tempFloats.size(); i++) {
            if (tempFloats.get(i).getName().equalsIgnoreCase(name)) {
                tempFloats.set(i, new TempFloat(name, value));
                return;
            }
        }
        tempFloats.add(new TempFloat(name, value));
    }

    /**
     * These constants are read-only here. Lookup ignores case, and a missing name gives an empty
     * string, 0 or 0f.
     */
    public String getExtConstString(String name) {
        for (int i = 0; i < extConstStrings.size(); i++) {
            if (extConstStrings.get(i).getName().equalsIgnoreCase(name)) {
                return extConstStrings.get(i).getValue();
            }
        }
        return "";
    }

    public int getExtConstInteger(String name) {
        for (int i = 0; i < extConstIntegers.size(); i++) {
            if (extConstIntegers.get(i).getName().equalsIgnoreCase(name)) {
                return extConstIntegers.get(i).getValue();
            }
        }
        return 0;
    }

    public float getExtConstFloat(String name) {
        for (int i = 0; i < extConstFloats.size(); i++) {
            if (extConstFloats.get(i).getName().equalsIgnoreCase(name)) {
                return extConstFloats.get(i).getValue();
            }
        }
        return 0f;
    }

    /**
     * A missing or empty value gives an empty string.
     */
    public String getTaxmExtraString(String name) {
        if (!taximeterExtraStrings.isEmpty() && !TextUtils.isEmpty(taximeterExtraStrings.get(name))) {
            return taximeterExtraStrings.get(name);
        }
        return "";
    }

    /**
     * A missing, empty or unparsable value gives 0.
     */
    public float getTaxmExtraFloat(String name) {
        if (!taximeterExtraStrings.isEmpty() && !TextUtils.isEmpty(taximeterExtraStrings.get(name))) {
            return Utils.str2Float(taximeterExtraStrings.get(name), 0f);
        }
        return 0f;
    }

    /**
     * A missing, empty or unparsable value gives 0.
     */
    public Integer getTaxmExtraInt(String name) {
        if (!taximeterExtraStrings.isEmpty() && !TextUtils.isEmpty(taximeterExtraStrings.get(name))) {
            return Utils.str2Int(taximeterExtraStrings.get(name), 0);
        }
        return 0;
    }

    @Override
    public double getTripDistance() {
        return tripDistance + tripDistanceBeforeTaximeter;
    }

    @Override
    public long getWaitTimeSec() {
        Logger.info("getWaitTimeSec + " + waitTimeSec);
        return waitTimeSec;
    }

    public double getMovingDistance() {
        return movingDistance;
    }

    public int getMovingTimeSec() {
        return movingTimeSec;
    }

    private final LocalDateTime MIN_DATE;

    /**
     * The cast to int truncates the long time before the taximeter.
     */
    public int getTripTimeSec() {
        return tripTimeSec + (int) getTripTimeSecBeforeTaximeter();
    }

    // Seconds from the trip calculation start until the taximeter start (or until now)
    private long getTripTimeSecBeforeTaximeter() {
        long tripTime = 0;
        if (!startTripCalcTime.equals(MIN_DATE)) {
            long endTime;
            long startTime;
            if (state.isAfterTaximeterStarted() && !startTaximeterTime.equals(MIN_DATE)) {
                endTime = startTaximeterTime.toEpochSecond(ZoneOffset.UTC);
                startTime = startTripCalcTime.toEpochSecond(ZoneOffset.UTC);
            } else {
                endTime = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC);
                startTime = startTripCalcTime.toEpochSecond(ZoneOffset.UTC);
            }
            tripTime = endTime - startTime;
        }
        return tripTime;
    }

    public int getFullTripTimeSec() {
        return (int) (fullTripTimeSec + getTripTimeSecBeforeTaximeter());
    }

    @Override
    public String getTripTimeSecInStr() {
        return Utils.sec2String(getTripTimeSec());
    }

    /**
     * When the order uses a cost for the driver, a new stand bill is built on every call. It uses
     * tripTimeSec without the time before the taximeter and costForDriver, and the accumulated
     * bill is not used. The log line reads the stored bill first, so bill must be non-null here.
     */
    @Override
    public Bill getBill() {
        Logger.info("createStandBill == " + bill.getBillExtra());
        if (orderData.isUseCostForDriver()) {
            final Bill bill = Bill.createStandBill(context, tripTimeSec, Core.getStringDist(tripDistance), orderData.costForDriver);
            Logger.info("createStandBill == " + bill);
            return bill;
        }
        return bill;
    }

    public OrderData getOrderDataLegacy() {
        return orderData;
    }

    @Override
    public TaximeterOrderInfo getOrderData() {
        if (orderData == null) {
            return new TaximeterOrderInfo();
        }
        return TaximeterMappingKt.toTaximeterOrderInfo(orderData, blockCalcAndUseOperSum);
    }

    @Override
    public int getTariffId() {
        return orderData.tariffID;
    }

    /**
     * An unknown index gives a single space rather than an empty string.
     */
    @Override
    public String getMoreString(int index) {
        for (int i = 0; i < moreStrings.size(); i++) {
            if (moreStrings.get(i).getIndex() == index) {
                Logger.info("getMoreString index = " + moreStrings.get(i).getText());
                return moreStrings.get(i).getText();
            }
        }
        return " ";
    }

    public void setMoreString(int index, String text) {
        for (int i = 0; i < moreStrings.size(); i++) {
            if (moreStrings.get(i).getIndex() == index) {
                moreStrings.set(i, new MoreString(index, text));
                return;
            }
        }
        moreStrings.add(new MoreString(index, text));
    }

    /**
     * A stored zero means no hand sum has been entered, so the order minimum is returned. An
     * explicit zero therefore also falls back to minHandSum.
     */
    @Override
    public float getCurHandSum() {
        if (curHandSum == 0) {
            return orderData.minHandSum;
        } else {
            return curHandSum;
        }
    }

    @Override
    public void setCurHandSum(float curSum) {
        this.curHandSum = curSum;
    }

    @Override
    public boolean getCityRangesExists() {
        return cityRangesExists;
    }

    /**
     * cityRanges may be null, and then the version is 0.
     */
    @Override
    public int getCityRangesVersion() {
        if (cityRanges != null) {
            return cityRanges.getVersion();
        }
        return 0;
    }

    @Override
    public boolean getCityRangeHasCitiesForRegularOrder() {
        // With no city ranges loaded this reports no cities.
        if (cityRanges != null) {
            return cityRanges.hasCities();
        }
        return false;
    }

    @Override
    public int getCurrentPartIndex() {
        if (wayPoints.isEmpty() || orderPartIds.isEmpty()) {
            return 0;
        }
        Logger.info("getCurrentPartIndex " + combineOrderPartId + ", " + orderPartIds.size());
        // Part numbers are 1-based. For part ids [7, 9] and current id 9 this returns 2. An id not
        // in the list makes indexOf return -1, so the result is 0, the same as when there are no
        // parts.
        return orderPartIds.indexOf(combineOrderPartId) + 1;
    }

    @Override
    public String getClientName() {
        return orderData.clientName;
    }

    @Override
    public float getScriptCostDialogValue() {
        return scriptAddCostDialogValue;
    }

    @Override
    public void setShowAddCostDialog(boolean showAddCostDialog) {
        this.showAddCostDialog = showAddCostDialog;
    }

    @Override
    public void setCostDialogValueAssigned(boolean valueAssigned) {
        this.driverCostFromDialogValueAssigned = valueAssigned;
    }
    @Override
    public void setDriverCostDialogValue(float value) {
        this.driverCostFromDialogValue = value;
    }

    @Override
    public void setCostDialogTitle(String aTitle) {
        // Settings are replaced by a copy with one field changed, so anyone holding the old object
        // will not see the change.
        String title = aTitle;
        TaximeterAddCostSettings taximeterAddCostSettings = this.taximeterAddCostSettings;
        Logger.info("setCostDialogTitle == " + title);
        this.taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "title", title);
    }

    /**
     * Like the title, every setter below swaps in a changed copy of the settings.
     */
    @Override
    public void setCostDialogCanClose(boolean canClose) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "canClose", canClose);
    }

    @Override
    public void setCostDialogFractionLength(int fractionLength) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "fractionLength", fractionLength);
    }

    @Override
    public void setCostDialogMin(float minCost) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "minCost", minCost);
    }

    @Override
    public void setCostDialogMax(float maxCost) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "maxCost", maxCost);
    }

    @Override
    public void setCostDialogIncrement(float increment) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "incrementValue", increment);
    }

    @Override
    public void setScriptCostDialogValue(float value) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "currentValue", value);
    }

    @Override
    public boolean getShowAddCostDialog() {
        return showAddCostDialog;
    }

    @Override
    public TaximeterAddCostSettings getCostDialogSettings() {
        return taximeterAddCostSettings;
    }

    @Override
    public float getDriverCostDialogValue() {
        return driverCostFromDialogValue;
    }
    @Override
    public boolean getCostDialogValueAssigned() {
        return driverCostFromDialogValueAssigned;
    }

    private Check check;

    /**
     * The check fields are filled before the PrintCheck script runs, so the script sees them. Each
     * call replaces the previous check.
     */
    @Override
    public Check createCheck() {
        check = new Check(drvInfo);
        check.setPhone(orderData.phone);
        check.setEmail(orderData.clientEmail);
        check.setCashSum(orderData.cashSum);
        check.setBankCardSum(getBankCardSum());
        check.setTotalSum(getTotalSum());
        check.setFiscal(isFiscal());
        getScriptManager().runVM("PrintCheck");
        return check;
    }

    /**
     * Creates an empty check for the driver if createCheck has not run yet.
     */
    public Check getCheck() {
        if (check == null) {
            check = new Check(drvInfo);
        }
        return check;
    }

    @Override
    public boolean isNotUseTaximeter() {
        return !useTaximeter;
    }

    public void setUseTaximeter(boolean aUseTaximeter) {
        useTaximeter = aUseTaximeter;
    }

    @Override
    public AmountModifyEnum getAmountModify() {
        return amountModify;
    }

    /**
     * In the zero mode a change is allowed only while the total is exactly 0. The never mode and
     * working without the taximeter always forbid it.
     */
    @Override
    public boolean canNotAmountModifyOrUseTaximeter(final float totalSum) {
        return (getAmountModify().isZero() && totalSum != 0)
                || getAmountModify().isNever() || isNotUseTaximeter();
    }

    public void setAmountModify(AmountModifyEnum amountModify) {
        this.amountModify = amountModify;
    }

    /**
     * A null state is turned into None lazily so callers never see null.
     */
    @Override
    public TaximeterOrderState getOrderState() {
        if (orderState == null) {
            orderState = TaximeterOrderState.None;
        }
        return orderState;
    }

    /**
     * Any id other than the current order reports None.
     */
    @Override
    public TaximeterOrderState getOrderState(final int orderId) {
        if (orderState == null) {
            orderState = TaximeterOrderState.None;
        }
        return orderId == getOrderId() ? orderState : TaximeterOrderState.None;
    }

    /**
     * A finished taximeter counts as having no order, even if an order state remains.
     */
    @Override
    public boolean isExistOrder() {
        return getOrderState() != TaximeterOrderState.None && getState() != TaximeterState.Finish;
    }

    @Override
    public boolean isExistOrderAndTaximeter() {
        return isExistOrder() && getState() != TaximeterState.None;
    }

    public boolean isExistOrder(int id) {
        return (getOrderState() != TaximeterOrderState.None)
                && (getState() != TaximeterState.Finish)
                && (getOrderData() != null)
                && (id == orderData.id);
    }

    @Override
    public int getOrderId() {
        return orderData.id;
    }

}
