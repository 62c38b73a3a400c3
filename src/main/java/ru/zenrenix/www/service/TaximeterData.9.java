package ru.zenrenix.www.service;

import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import j$.time.LocalDateTime;
import j$.util.Optional;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.OrderListItem;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Market.MarketTariff;
import ru.zenrenix.www.Storage.Market.MarketTariffParam;
import ru.zenrenix.www.Storage.Market.MarketTariffParamType;
import ru.zenrenix.www.Storage.Market.MarketsStorage;
import ru.zenrenix.www.Storage.Tariff.Tariff;
import ru.zenrenix.www.Storage.Zone.Zone;
import ru.zenrenix.www.Storage.Zone.Zones;
import ru.zenrenix.www.Storage.Zone.ZonesStorage;
import ru.zenrenix.www.TariffExtReadWriter;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus;
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao;
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.domain.map.RoutePointType;
import ru.zenrenix.www.core.domain.map.WayPoint;
import ru.zenrenix.www.core.presentation.bill.BillItems;
import ru.zenrenix.www.core.presentation.bill.BillTimer;
import ru.zenrenix.www.core.presentation.bill.BillTimerResult;
import ru.zenrenix.www.core.presentation.media.MediaWrapper;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstFloat;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstInteger;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstString;
import ru.zenrenix.www.core.presentation.taximeter.PointToPass;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCity;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterMapPoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterUpdateType;
import ru.zenrenix.www.misc.City;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.TMDriverClasses;
import ru.zenrenix.www.script.ScriptManager;
import ru.zenrenix.www.script.VMListRepository;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

@Singleton
public class TaximeterData implements TaximeterDataSource {

  /**
   * Static, so every instance publishes bills to the same subject.
   */
  public static BehaviorSubject<BillItems> updateBillSubject = BehaviorSubject.create();

  private final CurrentCombineOrderPartDao currentCombineOrderPartDao;
  private final CurrentOrderDao currentOrderDao;

  private int cityId = 0;
  private String cityName = "";
  private boolean inCity;
  private double lat = 0.0d;
  private double lon = 0.0d;
  private long lastCheckInCityTime = 0;
  private VMListRepository listRep;
  private OrderData orderData = null;
  private ArrayList<TaximeterRoutePoint> coords = new ArrayList<>();
  private ArrayList<TaximeterCity> cities = null;
  private Zones zones = null;
  private Zone currentZone = null;
  private boolean cityRangesExists = false;
  private long overSpeedTimeAfterInside;
  private long overSpeedTimeAfterAtPlace;
  private long overSpeedTimeOnStop;
  private long overSpeedTimeOnPause;
  private final PublishSubject<Pair<TaximeterUpdateType, Integer>> updateTaximeterSubject;
  private BehaviorSubject<BillItems> updatePartBillSubject = BehaviorSubject.create();
  public Subject<PointToPass> updateRoutePointToPassSubject = PublishSubject.create();
  private final Subject<BillTimerResult> billTimerResultSubject;
  private Location lastLocation;
  /**
   * Optional.empty means the finish sound has not been requested for this order yet.
   */
  public BehaviorSubject<Optional<Boolean>> playFinishSoundSubject = BehaviorSubject.createDefault(Optional.empty());
  private TaximeterState state = TaximeterState.None;
  private volatile ScriptManager scriptManager = null;
  private final ArrayList<ExtConstInteger> extConstIntegers;
  private final ArrayList<ExtConstString> extConstStrings;
  private final ArrayList<ExtConstFloat> extConstFloats;
  private Handler updateTaximeterHandler;
  private double accumIncDistance = 0.0d;
  private volatile CityRanges cityRanges = null;
  private volatile ZonesStorage zonesStorage = null;
  private int pointToPassRadius;
  private int startTaximeterSoundPlayRule;
  private final EverySecTimer timerBlockFinishButton;
  private Tariff tariff;
  private int combineOrderPartId = 0;
  private boolean useSeparateAccount;
  private final MediaWrapper mediaWrapper;
  private final TaximeterFileSource taximeterFileSource;
  private final UserSource userSource;

