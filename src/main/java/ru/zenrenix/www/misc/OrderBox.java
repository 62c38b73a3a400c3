/*
 * Holds the result of one order as a serializable value object. It stores the order id and success
 * flag, the amount and its split into cash, cashless, bonus and bank-card parts, trip distance and
 * times, and tariff data. It also stores the route with its stops and stop durations. Route
 * setters pass points through createNotNullPoint, so a stored point and its name are never null.
 * The source, destination and stops getters return a fresh empty object when nothing is stored.
 */
package ru.zenrenix.www.misc;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBox implements Serializable
{
    /**
     * Starts at -1 and keeps that value until setOrderId is called.
     */
    private int mOrderId = -1;
    private float sum;
    private boolean orderSuccess;
    private String mOrderBillExtra;
    private boolean borderAspect;
    private double mOrderTripDist;
    private long mOrderTripTime;
    private int mBorderTariffType;
    private int mMsgId;

    private long startTime;
    private long finishTime;
    private long waitTime;
    private long atPlaceTime;
    private long clientInsideTime;
    private ArrayList<PaymentInfo> cashlessPayment = new ArrayList<>();
    private float cashSum;
    private float cashlessSum;
    private float bonusSum;
    private float bankCardSum;
    /**
     * Starts at -1 rather than 0, so a total that was never set shows as -1 in getTotalSum and
     * toString.
     */
    private float totalSum = -1;
    private float costForDriver = 0;

    private int tariffId = -1;//Id тарифа из заказа
    private boolean useOnlyOperSum;//Нужно ли использовать только значение, переданное оператором
    private RoutePoint source = null;
    private RoutePoint destination = null;
    private RoutePoints stops = null;
    private String taximeterLog = "";
    private String borderGuid = "";
    private ArrayList<Integer> stopDurations = new ArrayList<>();

    public void setOrderId(int pOrderId)
    {
        mOrderId = pOrderId;
    }
    public void setSum(float pOrderAmount)
    {
        sum = pOrderAmount;
    }
    public void setOrderSuccess(boolean pOrderSuccess)
    {
        orderSuccess = pOrderSuccess;
    }
    public void setOrderBillExtra(String pOrderBillExtra)
    {
        // A null argument is ignored and the previous value is kept; the getter below returns an
        // empty string for a null or empty value.
        if (pOrderBillExtra != null)
            mOrderBillExtra = pOrderBillExtra;
    }
    public int getOrderId()
    {
        return mOrderId;
    }
    public float getSum()
    {
        return sum;
    }
    public boolean getOrderSuccess()
    {
        return orderSuccess;
    }
    public String getOrderBillExtra()
    {
        return (mOrderBillExtra == null || mOrderBillExtra.length() == 0) ? "" : mOrderBillExtra;
    }
    public void setBorderAspect(final boolean pBorder)
    {
        borderAspect = pBorder;
    }
    public boolean isBorder()
    {
        return borderAspect;
    }
    public void setOrderTripDistance(final double pTripDist)
    {
        mOrderTripDist = pTripDist;
    }
    public void setOrderTripTime(final long pTripTime)
    {
        mOrderTripTime = pTripTime;
    }
    public double getOrderTripDistance()
    {
        return mOrderTripDist;
    }
    public long getOrderTripTime()
    {
        return mOrderTripTime;
    }
    public void setBorderTariffType(final int borderTariffType)
    {
        mBorderTariffType = borderTariffType;
    }
    public int getBorderTariffType()
    {
        return mBorderTariffType;
    }
    public void setOrderMsgId(int pMsgId)
    {
        mMsgId = pMsgId;
    }
    public int getOrderMsgId()
    {
        return mMsgId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public long getAtPlaceTime() {
        return atPlaceTime;
    }

    public long getClientInsideTime() {
        return clientInsideTime;
    }

    /**
     * Divides waitTime by 60 and rounds any remainder up. For example, 125 gives 2 with remainder
     * 5, so the result is 3, while 120 gives exactly 2 and 0 returns 0 at once. A negative value
     * such as -30 gives 0, since its remainder is not positive.
     */
    public int getWaitTimeMinutes(){

        int duration = 0;

        if(waitTime == 0)
            return duration;

        duration = (int)waitTime / 60;

        if(waitTime % 60 > 0)
            return duration + 1;
        else
            return duration;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this box.
     */
    public ArrayList<PaymentInfo> getCashlessPayment() {
        return cashlessPayment;
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach this box; the PaymentInfo
     * elements are still shared.
     */
    public void setCashlessPayment(ArrayList<PaymentInfo> cashlessPayment) {
        this.cashlessPayment = new ArrayList<>(cashlessPayment);
    }

    public float getCashSum() {
        return cashSum;
    }

    public void setCashSum(float cashSum) {
        this.cashSum = cashSum;
    }

    public float getCashlessSum() {
        return cashlessSum;
    }

    public void setCashlessSum(float cashlessSum) {
        this.cashlessSum = cashlessSum;
    }

    public float getBonusSum() {
        return bonusSum;
    }

    public void setBonusSum(float bonusSum) {
        this.bonusSum = bonusSum;
    }

    public float getBankCardSum() {
        return bankCardSum;
    }

    public void setBankCardSum(float bankCardSum) {
        this.bankCardSum = bankCardSum;
    }

    public float getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(float totalSum) {
        this.totalSum = totalSum;
    }

    public float getCostForDriver() {
        return costForDriver;
    }

    public void setCostForDriver(float costForDriver) {
        this.costForDriver = costForDriver;
    }

    public int getTariffId() {
        return tariffId;
    }

    public void setTariffId(int tariffId) {
        this.tariffId = tariffId;
    }

    public boolean getUseOnlyOperSum() {
        return useOnlyOperSum;
    }

    public void setUseOnlyOperSum(boolean useOnlyOperSum) {
        this.useOnlyOperSum = useOnlyOperSum;
    }

    /**
     * When no source is stored, this returns a new empty RoutePoint that is not kept, so edits to
     * it are lost. getDestination works the same way.
     */
    public RoutePoint getSource() {
        return source != null ? source : new RoutePoint();
    }

    /**
     * The given point itself is stored, not a copy. A null name on it is replaced in place, so the
     * caller's object changes too.
     */
    public void setSource(RoutePoint source) {
        this.source = createNotNullPoint(source);
    }

    public RoutePoint getDestination() {
        return destination != null ? destination : new RoutePoint();
    }

    public String getTaximeterLog() {
        return taximeterLog;
    }

    public void setTaximeterLog(String taxmLog) {
        taximeterLog = taxmLog;
    }

    public void setDestination(RoutePoint destination) {
        this.destination = createNotNullPoint(destination);
    }

    public void setBorderGuid(String borderGuid) {
        this.borderGuid = borderGuid;
    }

    public String getBorderGuid() {
        return borderGuid;
    }

    /**
     * Builds a new RoutePoints container and fills it in order with each point passed through
     * createNotNullPoint, so a null entry becomes an empty point. The points are shared with the
     * caller. Passing null clears the stops, after which getStops returns a new empty container.
     */
    public void setStops(RoutePoints stops) {
        if(stops != null) {
            this.stops = new RoutePoints(stops.size());

            for(RoutePoint point : stops)
                this.stops.add(createNotNullPoint(point));
        }
        else
            this.stops = null;
    }

    public RoutePoints getStops() {
        return stops != null ? stops : new RoutePoints();
    }

    /**
     * Copies the list, but null is stored as null. In that case getStopDuration() returns null
     * while getStopDuration(int) returns 0.
     */
    public void setStopDurations(ArrayList<Integer> durations) {
        if(durations != null) {
            stopDurations = new ArrayList<>(durations.size());
            stopDurations.addAll(durations);
        }
        else
            stopDurations = null;
    }

    public void setAtPlaceTime(long time) {
        atPlaceTime = time;
    }

    public void setClientInsideTime(long time) {
        clientInsideTime = time;
    }


    public ArrayList<Integer> getStopDuration() {
        return stopDurations;
    }

    /**
     * Returns 0 when the list is missing or the index is outside 0..size-1; for example, index 2
     * of a two-element list gives 0.
     */
    public int getStopDuration(int index) {
        return stopDurations != null && index >= 0 && index < stopDurations.size() ? stopDurations.get(index) : 0;
    }

    /**
     * Replaces a null point with a new RoutePoint and a null name with an empty string, changing
     * the given object, and returns it.
     */
    private RoutePoint createNotNullPoint(RoutePoint point) {
        if(point == null)
            point = new RoutePoint();

        if(point.name == null)
            point.name = "";

        return point;
    }

    @Override
    public String toString()
    {
        // Prints the id, then cash sum, sum and total sum separated by slashes, then the source
        // field directly, so an unset source prints as null.
        return "OrderBox: " + mOrderId + " sum:[" + cashSum + "/" + sum + "/" + totalSum + "]" + source;
    }
}
