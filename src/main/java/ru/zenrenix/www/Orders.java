/*
 * Holds the driver app's order-handling state as static members and moves orders between the
 * server, the taximeter and the order screens. Order lists live in a map keyed by park id, where
 * negative ids mark special lists such as free orders (-1), prior orders (-2), the driver's named
 * prior orders (-3) and the queue (-4). Each incoming list passes through setParkingOrderList,
 * which stores it, publishes counts through BehaviorSubjects, pings the handler registered for
 * that park and may close an order screen whose order vanished. A single shared countdown timer
 * serves the confirm, accept and at-place steps, and the related ids and timestamps are written to
 * orderTimes.xml so they survive a restart. Park lists are fetched either by periodic requests or
 * through a subscription whose park id is released after a delay.
 */
package ru.zenrenix.www;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.util.SparseArray;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Optional;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.core.presentation.media.MediaWrapper;
import ru.zenrenix.www.core.presentation.taximeter.GPRSOrderStateEnum;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.mainactivity.presentation.MainActivity;
import ru.zenrenix.www.misc.ClientGroupsAccess;
import ru.zenrenix.www.misc.DriverInfo;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.ImageObj;
import ru.zenrenix.www.ui.fragments.CommonFragment;
import ru.zenrenix.www.utils.DialogMsg;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.OrderStorage;

public class Orders {

    /**
     * Window in milliseconds (10 minutes) after an order ends during which it may still be rated;
     * checked against Order.getTimeFromEndOrderInMSec.
     */
    private static final long RATING_FINISH_TIME = 600000L;

    /**
     * Park id of the last list stored by setParkingOrderList other than -3 and -4; getOrderById
     * searches this list.
     */
    static int currentParkId;
    /**
     * Seconds allowed to confirm a new order, already reduced by 3 in setTimeoutNewOrder; 0 means
     * no confirm countdown is started.
     */
    private static int timeoutNewOrder;

    /**
     * Local clock time when the confirm timeout was set; calcConfirmTimer counts elapsed seconds
     * from here.
     */
    private static long newOrderTime;
    /**
     * Order id and target time for the accept countdown; the time is in server-clock milliseconds
     * and is persisted by saveOrderTimes.
     */
    private static int lastConfirmOrderId;
    private static long lastConfirmOrderTime;

    /**
     * Order id and local time recorded when the order was accepted; getLastAcceptOrderTime returns
     * the time only for this id.
     */
    private static int lastAcceptOrderId;
    private static long lastAcceptOrderTime;
    /**
     * Local time of the accept confirmation, used by getEnableRefuseAfterConfirm to measure how
     * long refusal stays allowed.
     */
    private static long lastAcceptServerOrderTime;
    /**
     * Id of the order whose accept-button path was taken; isNeedAtPlace and
     * checkNeedCloseOrderViewAct read it, and setCurrentOrder(null) resets it to -1.
     */
    private static int usedAcceptButtonOrderId;

    private static int lastAtPlaceOrderId;
    private static long lastAtPlaceOrderTime;
    /**
     * Id of the order taken with a 0-minute request; a positive value means that button was used,
     * and isNeedAtPlace uses it to send at-place right after accept.
     */
    private static int usedAtPlaceButtonOrderId;
    /**
     * Minute choices offered to the driver; starts empty so the size and last-value getters work
     * before the server sends any.
     */
    private static int[] minutesTemplates = new int[0];
    /**
     * Order lists by park id, created lazily by getParkingOrderList so a lookup through that
     * method never yields null.
     */
    private static final SparseArray<OrderList> orderListMap = new SparseArray<>();
    private static OrderListItem currentOrder;

    /**
     * The one countdown timer shared by the confirm, accept and at-place steps; each
     * set*TimerSettings stops the running one before replacing it.
     */
    private static EverySecTimer timer;
    /**
     * Handlers waiting for a park's list; setParkingOrderList sends each one an empty message
     * whose what is the park id.
     */
    private static final SparseArray<Handler> parkOrdersHandlerMap = new SparseArray<>();
    private static Handler ordersHistoryHandler;
    /**
     * Orders the driver rejected, passed to OrderList.isChanged when a new queue list arrives.
     */
    private static ArrayList<OrderListItem> rejectOrderListItems = new ArrayList<>();

    /**
     * The order screen now open, or null; used to decide which screen to close when lists change
     * or a countdown runs out.
     */
    private static IOrderView currentShowOrderView;

    /**
     * Callback for countdown timers, receiving the current order's id and the remaining seconds on
     * every tick.
     */
    public interface IOnTick{
        void onTick(int mOrderID, int sec);
    }

    public static void setMediaWrapper(MediaWrapper mediaWrapper) {
        Orders.mediaWrapper = mediaWrapper;
    }

    private static MediaWrapper mediaWrapper;

    /**
     * Contract an open order screen implements so this class can read which order and park it
     * shows and close it.
     */
    public interface IOrderView {
        OrderListItem getOrder();
        void finish();
        int getOrderId();
        int getParkId();
        Enums.OrderViewActEnum getType();
    }

    /**
     * Global switch for refusing after confirmation; getEnableRefuseAfterConfirm also applies the
     * server's time limit.
     */
    private static boolean enableRefuseAfterConfirm = true;

    private static void addParkOrdersHandler(final int parkId, final Handler handler){
        parkOrdersHandlerMap.put(parkId, handler);
    }

    /**
     * Returns the list for the park, creating and storing an empty one on first use so callers can
     * always add or read without null checks.
     */
    public static OrderList getParkingOrderList(int parkId) {
        if (Orders.orderListMap.get(parkId) == null) {
            Orders.orderListMap.put(parkId, new OrderList(parkId));
        }
        return Orders.orderListMap.get(parkId);
    }
    
    /**
     * When the free list (-1) is the one requested and parks are hidden, counts the stored list;
     * otherwise counts the orders array on Core's parking without a park. A null array or any
     * exception yields 0.
     */
    private static int getFreeOrdersCount(){
        try {
            if(requestOrderParkId == -1 && ServerSettings.isDontShowParks()) {
                return getParkingOrderList(-1).size();
            }
            if (Core.ordersWOParkParking.orders == null)
                return 0;
            return Core.ordersWOParkParking.orders.length;
        }catch (Exception e){
            Logger.error(e);
        }
        return 0;
    }

    /**
     * Same selection as getFreeOrdersCount, but for prior orders under park id -2 and Core's free
     * prior parking.
     */
    private static int getPriorOrdersCount(){
        try {
            if(requestOrderParkId == -2 && ServerSettings.isDontShowParks()) {
                return getParkingOrderList(-2).size();
            }
            if (Core.freePriorOrdersParking.orders == null)
                return 0;
            return Core.freePriorOrdersParking.orders.length;
        }catch (Exception e){
            Logger.error(e);
        }
        return 0;
    }
    
    /**
     * Returns null when the park has no list yet; unlike getParkingOrderList it does not create
     * one.
     */
    public static OrderListItem getOrderByParkIdAndIndex(int parkId, int index){
        OrderList orderList = Orders.orderListMap.get(parkId);
        if(orderList != null){
            return orderList.getByIndex(index);
        }
        return null;
    }

    // обновляем borderGUID в списке ордеров очереди
    public static void updateOrderBorderGuidInList(Integer orderId, String borderGUID) {
        // orderId is unboxed for each comparison, so it must not be null; every queue item with
        // that id receives the GUID.
        OrderList queueOrederList = Orders.orderListMap.get(-4);
        if (queueOrederList != null) {
            for (OrderListItem item: queueOrederList.getList()) {
                if (item.id == orderId)
                    item.borderGUID = borderGUID;
            }
        }
    }

    public static OrderList getQueueOrderList() {
        return getParkingOrderList(-4);
    }

    // именные ордера
    private static OrderList getMyPriorOrdersList() {
        return getParkingOrderList(-3);
    }

