/*
 * Extends Order with what the taximeter tracks during a trip. That covers start time, whether the
 * amount is locked or may be typed by hand, and the actual source, stops, stop durations and
 * destination. It also holds the operator's amount and the discounts and zone sums computed in the
 * taximeter. One constructor copies an order list item and then decides from its market fields and
 * the amount-modify mode how the amount may change; another builds a driver-created order with
 * empty or default values. The remaining methods derive bill text, bonus availability, market
 * checks and the cashless amount from these fields.
 */
package ru.zenrenix.www.misc;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

import ru.zenrenix.www.Order;
import ru.zenrenix.www.OrderList;
import ru.zenrenix.www.OrderListItem;
import ru.zenrenix.www.R;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.core.presentation.taximeter.FiscalOperationStatusEnum;
import ru.zenrenix.www.core.presentation.taximeter.OrderCreationWayEnum;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoints;
import ru.zenrenix.www.utils.Utils;

public class OrderData extends Order {
    public long startTime;
    public boolean handSum;
    public boolean blockAmount;//показывать ли сумму и изменять ли ее в процессе выполнения заказа
    public float minHandSum; // начиная с этой суммы сумма может вводиться вручную
    /**
     * Both argument-taking constructors set this to null, so only the no-argument constructor
     * keeps this empty point.
     */
    public TaximeterRoutePoint factSourceAddress = new TaximeterRoutePoint(); // Фактический адрес начала поездки
    public TaximeterRoutePoints factStops = new TaximeterRoutePoints();//Фактические точки, куда останавливались
    public ArrayList<Integer> factStopDurations = new ArrayList<>();//Сколько были в соответствующих точках
    public TaximeterRoutePoint factDestAddress = new TaximeterRoutePoint(); // фактический адрес завершения поездки
    public boolean startNavigatorForAcceptedOrder;
    public boolean startAutomaticForInsideOrder;
    public float operSum; //сумма введенная оператором или диспетчером
    public float sourceDistCountry; // зонная надбавка за выезд за городскую черту
    public float taxmZonesSum; //Сумма, посчитанная в таксометре по зонам

    public float taxmTotalDiscSum; // скидка в рублях посчитанная в таксометре
    public float taxmTotalDiscPercent; // скидка в % посчитанная в таксометре
    public boolean backFree; // сделать обратный путь бесплатно
    public String phone; // телефон клиента (строка)

    public OrderData() {

    }