  private final List<WayPoint> wayPointsToPass;

  private void startTaximeterByAutoStart() {
    Logger.info("startTaximeterByAutoStart tsarte");

    start();
    // A non-null handler means the taximeter screen is shown, so UI updates are sent only then.
    // The over-speed timers are cleared either way.
    if (updateTaximeterHandler != null) {
      updateTaximeterHandler.sendEmptyMessage(1);
      updateTaximeterSubject.onNext(new Pair<>(TaximeterUpdateType.STATE, getOrderIdOrPartId()));
      updateBillFragment();
    }
    clearOverSpeedTimers();
  }

  private void setOrderPartInside() {
    // The server and the local state are updated first, then init() runs. The database row is
    // changed only afterwards.
    Network.getInstance().sendSetStateForPartCombinedOrder(combineOrderPartId, Orders.StatePartCombinedEnum.Inside.getNumber());
    setOrderState(TaximeterOrderState.Inside);
    stopWaiting();
    init();

    long userId = userSource.getUser().getId();
    // take(1) applies the status change from the first emission only. If the part is not in the
    // database, nothing is written.
    disposeOnDestroy(currentCombineOrderPartDao.observeOrderPart(combineOrderPartId)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .take(1)
        .subscribe(optionalCombinedPartEntity -> optionalCombinedPartEntity.ifPresent(entity ->
            currentOrderDao.updateCurrentOrderState(
                userId,
                entity.getRemoteId(),
                DBOrderStatus.CLIENT_INSIDE,
                LocalDateTime.now()
            )
        ))
    );
  }

  @Override
  public boolean isShowingTaximeter() {
    return updateTaximeterHandler != null;
  }

  private void clearOverSpeedTimers() {
    overSpeedTimeAfterInside = 0;
    overSpeedTimeAfterAtPlace = 0;
    overSpeedTimeOnStop = 0;
    overSpeedTimeOnPause = 0;
  }

  private void checkCity() {
    // Cities and zones are built lazily on first use. prepareCitiesAndZones reads orderData, so it
    // must already be set.
    if (cities == null) {
      prepareCitiesAndZones();
    }

    // With no city boundaries known, the "in city" flag comes from the order's isCountry flag, not
    // from the coordinates. The city id and name are cleared.
    if (!cityRangesExists) {
      inCity = !orderData.isCountry;
      cityId = 0;
      cityName = "";
      return;
    }
    TaximeterCity city = getCityByCoords(lat, lon);
    if (city != null) {
      inCity = true;
      cityId = city.getId();
      cityName = city.getName();
    } else {
      inCity = false;
      cityId = 0;
      cityName = "";
    }
  }

  private void checkZone() {
    if (zones == null) {
      prepareCitiesAndZones();
    }

    currentZone = getZoneByCoords(lat, lon);
  }

  private void checkInCityAndZone() {
    long now = SystemClock.uptimeMillis();
    // Runs at most once per 10 seconds. SystemClock.uptimeMillis() is monotonic, so changes to the
    // wall clock cannot skip or repeat a check. Because lastCheckInCityTime starts at 0, the first
    // call runs once uptime passes 10 s.
    if (now - lastCheckInCityTime > 10000) {
      checkCity();
      checkZone();
      lastCheckInCityTime = now;
    }
  }

