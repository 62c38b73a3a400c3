package ru.zenrenix.www.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import j$.time.LocalDateTime;
import j$.util.Optional;
import java.io.File;
import java.util.List;
import java.util.UUID;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.RouteManager;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.TMDriverApplication;
import ru.zenrenix.www.TariffExtReadWriter;
import ru.zenrenix.www.core.data.database.AppDatabase;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus;
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao;
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao;
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity;
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.domain.repository.CurrentOrderWayPointRepository;
import ru.zenrenix.www.core.presentation.bill.BillTimerResult;
import ru.zenrenix.www.core.presentation.media.MediaWrapper;
import ru.zenrenix.www.core.presentation.taximeter.FiscalOperationStatusEnum;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFiscalInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoints;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.misc.OrderBox;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.RoutePoints;
import ru.zenrenix.www.misc.TariffButtons;
import ru.zenrenix.www.printer.FiscalOperation;
import ru.zenrenix.www.printer.PrinterManager;
import ru.zenrenix.www.script.ScriptManager;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

/**
 * Taximeter state for one order or for one part of a combined order. A combineOrderPartId above 0
 * marks a part; 0 or below means the user's current order.
 */
@Singleton
public class TaximeterData implements TaximeterDataSource {

    public Subject<Integer> finishOrderPartsSubject;
    private final TaximeterFileSource taximeterFileSource;
    private final Context context;
    private final MediaWrapper mediaWrapper;

    private OrderData orderData;
    private int combineOrderPartId;
    private TaximeterState state;

    // Текущие данные
    private float currentSum;
    private float lastSendCurrentSum;
    private double tripDistance;
    private double lastSendCurrentDistance;
    private double tripDistanceBeforeTaximeter;

    private TariffButtons tariffButtons;
    private int finishTaximeterSoundPlayRule;
    private boolean isLastPart;
    private long sendCurrentTime;
    public String lastBorderGUID;
    private static boolean isLastRouteCalculated = false;
    private boolean blockCalcAndUseOperSum;

    private final CurrentCombineOrderPartDao currentCombineOrderPartDao;
    private final CurrentOrderDao currentOrderDao;
    private final CurrentOrderWayPointRepository currentOrderWayPointRepository;
    private final UserSource userSource;

