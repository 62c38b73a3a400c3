package ru.zenrenix.www.service;

import android.content.Context;
import android.location.Location;
import android.view.View;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.inject.Singleton;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.R;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Market.MarketsStorage;
import ru.zenrenix.www.Storage.Tariff.Tariff;
import ru.zenrenix.www.Storage.Zone.Zone;
import ru.zenrenix.www.Storage.Zone.ZonePath;
import ru.zenrenix.www.Storage.Zone.Zones;
import ru.zenrenix.www.core.data.location.GeoLocation;
import ru.zenrenix.www.core.data.location.LocationSource;
import ru.zenrenix.www.core.domain.map.RoutePointType;
import ru.zenrenix.www.core.domain.map.WayPoint;
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus;
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeterTariffScriptButton;
import ru.zenrenix.www.core.presentation.taximeter.PointToPass;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCity;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDriverInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTariffButton;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.TMDriverClasses;
import ru.zenrenix.www.misc.TariffButton;
import ru.zenrenix.www.misc.TariffButtons;
import ru.zenrenix.www.standout.StandOutWrapper;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

@Singleton
public class TaximeterData  implements TaximeterDataSource {

    private final Context context;
    private Disposable routeDisposable;
    /**
     * Static, so the flag is shared by every instance; isExistClientChat also requires the current
     * order id.
     */
    private static boolean canChatWithClient=false;
    private Location atPlaceLocation;
    private boolean ownUseOnlyOperSum;
    private boolean blockCalcAndUseOperSum;
    private final LocationSource primaryLocationSource;
    private ArrayList<TaximeterCity> cities;
    private Zones zones;
    private OrderData orderData;
    private int zonesPathGroupId;
    private Location lastLocation;
    private int combineOrderPartId;
    private TariffButtons tariffButtons;
    private ArrayList<TMDriverClasses.ListItem> scriptButtons;

    @Override
    public int getOrderPartId() {return combineOrderPartId;}

    /**
     * A positive part id takes precedence over the order id.
     */
    @Override
    public int getOrderIdOrPartId() {return combineOrderPartId > 0 ? combineOrderPartId : orderData.id;}

    @Override
    public boolean isCombineOrderPart() {return combineOrderPartId > 0;}

    private int blockFinishButtonTimerSeconds;
    private ArrayList<TaximeterRoutePoint> coords;
    private TaximeterState state;
    private final List<WayPoint> wayPointsToPass;
    private boolean handSumLessRestrict;
    private int satellitesCount;
    private Tariff tariff;
    private TaximeterDriverInfo drvInfo;
    private List<ZonePath> zonePaths;
    private boolean isPayTypeDefinedTPOrder;
    private boolean showStopingBtn;
    private boolean showPausingBtn;
    private boolean buttonClientAbsentEnabled;
    private boolean buttonClientAbsentVisible;
    private int tripTimeSec;
    private boolean useFreeWaitingTime;
    private long freeWaitingTimeSec;
    public boolean fiscalInfoReceived;
    private String creatorTaxiPhone;
    private final Map<String, String> taximeterExtraStrings;
    private String taximeterExtraInfo;

    @Override
    public boolean isNeedShowStandOutTaximeter() {
        // Shown only inside, at place or on the border, with the taximeter started or stopped, and
        // never for a hand-entered sum.
        return (getOrderState().isInside() || (getOrderState().isAtPlace()) || getOrderState().isBorder())
                && (getState().isStarted() || getState().isStoped()) &&
        !orderData.handSum;
    }

    private TaximeterOrderState orderState;
    public Subject<PointToPass> updateRoutePointToPassSubject;
    private boolean fastAutoPaymentEnabled;
    private Enums.PaymentSystemType autoPaymentPaySystem;
    private boolean useAutoStartAfterInside;

    private UpdateListener updateOrderViewListener;

    @Override
    public TaximeterDriverInfo getDrvInfo() {
        // Created lazily on first access.
        if (drvInfo == null) {
            drvInfo = new TaximeterDriverInfo();
        }
        return drvInfo;
    }

