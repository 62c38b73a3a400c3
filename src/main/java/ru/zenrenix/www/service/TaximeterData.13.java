package ru.zenrenix.www.service;

import android.content.Context;
import j$.time.LocalDateTime;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import javax.inject.Singleton;
import ru.zenrenix.www.core.presentation.bill.Bill;
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus;
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType;
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum;
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeterAmountModifyKt;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstFloat;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstInteger;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstString;
import ru.zenrenix.www.core.presentation.taximeter.MoreString;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDriverInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterPaymentInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterProperties;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterStop;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTariffButton;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTempItems;
import ru.zenrenix.www.core.presentation.taximeter.TempFloat;
import ru.zenrenix.www.core.presentation.taximeter.TempInteger;
import ru.zenrenix.www.core.presentation.taximeter.TempString;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.misc.TariffButtons;
import ru.zenrenix.www.script.ScriptManager;
import ru.zenrenix.www.script.VMListRepository;
import ru.zenrenix.www.utils.Logger;

/**
 * Holds the running taximeter state of one order or combined-order part and writes it to files
 * through the file source and the VM list repository.
 */
@Singleton
public class TaximeterData implements TaximeterDataSource {

    /**
     * Static, so one value is shared by every instance and written into the properties of each
     * saved part.
     */
    public static boolean useReplaceNotPaidByCallDisp = false;
    /**
     * Only ever raised to true here, by a VM log entry or by loadLog; nothing shown resets it.
     */
    public boolean taximeterLogIsUsed;

    private final Context context;
    private final TaximeterFileSource taximeterFileSource;
    private long fullTripTimeSec;
    private int isPrintFiscalCheckId;
    private LocalDateTime lastPauseStartedTime;
    private long lastSpeedTime;
    private long pauseTimeSec;
    private long sendCurrentTime;
    private float sum;
    private float totalSum;
    private boolean driverCostFromDialogValueAssigned;
    private boolean isUseCurrentSum;
    private boolean useTotalSum;
    private LocalDateTime startTaximeterTime;
    private LocalDateTime startTripCalcTime;

    private double movingDistance;
    private double tripDistance;
    private double tripDistanceBeforeTaximeter;
    private int movingTimeSec;
    private int tripTimeSec;
    private long tripTimeSecBeforeTaximeter;
    private long waitTimeSec;

    private StartStopModeTime startStopModeTime;
    private String sumStr;
    private ArrayList<PaymentInfo> paymentCashless;
    private String caption;
    private TaximeterState state;
    private float bankCardSum;
    private float fastAutoPaymentBankCardSum;
    private float orderBankCardSum;
    private float yandexBankCardSum;
    private float driverCostFromDialogValue;

    private final Map<String, String> taximeterExtraStrings;
    private final ArrayList<ExtConstFloat> extConstFloats;
    private final ArrayList<ExtConstInteger> extConstIntegers;
    private final ArrayList<ExtConstString> extConstStrings;
    private final ArrayList<TempInteger> tempIntegers;
    private final ArrayList<TempString> tempStrings;
    private final ArrayList<TempFloat> tempFloats;
    private final ArrayList<MoreString> moreStrings;

    private Bill bill;
    private OrderData orderData;
    private ArrayList<TaximeterRoutePoint> coords;
    private float curHandSum;
    private TaximeterDriverInfo drvInfo;
    private String taximeterExtraInfo;
    private boolean useTaximeter;
    private AmountModifyEnum amountModify;
    private boolean ownUseOnlyOperSum;
    private boolean blockCalcAndUseOperSum;
    private TaximeterOrderState orderState;
    private TariffButtons tariffButtons;
    private boolean stoppingMode;
    private boolean handSumLessRestrict;
    private boolean showPausingBtn;
    private boolean showStopingBtn;
    private int startTaximeterSoundPlayRule;
    private int finishTaximeterSoundPlayRule;
    private int zonesPathGroupId;
    private String creatorTaxiPhone;
    private boolean useAutoPayment;
    private byte autoPaymentStatus;
    private boolean isDriverMovingToSourceAddress;
    private boolean useCalcTMRoute;
    private int calcTMRoutePeriodSec;
    private int calcTMRouteFinishTimeout;
    private boolean isFiscalOperationCreationStarted;
    private boolean isCashboxPaymentAccepted;
    private float cashboxClientCash;
    private float cashboxClientChangeSum;
    private float terminalAmount;
    private float otherPaymentAmount;
    private boolean useSeparateAccount;
    private int combineOrderPartId;
    private VMListRepository listRep;
    private BillDriverPayType driverPayType;
    private volatile ScriptManager scriptManager;