    /**
     * Copies the list item field by field, then picks the amount mode in order. A market order
     * with a positive fixed market sum locks the amount and disables manual input, taking the
     * item's costForDriver only when that is positive. A market order with a market tariff stays
     * unlocked but still disables manual input. Otherwise the mode and operator sum decide. In the
     * remaining case handSum keeps manualSum and minHandSum becomes the operator sum, so 350 means
     * manual entry starts from 350.
     */
    public OrderData(final OrderListItem item, final boolean manualSum, final boolean border, final long startTime,
                     final Enums.AmountModify amnt_modify) {
        this.id = item.id;
        this.handSum = manualSum;
        this.startTime = startTime;
        this.isBorderOrder = border;
        this.blockAmount = false;
        this.minHandSum = 0;
        this.factSourceAddress = null;
        this.tariffID = item.tariffID;
        this.operSum = item.amount;
        this.creatorTaxiMarketId = item.creatorTaxiMarketId;
        this.creatorTaxiMarketType = item.creatorTaxiMarketType;
        this.marketTariffId = item.marketTariffId;
        this.marketCity = item.marketCity;
        this.marketDiscountSum = item.marketDiscountSum;
        this.marketDiscountPercent = item.marketDiscountPercent;
        this.orderParamName = item.orderParamName;
        this.orderParamSum = item.orderParamSum;
        this.orderParamPercent = item.orderParamPercent;

        this.sourceDistCountry = item.sourceOutOfCity;
        this.taxmZonesSum = item.taximeterZonesSum;
        this.yandexCreditCardPayment = item.yandexCreditCardPayment;
        this.taxmTotalDiscSum = item.totalAbsDisc; //суммарная скидка в руб, посчитанная в таксометре
        this.taxmTotalDiscPercent = item.totalRelDisc; //суммарная скидка в %, посчитанная в таксометре
        this.backFree = item.backWay;
        this.isHourly = item.isHourly;
        this.isCountry = item.isCountry;
        this.isPrizeOrder = item.isPrizeOrder;
        this.isPrior = item.isPrior;
        this.isPersonalOrder = item.isPersonalOrder;
        this.phone = item.clientPhone;
        // When the item has existExtra37, its own wait-pay type and timeout are used. Otherwise
        // the type comes from the item's bonus-or-bank-card check and the timeout comes from the
        // server setting.
        if (item.existExtra37) {
            this.waitPayType = item.waitPayType;
            this.waitPayTimeout = item.waitPayTimeout;
        } else {
            this.waitPayType = item.isTPOrderAndUseBonusOrBankCard();
            this.waitPayTimeout = ServerSettings.getTaxophoneOrderTimeBlock();
        }

        this.useFiscalization = item.useFiscalization;
        this.fiscalStatus = item.fiscalStatus;

        this.sourceAddress = item.sourceAddress;
        this.destAddress = item.destAddress;
        // The attributes and stops arrays are shared with the item by reference, while stopZones
        // is cloned. Only stopZones can therefore be changed here without touching the item.
        this.attributes = item.attributes;
        this.stops = item.stops;
        this.sourceZoneId = item.sourceZoneId;
        this.destZoneId = item.destZoneId;
        this.discountId = item.discountId;
        this.discountName = item.discountName;
        this.stopZones = item.stopZones.clone();
        this.sourceTime = item.sourceTime;
        this.isAuction = item.isAuction;
        this.amount = item.amount;
        this.route = item.route;

        this.startNavigatorForAcceptedOrder = false;
        this.startAutomaticForInsideOrder = false;

        this.clientId = item.clientId;
        this.clientGroupId = item.clientGroupId;
        this.clientGroupName = item.clientGroupName;
        this.creationWay = item.creationWay;
        this.customer = item.customer;
        this.clientName = item.clientName;
        this.clientNumber = item.clientNumber;
        this.cashless = item.cashless;
        this.passenger = item.passenger;
        this.udsId = item.udsId;
        this.udsName = item.udsName;
        this.discountCardName = item.discountCardName;
        this.clientType = item.clientType;
        this.cashlessSum = item.cashlessSum;
        this.bonusSum = item.bonusSum;
        this.clientUseBonus = item.clientUseBonus;
        this.clientBonusBalance = item.clientBonusBalance;
        this.clientBalance = item.clientBalance;
        this.clientMinBalance = item.clientMinBalance;
        this.clientUseMinBalance = item.clientUseMinBalance;
        this.useMaxBonusSum = item.useMaxBonusSum;
        this.maxBonusSum = item.maxBonusSum;
        this.useBonusSumRounding = item.useBonusSumRounding;
        this.bonusSumRounding = item.bonusSumRounding;
        this.useMaxBonusPercent = item.useMaxBonusPercent;
        this.maxBonusPercent = item.maxBonusPercent;
        this.marketChannel = item.marketChannel;
        this.marketBonusSum = item.marketBonusSum;
        this.clientUseBankCard = item.clientUseBankCard;
        this.paymentPaySystem = item.paymentPaySystem;

        //если заказ пришел с биржи, то поставим его в цене по цене биржи
        if (item.creatorTaxiMarketId > 0 && item.marketFixedSum > 0) {
            if (item.costForDriver > 0)
                this.costForDriver = item.costForDriver;

            this.blockAmount = true;
            handSum = false;
        } else if (item.creatorTaxiMarketId > 0 && item.marketTariffId > 0) {
            blockAmount = false;
            handSum = false;
        } else if (amnt_modify.isIfZero() && this.operSum != 0 || amnt_modify.isNever()) {
            this.blockAmount = true;        // сумма не может вводиться или может если 0
            handSum = false;
        } else {
            this.minHandSum = this.operSum;    // если вообще сумму можно ввести, то начиная с этого значения
        }

        // Replaces the contents of this order's combinedOrders list with the item's combined
        // orders.
        setOrUpdateCombinedOrders(item.isCombinedOrders, item.combinedOrders);
    }