    @Override
    public int getClientId() {
        return orderData.clientId;
    }

    @Override
    public String getClientPhone() {
        return orderData.clientPhone;
    }

    @Override
    public void setClientEmail(String email) {
        // A null orderData is ignored here, while the other client getters read orderData
        // directly.
        if (orderData != null) orderData.clientEmail = email;
    }

    @Override
    public synchronized void setOrderState(TaximeterOrderState newState) {
        // The debug line is written only for a positive order id, while the exception log below is
        // always written.
        if (orderData.id > 0)
            Logger.debug("setOrderState " + orderState + ">>>" + newState + ", orderId = " + combineOrderPartId + ", cashlessSum = " + orderData.cashlessSum + ", orderId = " + orderData.id);
        Core.writeLogException(Logger.getFullTrace() + " setOrderState " + orderState + ">>>" + newState + ", combineOrderPartId = " + combineOrderPartId + ", state = " + state + "orderId = " + orderData.id, true);
        // The state timer is restarted only on a real change of state.
        if (orderState != newState) {
            Orders.startTimerByOrderState(newState);
        }
        // Setting Inside again while the taximeter is reset with no trip time re-runs init.
        if (newState == orderState && newState.isInside() && tripTimeSec == 0 && state == TaximeterState.Reseted) {
            init();
        }
        orderState = newState;
        // The new order window is shown only while the app is in the background; every other case
        // closes it.
        if (orderState.isNewOrder() && Core.isApplicationBroughtToBackground()) {
            StandOutWrapper.showNewOrder(false);
        } else {
            StandOutWrapper.closeNewOrder();
        }
        if(orderState.isDeleteSave()) {
            deleteFiles(false, combineOrderPartId > 0 ? combineOrderPartId : 0);
        }
        // Without the moving-to-source setting, Accepted resets the taximeter and goes straight to
        // Moving.
        if (orderState.isAccepted() && !ServerSettings.isCanSetMovingToSourceAddressState()) {
            if (isUseSystemLog())
                addLog("TaximeterData.setOrderState(): before reset(): " + getOrderId() + ", currentState " + orderState, false);
            reset(false);
            setState(TaximeterState.Moving);
        }
        if (orderState.isAtPlace()) {
            if (isNeedAutoStartAfterAtPlace()) {
                if (orderData.factSourceAddress == null) {
                    findSourceAddressByGeoPoint();
                }
            }
            // The location is stored on every AtPlace call and may be null when no fix has arrived
            // yet.
            atPlaceLocation = lastLocation;
        }
        boolean isAtPlaceTimerRun = ServerSettings.isUseAcceptButton() && Orders.getCurrentOrder() != null && Orders.calcAcceptTimer(Orders.getCurrentOrder()) != 0;

        // This flag is only ever raised here, never cleared.
        if (orderState.isConfirmedOrAccepted() && !orderData.startNavigatorForAcceptedOrder && (!Orders.isAtPlaceButtonClicked() || isAtPlaceTimerRun)) {
            orderData.startNavigatorForAcceptedOrder = true;
        }
        if (orderState.isInside()) {
            orderData.startNavigatorForAcceptedOrder = true;
            // Auto start runs only from the inited state, so a started or stopped taximeter is
            // left alone.
            if ((useAutoStartAfterInside) && (getState().isInited())) {
                start();
            }
            if (!orderData.startAutomaticForInsideOrder) {
                orderData.startAutomaticForInsideOrder = true;
            }
        }
        if(orderState.isSaveOrder()) {
            save();
        }
        // Listeners and trip params are updated only after all state side effects above have run.
        if (updateOrderViewListener != null) updateOrderViewListener.update();
        Orders.sendMyOrdersSize();
        updateTaximeterTripParams();
    }

    public Tariff getTariff() {
        return tariff;
    }

    public int getSatellitesCount() {
        return satellitesCount;
    }

    public void setSatellitesCount(int satellitesCount) {
        this.satellitesCount = satellitesCount;
    }

