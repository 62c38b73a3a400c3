package ru.zenrenix.www.service;
import android.location.Location;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import j$.util.Optional;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.core.ResultListener;
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao;
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao;
import ru.zenrenix.www.core.data.database.dao.zones.ZonePathDao;
import ru.zenrenix.www.core.data.location.LocationMappersKt;
import ru.zenrenix.www.core.data.location.LocationSource;
import ru.zenrenix.www.core.data.network.NetworkHolder;
import ru.zenrenix.www.core.data.network.chat.ChatNetwork;
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork;
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetwork;
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeResponse;
import ru.zenrenix.www.core.data.network.sound.SoundNetwork;
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.domain.map.WayPoint;
import ru.zenrenix.www.core.domain.repository.CurrentOrderWayPointRepository;
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus;
import ru.zenrenix.www.core.presentation.taximeter.PointToPass;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDriverInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource;
import ru.zenrenix.www.obdii.OBDManager;
import ru.zenrenix.www.printer.FiscalOperation;
import ru.zenrenix.www.script.ScriptManager;
import ru.zenrenix.www.utils.Logger;

/**
 * A singleton data source for the taximeter screen. Each onCreate wires local DB, network and
 * location streams into its state, and every subscription is registered with disposeOnDestroy.
 */
@Singleton
public class TaximeterData implements TaximeterDataSource {
    private final TaximeterNetwork taximeterNetwork;
    private final DriverInfoNetwork driverInfoNetwork;
    private final SoundNetwork soundNetwork;
    private final ChatNetwork chatNetwork;
    private final TaximeterFileSource taximeterFileSource;
    private final UserSource userSource;
    private final ZonePathDao zonePathDao;
    private final CurrentOrderDao currentOrderDao;
    private final CurrentCombineOrderPartDao currentCombineOrderPartDao;
    private final PaymentQrCodeNetwork paymentQrCodeNetwork;
    private final CurrentOrderWayPointRepository currentOrderWayPointRepository;

    private long lastLocationTime;
    private long lastDistTime;
    private long lastSpeedTime;
    /**
     * Set when a stored legacy taximeter order id is above 0.
     */
    private boolean isTaximeterLegacy;
    private boolean isLastPart;
    private Location lastLocation;
    private TaximeterDriverInfo drvInfo;
    /**
     * Written from io threads by the repository subscriptions and read by the delayed stop check.
     */
    private final List<WayPoint> wayPointsToPass;
    private final List<WayPoint> wayPoints;
    /**
     * Filled only for combined-order parts; otherwise it stays as it was.
     */
    private final List<Integer> orderPartIds;
    /**
     * 0 until observePointToPassRadius emits.
     */
    private int pointToPassRadius = 0;

    private int startTaximeterSoundPlayRule;
    private int finishTaximeterSoundPlayRule;

    private boolean useSeparateAccount = false;

    private int combineOrderPartId;
    private int mainOrderId;
    private boolean wasRegularOrder;

    /**
     * Recreated on every onCreate.
     */
    private volatile ScriptManager scriptManager;

    private static boolean canChatWithClient = false;

    private boolean usePaymentQRCode = false;
    private BillPaymentWithQrStatus paymentQrCodeStatus;
    private final Subject<PaymentQrCodeResponse> orderPartPaymentQrCodeSubject;

    public Subject<PointToPass> updateRoutePointToPassSubject;

    private final LocationSource primaryLocationSource;