    @Override
    public void closeOrderWithDelay(boolean isSuccess) {
        // Runs closeOrder on the main looper 2000 ms later. The isSuccess value is captured when
        // this is called.
        new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                closeOrder(isSuccess);
            }
        }.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void closeOrder(boolean isSuccess) {
        // blockingFirst blocks the calling thread until the DAO emits once. Every Throwable is
        // swallowed, so the fiscal reset, bill update and sendOrder below still run when the
        // lookup fails or finds no row.
        try {
            if (combineOrderPartId > 0) {
                currentCombineOrderPartDao.observeOrderPart(combineOrderPartId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(currentCombineOrderPartEntityOptional -> currentCombineOrderPartEntityOptional
                                .ifPresent(this::finishCombineOrderPart))
                        .blockingFirst();
            } else {
                Logger.info("TAXIMETERDATA closeOrder " + combineOrderPartId);
                currentOrderDao.observeCurrentOrder(userSource.getUser().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(currentOrderEntityOptional -> currentOrderEntityOptional
                                .ifPresent(this::finishCurrentOrder))
                        .blockingFirst();
            }
        } catch (Throwable ignored) {
        }

        // The fiscal wait is cleared and its timer stopped before sendOrder switches the state to
        // Finish.
        setWaitingForFiscOperation(false);
        stopTimerGetFiscalInfo();
        updateAllBillFragment();
        sendOrder(isSuccess, isBorder());
    }

    void finishCombineOrderPart(CurrentCombineOrderPartEntity entity) {
        currentCombineOrderPartDao.updateOrderPartState(combineOrderPartId, DBOrderStatus.FINISHED);
        deleteFiles(false, combineOrderPartId);
        Logger.info("deleteTaximeter finish order closeOrder" + entity.getRemoteId() + ", " + combineOrderPartId);
    }

    void finishCurrentOrder(CurrentOrderEntity entity) {
        int orderId = entity.getRemoteId();
        Logger.info("finish order closeOrder orderId = " + orderId + ", " + combineOrderPartId);
        currentOrderWayPointRepository.deletePointsByOrderId(orderData.id);

        currentOrderDao.updateCurrentOrderState(userSource.getUser().getId(),
                entity.getRemoteId(),
                DBOrderStatus.FINISHED,
                LocalDateTime.now());
        Logger.info("disposeOnDestroy clearCombinedOrders parts, orderId ==  " + orderId + ", idS == " + taximeterFileSource.getCombineOrderIds().size());

    }


    /**
     * Posted 500 ms later on the main looper, so it runs after the 0 ms message from sendOrder.
     * The terminate requests therefore go out before the parts are torn down. It does nothing
     * unless this is the main taximeter of a combined order with separate accounts.
     */
    private void clearOrderPartsAfterSendOrder(final boolean isMainOfCombinedOrder, List<Integer> combineOrderIds) {
        new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (isMainOfCombinedOrder) {
                    Logger.debug("disposeOnDestroy taximeterFileSource parts, size ==  " + combineOrderIds);
                    for (int i = 0; i < combineOrderIds.size(); i++) {
                        TaximeterDataSource taximeterData = Core.getTMService().taximeterMap.get(combineOrderIds.get(i));
                        if (taximeterData != null) {
                            taximeterData.off();
                            taximeterData.onDestroy();
                            Core.getTMService().taximeterMap.remove(combineOrderIds.get(i));
                        }
                        // The take(1) subscription is made before onNext, so it receives the id
                        // emitted just below. This runs once per part id, and each run passes the
                        // same orderData.id to deleteAll on the io scheduler.
                        disposeOnDestroy(finishOrderPartsSubject.take(1)
                                .observeOn(Schedulers.io())
                                .subscribe(currentCombineOrderPartDao::deleteAll,
                                        LogUtils.INSTANCE::error
                                ));
                        finishOrderPartsSubject.onNext(orderData.id);
                    }

                    // Clears the whole map, including entries whose ids were not in
                    // combineOrderIds, and then turns this taximeter off.
                    Core.getTMService().taximeterMap.clear();
                    off();
                }
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void playFinishSound() {

        // A positive value is a sound rule id, which is run as a script. Otherwise the finish sum
        // is spoken.
        if (finishTaximeterSoundPlayRule > 0) {
            initSoundPlayRule(finishTaximeterSoundPlayRule);
        } else {
            mediaWrapper.stop();
            mediaWrapper.playPrice(getFinishSumForPlay(), true);
        }

        // Emitted on both paths. On the rule path the script runs asynchronously, so this can come
        // before any sound plays.
        playFinishSoundSubject.onNext(Optional.of(false));
    }

    /**
     * The Finish state and bill update happen synchronously. The network sends are posted with 0
     * ms delay, so they run after the current main-thread message. The part ids are read before
     * posting.
     */
    public void sendOrder(final boolean isSuccess, final boolean isBorder) {
        Logger.info("sendOrder isMainOfCombinedOrder clientId =  " + orderData.clientId + ", " + isSuccess + (useSeparateAccount) + " , " + getOrderIdOrPartId());
        setState(TaximeterState.Finish);
        updateBillFragment();
        boolean isMainOfCombinedOrder = isMainCombinedTaximeterWithSeparateAccount();

        final List<Integer> combineOrderIds = taximeterFileSource.getCombineOrderIds();
        Logger.info("isMainOfCombinedOrder " + isMainOfCombinedOrder + " combineOrderIds.size() == " + combineOrderIds.size() + ", tariffId = " + orderData.tariffID);

        new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                OrderBox orderBox = getOrderBox(isSuccess);
                Logger.debug("sendOrder handleMessage  , " + orderBox.getOrderId() + ", isLast == " + isLastPart + ", getSource == " + orderBox.getSource() + ", tariffIf = " + orderBox.getTariffId());
                if (isBorder) {
                    // A border order is terminated if it has a positive id or a non-empty border
                    // GUID. A regular order needs a positive id.
                    if (orderBox.getOrderId() > 0 || !orderBox.getBorderGuid().isEmpty()) {
                        Network.getInstance().sendTerminateBorder(orderBox);
                    }
                } else {
                    if (orderBox.getOrderId() > 0) {
                        // The actual wait time is sent before the terminate request.
                        Network.getInstance().sendActualWaitTime(orderBox.getOrderId(), orderBox.getWaitTimeMinutes(), true);
                        Network.getInstance().sendTerminateOrder(orderBox);
                    }
                }
                orderData.finishTime = Core.getServerCurrentTimeMillis();
                Orders.setLastOrder(orderData);
                Orders.clearLogo();
                off();
            }
        }.sendEmptyMessageDelayed(0, 0);
        clearOrderPartsAfterSendOrder(isMainOfCombinedOrder, combineOrderIds);
    }

    /**
     * True when address lookup by coordinates is enabled (the border setting for border orders)
     * and the destination is empty. Also true for non-border orders with that setting when the
     * source is empty.
     */
    private boolean isNeedWaitForDest(final boolean isBorder) {
        return (((!isBorder && ServerSettings.isIdentifyAddressOnCoords()) || (isBorder && ServerSettings.isIdentifyAddressOnCoordsForBorder())) && Utils.isEmpty(orderData.destAddress))
                || (!isBorder && ServerSettings.isIdentifyAddressOnCoords() && Utils.isEmpty(orderData.sourceAddress));
    }

    public void playSoundById(int id) {
        // Sound files are named after the id in the app files dir, for example id 7 gives
        // filesDir/7.s.
        final String soundsPath = context.getFilesDir().getPath() + "/";
        String mobUserSoundFile = soundsPath + id + ".s";
        final Uri fromFile = Uri.fromFile(new File(mobUserSoundFile));
        mediaWrapper.playUri(fromFile, true);
    }

    /**
     * Reads the rule on io and runs its "Execute" entry on the main thread. A null rule makes
     * Maybe.fromCallable complete empty, so nothing plays. Script exceptions are logged here and
     * do not reach the error consumer.
     */
    private void initSoundPlayRule(int soundRuleId) {
        AppDatabase db = AppDatabase.Companion.getInstance(TMDriverApplication.getInstance());
        disposeOnDestroy(Maybe.fromCallable(() -> db.getSoundRuleDao().getSoundRule(soundRuleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        soundRuleEntity -> {
                            try {
                                ScriptManager scriptManager = new ScriptManager();
                                Logger.info("onWriteI " + soundRuleEntity.getName());
                                scriptManager.loadScript(soundRuleEntity.getData(), ServerSettings.getScriptCharsetName());

                                scriptManager.setExtReadWriter(new TariffExtReadWriter(this, mediaWrapper));
                                scriptManager.runVM("Execute");
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        },
                        LogUtils.INSTANCE::error
                )
        );
    }

    private void findSourceAddressByGeoPoint() {
        // The actual pickup point takes the current coordinates and the server time.
        orderData.factSourceAddress = new TaximeterRoutePoint(getLat(), getLon(), Core.getServerCurrentTimeMillis());
        Logger.debug("findSourceAddressByGeoPoint " + orderData.factSourceAddress + ", orderPartId " + combineOrderPartId);

        if (defineFactAddresses() || defineFactAddressesForBorder()) {
            RouteManager.getInstance().findNearestAddress(context, orderData.factSourceAddress, address -> {
                // The lookup is asynchronous. The order may have ended or left the inside/border
                // state by the time it answers, so those are checked again.
                if (isExistOrder()
                        && getOrderState().isInsideOrBorder()
                        && address != null) {

                    // A planned source address is kept; the found one only fills an empty field.
                    if (Utils.isEmpty(orderData.sourceAddress)) {
                        orderData.sourceAddress = address;
                    }

                    if (orderData.factSourceAddress != null) {
                        orderData.factSourceAddress.setName(address);
                    }

                }
            });
        }


    }

    private void findStopsAddressByGeoPoint(final int orderId, final TaximeterRoutePoint stopPoint) {
        RouteManager.getInstance().findNearestAddress(context, stopPoint, new RouteManager.IAddressListener() {
            @Override
            public void onResult(String address) {
                // The orderId captured at request time is checked, so a late answer for an earlier
                // order is ignored.
                if (orderData.factStops != null
                        && isExistOrder(orderId)
                        && getOrderState().isInsideOrBorder()
                        && address != null) {
                    stopPoint.setName(address);
                }
            }
        });

    }

    private void findDestAddressByGeoPoint() {
        RouteManager.getInstance().findNearestAddress(context, orderData.factDestAddress, new RouteManager.IAddressListener() {
            @Override
            public void onResult(String address) {
                if (isExistOrder()
                        && getOrderState().isInsideOrBorder()
                        && address != null) {

                    // A planned destination is kept; the found address only fills an empty field.
                    if (Utils.isEmpty(orderData.destAddress)) {
                        orderData.destAddress = address;
                    }

                    orderData.factDestAddress.setName(address);
                }
            }
        });
    }

    @Override
    public void startBorder(boolean pHourly, boolean pCountry, String borderGuid) {
        // The state is set before the reset and init. The GUID is stored after init because
        // sendStartBorderOrder reads orderData.borderGUID.
        setOrderState(TaximeterOrderState.Border);
        resetAsBorder(pHourly, pCountry);
        init();
        orderData.borderGUID = borderGuid;
        Network.getInstance().sendBorderGuid(borderGuid);
        Network.getInstance().sendStartBorderOrder(getBorderTariffType(), orderData.tariffID, orderData.startTime, orderData.borderGUID);
    }

    public void sendCurrentData() {
        if (isNeedSendCurrentData()) {
            Logger.info("sendCurrentData " + getOrderId());
            // Sends at most once per 60000 ms of script time, and the first call sends because
            // sendCurrentTime starts at 0. The time is stored before sending, so a failed send
            // also waits a full minute.
            if (Core.getServerCurrentTimeForScript() - sendCurrentTime > 1 * 60 * 1000) {
                try {

                    sendCurrentTime = Core.getServerCurrentTimeForScript();

                    if (Network.getInstance() != null) {

                        if (isUseSystemLog()) {
                            addLog("sendCurrentData orderId == " + getOrderId() + ", state = " + state, false);
                        }

                        Network.getInstance().sendCurrentData(getOrderId(), currentSum, tripDistance);
                        lastSendCurrentSum = currentSum;
                        // The stored distance includes tripDistanceBeforeTaximeter, but the sent
                        // value is tripDistance alone.
                        lastSendCurrentDistance = tripDistance + tripDistanceBeforeTaximeter;
                    }

                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }

    @Override
    public boolean isBorder() {
        return getOrderState().isBorder();
    }

    @Override
    public String createBorderGuid() {
        orderData.borderGUID = UUID.randomUUID().toString();
        return orderData.borderGUID;
    }

    @Override
    public boolean needWaitingForFiscalInfo() {
        // With bank card fiscalization and no card sum there is nothing to fiscalize, so no wait
        // is needed.
        if (ServerSettings.useBankCardFiscal() && getBankCardSum() <= 0) {
            return false;
        }
        if (cancelPrintCheckByDriver()) {
            return false;
        }
        if (getFiscalStatus().isCompleted()) {
            return false;
        }
        if (waitingFiscalDataIsOver()) {
            return false;
        }
        // Border orders wait even when useFiscalization is off.
        return (orderData.useFiscalization || isBorder())
                && ServerSettings.needGetFiscalInfoFromTM()
                && !fiscalInfoReceived
                && getBankCardAndCashSum() > 0;
    }

    @Override
    public boolean needPrintCheck() {
        return ServerSettings.usePrintAct()
                && !cancelPrintCheckByDriver();
    }

    private boolean cancelPrintCheckByDriver() {
        return ServerSettings.usePrintCheckManually()
                && !printCheckManuallyChecked;
    }

    @Override
    public boolean isVisibleTariffButton() {
        return tariffButtons!= null
                && tariffButtons.getVisible()
                && !blockCalcAndUseOperSum;
    }

    /**
     * Returns false without a request if the pickup point is missing or has empty coords, or if
     * any stop has empty coords. It also returns false if the current point is empty, unless
     * calcCurrentPointToDest is set. True means a request was issued; the result arrives in the
     * callbacks.
     */
    public boolean calcRouteInTM(boolean calcCurrentPointToDest) {
        TaximeterRoutePoints routePoints = new TaximeterRoutePoints();
        TaximeterRoutePoint curPoint = new TaximeterRoutePoint(getLat(), getLon(), "");
        boolean isValidSourceAddress = orderData.factSourceAddress != null && !orderData.factSourceAddress.isEmptyCoords();
        boolean isValidStops = (orderData.factStops == null || !orderData.factStops.isExistEmptyCoords());
        boolean isValidCurPoint = calcCurrentPointToDest || !(curPoint.isEmptyCoords()) ;
        Logger.info("isValidSourceAddress " + isValidSourceAddress);
        Logger.info("isValidStops " + isValidStops);
        Logger.info("isValidCurPoint " + isValidCurPoint);

        if (isValidSourceAddress && isValidStops && isValidCurPoint) {
            routePoints.add(orderData.factSourceAddress);
            if (orderData.factStops != null) {
                routePoints.addAll(orderData.factStops);
            }
            if (!calcCurrentPointToDest) {
                routePoints.add(curPoint);
            }

            // The route runs pickup, then stops, then the current point, which is omitted when
            // calcCurrentPointToDest is set.
            routeFromTM.reqId = RouteManager.getInstance().calcOrderRouteFromTariff(routePoints, new RouteManager.IRouteReceiver() {
                @Override
                public void success(RoutePoints routePoints) {
                    updateRouteFromTM(routePoints);
                }

                @Override
                public void failed() {
                    // On failure the send time is set but the receive time is not, and the
                    // distances are zeroed.
                    long sendTime = Core.getServerCurrentTimeForScript();
                    setRouteSendTime(sendTime);
                    routeFromTM.success = false;
                    routeFromTM.totalDist = 0;
                    routeFromTM.cityDist = 0;
                    routeFromTM.countryDist = 0;
                    if (isLastRouteWaiting) {
                        // This flag is static, so it is shared by every instance, including parts
                        // of a combined order. It is set on failure too, so a waiting last route
                        // ends either way.
                        isLastRouteCalculated = true;
                    }
                }
            });
        } else {
            return false;
        }
        return true;
    }

    private void updateRouteFromTM(RoutePoints routePoints) {
        long receiveTime = Core.getServerCurrentTimeForScript();
        // Send and receive times get the same value on success.
        setRouteSendTime(receiveTime);
        setRouteReceiveTime(receiveTime);
        routeFromTM.success = true;
        routeFromTM.totalDist = routePoints.totalDist;
        routeFromTM.cityDist = routePoints.cityDist;
        routeFromTM.countryDist = routePoints.countryDist;

        if (isLastRouteWaiting) {
            isLastRouteCalculated = true;
        }
        Logger.debug("updateRouteFromTM : OK");
    }

    private int isPrintFiscalCheckId;

    public boolean isFiscal() {
        return getBankCardAndCashSum() > 0
                && PrinterManager.isFiscal()
                && isPrintFiscalCheckId != getOrderId()
                && ServerSettings.hasOwnFiscalBox();
    }

    @Override
    public void setFiscalStatus(int fiscStatus) {
        Logger.info("setFiscalStatus " + fiscStatus + ", combineOrderPartId = " + combineOrderPartId);
        Core.writeLogException("setFiscalStatus fiscStatus == " + fiscStatus, true);
        orderData.fiscalStatus = FiscalOperationStatusEnum.Companion.value(fiscStatus);
    }

    private float getBankCardAndCashSum() {
        return getBankCardSum() + orderData.cashSum;
    }


    @Override
    public String lastBorderGUID() {
        return this.lastBorderGUID;
    }

    @Override
    public void setLastBorderGUID(String lastBorderGUID) {
        this.lastBorderGUID = lastBorderGUID;
    }

    private boolean printCheckManuallyChecked;

    @Override
    public void setFiscalOperationInfo(final TaximeterFiscalInfo fiscOp) {
        // Created lazily. It is saved to "fiscal_oper.dat" after every update, and
        // fiscalInfoReceived is set.
        if (fiscalOperationInfo == null) {
            fiscalOperationInfo = new FiscalOperation();
        }
        fiscalOperationInfo.setFiscalOperationInfo(getOrderIdOrPartId(), TaximeterMappingKt.toFiscalInfo(fiscOp));
        Utils.saveFileBySerializable("fiscal_oper.dat", fiscalOperationInfo);
        fiscalInfoReceived = true;

    }

    private boolean useSeparateAccount;


    public FiscalOperation getFiscalOperationInfo() {
        // Returns a fresh cleared instance that is not stored, so changes made to it are lost.
        if (fiscalOperationInfo == null) {
            FiscalOperation fiscalOperation = new FiscalOperation();
            fiscalOperation.clearFiscalInfo();
            return fiscalOperation;
        } else {
            Logger.info("getFiscalOperationInfo printCheckData = " + fiscalOperationInfo.printCheckData);
            return fiscalOperationInfo;
        }
    }


    public boolean isFiscalOperationSuccessful() {
        return getFiscalOperationInfo().fiscSuccess;
    }

    @Override
    public boolean waitingFiscalDataIsOver() {
        Logger.info("waitingFiscalDataIsOver " + orderData.fiscalStatus);
        // Waiting ends in three cases: info was received and the status is completed, the status
        // is an error, or the timer count reaches the server timeout.
        return (fiscalInfoReceived && orderData.fiscalStatus.isCompleted())
                || orderData.fiscalStatus.isError()
                || (fiscalInfoTimerCounter >= ServerSettings.waitFiscalDataTimeout());
    }

    private final Subject<BillTimerResult> billTimerResultSubject;
    private int fiscalInfoTimerCounter;
    private boolean isLastRouteWaiting;
    public boolean fiscalInfoReceived;

    @Override
    public Observable<BillTimerResult> observeBillTimerResult() {
        return billTimerResultSubject;
    }

    private FiscalOperation fiscalOperationInfo;
    private final RouteFromTM routeFromTM;

    public BehaviorSubject<Optional<Boolean>> playFinishSoundSubject;

    @Override
    public String getQrCode() {
        if (fiscalOperationInfo == null) {
            // Empty string when no fiscal info has been set.
            return "";
        }
        return fiscalOperationInfo.getQrCode(getBankCardAndCashSum());
    }

}