    /**
     * Replaces a park's list with an empty one through setParkingOrderList, so subjects and the
     * park's handler are notified; the named prior list (-3) and the queue (-4) are never cleared
     * here.
     */
    private static void clearParkingOrderList(int parkId){
        if(parkId != -3 && parkId != -4) {
            setParkingOrderList(new OrderList(parkId));
        }
    }

    /**
     * Entry point for every list received for a park: sorts it, then stores it, publishes sizes,
     * notifies the waiting handler and checks whether the open order screen must close.
     */
    public static void setParkingOrderList(OrderList orderList){
        int parkingID = orderList.getParkId();
        Logger.info("setParkingOrderList " + parkingID + " size " + orderList.size());
        orderList.sort();
        ArrayList<OrderListItem> list = orderList.getList();

        // false, если текущий заказ таксометра найден в очереди
        boolean needUpdateQueue = true;
        // For the queue, the open in-queue screen may have to close first, and the taximeter's
        // active order, if listed, takes its border GUID from the taximeter data.
        if (parkingID == -4) {
            checkQueueOrderList(list);

            if (Core.getTaximeterDataNullable() != null && Core.getTaximeterData().getOrderData() != null) {
                int currentOrderInList = Core.getTaximeterData().getOrderData().getId();
                for (OrderListItem item : list) {
                    if (item.id == currentOrderInList) {
                        item.borderGUID = Core.getTaximeterData().getOrderData().getBorderGUID();
                        needUpdateQueue = false;
                    }
                }
            }
        }
        // The sorted item list replaces the contents of the existing list object, so references
        // held elsewhere see the new items.
        getParkingOrderList(parkingID).setList(list);

        // The named prior list and the queue feed the combined "my orders" count; any other park
        // becomes the current park for getOrderById.
        if(parkingID == -3 || parkingID == -4){
            sendMyOrdersSize();
        }else{
            currentParkId = parkingID;
        }
        boolean isUpdateOrders = true;
        if (parkingID == -1) {
            freeSizeSubject.onNext(getFreeOrdersCount());
        } else if (parkingID == -2) {
            priorsSizeSubject.onNext(getPriorOrdersCount());
        } else if (parkingID == -3) {
            myPriorsSizeSubject.onNext(getMyPriorOrdersList().size());
        } else if (parkingID == -4 && needUpdateQueue) {
            queuesSizeSubject.onNext(getQueueOrderList().size());
            Core.checkAndShowNextNotConfirmOrderInQueue();
        } else if (parkingID == -5 && orderList.size() > 0 && orderList.size() == 1) {
            Core.showOrderByIndex(new OrderDataByIndex(0, Enums.OrderViewActEnum.getOrderViewActEnumByParkId(parkingID), 0, parkingID, () -> Core.routeToHome(), list.get(0).isAuction));
            isUpdateOrders = false;
        } else {
            isUpdateOrders = true;
        }

        // отправлем хэндлер, который ждем для обновления списка
        Handler orderListHandler = parkOrdersHandlerMap.get(parkingID);
        if(orderListHandler != null){
            orderListHandler.sendEmptyMessage(parkingID);
        }
        if(isUpdateOrders) {
            // Runs after the handler message, so a list that no longer holds the shown order
            // closes its screen.
            checkNeedCloseOrderViewAct(orderList);
        }
    }

    /**
     * Sum of named prior orders and queue orders, plus one when the taximeter has an active order;
     * for example 2 + 1 + 1 = 4.
     */
    public static void sendMyOrdersSize() {
        int myPriorOrdersSize = Orders.getMyPriorOrdersList().size();
        int queueSize = Orders.getQueueOrderList().size();
        int size = myPriorOrdersSize + queueSize;
        if (Core.isTaximeterNotNull() && Core.getTaximeterData().isExistOrderAndTaximeter())
            size++;
        myOrdersSizeSubject.onNext(size);
    }

    /**
     * Logo fetched for the current order; null until setMeetingLogo stores a server response, and
     * reset by clearLogo.
     */
    private static ImageObj meetingLogo = null;
    /**
     * Requests a logo only when there is a non-border current order and either no logo is cached
     * or update is true. When a meeting attribute is configured (above 0), the order must carry
     * that attribute or nothing is sent.
     */
    public static void requestMeetingLogo(boolean update) {
        if (currentOrder == null || currentOrder.isBorderOrder) return;

        if (meetingLogo == null || update) {
            if (ServerSettings.getMeetingAttribute() > 0) {
                boolean showByOneAttrubute = false;
                for (int attrubute : currentOrder.attributes) {
                    if (ServerSettings.getMeetingAttribute() == attrubute) {
                        showByOneAttrubute = true;
                        break;
                    }
                }
                if (!showByOneAttrubute) return;
            }
            Network.getInstance().sendGetMeetingLogo(currentOrder.id);
        }
    }

    /**
     * Prefers the order's logo, falls back to the driver's logo, and returns null when neither
     * holds any bytes.
     */
    public static ImageObj getCurrentLogo(){
        ImageObj imageObj = null;
        if (Orders.meetingLogo != null && Orders.meetingLogo.getData().length > 0)  imageObj = Orders.meetingLogo;
        else if (DriverInfo.meetingLogo != null && DriverInfo.meetingLogo.getData().length > 0) imageObj = DriverInfo.meetingLogo;

        return imageObj;
    }
    
    static void sendFreeAndPriorOrdersSize() {
        freeSizeSubject.onNext(getFreeOrdersCount());
        priorsSizeSubject.onNext(getPriorOrdersCount());
    }

    /**
     * Closes the open screen when a list for the same park (or any list while a -5 screen is open)
     * lacks the shown order. Orders just confirmed, set at place or taken by either fast button
     * are exempt so the screen stays open while the server catches up.
     */
    private static void checkNeedCloseOrderViewAct(OrderList orderList) {
        int showingViewOrderId = currentShowOrderView != null ? currentShowOrderView.getOrderId() : 0;
        int showingViewParkId = currentShowOrderView != null ?  currentShowOrderView.getParkId() : 0;
        if (lastConfirmOrderId != showingViewOrderId && lastAtPlaceOrderId != showingViewOrderId && usedAcceptButtonOrderId != showingViewOrderId &&
                usedAtPlaceButtonOrderId != showingViewOrderId && (orderList.getParkId() == showingViewParkId || showingViewParkId == -5)) // Проверка - пришёл список заказов с парка на котором отображается "ордеровское" окно (CurrentOrder, InQueue, EditPreOrder и тд.)
        {
            if (showingViewOrderId > 0 && !orderList.isExist(showingViewOrderId)) // Проверка - есть ли в списке тот ордер id который показывается сейчас, если нет, то скрываем
            {
                closeOrderView();
                // Only the free and prior lists and real parks (-2 and above) show the
                // cancellation toast; named, queue and -5 screens close silently.
                if (showingViewParkId >= -2)
                    Core.showToast(R.string.s_order_canceled);
            }
        }
    }

    /**
     * Returns early when the stored queue is empty but the new one is not, or when
     * OrderList.isChanged reports no change given the rejected orders. Otherwise it closes an open
     * in-queue screen whose confirmed order is still in the new list.
     */
    private static void checkQueueOrderList(ArrayList<OrderListItem> list) {
        OrderList queueOrderList = getQueueOrderList();
        if (queueOrderList.isEmpty() && !list.isEmpty()) {
            return;
        }
        if (!queueOrderList.isChanged(list, rejectOrderListItems)) {
            return;
        }
        if (currentShowOrderView != null
                && currentShowOrderView.getType() != null
                && currentShowOrderView.getType().equals(Enums.OrderViewActEnum.InQueueOrder)
                && currentShowOrderView.getOrder() != null
                && currentShowOrderView.getOrder().isConfirmed()
                && list.contains(currentShowOrderView.getOrder())) {
            currentShowOrderView.finish();
        }
    }

    public static OrderListItem getOrderById(int id){
        return getParkingOrderList(currentParkId).getByID(id);
    }