    @Override
    public void onCreate(int orderId, int orderPartId, boolean loadDataFromMainTaximeter) {
        Logger.info("isTaximeterLegacy onCreate  orderPartId = " + orderPartId + " mainOrderId = " + orderId);
        mainOrderId = orderId;
        combineOrderPartId = orderPartId;
        useSeparateAccount = false;
        // True only when both the main taximeter's data is loaded and this instance is an order
        // part (id > 0). With orderPartId 0 it is always false.
        wasRegularOrder = loadDataFromMainTaximeter && orderPartId > 0;

        // Server time, not the device clock.
        long currentTime = Core.getServerCurrentTimeMillis();

        // All three timestamps start at the server's current time. The first interval measured
        // from each one then begins at creation, not at 0.
        lastLocationTime = lastDistTime = lastSpeedTime = currentTime;

        scriptManager = new ScriptManager();

        // Location state is updated with neither a previous nor a current location before any
        // location subscription below exists.
        updateLocation(null, null);
        if (isUseSystemLog()) {
            addLog("TaximeterData onCreate and load", false);
        }

        OBDManager.setSpeedListener(new ResultListener() {
            @Override
            public void onResult(int what, Object obj) {
                // obj must be an Integer. A null fails on unboxing and any other type fails on the
                // cast, inside the OBD callback.
                int speed = (int) obj;
                updateSpeedAndCalcDist(speed);
            }
        });

        isTaximeterLegacy = taximeterFileSource.getTaximeterOrderIdLegacy() > 0;
        // Properties are read from slot 0 whichever part is being created.
        useSeparateAccount = taximeterFileSource.loadTaximeterProperties(0).getUseSeparateAccount();

        // Both branches pass the same value as orderPartId to load. The split only adds the log
        // line for the main-taximeter case.
        if (orderPartId == 0) {
            Logger.info("loadDataFromMainTaximeter " + combineOrderPartId);
            load(0);
        } else {
            load(orderPartId);
        }
        // The amount modifier is applied once from the network's current int value. Later changes
        // arrive through observeAmountModifyEnum at 410.
        setAmountModify(taximeterNetwork.getAmountModifyInt());

        Logger.info("TaximeterOrderState orderPartId = " + orderPartId + ", orderId = " + orderId);
        // These four subscriptions exist only for a combined-order part (orderPartId > 0). The
        // main taximeter (0) never gets them.
        if (orderPartId > 0) {
            // Parts are looked up by the main order id, not by this part's id.
            disposeOnDestroy(currentCombineOrderPartDao.observeOrderPartsByRemoteId(orderId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(() -> Logger.info("COMPLETER TAXIMETER combineOrderPartId == " + combineOrderPartId))
                            .subscribe(remotePartIds -> {
                                // Zero or one remaining remote parts both count as the last part.
                                // With 0 or 1 it is true, with 2 or more it is false.
                                isLastPart = remotePartIds.isEmpty() || remotePartIds.size() == 1;
                                Logger.info("sendOrder order observeOrderPartsByRemoteId isLastOrder == " + isLastPart + ", " + remotePartIds.size() + ",  for orderid = " + orderId);
                            })
            );

            disposeOnDestroy(currentCombineOrderPartDao.observeOrderPart(orderPartId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(orderPart -> {
                        orderPart.ifPresent(currentOrderPart -> {
                        });
                    }));

            disposeOnDestroy(
                    paymentQrCodeNetwork.observeOrderPartPaymentQrCode()
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    paymentQrCode -> {
                                        // A QR code is forwarded only when its order id equals
                                        // this part's id. Codes for other parts of the combined
                                        // order are dropped here.
                                        if(paymentQrCode.getOrderId() == combineOrderPartId) {
                                            orderPartPaymentQrCodeSubject.onNext(paymentQrCode);
                                        }
                                    },
                                    LogUtils.INSTANCE::error
                            )
            );

            // An empty Optional is skipped, keeping the previous ids. A present one replaces the
            // whole list (clear, then addAll) on an io thread.
            disposeOnDestroy(
                    currentOrderWayPointRepository.observeOrderPartIds()
                            .subscribeOn(Schedulers.io())
                            .filter(Optional::isPresent)
                            .observeOn(Schedulers.io())
                            .doOnNext(ids -> {
                                orderPartIds.clear();
                                orderPartIds.addAll(ids.get());
                            })
                            .subscribe()
            );
        }

        // take(1): only the first current-order emission sets the order id. After that the id
        // changes only through observeSetBorderGuid at 623.
        disposeOnDestroy(
                currentOrderDao.observeCurrentOrder(userSource.getUser().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .take(1)
                        .subscribe(orderPartOrNull -> orderPartOrNull.ifPresent(orderPart -> setOrderId(orderPart.getId(), orderPart.getUid())))
        );

        // The same DAO stream as above, without take(1). Every emission refreshes prices, parts
        // and costs, and an empty Optional leaves the previous values in place.
        disposeOnDestroy(
                currentOrderDao.observeCurrentOrder(userSource.getUser().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(orderPartOrNull -> orderPartOrNull.ifPresent(orderPart -> {
                            setPriceWithPartPrice(orderPart.getCostWithDiscount(), orderPart.getParts());
                            setParts(orderPart.getParts());
                            setRiseParts(orderPart.getRiseParts());
                            setDriverCost(orderPart.getDriverCost());
                            setOrderCost(orderPart.getTotalCostWithDiscount());
                        }))
        );

        disposeOnDestroy(
                currentOrderWayPointRepository.observeOrderWayPointToPass()
                        .subscribeOn(Schedulers.io())
                        .filter(Optional::isPresent)
                        .observeOn(Schedulers.io())
                        .subscribe(
                                wayPoints -> {
                                    // The points-to-pass list is rebuilt from each present
                                    // emission. An empty Optional keeps the old list.
                                    wayPointsToPass.clear();
                                    wayPoints.get().forEach(wayPoint -> {
                                        wayPointsToPass.add(wayPoint);
                                    });
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                currentOrderWayPointRepository.observeOrderWayPoints()
                        .subscribeOn(Schedulers.io())
                        .filter(Optional::isPresent)
                        .observeOn(Schedulers.io())
                        .subscribe(
                                wayPointsInDb -> {
                                    // Same rule for all way points: replaced wholesale, empty
                                    // emissions ignored.
                                    wayPoints.clear();
                                    wayPoints.addAll(wayPointsInDb.get());
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                currentOrderWayPointRepository.observePointToPassRadius()
                        .observeOn(Schedulers.io())
                        .subscribe(radius -> {
                            // Until the first emission the radius stays at its initial 0.
                            pointToPassRadius = radius;
                        })
        );

        disposeOnDestroy(
                updateRoutePointToPassSubject
                        .observeOn(Schedulers.io())
                        .doOnNext(pointToPass -> {
                            // With the delay flag set, the point is re-checked once, 15 seconds
                            // later (interval plus take(1) emits exactly once). It is reported to
                            // the server and marked passed only if the stop is still within radius
                            // at that moment. Without the flag it is marked passed locally at once
                            // and nothing is sent to the server.
                            if (pointToPass.getNeedCheckInRadiusWithDelay()) {
                                // Each delayed check is registered for disposal, so a check still
                                // pending when the taximeter is destroyed never runs.
                                disposeOnDestroy(
                                        Observable.interval(15, TimeUnit.SECONDS)
                                                .take(1)
                                                .observeOn(Schedulers.io())
                                                .subscribe(v -> {
                                                    int pointOrderId = pointToPass.getOrderId();
                                                    int pointId = pointToPass.getPointId();
                                                    int stopIndex = pointToPass.getStopIndex();

                                                    if(wayPointsToPass.size() > 0) {
                                                        Logger.info("checkPassedStops PASSED stopID " + pointToPass.getPointId() + ", pointOrderId = " + pointOrderId);
                                                        Core.writeLogException("checkPassedStops pointOrderId = " + pointOrderId + " pointId = " + pointToPass.getPointId() + ", stopIndex = " + stopIndex, true);

                                                        if (isStopPointInRadius(stopIndex)) {
                                                            Core.writeLogException("checkPassedStops in radius", true);
                                                            // The server is told about the point before the
                                                            // local repository marks it passed.
                                                            Network.getInstance().sendCurrentWayPoint(pointOrderId, pointId);
                                                            currentOrderWayPointRepository.updateWayPointPassed(pointOrderId, pointId);
                                                            // Only the last remaining point is dropped locally
                                                            // at once. With more points left, the list changes
                                                            // only on the next repository emission at 204.
                                                            if (wayPointsToPass.size() == 1) {
                                                                wayPointsToPass.clear();
                                                            }
                                                        }
                                                    }
                                                }));
                            } else {
                                currentOrderWayPointRepository.updateWayPointPassed(pointToPass.getOrderId(), pointToPass.getPointId());
                            }
                        })
                        .subscribe()
        );

        disposeOnDestroy(
                chatNetwork.observeChatSettings()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                chatSettings -> {
                                    // canChatWithClient is static. The last value seen stays
                                    // shared by all instances and outlives onDestroy.
                                    canChatWithClient = chatSettings.isCanSendMessageToClient();
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                paymentQrCodeNetwork.observeUsePaymentQRCode()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                isUsePaymentQRQode -> usePaymentQRCode = isUsePaymentQRQode,
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                getPaymentQrCodeStatus()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                status -> {
                                    // QR payment status is applied only outside a combined order.
                                    // The bill views are refreshed only when the status is a
                                    // success.
                                    if (isNotTaximeterCombinedOrder()) {
                                        paymentQrCodeStatus = status.getPayStatus();
                                        if (paymentQrCodeStatus.isSuccess()) {
                                            updateAllBillFragment();
                                        }
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                primaryLocationSource.observeLocation()
                        .subscribe(
                                location -> {
                                    // Each fix is passed together with the previous lastLocation,
                                    // so the update can compare the two.
                                    updateLocation(lastLocation, LocationMappersKt.toLocation((location)));

                                    // An empty satellite list keeps the previously set count. It
                                    // never sets the count to 0.
                                    if(!location.getSatellites().isEmpty()) {
                                        setSatellitesCount(location.getSatellites().size());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        ));

        disposeOnDestroy(
                primaryLocationSource.observeLocationStatus()
                        .subscribe(
                                locationStatus -> {
                                    // Losing the location source feeds an update with no current
                                    // location. Regaining it does nothing here, and the next fix
                                    // arrives through 306.
                                    if(!locationStatus) {
                                        updateLocation(lastLocation, null);
                                    }
                                },
                                LogUtils.INSTANCE::error
                        ));

        disposeOnDestroy(
                soundNetwork.observeTaximeterSoundRules()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(taximeterSoundRules -> {
                                // -1 stands in for an absent start or finish sound rule.
                                startTaximeterSoundPlayRule = taximeterSoundRules.getStartRuleId() != null ? taximeterSoundRules.getStartRuleId() : -1;
                                finishTaximeterSoundPlayRule = taximeterSoundRules.getFinishRuleId() != null ? taximeterSoundRules.getFinishRuleId() : -1;
                            }, LogUtils.INSTANCE::error));

        disposeOnDestroy(
                Core.getDriverRelease().releaseTimeSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::initReleaseTimer)
        );

        // drvInfo must already be non-null, because copy is called on it. This stream replaces
        // only the driver fields (name, crew code, phone, group) and keeps the car fields.
        disposeOnDestroy(
                driverInfoNetwork.observeDriverInfo()
                        .map(NetworkHolder::getValue)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                driverInfo -> this.drvInfo = this.drvInfo.copy(
                                        driverInfo.getDriverName(),
                                        driverInfo.getCrewCode(),
                                        driverInfo.getPhone(),
                                        this.drvInfo.getColor(),
                                        this.drvInfo.getMark(),
                                        this.drvInfo.getModel(),
                                        this.drvInfo.getNumber(),
                                        driverInfo.getGroupName(),
                                        driverInfo.getGroupId()
                                ),
                                LogUtils.INSTANCE::error
                        )
        );

        // This stream replaces only the car fields (color, mark, model, number) and keeps the
        // driver fields. Whichever of the two streams arrives first, the result holds both halves.
        disposeOnDestroy(
                driverInfoNetwork.observeCarInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                carInfo -> this.drvInfo = this.drvInfo.copy(
                                        this.drvInfo.getDriverName(),
                                        this.drvInfo.getCrewCode(),
                                        this.drvInfo.getPhone(),
                                        carInfo.getColor(),
                                        carInfo.getMark(),
                                        carInfo.getModel(),
                                        carInfo.getNumber(),
                                        this.drvInfo.getGroupName(),
                                        this.drvInfo.getGroupId()
                                ),
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeCalcSumParams()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pair -> {
                            setUseTaximeter(pair.component1());
                            setHandSumLessRestrict(pair.component2());
                        }, LogUtils.INSTANCE::error)
        );

        disposeOnDestroy(
                taximeterNetwork.observePauseButton()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::setVisibilityPausingBtn,
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeStoppingButton()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::setVisibilityStopingBtn,
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeAmountModifyEnum()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                amountModifyEnum -> {
                                    // Amount modifier changes are applied only outside a combined
                                    // order. A combined order keeps the value set at 127.
                                    if(isNotTaximeterCombinedOrder()) {
                                        setAmountModify(amountModifyEnum);
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        // Empty values are filtered before distinctUntilChanged. A value equal to the last
        // delivered one is therefore dropped even if empty values arrived in between.
        disposeOnDestroy(
                taximeterNetwork.observeAutoPaymentInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .distinctUntilChanged()
                        .subscribe(
                                autoPaymentInfo -> setAutoPaymentStatus(
                                        autoPaymentInfo.get().getOrderId(),
                                        autoPaymentInfo.get().getUseAutoPayment(),
                                        autoPaymentInfo.get().getAutoPaymentStatus(),
                                        autoPaymentInfo.get().getFastAutoPaymentEnabled(),
                                        autoPaymentInfo.get().getAutoPaymentPaySystem()
                                ),
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeAutoStartTaximeterExtra()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .distinctUntilChanged()
                        .subscribe(
                                autoStartTaximeterExtra -> {
                                    setAutoStartTaximeterSpeed(autoStartTaximeterExtra.get().getAutoStartSpeed());
                                    setAutoStartTaximeterTime(autoStartTaximeterExtra.get().getAutoStartTime());

                                    setAutoStartTaximeterAfterAtPlace(autoStartTaximeterExtra.get().getAutoStartAtPlace());
                                    setAutoStartTaximeterAfterAtPlaceSpeed(autoStartTaximeterExtra.get().getAutoStartAtPlaceSpeed());
                                    setAutoStartTaximeterAfterAtPlaceTime(autoStartTaximeterExtra.get().getAutoStartAtPlaceTime());

                                    setAutoStartTaximeterOnStop(autoStartTaximeterExtra.get().getAutoStartOnStopping());
                                    setAutoStartTaximeterOnStopSpeed(autoStartTaximeterExtra.get().getAutoStartOnStoppingSpeed());
                                    setAutoStartTaximeterOnStopTime(autoStartTaximeterExtra.get().getAutoStartOnStoppingTime());

                                    setAutoStartAfterInside(autoStartTaximeterExtra.get().getAutoStartOnInside(), autoStartTaximeterExtra.get().getAutoStartAtPlaceRadius(), autoStartTaximeterExtra.get().getAutoStartOnStoppingRadius());
                                    setAutoStartTaximeterOnPause(autoStartTaximeterExtra.get().getAutoStartOnPause(), autoStartTaximeterExtra.get().getAutoStartOnPauseSpeed(), autoStartTaximeterExtra.get().getAutoStartOnPauseTime(), autoStartTaximeterExtra.get().getAutoStartOnPauseRadius());
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        // Here distinctUntilChanged runs before the filter, unlike 423 and 440. An empty value
        // between two equal values lets the second one through again.
        disposeOnDestroy(
                taximeterNetwork.observeAutoStartTaximeter()
                        .observeOn(AndroidSchedulers.mainThread())
                        .distinctUntilChanged()
                        .filter(Optional::isPresent)
                        .subscribe(
                                autoStartTaximeter -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setAutoStartTaximeter(autoStartTaximeter.get());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeCancelOrder()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                value -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerCancelOrder();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeCreatorTaxiPhone()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                phone -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setCreatorTaxiPhone(phone.get());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeClientEmail()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                email -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setClientEmail(email.get());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        // Unlike most taximeter events, this one, fiscal info and fiscal operations below are
        // handled whether or not this is a combined order.
        disposeOnDestroy(
                taximeterNetwork.observeNoOrderAfterAuth()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                value -> handlerNoOrderAfterAuth(),
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeFiscalInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                fiscalStatus -> handlerFiscalInfo(fiscalStatus.get().getFirst(), fiscalStatus.get().getSecond()),
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeFiscalOperation()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                fiscalStatus -> {
                                    // A new FiscalOperation is filled from each emission, so no
                                    // fields carry over between operations.
                                    FiscalOperation params = new FiscalOperation();
                                    params.fiscSuccess = fiscalStatus.get().isSuccess();
                                    params.orderId = fiscalStatus.get().getOrderId();
                                    params.kind = fiscalStatus.get().getKind();
                                    params.completeTime = fiscalStatus.get().getCompleteTime();
                                    params.taxation = fiscalStatus.get().getTaxation();
                                    params.taxSum = fiscalStatus.get().getTaxSum();
                                    params.taxRate = fiscalStatus.get().getTaxRate();
                                    params.commodityName = fiscalStatus.get().getCommodityName();
                                    params.organizationVatin = fiscalStatus.get().getOrganizationVatin();
                                    params.organizationName = fiscalStatus.get().getOrganizationName();
                                    params.organizationAddress = fiscalStatus.get().getOrganizationAddress();
                                    params.ofdVatin = fiscalStatus.get().getOfdVatin();
                                    params.ofdName = fiscalStatus.get().getOfdName();
                                    params.fnsUrl = fiscalStatus.get().getFnsUrl();
                                    params.operatorName = fiscalStatus.get().getOperatorName();
                                    params.registrationNumber = fiscalStatus.get().getRegistrationNumber();
                                    params.fiscalNumber = fiscalStatus.get().getFiscalNumber();
                                    params.serialNumber = fiscalStatus.get().getSerialNumber();
                                    params.shiftNumber = fiscalStatus.get().getShiftNumber();
                                    params.checkNumber = fiscalStatus.get().getCheckNumber();
                                    params.fiscalDocumentSign = fiscalStatus.get().getFiscalDocumentSign();
                                    params.fiscalDocumentNumber = fiscalStatus.get().getFiscalDocumentNumber();
                                    params.clientEmail = fiscalStatus.get().getClientEmail();
                                    params.clientPhone = fiscalStatus.get().getClientPhone();
                                    params.receiptUrl = fiscalStatus.get().getReceiptUrl();
                                    handlerFiscalOperation(params);
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeGetMarketOrderReqSent()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                value -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerMarketOrderReq();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeStartWaiting()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                duration -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerStartWaiting(duration.get());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        // take(1) comes before the combined-order check. The first present value ends the
        // subscription even when this is a combined order, so cached messages are then never sent
        // from this taximeter.
        disposeOnDestroy(
                taximeterNetwork.observeSendCacheMessages()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .take(1)
                        .subscribe(
                                value -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        Network.getInstance().sendCacheMessages();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeSetBorderGuid()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                orderInfo -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setOrderId(orderInfo.get().getFirst(), orderInfo.get().getSecond());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeTaximeterInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                taximeterData -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setTaximeterExtraInfo(taximeterData.get());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeTaximeterStateOnOrder()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                state -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerSwitchTaximeterState(state.get().component1(), state.get().component2(), state.get().component3());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeTaximeterAcceptedState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                state -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerAccepted();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeTaximeterAtPlaceState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                state -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerAtPlace();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeTaximeterInsideState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                state -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerInside();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );


        disposeOnDestroy(
                taximeterNetwork.observeTaximeterState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                state -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setServerTaximeterState(state.get().getFirst(), state.get().getSecond());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );


        disposeOnDestroy(
                taximeterNetwork.observeTerminateOrder()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                terminatedOrderId -> {
                                    // A terminate event acts only when its id equals the main
                                    // order id passed to onCreate. Events for other orders are
                                    // ignored.
                                    if (isNotTaximeterCombinedOrder() && (terminatedOrderId.get() == orderId)) {
                                        Logger.info("handlerTerminateOrder " + terminatedOrderId.get());
                                        handlerTerminateOrder();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeCacheMessagesId()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                messageId -> {
                                    LogUtils.INSTANCE.debug("removeCacheMessages");
                                    // Cached messages are removed by id regardless of order type.
                                    Network.getInstance().removeCacheMessages(messageId.get());
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                zonePathDao.observeAllZonePaths()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::fetchZonePaths,
                                LogUtils.INSTANCE::error
                        )
        );

        Logger.info("isTaximeterLegacy after ord = " + orderPartId);

    }
}