  private void checkPassedStops() {
    if (wayPointsToPass.size() == 0) {
      return;
    }

    WayPoint pointToPass = wayPointsToPass.get(0);
    // Only the head of wayPointsToPass is checked on each call. The cast requires its type to be
    // RoutePointType.Stop, otherwise a ClassCastException is thrown.
    int stopPointIndex = ((RoutePointType.Stop) pointToPass.getType()).getIndex();
    Core.writeLogException("checkPassedStops init stopPointIndex == " + stopPointIndex + ", stopPointOrderId == " + orderData.id, true);
    boolean pointPassed = isStopPointInRadius(stopPointIndex);
    if (pointPassed) {
      Logger.info("checkPassedStops stopPointIndex onNext " + orderData.id);
      Core.writeLogException("checkPassedStops stopPointIndex onNext " + orderData.id, true);
      updateRoutePointToPassSubject.onNext(new PointToPass(orderData.id, pointToPass.getRemoteId(), stopPointIndex, true));
    }
  }

  private boolean isStopPointInRadius(int stopPointIndex) {
    boolean isPassed = false;

    if (lastLocation == null) {
      return false;
    }

    // These locals shadow the lat/lon fields, so the radius test uses the last raw Location, not
    // the position last used for the city and zone checks.
    double lat = lastLocation.getLatitude();
    double lon = lastLocation.getLongitude();
    double stopLon;
    double stopLat;
    for (TaximeterRoutePoint routePoint : coords) {
      Logger.info("checkPassedStops stopPointIndex " + stopPointIndex + ", stopLon = " + routePoint.getLon() + ", pos = " + routePoint.getPosition() + ", isStopn " + routePoint.isStop() + ", " + lon);
      if (routePoint.getPosition() == stopPointIndex) {
        stopLon = routePoint.getLon();
        stopLat = routePoint.getLat();
        Logger.info("checkPassedStops stopPointIndex passed pointToPassRadius coords ==  " + coords);
        double d = Utils.accurateCalcSegmentLength(stopLon, stopLat, lon, lat);
        Logger.info("checkPassedStops stopPointIndex passed pointToPassRadius point name = " + routePoint.getName() + pointToPassRadius + ", " + d);
        Core.writeLogException("checkPassedStops pointToPassRadius = point name = " + routePoint.getName() + "point.orderId = " + routePoint.getOrderId() + " , length = " + d, true);
        // the last matching point decides the result
        isPassed = d <= pointToPassRadius;
      }
    }
    // Stays false when no route point has the requested position.
    return isPassed;
  }

  /**
   * Computed on demand from the stored coordinates when no zone has been resolved yet.
   */
  private Zone getCurrentZone() {
    if (currentZone == null) {
      currentZone = getZoneByCoords(lat, lon);
    }

    return currentZone;
  }

  @Override
  public void updateAllBillFragment() {
    // The auto-close check is skipped while the finish-button timer is already running.
    if (!timerBlockFinishButton.isLaunched()) {
      execTimerAutoCloseIfNeed();
    }
    if (isEnableFinishButton()) {
      // The finish sound is requested once: only while no value has been posted yet and the state
      // is terminated.
      if (!playFinishSoundSubject.getValue().isPresent() && state.isTerminated()) {
        playFinishSoundSubject.onNext(Optional.of(true));
      }
    }
    updateBillFragment();
  }

  public void updateResultTimerBill(BillTimer timer, int seconds) {
    billTimerResultSubject.onNext(new BillTimerResult(getOrderIdOrPartId(), timer, seconds));
  }

  @Override
  public void updateBillFragment() {
    if (updateBillSubject != null && orderData != null) {
      updateBillSubject.onNext(getBillItems());
      if (orderData != null) {
        Logger.info(" items.isExistOrder updateBillFragment " +
            combineOrderPartId + ", " + getBillItems().getCashSum() + ", bonusSum = " + getBillItems().getBonusSum() + ", " + "fiscalStstaus = " + orderData.fiscalStatus);
      }
      updatePartBillSubject.onNext(getBillItems());
    }
  }

  private boolean defineFactAddresses() {
    // This and the border variant are mutually exclusive, each gated by its own server setting.
    return !getOrderState().isBorder() && ServerSettings.isIdentifyAddressOnCoords();
  }

  private boolean defineFactAddressesForBorder() {
    return getOrderState().isBorder() && ServerSettings.isIdentifyAddressOnCoordsForBorder();
  }