    public void setLastSelectButton(String code){
        tariffButtons.select(code);
    }

    public String getCodeLastClickButton(){
        return tariffButtons.selectCode();
    }

    @Override
    public boolean fiscalInfoReceived() {
        return fiscalInfoReceived;
    }

    public ArrayList<TMDriverClasses.ListItem> getScriptBtnsList(){
        Logger.info("tariffButtons == " + tariffButtons);
        if (tariffButtons != null && context != null) {
            // The list is rebuilt only when it was never built or the buttons changed, and the
            // changed flag is cleared afterwards. Without buttons or a context, the last built
            // list is returned, which may be null.
            if (scriptButtons == null || tariffButtons.getChanged())
            {
                scriptButtons = tariffButtons.getListItems(context, this::onClickTariffButton);
                tariffButtons.setChanged(false);
            }
        }
        return scriptButtons;
    }

    public TariffButton getLastSelectButton(){
        return tariffButtons.getSelect();
    }

    public void setTextLastSelectButton(String text){
        tariffButtons.setTextForSelectButton(text);
    }

    public void setIconLastSelectButton(String name){
        tariffButtons.setIconNameForSelectButton(name);
    }

    public void setEnableLastSelectButton(boolean enabled){tariffButtons.setEnableForSelectButton(enabled);}

    public void setVisibleLastSelectButton(boolean visible){tariffButtons.setVisibleForSelectButton(visible);}

    public void setLongClickLastSelectButton(boolean longClick){tariffButtons.setLongClickForSelectButton(longClick);}

    @Override
    public boolean getTariffButtonsChanged() {return tariffButtons.getChanged();}

    @Override
    public List<AppTaximeterTariffScriptButton> getTariffScriptButtons() {
        return TaximeterMappingKt.toScriptButtonList(getScriptBtnsList());
    }

    public List<TaximeterTariffButton> getTaximeterTariffButtons() {
        return TaximeterMappingKt.toTaximeterTariffButton(tariffButtons);
    }

    @Override
    public void setTariffButtonsChanged(boolean changed) {tariffButtons.setChanged(changed);}

    @Override
    public ArrayList<TaximeterRoutePoint> getCoords() {
        return coords;
    }