    @Override
    public void save() {
        try {
            // Only the main order (part id 0) may skip saving. With a separate account it skips
            // once the file source already holds at least as many combined-order ids as the order
            // has combined orders, and that list is non-empty.
            if (this.combineOrderPartId == 0) {
                int partsSize = this.taximeterFileSource.getCombineOrderIds().size();
                boolean isMainOrderAndSavedAllCombinedOrders =
                        isMainCombinedTaximeterWithSeparateAccount()
                                && partsSize >= this.orderData.combinedOrders.size()
                                && this.orderData.combinedOrders.size() != 0;

                Logger.info("save taximeter partsSize = " + partsSize
                        + ", isMainOrderAndSavedAllCombinedOrders " + isMainOrderAndSavedAllCombinedOrders);

                if (this.useSeparateAccount && isMainOrderAndSavedAllCombinedOrders) {
                    Logger.info("setNewOrderIdOfMainTaximeter isMainOrderAndCombiningInProgress == "
                            + this.combineOrderPartId
                            + isMainOrderAndSavedAllCombinedOrders
                            + this.orderData.combinedOrders.size()
                            + ","
                            + partsSize + this.useSeparateAccount);
                    // Returning here also skips the VM list save below, so neither file nor list
                    // is written for this call.
                    return;
                }
            }

            // user - имя файла (без расширения)
            String user = "taximeter";
            // The main order is written to "taximeter.dat" and part 3 to "taximeter_3.dat". A
            // negative part id also keeps the plain "taximeter" name.
            if (this.combineOrderPartId > 0)
                user += "_" + this.combineOrderPartId;
            Logger.warning("000 save taximeter fileName = " + user + ", " + combineOrderPartId + ", " + useSeparateAccount);

            // A negative part id writes no taximeter file, but the VM list below is still saved
            // under that id.
            if (this.combineOrderPartId >= 0) {
                List<TaximeterPaymentInfo> taximeterPaymentInfo = new ArrayList<>();
                // A null or empty cashless list is saved as an empty list rather than null.
                if (this.paymentCashless != null && this.paymentCashless.size() > 0) {
                    for (PaymentInfo info : this.paymentCashless) {
                        TaximeterPaymentInfo convertPaymentInfo = TaximeterMappingKt.toTaximeterPaymentInfo(info);
                        taximeterPaymentInfo.add(convertPaymentInfo);
                    }
                }
                // Waiting time is clamped so a negative value is stored as 0. A missing start/stop
                // mode time is stored as an empty TaximeterStop instead of null.
                this.taximeterFileSource.saveTaximeter(
                        this.combineOrderPartId,
                        user + ".dat",
                        TaximeterMappingKt.toTaximeterOrderInfo(this.orderData, this.blockCalcAndUseOperSum),
                        new TaximeterInfo(
                                this.orderState,
                                this.state,
                                this.coords,
                                this.stoppingMode,
                                this.tripDistance,
                                this.tripTimeSec,
                                this.movingDistance,
                                this.movingTimeSec,
                                Math.max(this.waitTimeSec, 0),
                                this.tripTimeSecBeforeTaximeter,
                                this.fullTripTimeSec,
                                this.sendCurrentTime,
                                this.bankCardSum,
                                this.sumStr,
                                this.orderBankCardSum,
                                this.fastAutoPaymentBankCardSum,
                                this.yandexBankCardSum,
                                this.lastSpeedTime,
                                this.lastPauseStartedTime,
                                this.pauseTimeSec,
                                this.startTaximeterTime,
                                this.startTripCalcTime,
                                this.caption,
                                this.isUseCurrentSum,
                                this.totalSum,
                                this.useTotalSum,
                                this.sum,
                                TaximeterMappingKt.toTaximeterTariffButton(this.tariffButtons),
                                this.bill,
                                this.startStopModeTime == null ? new TaximeterStop() : new TaximeterStop(this.startStopModeTime.time, this.startStopModeTime.orderId),
                                this.curHandSum,
                                this.tripDistanceBeforeTaximeter,
                                this.taximeterExtraInfo,
                                BillAutoPayStatus.Companion.value(this.autoPaymentStatus),
                                this.driverPayType,
                                this.isFiscalOperationCreationStarted,
                                this.isCashboxPaymentAccepted,
                                this.cashboxClientCash,
                                this.cashboxClientChangeSum,
                                this.terminalAmount,
                                this.otherPaymentAmount,
                                this.driverCostFromDialogValue,
                                this.driverCostFromDialogValueAssigned
                        ),
                        new TaximeterProperties(
                                this.useTaximeter,
                                AppTaximeterAmountModifyKt.toAmountModifyEnum(this.amountModify.ordinal()),
                                this.handSumLessRestrict,
                                this.showPausingBtn,
                                this.showStopingBtn,
                                this.startTaximeterSoundPlayRule,
                                this.finishTaximeterSoundPlayRule,
                                this.zonesPathGroupId,
                                this.creatorTaxiPhone,
                                this.useAutoPayment,
                                this.useCalcTMRoute,
                                this.isPrintFiscalCheckId,
                                useReplaceNotPaidByCallDisp,
                                this.isDriverMovingToSourceAddress,
                                this.calcTMRoutePeriodSec,
                                this.calcTMRouteFinishTimeout,
                                this.orderState,
                                this.useSeparateAccount,
                                this.ownUseOnlyOperSum
                        ),
                        this.drvInfo,
                        new TaximeterTempItems(
                                this.tempStrings,
                                this.tempIntegers,
                                this.tempFloats,
                                this.extConstStrings,
                                this.extConstIntegers,
                                this.extConstFloats,
                                this.moreStrings,
                                this.taximeterExtraInfo,
                                this.taximeterExtraStrings),
                        taximeterPaymentInfo);
            }

            // The repository is created on first save if none was set, so saving works before any
            // list was loaded.
            if (this.listRep == null) {
                this.listRep = new VMListRepository();
            }

            this.listRep.save(this.combineOrderPartId);
        } catch (Exception e) {
            // Any failure while building or writing the state is only logged, and the caller sees
            // save() return normally.
            Logger.error(e);
        }
    }