    /**
     * Items collected here persist for the process and are consulted by every later queue
     * comparison.
     */
    static void addRejectOrderListItem(OrderListItem order) {
        rejectOrderListItems.add(order);
    }

    public static OrderListItem getCurrentOrder() {
        return currentOrder;
    }

    /**
     * Carries the previous order's clientAbsent flag into the new one, and its marketCity when
     * both have the same id, then stores a clone so later edits to the caller's object do not
     * change the current order. Passing null clears the order, resets both button ids to -1 and
     * stops the timer.
     */
    public static void setCurrentOrder(final OrderListItem newOrder) throws CloneNotSupportedException{
        boolean clientChanged = false;
        boolean attributesChanged = false;
        StringBuilder logOrderChange = new StringBuilder();
        boolean isCombine = currentOrder == null ? false : currentOrder.isCombinedOrders;
        if (newOrder != null)
            Logger.warning("orderID setCurrentOrder iscombine = " + newOrder.isCombinedOrders + ", orderID == " + newOrder.id + ", cashSum == " + newOrder.cashSum);

        if (currentOrder != null && newOrder != null) {
            newOrder.clientAbsent = currentOrder.clientAbsent;
            currentOrder.route.equals(newOrder.route);
            clientChanged = currentOrder.isClientChanged(newOrder.clientId, newOrder.customer);
            attributesChanged = ServerSettings.getMeetingAttribute() > 0 && currentOrder.isMeetingAttributeChanged(newOrder.attributes);
            if (currentOrder.marketCity != null && currentOrder.id == newOrder.id) {
                newOrder.marketCity = currentOrder.marketCity;
            }
        }

        if(newOrder == null){
            currentOrder = null;
        }else{
            // Going from no order to an order counts as a client change, so a fresh meeting logo
            // is requested below.
            if(currentOrder == null) clientChanged = true;
            if (Core.isTaximeterNotNull() && Core.getTaximeterData().isUseSystemLog()) {
                Core.getTaximeterData().addLog("setCurrentOrder orderId = " + newOrder.id, false);
            }
            currentOrder = (OrderListItem) newOrder.clone();
        }

        if (currentOrder == null) {
            usedAcceptButtonOrderId = -1;
            usedAtPlaceButtonOrderId = -1;
            // The taximeter order is closed only when it is not a border order, has an empty
            // border GUID, is absent from OrderStorage and the previous current order was not
            // combined.
            if (Core.isTaximeterNotNull() && !Core.getTaximeterData().getOrderState().isBorder() &&
                    Core.getTaximeterData().getOrderData().getBorderGUID().isEmpty() &&
                    !(OrderStorage.getInstance().orderExists(Core.getTaximeterData().getOrderData().getId())) && !isCombine) {
                Core.closeOrder();
            }

            stopTimer();
        } else {
            // Pushes the new order's fields to the taximeter; logOrderChange is passed in for that
            // method to fill.
            Core.setOrderChangedDataInTaximeter(currentOrder, logOrderChange);
            if (clientChanged || attributesChanged) {
                requestMeetingLogo(true);
            }
        }
        sendMyOrdersSize();
    }
    
    /**
     * Starts a per-second confirm countdown from calcConfirmTimer. When it reaches 0 or below with
     * an order still current, the screen closes, the timer stops, the current order is cleared and
     * the taximeter order state returns to None.
     */
    public static void setConfirmTimerSettings(final IOnTick onTick) {
        if (timer != null) {
            timer.stop();
        }
        timer = new EverySecTimer() {
            @Override
            public void onTick() {
                int timeSec = calcConfirmTimer();
                if (onTick != null && Orders.getCurrentOrder() != null) {
                    onTick.onTick(Orders.getCurrentOrder().id, timeSec);
                }
                if (timeSec <= 0 && Orders.getCurrentOrder() != null) {
                    closeOrderView();
                    stop();
                    try {
                        setCurrentOrder(null);
                    } catch (CloneNotSupportedException e) {
                        Logger.error(e);
                    }
                    Core.getTaximeterData().setOrderState(TaximeterOrderState.None);
                }
            }
        };
        timer.startNow();
    }

    /**
     * Per-second tick reporting calcAcceptTimer for the current order; it never stops itself, so
     * another set*TimerSettings or stopTimer must end it.
     */
    public static void setAcceptTimerSettings(final Orders.IOnTick onTick) {
        if (timer != null) {
            timer.stop();
        }
        timer = new EverySecTimer() {
            @Override
            public void onTick() {
                if (onTick != null && Orders.getCurrentOrder() != null) {
                    onTick.onTick(Orders.getCurrentOrder().id, Orders.calcAcceptTimer(Orders.currentOrder));
                }
            }
        };
        timer.startNow();
    }

    /**
     * Per-second at-place countdown reported through onTick; like the accept timer it runs until
     * replaced or stopped.
     */
    public static void setAtPlaceTimerSettings(final Orders.IOnTick onTick) {
        if (timer != null){
            timer.stop();
        }
        timer = new EverySecTimer() {
            @Override
            public void onTick() {
                int timeSec = Orders.calcAtPlaceTimer(Orders.currentOrder);
                if (onTick != null && Orders.getCurrentOrder() != null) {
                    onTick.onTick(Orders.getCurrentOrder().id, timeSec);
                }
                if (Core.isTaximeterNotNull() && !Core.getTaximeterData().getState().isWaiting() && currentOrder != null) {
                    boolean needStartWaiting = currentOrder.needStartWaiting;
                }
            }
        };
        timer.startNow();
    }
    
    public static int getTimeoutNewOrder() {
        return timeoutNewOrder;
    }

    /**
     * Keeps a 3-second margin below the server value, e.g. 30 becomes 27, and restarts the
     * countdown from now; 0 stays 0 and disables the confirm timer.
     */
    public static void setTimeoutNewOrder(int timeoutNewOrderNew) {
        timeoutNewOrder = timeoutNewOrderNew;
        if(timeoutNewOrder != 0) {
            timeoutNewOrder -= 3;
        }
        newOrderTime = System.currentTimeMillis();
    }

    /**
     * Applies the timeout only when there is no current order or it matches the given id, so a
     * late value for another order does not restart the countdown.
     */
    public static void setTimeoutNewOrder(int currentOrderId, int timeoutNewOrderNew) {
        if (getCurrentOrder() == null || currentOrderId == getCurrentOrder().id) {
            setTimeoutNewOrder(timeoutNewOrderNew);
        }
    }

    private static long getNewOrderTime() {
        return newOrderTime;
    }
    
    /**
     * Id 0 marks a target time not tied to a particular order; isNotLastConfirmOrderTime treats 0
     * as no recorded order.
     */
    public static void setLastConfirmOrder(long newTimeSec) {
        setLastConfirmOrder(0, newTimeSec);
    }

    /**
     * Uses the order's preTimeMsec as the target time, so the accept countdown runs toward that
     * moment.
     */
    public static void setLastConfirmOrder(OrderListItem order) {
        setLastConfirmOrder(order.id, order.preTimeMsec);
    }
    
    private static void setLastConfirmOrder(int id, long newTime) {
        lastConfirmOrderId = id;
        lastConfirmOrderTime = newTime;
        saveOrderTimes();
    }

    public static boolean isNotLastConfirmOrderTime(int orderId) {
        return orderId != lastConfirmOrderId && lastConfirmOrderId != 0;
    }

    /**
     * For a new id, stores the server's current time as the target, so the first call returns 0.
     * For the stored id it returns the seconds left to the target, e.g. a target 300000 ms ahead
     * gives 300, and a past target gives a negative value.
     */
    public static long getLastConfirmOrderSeconds(final int orderID) {
        if(orderID != lastConfirmOrderId) {
            lastConfirmOrderTime = Core.getServerCurrentTimeMillis();
            lastConfirmOrderId = orderID;
            saveOrderTimes();
        }
        return (lastConfirmOrderTime - Core.getServerCurrentTimeMillis()) / 1000;
    }
    