  @Override
  public void init() {
    if (isUseSystemLog()) {
      addLog("Before InitCalc taximeter", false);
    }

    // init is a no-op once initialized. From None, the state is reset before InitCalc runs.
    if (state.isInitialized()) {
      return;
    }

    if (state.isNone()) reset(false);

    // A failing InitCalc script is logged, and the taximeter is still marked Inited and saved.
    try {
      if (isUseSystemLog()) {
        addLog("InitCalc taximeter " + isUseScript(), false);
      }
      if (isUseScript()) {
        Logger.info("InitCalc taximeter isCurrentOrderBecameCombined INITCALC, " + state + ", " + combineOrderPartId + ", " +
            "tariffId == " + orderData.tariffID);
        getScriptManager().runVM("InitCalc");
      }
    } catch (Exception e) {
      Logger.error(e);
    }

    setState(TaximeterState.Inited);
    Logger.info("saveDatFile init " + orderData.id + ", " + taximeterFileSource.getCombineOrderIds().size());
    // The accumulated distance is cleared before save() so the stored state starts from zero.
    accumIncDistance = 0.0d;

    save();

    boolean isNotCombinedOrder = !orderData.isCombinedOrders;
    boolean isOOMode = useSeparateAccount && !isMainCombinedTaximeterWithSeparateAccount();
    // The start sound and the source address lookup apply only to a plain order, or to a part with
    // a separate account that is not the main combined taximeter.
    if (isNotCombinedOrder || isOOMode) {
      if (startTaximeterSoundPlayRule > 0) {
        Logger.warning("startTaximeterSoundPlayRule combineOrderPartId == " + combineOrderPartId);
        initSoundPlayRule(startTaximeterSoundPlayRule);
      }
      // The lookup runs only when there is no auto-start after AtPlace and the fact source address
      // is missing or has no coordinates.
      if (!isNeedAutoStartAfterAtPlace() && (orderData.factSourceAddress == null || orderData.factSourceAddress.isEmptyCoords())) {
        Logger.info("init findSourceAddressByGeoPoint combineOrderPartId == " + combineOrderPartId);
        findSourceAddressByGeoPoint();
      }
    }
  }

  private void initExtConsts(OrderListItem order) {
    extConstStrings.clear();
    extConstIntegers.clear();
    extConstFloats.clear();

    // The lists are cleared before this early return, so an order without market parameters never
    // keeps constants from a previous order.
    if (order.creatorTaxiMarketId <= 0 || order.marketTariffId <= 0 || order.marketTariffParams.length() == 0) return;

    MarketTariff marketTariff = MarketsStorage.parseMarketTariffParamsValues(order.creatorTaxiMarketId, order.marketTariffId, order.marketTariffParams);
    if (marketTariff == null) {
      Logger.error(new NullPointerException("Not found Tariff"));
      return;
    }
    MarketTariffParam param;
    for (int i = 0; i < marketTariff.tariffParams.size(); i++) {
      param = marketTariff.tariffParams.get(i);
      // ZonesPathsGroup is stored as an integer. A Boolean becomes 1 only for "true" in any case
      // and 0 otherwise. An unparsable Float or Currency becomes 0.0 and is logged. Every other
      // type is kept as a string.
      switch (MarketTariffParamType.value(param.type)) {
        case ZonesPathsGroup:
        case Integer:
          extConstIntegers.add(new ExtConstInteger(param.code, Utils.str2Int(param.value, 0)));
          break;
        case Boolean:
          extConstIntegers.add(new ExtConstInteger(param.code, param.value.equalsIgnoreCase("true") ? 1 : 0));
          break;
        case Float:
        case Currency:
          float value;
          try {
            value = Float.parseFloat(param.value);
          } catch (NumberFormatException e) {
            value = 0.0f;
            Logger.error(e);
          }
          extConstFloats.add(new ExtConstFloat(param.code, value));
          break;
        default:
          extConstStrings.add(new ExtConstString(param.code, param.value));
          break;
      }
    }
  }

