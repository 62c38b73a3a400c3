/*
 * Models one stand with its name, id, car count and current orders, and builds notification text
 * for it. Both notification methods append a line of newline, name, colon and count to a caller's
 * StringBuilder and add the matching orders to a caller's list. This lets one pass gather lines
 * from several stands.
 */
package ru.zenrenix.www.misc;

import java.util.ArrayList;

public class ParkingItem implements Cloneable {
    public String name;
    public int id, carsCount;
    public ParkingOrder[] orders;
    public boolean needUpdate = false;
    private static final String NOTIFICATION_FORMAT = "\n%s: %d";

    /**
     * Returns a new item with the same id, name and car count, sharing the same orders array
     * rather than copying it. needUpdate is not copied, so the clone starts with false.
     */
    @Override
    public ParkingItem clone() throws CloneNotSupportedException {
        super.clone();
        final ParkingItem item = new ParkingItem();

        item.id = this.id;
        item.name = this.name;
        item.carsCount = this.carsCount;
        item.orders = this.orders;

        return item;
    }

    public boolean isCars() {
        return this.carsCount > 0;
    }

    /**
     * Appends nothing when no order has canGet set. Otherwise it appends one line with the count,
     * for example the name with 2, and adds those orders to the list.
     */
    public void configureFreeOrdersNotification(StringBuilder currentNotification,
                                                ArrayList<ParkingOrder> currentFreeOrders) {// Для этого стояка получим только те заказы, которые могут взять
        final ArrayList<ParkingOrder> freeOrders = this.getOrdersCanGetDriver();
        if(!freeOrders.isEmpty()) {
            String freeOrdersNotification = formatNotification(name, freeOrders.size());
            currentNotification.append(freeOrdersNotification);
            currentFreeOrders.addAll(freeOrders);
        }
    }

    /**
     * Treats this.orders as the previous state and currentOrdersState as the new one. Previous ids
     * {1, 2} and current ids {2, 3} give [3], so the name is appended with count 1. Removed orders
     * are not reported.
     */
    public void configureNewOrdersNotification(StringBuilder currentNotification,
                                               ParkingOrder[] currentOrdersState,
                                               ArrayList<ParkingOrder> newFreeOrders){
        ArrayList<ParkingOrder> newOrders = countNewOrders(currentOrdersState);
        if(!newOrders.isEmpty()) {
            String newOrdersNotification = formatNotification(name, newOrders.size());
            currentNotification.append(newOrdersNotification);
            newFreeOrders.addAll(newOrders);
        }
    }

    private String formatNotification(final String text, final int ordersCount){
        return String.format(NOTIFICATION_FORMAT, text, ordersCount);
    }

    /**
     * Four cars and two orders give "4:2"; orders must not be null.
     */
    public String getTextForParkButton() {
        return this.carsCount + ":" + this.orders.length;
    }

    private ArrayList<ParkingOrder> getOrdersCanGetDriver(){
        ArrayList<ParkingOrder> ordersCanGetDriver = new ArrayList<>();
        for (ParkingOrder order: this.orders) {
            if (order.canGet){
                ordersCanGetDriver.add(order);
            }
        }
        return ordersCanGetDriver;
    }

    private ArrayList<ParkingOrder> countNewOrders(ParkingOrder[] currentOrdersState) {
        ArrayList<ParkingOrder> newOrders = new ArrayList<>();
        for (ParkingOrder currentOrder: currentOrdersState) {
            boolean isMatched = false;
            for (ParkingOrder previousOrder: this.orders) {
                if (currentOrder.id == previousOrder.id){
                    isMatched = true;
                    break;
                }
            }
            if(!isMatched){
                newOrders.add(currentOrder);
            }
        }
        return newOrders;
    }

    /**
     * Two items are equal when their order count, car count and name match. The stand id and order
     * ids are not compared, and subclass instances are accepted.
     */
    @Override
    public boolean equals(final Object that) {
        if (that == null)
            return false;

        // Check class type
        if (!ParkingItem.class.isAssignableFrom(that.getClass()))
            return false;

        final ParkingItem thatItem = (ParkingItem) that;
        return (this.orders.length == thatItem.orders.length) && (this.carsCount == thatItem.carsCount) && (this.name.equals(thatItem.name));
    }
}