    private static void setUsedAcceptButton(final int orderID) {
        usedAcceptButtonOrderId = orderID;
        saveOrderTimes();
    }
    
    /**
     * Returns the accept time only for the recorded order, filling in the current time if none was
     * stored; any other id gives 0, which startTimerByOrderState reads as "not accepted".
     */
    public static long getLastAcceptOrderTime(final int orderID) {
        if(orderID == lastAcceptOrderId){
            if(lastAcceptOrderTime == 0){
                lastAcceptOrderTime = System.currentTimeMillis();
            }
            return lastAcceptOrderTime;
        }
        return 0;
    }

    private static void setAcceptServerOrderTime() {
        lastAcceptServerOrderTime = System.currentTimeMillis();
    }

    /**
     * Requires a non-null currentOrder; records it as the accepted order and persists the times.
     */
    private static void setLastAcceptOrderTime() {
        lastAcceptOrderId = currentOrder.id;
        lastAcceptOrderTime = System.currentTimeMillis();
        saveOrderTimes();
    }
    
    public static void setLastAtPlaceOrderTime(final int orderId){
        lastAtPlaceOrderId = orderId;
        lastAtPlaceOrderTime = System.currentTimeMillis();
        saveOrderTimes();
    }

    public static void setMinutesTemplates(final int[] templates){
        minutesTemplates = templates;
    }

    public static int getMinutesTemplatesSize(){
        return  minutesTemplates.length;
    }
    
    public static String getMinutesTemplates(int index){
        // Index must be within the array; the value is returned as text for display.
        return  minutesTemplates[index] + "";
    }

    /**
     * Returns the last template value, or 0 when none were received.
     */
    static int getLastMinutesTemplates(){
        if(minutesTemplates.length > 0){
            return minutesTemplates[minutesTemplates.length - 1];
        }
        return 0;
    }

    public static void setEnableRefuseAfterConfirm(boolean isRefuse){
        enableRefuseAfterConfirm = isRefuse;
    }

    /**
     * Seconds since the accept confirmation are measured only for a non-null order, otherwise 0.
     * Refusal is allowed when the switch is on and the server limit is 0 (no limit) or still above
     * that time; for example with a 30-second limit, 20 s gives true and 40 s gives false, and a
     * negative limit always gives false.
     */
    public static boolean getEnableRefuseAfterConfirm(final OrderListItem order){
        int time = 0;
        if(order != null){
            time = (int)(System.currentTimeMillis() - lastAcceptServerOrderTime) / 1000;
        }

        return enableRefuseAfterConfirm &&
                (ServerSettings.getAllowOrderRefuseAfterConfirmSec() == 0 ||
                        (ServerSettings.getAllowOrderRefuseAfterConfirmSec() > 0 && ServerSettings.getAllowOrderRefuseAfterConfirmSec() > time));
    }

    /**
     * Refusal from the queue is allowed when the server permits it or accepted orders do not come
     * from the queue; otherwise only a current order being taken from the queue but not yet marked
     * as from the queue may be refused.
     */
    public static boolean canRefuseOrderFromQueueAfterConfirm() {
        boolean result = ServerSettings.isAllowCancelOrderInQueue() || !ServerSettings.isUseAcceptedOrderComesFromQueue();
        if (!result && getCurrentOrder() != null) {
            return !getCurrentOrder().isOrderFromQueue && getCurrentOrder().isGettingOrderFromQueue;
        }
        return result;
    }

    /**
     * False without a current order; also needs the order's GPRS state number to be at least 1.
     */
    public static boolean canRefuseOrderAfterConfirm() {
        boolean result = false;
        OrderListItem currentOrder = getCurrentOrder();
        if (currentOrder != null) {
            result = getEnableRefuseAfterConfirm(currentOrder) && currentOrder.gprsState.getNumber() >= 1;
        }
        return result;
    }

    /**
     * False only when the id is the one Core recorded as cancelled by the driver and it is also
     * the current order or there is no current order.
     */
    public static boolean isCanRefuse(int orderID){
        return Core.sDriverCancelOrderId != orderID || (getCurrentOrder() != null && orderID != getCurrentOrder().id);
    }

    public static void setCurrentShowOrderView(IOrderView currentShowOrderView) {
        Orders.currentShowOrderView = currentShowOrderView;
    }

    private static Order lastOrder = null;

    public static BehaviorSubject<Optional<Order>> lastOrderSubject = BehaviorSubject.create();

    /**
     * Optional.of rejects null, so this must be given an order; clearing goes through
     * setRatingForLastOrder instead.
     */
    public static void setLastOrder(Order lastOrder) {
        Orders.lastOrder = lastOrder;
        Orders.lastOrderSubject.onNext(Optional.of(lastOrder));
    }

    public static void clearLogo(){
        meetingLogo = null;
    }
    
    public static void closeOrderView(){
        if (currentShowOrderView != null) {
            currentShowOrderView.finish();
        }
    }

    /**
     * Refuses the shown order on the server unless the screen is an in-queue or my-pre-order
     * screen, then closes it in every case.
     */
    static void closeAndRefuseOrderView(){
        if (currentShowOrderView != null) {
            if ((currentShowOrderView.getOrderId() != 0 && currentShowOrderView.getType() == null) ||
                    !(currentShowOrderView.getType().isInQueueOrder() || currentShowOrderView.getType().isMyPreOrder())) {
                Core.refuseOrder(currentShowOrderView.getOrderId(), 0, "");
                Logger.info("closeAndRefuseOrderView");
            }
            currentShowOrderView.finish();
        }
    }

    /**
     * With no order, returns a "not found" text built through TwoTypesText instead of the tariff.
     */
    public static Spannable getOECTariffText(OrderListItem order, Context context){
        TwoTypesText text = new TwoTypesText(context);
        if (order == null) {
            text.addSecond(context.getString(R.string.order_str_info_not_found));
            return text.getSpannable();
        }
        return order.getOECTariffText(context);
    }
    
    /**
     * Returns null unless the state is positive and either OEC access or the server's visibility
     * setting allows it. States 1 to 4 map to outgoing, success, busy and no answer; any other
     * positive value maps to the error text.
     */
    public static String getCallBackToClientState(final Context context, final Order order, final TaximeterOrderState orderState, final boolean isCurrentOrder) {
        if (order.callBackToClientState > 0 && (order.isOECOrderWithAccess(orderState, isCurrentOrder) || ServerSettings.isVisibleClientCallBackState(orderState, isCurrentOrder, order.clientAbsent))) {
            switch (order.callBackToClientState) {
                case 1:
                    return context.getString(R.string.order_str_call_back_state_outgoing);
                case 2:
                    return context.getString(R.string.order_str_call_back_state_success);
                case 3:
                    return context.getString(R.string.order_str_call_back_state_busy);
                case 4:
                    return context.getString(R.string.order_str_call_back_state_no_answer);
                default:
                    return context.getString(R.string.order_str_call_back_state_error);
            }
        }

        return null;
    }
    
    /**
     * Status 0 and 1 share the "in work" text, 2 and 3 map to sent and delivered, and any other
     * non-negative value shows the error text; -1 or hidden status returns null.
     */
    public static String getClientSmsStatus(final Context context, final Order order, final TaximeterOrderState orderState, final boolean isCurrentOrder) {
        if (order.clientSmsStatus > -1 && (order.isOECOrderWithAccess(orderState, isCurrentOrder) || ServerSettings.isVisibleClientSmsStatus(orderState, isCurrentOrder, order.clientAbsent))) {
            switch (order.clientSmsStatus) {
                case 0:
                case 1:
                    return context.getString(R.string.order_str_sms_status_work);
                case 2:
                    return context.getString(R.string.order_str_sms_status_send);
                case 3:
                    return context.getString(R.string.order_str_sms_status_success);
                default:
                    return context.getString(R.string.order_str_sms_status_error);
            }
        }

        return null;
    }