    /**
     * Builds a driver-created order: it is marked as a border order with creation way Driver and
     * gets -1 for the market, market tariff, zone and discount ids. The -1 market id keeps
     * isMarketOrder false. Strings are empty and arrays have zero length instead of null.
     * Fiscalization is on when either server setting asks for it. The id is not assigned here.
     */
    public OrderData(final boolean manualSum, final boolean isHourly, final boolean isCountry, final long startTime) {
        this.handSum = manualSum;
        this.isHourly = isHourly;
        this.isCountry = isCountry;
        this.startTime = startTime;
        this.useFiscalization = ServerSettings.useFiscalization() || ServerSettings.hasOwnFiscalBox();

        this.blockAmount = false;
        this.creatorTaxiMarketId = -1;
        this.creatorTaxiMarketType = 0;
        this.marketTariffId = -1;
        this.marketCity = null;
        this.marketDiscountSum = 0.0f;
        this.marketDiscountPercent = 0.0f;
        this.minHandSum = 0;
        this.operSum = 0;
        this.isBorderOrder = true;
        this.borderGUID = "";
        this.phone = "";
        this.clientId = 0;
        this.clientGroupId = 0;
        this.clientGroupName = "";
        this.creationWay = OrderCreationWayEnum.Driver;
        this.customer = "";
        this.clientName = "";
        this.clientNumber = "";
        this.cashless = false;
        this.passenger = "";
        this.udsId = 0;
        this.udsName = "";
        this.discountCardName = "";
        this.clientType = 1;
        this.cashlessSum = 0;
        this.bonusSum = 0;
        this.clientUseBonus = false;
        this.clientBonusBalance = 0;
        this.clientBalance = 0;
        this.clientMinBalance = 0;
        this.clientUseMinBalance = false;
        this.useMaxBonusSum = false;
        this.maxBonusSum = 0;
        this.useMaxBonusPercent = false;
        this.maxBonusPercent = 0;
        this.marketChannel = 0;
        this.marketBonusSum = 0;
        this.costForDriver = 0;
        this.fiscalStatus = FiscalOperationStatusEnum.None;
        this.factSourceAddress = null;
        this.yandexCreditCardPayment = false;

        this.sourceAddress = "";
        this.destAddress = "";
        this.attributes = new int[0];
        this.stops = new String[0];
        this.sourceZoneId = -1;
        this.destZoneId = -1;
        this.discountId = -1;
        this.discountName = "";
        this.stopZones = new int[0];
        this.sourceTime = 0;
        this.startNavigatorForAcceptedOrder = false;
        this.startAutomaticForInsideOrder = false;
        this.isAuction = false;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Joins the bill_sharp string resource, an order number and the current time. A positive id
     * argument wins over this.id: id 0 with this.id 123 gives 123, while id 45 gives 45. The
     * number is left out when both ids are non-positive or the show-order-id server setting is
     * off.
     */
    public String getBillNumber(final Context ctx, final int id) {
        final String datetime = Utils.unixDateTime2Text(ctx, new Date());
        final String order_id;
        if ((this.id > 0 || id > 0) && ServerSettings.isShowOrderId()) {
            order_id = String.valueOf(id > 0 ? id : this.id);
        } else {
            order_id = "";
        }
        return ctx.getString(R.string.bill_sharp) + order_id + " (" + datetime + ")";
    }

    public boolean isCashSumNotNull() {
        return cashSum > 0;
    }

    public boolean isCanUseBonus() {
        // Reads as (market order and positive market bonus) or canUseBonus, so canUseBonus alone
        // is enough for any order.
        return isMarketOrder() && marketBonusSum > 0 || canUseBonus;
    }

    /**
     * A market order needs a positive creator market id and a non-zero market type; isOECOrder
     * narrows this to type 3.
     */
    public boolean isMarketOrder(){return creatorTaxiMarketId > 0 && creatorTaxiMarketType != 0;}
    @Override
    public boolean isOECOrder() {return creatorTaxiMarketId > 0 && creatorTaxiMarketType == 3;}

    /**
     * When isUseCostForDriver is true, both methods use costForDriver instead of cashlessSum, so
     * the bill text and the numeric cashless amount agree.
     */
    public String getCashlessSumForBill(){return Utils.amnt2Str(isUseCostForDriver() ? costForDriver : cashlessSum);}
    public float getCashlessSum() {return isUseCostForDriver() ? costForDriver : cashlessSum;}

    /**
     * Clears and refills the existing list rather than swapping it, so holders of that list see
     * the new contents.
     */
    public void setOrUpdateCombinedOrders(boolean isCombinedOrders, OrderList orders) {
        combinedOrders.clear();
        combinedOrders.addAll(orders);
        this.isCombinedOrders = isCombinedOrders;
    }
}