    @Override
    public void addLog(String newString, boolean fromVM) {
        try {
            // Any entry coming from the VM marks the log as used, even when the write below fails.
            if (fromVM && !this.taximeterLogIsUsed)
                this.taximeterLogIsUsed = true;
            String path = context.getFilesDir().getPath();
            // Opened in append mode in the app's private files directory, the same file loadLog
            // reads with openFileInput.
            FileWriter file = new FileWriter(path + "/taximeter.log", true);
            Date now = new Date(System.currentTimeMillis());
            int orderId = 0;
            // Without order data the entry is tagged with order id 0.
            if (this.orderData != null) orderId = getOrderIdOrPartId();
            String orderIdString = String.valueOf(orderId);

            // Only entries not from the VM get a timestamp prefix. The "kk" pattern gives hours
            // 1–24, so midnight is printed as 24, not 00.
            if (fromVM == false)
                file.append(new SimpleDateFormat("dd.MM.yy kk:mm:ss.SSS ").format(now));

            file.append(orderIdString).append(" ");

            // Each entry ends with CRLF regardless of platform, matching how loadLog rejoins
            // lines.
            file.append(newString).append("\r\n");
            file.flush();

            file.close();
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    /**
     * Загружает недесериализированные данные журнала.
     */
    private String loadLog() {
        String data = "";
        boolean logFileExists = false;

        StringBuilder stringBuilder = new StringBuilder();

        try {
            // A missing log file is not an error; the empty result is returned and the used flag
            // is left alone.
            FileInputStream fis = context.openFileInput("taximeter.log");
            BufferedReader in = new BufferedReader(new InputStreamReader(fis));
            String line;

            // Lines are rejoined with CRLF, so LF-only content comes back as CRLF and the last
            // line always gets a trailing separator.
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line).append("\r\n");
                // Set only when at least one line was read, so an empty file is treated like a
                // missing one.
                logFileExists = true;
            }
        } catch (FileNotFoundException ex) {
        } catch (Exception e) {
            Logger.error(e);
        } catch (OutOfMemoryError ome) {
            // On running out of memory the partly read log is dropped and the used flag is not
            // changed.
            return "";
        }

        // журнал считается используемым, если этого требует скрипт
        // или не найден идентификатор основного заказа
        if (logFileExists && !this.taximeterLogIsUsed
                &&
                (
                        scriptManager.isUseTaximeterLog()
                                || isExistErrorInOrder()
                )
        )
            this.taximeterLogIsUsed = true;

        if (logFileExists) {
            data = stringBuilder.toString();
        }

        return data;
    }

    /**
     * True when the order id is -1 and isBorder() is false.
     */
    private boolean isExistErrorInOrder() {
        return this.getOrderId() == -1 && !isBorder();
    }
}