    /**
     * A group-specific access rule, when the server defines one, overrides the general client name
     * visibility setting.
     */
    public static boolean isClientNameVisible(final TaximeterOrderState orderState, final int clientGroup, final boolean isMyPreOrder) {
        ClientGroupsAccess clientGroupsAccess = ServerSettings.getClientNameAccessForGroupId(clientGroup);
        return clientGroupsAccess != null ? clientGroupsAccess.access.isHaveAccess(orderState, isMyPreOrder, false) :
                ServerSettings.isVisibleClientName(orderState, isMyPreOrder, false);
    }
    
    /**
     * Rewrites orderTimes.xml in full with four elements carrying the confirm, accept, at-place
     * and accept-button ids and times; loadOrderTimes reads the same tag and attribute names. Any
     * failure is only logged.
     */
    private static void saveOrderTimes() {
        try {
            OutputStreamWriter fw = new OutputStreamWriter(
                    Core.getApplication().openFileOutput(
                            "orderTimes.xml", Context.MODE_PRIVATE));
    
            fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
            fw.write("<orderTimes>");
    
            fw.write("<confirmSeconds id=\"");
            fw.write(lastConfirmOrderId + "");
            fw.write("\"  v=\"");
            fw.write(lastConfirmOrderTime + "");
            fw.write("\" />");
    
            fw.write("<acceptTime id=\"");
            fw.write(lastAcceptOrderId + "");
            fw.write("\"  v=\"");
            fw.write(lastAcceptOrderTime + "");
            fw.write("\" v2=\"");
            fw.write(lastAcceptServerOrderTime + "");
            fw.write("\" />");
    
            fw.write("<atPlaceTime id=\"");
            fw.write(lastAtPlaceOrderId + "");
            fw.write("\"  v=\"");
            fw.write(lastAtPlaceOrderTime + "");
            fw.write("\" />");
    
            fw.write("<acceptButton id=\"");
            fw.write(usedAcceptButtonOrderId + "");
            fw.write("\" />");
    
            fw.write("</orderTimes>");
    
            fw.close();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
    
    /**
     * A missing file leaves the defaults in place. Each element is parsed separately, so a bad
     * number in one element leaves the others loaded, though fields parsed before the bad value
     * within that element keep their new values.
     */
    static void loadOrderTimes() {
        InputStream fileXml = null;
        try {
            try{
                fileXml = Core.getApplication().openFileInput("orderTimes.xml");
            }catch (FileNotFoundException ignored){}
            if( fileXml != null){
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse((fileXml), null);
        
                NodeList nodes = doc.getElementsByTagName("confirmSeconds");
                if (nodes.getLength() > 0) {
                    Element confirmSeconds = (Element) nodes.item(0);
                    try {
                        lastConfirmOrderId = Integer.parseInt(confirmSeconds
                                .getAttribute("id"));
                        lastConfirmOrderTime = Long.parseLong(confirmSeconds
                                .getAttribute("v"));
                    } catch (NumberFormatException nfe) {
                        Logger.error(nfe);
                    }
                }
        
                nodes = doc.getElementsByTagName("acceptTime");
                if (nodes.getLength() > 0) {
                    Element acceptTime = (Element) nodes.item(0);
                    try {
                        lastAcceptOrderId = Integer.parseInt(acceptTime
                                .getAttribute("id"));
                        lastAcceptOrderTime = Long.parseLong(acceptTime
                                .getAttribute("v"));
                        lastAcceptServerOrderTime = Long.parseLong(acceptTime
                                .getAttribute("v2"));
                    } catch (NumberFormatException nfe) {
                        Logger.error(nfe);
                    }
                }
        
                nodes = doc.getElementsByTagName("atPlaceTime");
                if (nodes.getLength() > 0) {
                    Element atPlaceTime = (Element) nodes.item(0);
                    try {
                        lastAtPlaceOrderId = Integer.parseInt(atPlaceTime
                                .getAttribute("id"));
                        lastAtPlaceOrderTime = Long
                                .parseLong(atPlaceTime.getAttribute("v"));
                    } catch (NumberFormatException nfe) {
                        Logger.error(nfe);
                    }
                }
        
                nodes = doc.getElementsByTagName("acceptButton");
                if (nodes.getLength() > 0) {
                    Element acceptButton = (Element) nodes.item(0);
                    try {
                        usedAcceptButtonOrderId = Integer.parseInt(acceptButton
                                .getAttribute("id"));
                    } catch (NumberFormatException nfe) {
                        Logger.error(nfe);
                    }
                }
                fileXml.close();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Remaining seconds of the confirm window: with timeoutNewOrder 27 and 10 s since
     * setTimeoutNewOrder, the result is 17; it goes negative once the window has passed.
     */
    public static int calcConfirmTimer() {
        return (int)(timeoutNewOrder - (System.currentTimeMillis() - getNewOrderTime()) / 1000);
    }

    public static void stopTimer(){
        if (timer != null) {
            timer.stop();
        }
    }
    
    /**
     * Non-prior orders count toward the stored confirm target via getLastConfirmOrderSeconds;
     * prior orders count down to their preTimeMsec on the server clock. Null gives 0.
     */
    public static int calcAcceptTimer(final OrderListItem order) {
        if (order == null) {
            return 0;
        }
        int time = 0;
        if(!order.isPrior){
            time = (int)getLastConfirmOrderSeconds(order.id);
        }else{
            time = (int)(order.preTimeMsec - Core.getServerCurrentTimeMillis()) / 1000;
        }
        return time;
    }

    /**
     * With free waiting time in use, counts seconds left until the taximeter's free waiting ends
     * on the local clock; otherwise reuses the accept countdown.
     */
    private static int calcAtPlaceTimer(final OrderListItem order){
        int time = 0;
        if (Core.getTaximeterDataNullable() != null && Core.getTaximeterData().isUseFreeWaitingTime()) {
            time = (int)(Core.getTaximeterData().getFreeWaitingTime() - System.currentTimeMillis()) / 1000;
        }else{
            time = Orders.calcAcceptTimer(order);
        }
        return time;
    }

    /**
     * Seconds left before a queue order is rejected, measured from gprsStateTime with a 2-second
     * margin; for a 60-second limit and 15 s elapsed this gives 43.
     */
    public static int calcOrderInQueueTimer(final OrderListItem order) {
        if (order == null) {
            return 0;
        }
        long intervalMillis = Core.getServerCurrentTimeMillis() - order.gprsStateTime;

        return (int)(ServerSettings.getRejectOrderInQueueTimeSec() - (intervalMillis / 1000) - 2);
    }
    
    /**
     * Non-prior orders record the accept time, while prior orders move preTimeMsec to now, before
     * the taximeter starts waiting.
     */
    private static void startWaiting(final OrderListItem order){
        if(order != null){
            if(!order.isPrior){
                setLastAcceptOrderTime();
            }else{
                order.preTimeMsec = Core.getServerCurrentTimeMillis();
            }
        }
        Core.getTaximeterData().startWaiting();
    }
    
    /**
     * Picks the countdown for the order state. NewOrder needs a non-zero timeout, Accepted needs a
     * recorded accept time or a prior order, AtPlace needs an accept time or a set preTimeMsec,
     * and Inside stops the timer; nothing happens without a current order.
     */
    public static void startTimerByOrderState(final TaximeterOrderState state){
        if(currentOrder != null){
            switch (state){
                case NewOrder:
                    if(getTimeoutNewOrder() != 0){
                        Orders.setConfirmTimerSettings(null);
                    }
                    break;
                case Accepted:
                    if(Orders.getLastAcceptOrderTime(currentOrder.id) != 0 || (currentOrder != null && currentOrder.isPrior)){
                        Orders.setAcceptTimerSettings(null);
                    }
                    break;
                case AtPlace:
                    if(Orders.getLastAcceptOrderTime(currentOrder.id) != 0 || (currentOrder != null && currentOrder.preTimeMsec != 0)){
                        Orders.setAtPlaceTimerSettings(null);
                    }
                    break;
                case Inside:
                    Orders.stopTimer();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Requires a current order. Records both accept times, then a combined order with no
     * moving-to-source step and no separate account goes straight inside; otherwise the state
     * becomes Accepted, with at-place possibly scheduled first.
     */
    public static void setAcceptState(final boolean needAtPlaceOrder) {
        setAcceptServerOrderTime();
        setLastAcceptOrderTime();
        Logger.info("setAcceptState isCurrentOrderBecameCombined " + needAtPlaceOrder + ", isCombinedOrders == " + currentOrder.isCombinedOrders + currentOrder.id);
        if (currentOrder.isCombinedOrders && !isShowBeforeMovingToSourceAddressState() && !Core.getTaximeterData().useSeparateAccount()) {
            Core.insideOrder(true);
        } else {
            if (needAtPlaceOrder) {
                // At-place is posted through a Handler, so when called on a looper thread it runs
                // after this method has set the Accepted state.
                checkNeedAtPlace();
            }

            Core.getTaximeterData().setOrderState(TaximeterOrderState.Accepted);
        }
    }

    /**
     * True when the server allows the moving-to-source step and the driver has not yet reported
     * moving.
     */
    public static boolean isShowBeforeMovingToSourceAddressState() {
        return ServerSettings.isCanSetMovingToSourceAddressState() && Core.getTaximeterData().isNotDriverMovingToSourceAddress();
    }

    private static void checkNeedAtPlace() {
        if (isNeedAtPlace()) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    atPlace(TMDriverApplication.getInstance());
                }
            }.sendEmptyMessage(0);
        }
    }

    /**
     * At-place follows accept when the driver used the 0-minute button on this non-prior order and
     * the accept-button path was not taken for it, or when a non-market order needs no driver
     * at-place step and the taximeter cannot change its amount.
     */
    private static boolean isNeedAtPlace() {
        boolean isUseAcceptButton = ServerSettings.isUseAcceptButton() && currentOrder.id == usedAcceptButtonOrderId;
        boolean updateAtPlaceButton = usedAtPlaceButtonOrderId == currentOrder.id && !currentOrder.isPrior;
        boolean fastAtPlace = (!currentOrder.isMarket()) && ServerSettings.isNotUseDriverAtPlace() && Core.getTaximeterData().canNotAmountModifyOrUseTaximeter(currentOrder.amount);
        return (!isUseAcceptButton && updateAtPlaceButton) || fastAtPlace;
    }
    
    /**
     * With the accept button enabled the fast button never means at-place; otherwise a fast minute
     * value of 0 does.
     */
    public static boolean isAtPlaceFastButton(final OrderListItem order) {
        if (ServerSettings.isUseAcceptButton()) {
            return false;
        }
        
        return getFastGetOrderButtonMinute(order) == 0;
    }

    /**
     * Sends the request with the fast button's minutes; in accept-button mode the order id is also
     * recorded so isNeedAtPlace can tell which path was used.
     */
    public static void onClickFastGetOrderButton(final Activity activity, final OrderListItem order) {
        getOrder(activity, getFastGetOrderButtonMinute(order), order);
        if (ServerSettings.isUseAcceptButton()) {
            setUsedAcceptButton(order.id);
        }
    }

    public static void onClickFastConfirmOrderButton(final Activity activity, final OrderListItem order) {
        confirmOrder(activity, getFastGetOrderButtonMinute(order), order);
        if (ServerSettings.isUseAcceptButton()) {
            setUsedAcceptButton(order.id);
        }
    }
    
    /**
     * Requires a current order; a combined order moves inside right after the moving state is
     * sent.
     */
    public static void onClickMovingToSourceAddress(final OrderListItem order) {
        Core.getTaximeterData().setDriverMovingToSourceAddress(true);
        Network.getInstance().sendSetMovingToSourceAddressOrderState(order.id);
        if (Orders.currentOrder.isCombinedOrders)
            Core.insideOrder(true);
    }

    /**
     * Sends at-place for the current order, sets the AtPlace state, persists the time and reopens
     * the current-order screen only if the state was not already AtPlace. Without a current order
     * it just opens the current-order screen. The taximeter data is reset in both cases.
     */
    public static void atPlace(final Context context) {
        if(Core.getTaximeterData().isUseSystemLog()) {
            Core.getTaximeterData().addLog("Orders.atPlace()", false);
        }
        if(getCurrentOrder() != null){
            Network.getInstance().sendAtPlace(getCurrentOrder().id);

            TaximeterOrderState orderState = Core.getTaximeterData().getOrderState();

            if(Core.getTaximeterData().isUseSystemLog()) {
                Core.getTaximeterData().addLog("Orders.atPlace(): state=AtPlace" , false);
            }
            Core.getTaximeterData().setOrderState(TaximeterOrderState.AtPlace);
            setLastAtPlaceOrderTime(getCurrentOrder().id);
            if(orderState != TaximeterOrderState.AtPlace) {
                Core.showCurrentOrder();
            }
        }else if(context != null) {
            Logger.info("isExistOrder() atPlace order ");
            Orders.showOrderView(context, Enums.OrderViewActEnum.CurrentOrder, false);
        }
        Core.getTaximeterData().reset(false);
    }
    
    /**
     * Stops the countdown, registers the response handler before sending, and shows a wait dialog,
     * using the OEC variant when the market flag is always visible. A 0-minute request marks the
     * order as taken via the at-place button.
     */
    public static void getOrder(final Context context, final byte minutes, final OrderListItem order) {
        stopTimer();
        setOrderGetedHandler(context, order);
        boolean isOECOrder = order.isOECOrder();
        showWaitDialog(context, isOECOrder && ServerSettings.isMarketOrderFlagAlwaysVisible());
        if (ServerSettings.isUseDelayedOrderAcceptOptions()) {
            order.driverSentOrderAcceptRequest = true;
        }
        Network.getInstance().sendGetOrder(order, minutes);
        if (minutes == 0) {
            usedAtPlaceButtonOrderId = order.id;
        }
    }
    
    /**
     * Unlike getOrder this sends nothing itself; it registers the response handler, sets Confirmed
     * and opens the current-order screen immediately.
     */
    public static void confirmOrder(final Context context, final byte minutes, final OrderListItem order) {
        stopTimer();
        setOrderGetedHandler(context, order);
        if (minutes == 0) {
            usedAtPlaceButtonOrderId = order.id;
        }
        Core.getTaximeterData().setOrderState(TaximeterOrderState.Confirmed);
        Orders.showOrderView(context, Enums.OrderViewActEnum.CurrentOrder, false);
    }

    public static boolean isAtPlaceButtonClicked() {
        return usedAtPlaceButtonOrderId > 0;
    }

    public static void setStateForPartCombinedOrder(final int id, final StatePartCombinedEnum state) {
        Network.getInstance().sendSetStateForPartCombinedOrder(id, state.getNumber());
    }
    
    /**
     * The handler runs on the main looper, and a message whose what is 0 counts as success.
     */
    private static void setOrderGetedHandler(final Context context, final OrderListItem order) {
        Network.getInstance().setOrderGetedHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    responseGetedOrder(context, msg.what == 0, order);
                } catch (CloneNotSupportedException e) {
                    Logger.error(e);
                }
            }
        });
    }
    
    /**
     * On success without delayed accept options the order becomes current, is set Confirmed and
     * shown; on failure, or with delayed options, the open order screen is closed.
     */
    private static void responseGetedOrder(final Context context, final boolean success, final OrderListItem order) throws CloneNotSupportedException {
        closeWaitDialog();
        if(success && !ServerSettings.isUseDelayedOrderAcceptOptions()){
            if(order != null){
                setCurrentOrder(order);
                Core.getTaximeterData().setOrderState(TaximeterOrderState.Confirmed);
                Orders.showOrderView(context, Enums.OrderViewActEnum.CurrentOrder, false);
            }
        }else{
            Orders.closeOrderView();
        }
    }
    
    /**
     * Marks the order Confirmed and stamps gprsStateTime with server time, which
     * calcOrderInQueueTimer counts from, then either takes or confirms it in the queue.
     */
    public static void getOrderInQueue(final boolean getOrder, final OrderListItem order) {
        order.gprsState = GPRSOrderStateEnum.Confirmed;
        order.gprsStateTime = Core.getServerCurrentTimeMillis();
        if(getOrder){
            Network.getInstance().sendGetOrderInQueue(order.id);
        }else{
            Network.getInstance().sendConfirmOrderInQueue(order.id);
        }
    }
    
    static void showWaitDialog(final Context context, final boolean isOECOrder) {
        LoadingDialog.getInstance((isOECOrder ? LoadingDialog.DialogType.WaitConfirmOECOrder : LoadingDialog.DialogType.OrderView)).show(context);
    }
    
    /**
     * Closes both dialog types because showWaitDialog may have opened either one.
     */
    public static void closeWaitDialog() {
        LoadingDialog.getInstance(LoadingDialog.DialogType.OrderView).close();
        LoadingDialog.getInstance(LoadingDialog.DialogType.WaitConfirmOECOrder).close();
    }

    /**
     * If building the order text throws, the dialog still opens with an empty message.
     */
    public static void showGetOrConfirmDialog(final Activity activity, final OrderListItem orderListItem, final boolean canCarDriver, DialogMsg.IDialogQuestionListener listener) {
        String message = "";
        try {
            message = orderListItem.generateOrderInfo(activity.getString(R.string.double_confirm_order_message), canCarDriver);
        } catch (Exception e) {
            Logger.error(e);
        }
        new DialogMsg(activity).showMessageWithOkAndCancel(R.string.s_confirm_operation, message, listener);
    }
    
    /**
     * Prefixes the countdown, e.g. 15 gives "(15) " before the refusal label; 0 or less shows the
     * label alone.
     */
    public static String timeSecToStrForRefuse(final Context context, final int timeSec) {
        return (timeSec <= 0 ? "" : "(" + timeSec + ") ") + context.getString(R.string.btn_refusal);
    }
    
    /**
     * Same as timeSecToStrForRefuse but puts the count on a second line after the label.
     */
    public static String timeSecToStrForStandOutRefuse(final Context context, final int timeSec) {
        return context.getString(R.string.btn_refusal) + (timeSec <= 0 ? "" : "\n(" + timeSec + ")");
    }
    
    /**
     * A current order with combined parts and a GPRS state other than None opens the combined
     * list; otherwise the inside or current-order screen opens by GPRS state.
     */
    public static void showCurrentOrderInfo() {
        if (getCurrentOrder() == null) {
            return;
        }
        
        if (!getCurrentOrder().combinedOrders.isEmpty() && !getCurrentOrder().gprsState.isNone()) {
            Orders.showCurrentCombinedOrders();
        } else {
            Orders.showOrderView(getCurrentOrder().gprsState.isInside() ?
                    Enums.OrderViewActEnum.InsideOrder : Enums.OrderViewActEnum.CurrentOrder);
        }
    }

    /**
     * Uses the in-place part view when something observes that subject, otherwise navigates to the
     * part by id.
     */
    public static void showPartOrderViewAct(int orderId, OrderListItem order, CommonFragment.BackKeyListener backKeyListener){
        if(Core.showPartOfCurrentCombinedOrderSubject.hasObservers()) {
            Core.showPartOfCurrentCombinedOrder(new CombinedOrderDataByIndex(orderId, order, Enums.OrderViewActEnum.CombinedOrder));
        }else{
            Core.showOrderById(new OrderDataById(orderId, order, Enums.OrderViewActEnum.CombinedOrder, backKeyListener));
        }
    }

    public static void showOrderView(final Enums.OrderViewActEnum type) {
        showOrderView(TMDriverApplication.getInstance(), type, false);
    }

    public static void showOrderView(final Context context, final Enums.OrderViewActEnum type, boolean isAuction) {
        showOrderView(context, -1, type, 0, isAuction);
    }

    /**
     * The context is not used; index -1 and order id 0 are passed along to the index-based
     * request.
     */
    public static void showOrderView(final Context context, final int index, final Enums.OrderViewActEnum type, final int parkId, boolean isAuction) {
        showOrderView(index, type, 0, parkId, null, isAuction);
    }

    public static void showOrderView(final int index, final Enums.OrderViewActEnum type, final int orderId, final int parkId, final CommonFragment.BackKeyListener backKeyListener, boolean isAuction){
        Core.showOrderByIndex(new OrderDataByIndex(index, type, orderId, parkId, backKeyListener, isAuction));
    }

    private static void showCurrentCombinedOrders() {
        Core.showCombineOrderList(new OrderDataByIndex(0, Enums.OrderViewActEnum.CurrentOrder, 0, 0, null, false));
    }

    public static void showCombinedOrders(int currentOrderIndex, Enums.OrderViewActEnum actEnum, int parkId) {
        Core.showCombineOrderList(new OrderDataByIndex(currentOrderIndex, actEnum, 0, parkId, null, false));
    }

    /**
     * Park whose list is being requested or subscribed; 0 means none.
     */
    private static int requestOrderParkId = 0;
    /**
     * Loading is shown only for park ids above -3 that are not already requested, so a cached
     * subscription opens without it.
     */
    public static boolean isNeedShowLoadingDialog(final int parkId){
        return parkId > -3 && (requestOrderParkId != parkId);
    }

    private static EverySecTimer requestOrdersTimer = null;
    private static final int UN_SUBSCRIBE_ORDERS_TIME = (int) (1000f * 60f);
    /**
     * One-shot delayed release: its single tick clears requestOrderParkId and stops the timer.
     * Calling onTick directly performs the release at once.
     */
    private static EverySecTimer unSubscribeOrdersTimer = new EverySecTimer(UN_SUBSCRIBE_ORDERS_TIME) {
        @Override
        public void onTick() {
            if (requestOrderParkId != 0) {
                requestOrderParkId = 0;
            }
            stop();
        }
    };

    /**
     * Registers the park's handler, then for park ids above -3 starts fetching. In subscription
     * mode, returning to the park with a pending release cancels the release, and switching parks
     * releases the old one immediately. Otherwise a new timer sends a list request for the park on
     * every tick, replacing the timer for any previous park.
     */
    public static void startRequestOrder(final int parkId, final Handler handler) {
        Orders.addParkOrdersHandler(parkId, handler);

        if(parkId > -3) {
            if(ServerSettings.isUseSubscribeOrders()){
                if (unSubscribeOrdersTimer.isLaunched()) {
                    if (parkId == requestOrderParkId) {
                        unSubscribeOrdersTimer.stop();
                    } else {
                        unSubscribeOrdersTimer.onTick();
                        requestOrderParkId = parkId;
                    }
                } else {
                    if (requestOrderParkId != parkId) {
                        requestOrderParkId = parkId;
                    }
                }
            }else {
                if (requestOrderParkId != parkId) {
                    if (Orders.requestOrdersTimer != null) {
                        Orders.requestOrdersTimer.stop();
                    }
                    requestOrderParkId = parkId;

                    Orders.requestOrdersTimer = new EverySecTimer(5000) {
                        @Override
                        public void onTick() {
                            Network.getInstance().sendParkingOrdersReq(parkId);
                        }
                    };
                    Orders.requestOrdersTimer.startNow();
                }
            }
        }
    }

    /**
     * In subscription mode with no pending release, clears the list of the current positive, free
     * or prior park that has a handler; the clear notifies that handler.
     */
    public static void startLastRequestOrder(){
        if(ServerSettings.isUseSubscribeOrders()) {
            if(!unSubscribeOrdersTimer.isLaunched()) {
                if ((requestOrderParkId > 0 || requestOrderParkId == -1 || requestOrderParkId == -2) && parkOrdersHandlerMap.get(requestOrderParkId) != null) {
                    Logger.info("startLastRequestOrder");
                    clearParkingOrderList(requestOrderParkId);
                }
            }
        }
    }

    /**
     * In subscription mode, flushes a pending release for another park, then keeps this park id
     * and starts the release timer, so the subscription lingers until it fires. Otherwise the
     * request is dropped and polling stops.
     */
    public static void stopRequestOrder(final int parkId){
        if(ServerSettings.isUseSubscribeOrders()){
            if(unSubscribeOrdersTimer.isLaunched() && parkId != requestOrderParkId){
                unSubscribeOrdersTimer.onTick();
            }
            unSubscribeOrdersTimer.stop();

            requestOrderParkId = parkId;
            unSubscribeOrdersTimer.start();

        }else {
            requestOrderParkId = 0;
            if (Orders.requestOrdersTimer != null) {
                Orders.requestOrdersTimer.stop();
            }
        }
    }
    
    public static void clearRequestOrderParkId() {
        requestOrderParkId = 0;

        if(ServerSettings.isUseSubscribeOrders()) {
            if (Orders.unSubscribeOrdersTimer != null) Orders.unSubscribeOrdersTimer.stop();
        }else {
            if (Orders.requestOrdersTimer != null) Orders.requestOrdersTimer.stop();
        }
    }
    
    /**
     * Keeps the cached list only when subscription mode already covers this park; otherwise it is
     * emptied before the screen fills it.
     */
    public static void openOrdersListAct(final int parkId, final Context context) {
        if(!ServerSettings.isUseSubscribeOrders() || parkId != requestOrderParkId){
            clearParkingOrderList(parkId);
        }
    }

    /**
     * Prior orders use -1, accept-button mode uses 0, and otherwise the auto-calculated minutes
     * for a sorted list with a known distance, or the server's fixed value.
     */
    private static byte getFastGetOrderButtonMinute(final OrderListItem order){
        if(order.isPrior){
            return -1;
        }else{
            if(ServerSettings.isUseAcceptButton()){
                return 0;
            }else{
                if(ServerSettings.getAvgSpeedSettings().useAutoCalcDriverSourceTime && ServerSettings.isSortedByDistance() && order.distFromCrew > 0){
                    return (byte)order.avgTimeOfSourceForButton;
                }else{
                    return ServerSettings.getFastGetOrderButtonMinute();
                }
            }
        }
    }
    
    /**
     * Label for the fast button, chosen in the same order as getFastGetOrderButtonMinute; combined
     * orders always get the accept label.
     */
    public static String getFastGetOrderButtonText(final Context context, final OrderListItem order){
        String title = "";
        if (order.isPrior && !order.isCombinedOrders) {
            title = context.getString(R.string.by_time);
        } else if (!ServerSettings.isUseAcceptButton() && !order.isCombinedOrders) {
            if(ServerSettings.getAvgSpeedSettings().useAutoCalcDriverSourceTime && ServerSettings.isSortedByDistance() && order.distFromCrew > 0) {
                title = (order.avgTimeOfSourceForButton + " " + context.getString(R.string.s_min));
            }else {
                if (ServerSettings.getFastGetOrderButtonMinute() == 0) {
                    title = context.getString(R.string.s_im_here);
                } else if (ServerSettings.getFastGetOrderButtonMinute() > 0) {
                    title = ((int) (ServerSettings.getFastGetOrderButtonMinute()) + " " + context.getString(R.string.s_min));
                } else { // если отрицательное
                    // The setting is a byte, so a negative value is read as unsigned, e.g. -56 +
                    // 256 gives 200 minutes.
                    title = ((ServerSettings.getFastGetOrderButtonMinute() + 256) + " " + context.getString(R.string.s_min));
                }
            }
        } else {
            title = (context.getString(R.string.s_accept));
        }

        return title;
    }


    public static void nextCombinedPart(final Activity activity, final OrderListItem order, final boolean isList) {
        nextCombinedPart(activity, order.id, order.gprsState, isList);
    }

    /**
     * None or Accepted moves the part to AtPlace, AtPlace moves it Inside, and any later state
     * asks to finish the part; that branch reads the current order's combined list, so a current
     * order must exist.
     */
    public static void nextCombinedPart(final Activity activity, final int orderId, final GPRSOrderStateEnum gprsState, final boolean isList) {
        switch (gprsState) {
            case None:
            case Accepted:
                setStateForPartCombinedOrder(orderId, StatePartCombinedEnum.AtPlace);
                break;
            case AtPlace:
                setStateForPartCombinedOrder(orderId, StatePartCombinedEnum.Inside);
                break;
            default:
                showCombinedPartTermDialog(activity, orderId, isList, getCurrentOrder().combinedOrders);
                break;
        }
    }
    
    /**
     * On confirmation, sends Success and, when a combined list is given, marks the local item and
     * refreshes the combined info; getByID must find the id there.
     */
    private static void showCombinedPartTermDialog(final Activity activity, final int orderId, final boolean isList, final OrderList combinedOrders) {
        new DialogMsg(activity).showMessageWithOkAndCancel(R.string.btn_finish_order, "", R.string.btn_ok, confirmed -> {
                    if (confirmed) {
                        setStateForPartCombinedOrder(orderId, Orders.StatePartCombinedEnum.Success);
                        if (combinedOrders != null) {
                            combinedOrders.getByID(orderId).combineOrderState = StatePartCombinedEnum.Success;
                            Core.updateCombinedInfo();
                        }
                        if (!isList) {
                            boolean isMainActivity = activity instanceof MainActivity;
                        }
                    }
                });
    }

    /**
     * Sends Success for every part of the list, one request each.
     */
    public static void successTermCombinedOrders(final OrderList list) {
        for (OrderListItem orderListItem : list.getList()) {
            Orders.setStateForPartCombinedOrder(orderListItem.id, Orders.StatePartCombinedEnum.Success);
        }
    }


    /**
     * Needs rating enabled, a remembered last order and no more than RATING_FINISH_TIME since it
     * ended.
     */
    public static boolean isCanSetRatingForLastOrder() {
        return ServerSettings.isCanRateOrder() &&
                lastOrder != null && (lastOrder.getTimeFromEndOrderInMSec() <= RATING_FINISH_TIME);
    }

    /**
     * Requires a remembered last order; the rating is sent only for its id, after which the order
     * is forgotten and an empty Optional is published.
     */
    public static void setRatingForLastOrder(final int orderId, final byte rating, final String comment) {
        if (orderId == lastOrder.id) {
            Network.getInstance().sendRateOrder(orderId, rating, comment);
            lastOrder = null;
            lastOrderSubject.onNext(Optional.empty());
        }
    }

    public static void setMeetingLogo(final ImageObj imageObj) {
        Orders.meetingLogo = imageObj;
    }

    /**
     * Part states with the numbers sent to the server; None is -1.
     */
    public enum StatePartCombinedEnum {
        None(-1),
        AtPlace(0),
        Absent(1),
        Inside(2),
        Success(3),
        Unsuccess(4);

        private int number;

        StatePartCombinedEnum(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /**
         * An unknown number maps to AtPlace, not None.
         */
        public static StatePartCombinedEnum value(int number) {
            for (StatePartCombinedEnum statePartCombinedEnum : values()) {
                if (statePartCombinedEnum.number == number) {
                    return statePartCombinedEnum;
                }
            }
            return StatePartCombinedEnum.AtPlace;
        }
    }

    /**
     * Count streams: myOrdersSizeSubject gets named priors plus queue (plus an active taximeter
     * order), the others get the queue, named prior, free and prior counts respectively.
     */
    public static BehaviorSubject<Integer> myOrdersSizeSubject = BehaviorSubject.create();
    public static BehaviorSubject<Integer> queuesSizeSubject = BehaviorSubject.create();
    public static BehaviorSubject<Integer> myPriorsSizeSubject = BehaviorSubject.create();
    public static BehaviorSubject<Integer> freeSizeSubject = BehaviorSubject.create();
    public static BehaviorSubject<Integer> priorsSizeSubject = BehaviorSubject.create();
}