  private void loadTariff(int tariffId, String tariffName, byte[] tariffExec) {
    // The tariff id is recorded even when there is no script to load.
    orderData.tariffID = tariffId;

    if (tariffExec == null) return;

    try {
      tariff = new Tariff();
      tariff.id = tariffId;
      tariff.name = tariffName;
      tariff.exec = tariffExec;

      Logger.info("loadTariff size == " + tariffExec.length);
      Logger.info("prepareTariffAndResetTariff isCurrentOrderBecameCombined loadTariff combineOrderPartId == " + combineOrderPartId +
          ", tariffId == " + tariffId + ", size == " + tariffExec.length);

      // Reads the volatile field once so every call below uses the same instance. A null manager
      // throws here and is only logged by the catch.
      ScriptManager sm = scriptManager;
      sm.clearInfo(true);
      sm.loadScript(tariffExec, ServerSettings.getScriptCharsetName());
      sm.setListRepository(listRep);
      TariffExtReadWriter extWr = new TariffExtReadWriter(this, mediaWrapper);
      sm.setExtReadWriter(extWr);
      // Negative part ids are clamped to 0. Part 5 is saved as "CurrentTariff_5.script", while 0
      // or -1 gives "CurrentTariff.script".
      saveTariffFile(Math.max(combineOrderPartId, 0));
    } catch (Exception e) {
      Logger.error(e);
    }
  }

  private void saveTariffFile(int combineOrderPartId) {
    StringBuilder tariffName = new StringBuilder("CurrentTariff");

    if (combineOrderPartId > 0) {
      tariffName.append("_").append(combineOrderPartId).append(".script");
    } else {
      tariffName.append(".script");
    }
    // Written only when the tariff has a non-empty name and a non-empty script.
    if (tariff != null && !tariff.name.equals("") && tariff.exec.length > 0)
      Utils.saveFileBySerializable(tariffName.toString(), tariff);
  }

  private void prepareCitiesAndZones() {
    cities = new ArrayList<>();
    zones = new Zones();
    cityRangesExists = false;
    // Market orders use the market tariff's cities first, then the order's own market city.
    // cityRangesExists stays false if neither is present.
    if (orderData.creatorTaxiMarketId > 0 && orderData.marketTariffId > 0) {
      MarketTariff marketTariff = MarketsStorage.getMarketTariff(orderData.creatorTaxiMarketId, orderData.marketTariffId);
      if (marketTariff != null && marketTariff.cities != null && marketTariff.cities.size() > 0) {
        cities = new ArrayList<>(TaximeterMappingKt.getCities(marketTariff.cities));
        cityRangesExists = true;
      } else if (orderData.marketCity != null && orderData.marketCity.getId() > 0) {
        cities.add(orderData.marketCity);
        cityRangesExists = true;
      }
    } else {
      cities = new ArrayList<>();
      if (cityRanges != null) {
        for (City city : cityRanges.getCityRanges()) {
          List<TaximeterMapPoint> pointsList = new ArrayList<>();
          for (TMDriverClasses.MapPoint point : city.points) {
            pointsList.add(new TaximeterMapPoint(point.lat, point.lon));
          }
          cities.add(new TaximeterCity(city.id, city.name, pointsList));
        }
        // The flag follows the storage's own check rather than whether any city was added to the
        // list.
        cityRangesExists = cityRanges.hasCities();
      }
    }

    // Market zones take precedence over the local zones storage. If neither is available, the
    // empty Zones set above remains.
    if (orderData.creatorTaxiMarketId > 0) {
      zones = MarketsStorage.getZonesByMarketId(orderData.creatorTaxiMarketId);
    } else if (zonesStorage != null && zonesStorage.getZones() != null) {
      zones = zonesStorage.getZones();
    }
  }

}