    @Override
    public void updateRoutePoint() {
        if (Core.getTMService() != null && !Core.isNotCurrentCoords() && coords != null) {
            GeoLocation currentLocation = primaryLocationSource.getLastLocation();
            // With no known location the driver is placed at 0,0, so in practice no point gets
            // checked on that pass.
            double lat = currentLocation == null ? 0 : currentLocation.getLatitude();
            double lon = currentLocation == null ? 0 : currentLocation.getLongitude();
            // points of the current order closer than 500 distance units are marked as passed
            for (TaximeterRoutePoint r : coords) {
                // Only unchecked points of the current order are tested, and this loop only ever
                // sets the flag to true.
                if (r.getRouteOrderId() == orderData.id && !r.getChecked()) {
                    // The metric branch multiplies by 1000 while the other converts with km2Feet,
                    // so segmentLength is taken as kilometres and the 500 limit means metres or
                    // feet. For example, 0.3 gives 300 metres and the point is checked, but about
                    // 984 feet in feet mode and it is not. The int cast truncates, so 500.9 still
                    // passes.
                    if ((int) (ServerSettings.isUseMilesAndFeet() ? Utils.km2Feet(Utils.segmentLength(lon, lat, r.getLon(), r.getLat())) : Utils.segmentLength(lon, lat, r.getLon(), r.getLat()) * 1000) <= 500) {
                        r.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    public void checkPoint(boolean ignoreInRadius, int pointId) {
        Logger.info("checkPoint wayPointsToPass " + wayPointsToPass.size());
        if (wayPointsToPass.size() != 0) {
            // Only the first pending way point is considered, and its type must be
            // RoutePointType.Stop or the cast throws.
            int index = ((RoutePointType.Stop) wayPointsToPass.get(0).getType()).getIndex();
            // ignoreInRadius sends the point even when the driver is outside the stop radius.
            if (isStopPointInRadius(index) || ignoreInRadius) {
                Network.getInstance().sendCurrentWayPoint(orderData.id, pointId);
                updateRoutePointToPassSubject.onNext(new PointToPass(orderData.id, pointId, index, false));
            }
        }
    }

    private synchronized void setCoords(ArrayList<TaximeterRoutePoint> newStops, Boolean needUpdateStops) {
        // A null or empty list leaves the current points untouched.
        if (newStops != null && newStops.size() > 0) {
            boolean useCoorp = Core.getBoolean(R.bool.use_coorp);
            // The old points are copied before clearCoords empties the same list, so their checked
            // flags can be carried over below.
            ArrayList<TaximeterRoutePoint> oldCoords = useCoorp && !coords.isEmpty() && needUpdateStops ? new ArrayList<>(coords) : null;
            clearCoords();
            coords.addAll(newStops);
            int pos = 0;
            // Positions are renumbered 0..n-1, and every point is tied to the part id when there
            // is one, otherwise to the order id.
            for (TaximeterRoutePoint route: coords) {
                route.setPosition(pos);
                route.setRouteOrderId(getOrderIdOrPartId());
                route.setOrderId(getOrderIdOrPartId());
                pos++;
            }
            // A new point keeps its checked state only if an old point equals it and has the same
            // position and route order id.
            if (useCoorp && oldCoords != null) {
                for (TaximeterRoutePoint r : oldCoords) {
                    updateRouteStops(r);
                }
            }
            // Each call subscribes again; route updates are applied on the main thread through
            // updateRouteStops.
            if (useCoorp) routeDisposable = Core.routeSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateRouteStops);
        }
    }

    private void updateRouteStops(TaximeterRoutePoint route) {
        if (route != null && !coords.isEmpty()) {
            Iterator<TaximeterRoutePoint> iterator = coords.iterator();
            while (iterator.hasNext()) {
                TaximeterRoutePoint r = iterator.next();
                // Only the first point matching on equality, position and route order id is
                // updated.
                if (r.equals(route) && r.getPosition() == route.getPosition() && r.getRouteOrderId() == route.getRouteOrderId()) {
                    r.setChecked(route.getChecked());
                    return;
                }
            }
        }
    }

    private void clearCoords() {
        if (coords == null) {
            coords = new ArrayList<>();
        } else {
            coords.clear();
        }
    }

    @Override
    public String getReleaseTimeText() {
        return Core.getReleaseBtnText();
    }

    public void setHandSumLessRestrict(final boolean pRestrict) {
        handSumLessRestrict = pRestrict;
    }

    @Override
    public boolean getHandSumLessRestrict() {
        return handSumLessRestrict;
    }

    @Override
    public boolean getBlockCalcAndUseOperSum() {
        return blockCalcAndUseOperSum;
    }

    @Override
    public boolean needBlockFinishButton() {
        return blockFinishButtonTimerSeconds > 0;
    }

    @Override
    public boolean getVisibilityStopingBtn() {
        return showStopingBtn && !orderData.isAuction && !ownUseOnlyOperSum && !blockCalcAndUseOperSum;
    }

    public void setVisibilityStopingBtn(final boolean pVisible) {
        showStopingBtn = pVisible;
    }

    @Override
    public boolean getVisibilityPausingBtn() {
        // && binds tighter than ||, so an order with both market ids set always shows the pausing
        // button, whatever the other flags are.
        return showPausingBtn && !orderData.isAuction && !ownUseOnlyOperSum && !blockCalcAndUseOperSum
                || (orderData.creatorTaxiMarketId > 0 && orderData.marketTariffId > 0);
    }

    @Override
    public boolean isButtonReleaseVisible() {
        // Release is offered only for a whole order, never for a combined order part.
        return combineOrderPartId==0 && ServerSettings.isUseDriverRelease();
    }

    public void setVisibilityPausingBtn(final boolean pVisible) {
        showPausingBtn = pVisible;
    }

    @Override
    public boolean isButtonClientAbsentEnabled() {
        return buttonClientAbsentEnabled;
    }

    public int buttonClientAbsentVisibility() {
        if (buttonClientAbsentVisible) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @Override
    public boolean buttonClientAbsentVisible() {
        return buttonClientAbsentVisible;
    }

    public void setButtonClientAbsentEnabled(boolean enabled) {
        buttonClientAbsentEnabled = enabled;
    }

    public void setButtonClientAbsentVisible(boolean visible) {
        buttonClientAbsentVisible = visible;
    }

    @Override
    public boolean isUseSystemLog() {
        return tariff != null;
    }

    private int getZonesPathGroupId() {
        return zonesPathGroupId;
    }

    public void setZonesPathGroupId(int zonesPathGroupId) {
        this.zonesPathGroupId = zonesPathGroupId;
    }

    public void setFreeWaingTime(int timeSec) {
        // Despite the name, this holds an absolute deadline in epoch milliseconds. With timeSec
        // 300 and now 1,000,000, it is 1,300,000. The long cast keeps timeSec * 1000 from
        // overflowing int above about 2,147,483 seconds.
        freeWaitingTimeSec = System.currentTimeMillis() + (long)timeSec * 1000;
        if (isUseSystemLog())  addLog("setFreeWaitingTime = " + freeWaitingTimeSec + ", orderId = " + getOrderId(), false);
        Logger.info("setFreeWaingTime setFreeWaingTime " + freeWaitingTimeSec + ", " + combineOrderPartId);
        useFreeWaitingTime = true;
    }

    @Override
    public boolean isUseFreeWaitingTime() {
        return useFreeWaitingTime;
    }

    @Override
    public long getFreeWaitingTime() {
        Logger.info("getFreeWaitingTime " + freeWaitingTimeSec);
        // The value is the millisecond deadline set in setFreeWaingTime.
        return freeWaitingTimeSec;
    }

    public Zone getZoneById(int zoneId) {
        return zones.getById(zoneId);
    }

    public String getCityNameById(int cityId){
        for (TaximeterCity taximeterCity : cities) {
            if (taximeterCity.getId() == cityId) return taximeterCity.getName();
        }
        // An unknown city id gives an empty name.
        return "";
    }

    public float getZonePathCost(int fromZone, int toZone) {
        // пользуемся данными биржи
        if (orderData.creatorTaxiMarketId > 0 && orderData.marketTariffId > 0) {

            ArrayList<ZonePath> pathList = MarketsStorage.getZonesPathsById(orderData.creatorTaxiMarketId, getZonesPathGroupId());
            if (pathList != null) {
                for (ZonePath path : pathList) {
                    if (path.fromZone == fromZone && path.toZone == toZone) {
                        return path.cost;
                    }
                }
            }
        } else { // от диспетчера
            for (ZonePath path : zonePaths) {
                if (path.toZone == toZone && path.fromZone == fromZone && path.groupId == getZonesPathGroupId()) {
                    return path.cost;
                }
            }
        }
        // A missing path costs 0.
        return 0;
	}

    @Override
    public void setCreatorTaxiPhone(String creatorTaxiPhone) {
        this.creatorTaxiPhone = creatorTaxiPhone;
    }

    @Override
    public boolean isExistClientChat(int orderId) {
        return canChatWithClient && orderId == getOrderId();
    }

    @Override
    public void setTaximeterExtraInfo(String taxmInfo) {
        taximeterExtraInfo = taxmInfo;
        // Before the taximeter starts, the text is only stored and is parsed on a later call.
        if (state.isTaximeterStarted()) fillTaximeterExtraInfoMap();
    }

    private void fillTaximeterExtraInfoMap() {
        // The map is cleared first, so empty or unparsable input leaves it empty.
        taximeterExtraStrings.clear();
        String taxmInfo = taximeterExtraInfo;

        if (Utils.isEmpty(taxmInfo)) return;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // no document type declarations, so no external entities are resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                Logger.error(e);
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The bytes use the platform default charset.
            InputStream stream = new ByteArrayInputStream(taxmInfo.getBytes());

            Document document = null;
            try {
                document = builder.parse(stream);
            } catch (Exception e) {
                Logger.error(e);
            }
            stream.close();
            // A parse error is logged and leaves the map empty.
            if (document == null) return;
            Element element = document.getDocumentElement();

            // getElementsByTagName searches all descendants, so nested item elements are read too.
            NodeList nodeList = element.getElementsByTagName("item");
            if (nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element el = (Element) nodeList.item(i);
                    try {
                        if (el.getNodeType() == Node.ELEMENT_NODE) {
                            // Only the text of the first name and value is used. An item missing
                            // either is logged and skipped, and a repeated name keeps the last
                            // value.
                            String name = el.getElementsByTagName("name").item(0).getChildNodes().item(0).getNodeValue();
                            String value = el.getElementsByTagName("value").item(0).getChildNodes().item(0).getNodeValue();
                            taximeterExtraStrings.put(name, value);
                        }
                    } catch (Exception e){
                        Logger.error(e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public String getCreatorTaxiPhone() {
        return creatorTaxiPhone;
    }

    @Override
    public boolean isCanCallCreatorTaxiPhone() {
        // A phone is required. Calling is allowed when the accepted current order, or this order
        // itself, is an OEC order.
        return !Utils.isEmpty(creatorTaxiPhone) && (
                (orderState == TaximeterOrderState.Accepted && Orders.getCurrentOrder() != null && Orders.getCurrentOrder().isOECOrder()) ||
                        (!Utils.isEmpty(creatorTaxiPhone) && orderData.isOECOrder()));
    }

    private boolean orderWasPaidByClient() {
        Core.writeLogException("orderWasPaidByClient START ", true);
        Core.writeLogException("isPayTypeDefinedTPOrder == " + isPayTypeDefinedTPOrder, true);
        Core.writeLogException("autoPaymentPaySystem == " + autoPaymentPaySystem, true);
        Core.writeLogException("orderData.clientUseBankCard == " + orderData.clientUseBankCard, true);
        Core.writeLogException("orderData.cashSum == " + orderData.cashSum, true);
        Core.writeLogException("getTotalSum() == " + getTotalSum(), true);
        Core.writeLogException("orderData.getCashlessSum() == " + orderData.getCashlessSum(), true);
        Core.writeLogException("orderData.bonusSum() == " + orderData.bonusSum, true);
        Core.writeLogException("orderWasPaidByClient END", true);
        // Any one condition counts as paid. The sums are floats compared exactly, so a total that
        // differs by rounding does not match.
        return  isPayTypeDefinedTPOrder ||
                getTotalSum() == getBankCardSum() ||
                getTotalSum() == orderData.bonusSum ||
                getTotalSum() == orderData.getCashlessSum() ||
                (getAutoPaymentStatus().isSuccess() && orderData.cashSum == 0.0f) ||
                (autoPaymentPaySystem.isDefault() && !orderData.clientUseBankCard && getTotalSum() == orderData.cashSum);
    }

    private boolean orderWasPaidWithAutoPayment(){
        BillAutoPayStatus paymentStatus = getAutoPaymentStatus();
        // Enabled fast auto payment counts as paid whatever the payment status is.
        return paymentStatus.isReceivedPaymentResult() ||
                (paymentStatus.isNone() && orderData.bonusSum == getTotalSum()) ||
                fastAutoPaymentEnabled;
    }

    private boolean orderWasErrorWithAutoPayment(){
        return getAutoPaymentStatus().isError();
    }

    public boolean tpOrderWasPaid() {
        // Both checks need waitPayType, and for the same data they never both return true.
        return orderData.waitPayType && orderWasPaidByClient();
    }

    private boolean isWaitingForPayTypeDefined() {
        return orderData.waitPayType && !orderWasPaidByClient();
    }
}
