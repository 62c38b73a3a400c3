package ru.zenrenix.www.service;

import android.content.Context;
import j$.time.LocalDateTime;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.OrderListItem;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.presentation.bill.Bill;
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType;
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstFloat;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstInteger;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstString;
import ru.zenrenix.www.core.presentation.taximeter.MoreString;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCity;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCombineOrder;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDriverInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterMapPoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterPaymentInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterProperties;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTariffButton;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTempItems;
import ru.zenrenix.www.core.presentation.taximeter.TempFloat;
import ru.zenrenix.www.core.presentation.taximeter.TempInteger;
import ru.zenrenix.www.core.presentation.taximeter.TempString;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.misc.TariffButton;
import ru.zenrenix.www.misc.TariffButtons;
import ru.zenrenix.www.script.VMListRepository;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

@Singleton
public class TaximeterData implements TaximeterDataSource {

    private static class StartStopModeTime {
        private int orderId;
        private long time;

        StartStopModeTime(int orderId) {
            this.orderId = orderId;
            this.time = Core.getServerCurrentTimeMillis();
        }

        StartStopModeTime(int orderId, long time) {
            this.orderId = orderId;
            this.time = time;
        }

        boolean checkOrderId(int orderId) {
            return this.orderId == orderId;
        }

        void clear() {
            this.orderId = 0;
            this.time = 0;
        }

        int getDuration(int orderId){
            if (checkOrderId(orderId))
                return (int) ((Core.getServerCurrentTimeMillis() - time) / 1000);
            else return 0;
        }
    }

    private StartStopModeTime startStopModeTime;

    public static boolean useReplaceNotPaidByCallDisp = false;

    private final TaximeterFileSource taximeterFileSource;

    private double tripDistance;
    private double tripDistanceBeforeTaximeter;
    private int tripTimeSec;

    private double movingDistance;
    private int movingTimeSec;

    private long waitTimeSec;
    private String sumStr;

    private float bankCardSum;
    private float fastAutoPaymentBankCardSum;

    private VMListRepository listRep;

    private float orderBankCardSum;
    private ArrayList<PaymentInfo> paymentCashless;

    private String caption;

    private final ArrayList<TempString> tempStrings;
    private final ArrayList<TempInteger> tempIntegers;
    private final ArrayList<TempFloat> tempFloats;
    private final ArrayList<ExtConstString> extConstStrings;
    private final ArrayList<ExtConstInteger> extConstIntegers;
    private final ArrayList<ExtConstFloat> extConstFloats;

    private String taximeterExtraInfo;

    private Bill bill;

    private OrderData orderData;
    private final ArrayList<MoreString> moreStrings;


    private float curHandSum;
    private boolean handSumLessRestrict;

    private boolean useTaximeter;
    private AmountModifyEnum amountModify;
    private boolean ownUseOnlyOperSum;
    private boolean blockCalcAndUseOperSum;
    private TaximeterOrderState orderState;
    private TaximeterDriverInfo drvInfo;

    private boolean useSeparateAccount;

    private boolean showPausingBtn;
    private boolean showStopingBtn;

    private TariffButtons tariffButtons;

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
    private float terminalAmount;
    private float cashboxClientCash;
    private float cashboxClientChangeSum;
    private int combineOrderPartId;
    private BillDriverPayType driverPayType;

    private LocalDateTime lastPauseStartedTime;
    private long pauseTimeSec;

    private LocalDateTime startTaximeterTime;
    private LocalDateTime startTripCalcTime;

    private int isPrintFiscalCheckId;

    private boolean stoppingMode;

    private boolean driverCostFromDialogValueAssigned;

    private float driverCostFromDialogValue;

    private float sum;
    private float totalSum;
    private boolean useTotalSum;
    private final Context context;

    private long fullTripTimeSec;

    private void load(int combineOrderPartId) {
        if (orderData == null || combineOrderPartId > 0) {
            if (isUseSystemLog())
                addLog("TaximeterData.load(): new OrderData()", false);
            orderData = new OrderData();
        }

        StringBuilder fileName = new StringBuilder();

        fileName.append("taximeter");

        if (combineOrderPartId > 0) {
            fileName.append("_").append(this.combineOrderPartId).append("");
        } else {
            fileName.append("");
        }
        InputStream openFileInput = null;
        try {
            openFileInput = context.openFileInput(fileName.toString());
        } catch (FileNotFoundException ignored) {

        }

        if (openFileInput == null)
            return;

        try {
            DocumentBuilderFactory dbf;
            dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder newDocumentBuilder = dbf.newDocumentBuilder();
            Document parse = null;
            try {
                String xor = Utils.XorString(Utils.convertStreamToString(openFileInput), "");
                Logger.info("content == " + xor.length());
                ByteArrayInputStream stream = new ByteArrayInputStream(xor.getBytes());
                try {
                    parse = newDocumentBuilder.parse(stream);
                    Logger.info("content == builder");
                } catch (Exception ex) {
                    Logger.error(ex);
                }
                stream.close();
            } catch (Exception ex) {
                Logger.error(ex);
            }
            openFileInput.close();
            if (parse != null) {
                parse.getDocumentElement().getElementsByTagName("order");
                TaximeterOrderInfo taximeterOrderLegacy = taximeterFileSource.loadOrder(combineOrderPartId);
                if (taximeterOrderLegacy.getId() == -1 && (taximeterOrderLegacy.getBorderGUID() == null || taximeterOrderLegacy.getBorderGUID().isEmpty()))
                    return;

                TaximeterInfo taximeterInfoLegacy = taximeterFileSource.loadTaximeterInfo(combineOrderPartId);
                TaximeterProperties propertiesInfoLegacy = taximeterFileSource.loadTaximeterProperties(combineOrderPartId);
                orderData = new OrderData();
                orderData.marketCity = null;
                orderData.attributes = new int[0];
                orderData.stops = new String[0];
                orderData.stopZones = new int[0];
                orderData.id = taximeterOrderLegacy.getId();

                LogUtils.INSTANCE.information(
                        "orderData.id == " + combineOrderPartId + ", " + fileName + ", "
                                + orderData.id + ", " + taximeterOrderLegacy.getCashlessSum()
                                + ", cashless == " + taximeterOrderLegacy.getCashless() + ", state == "
                                + taximeterInfoLegacy.getState()
                                + ", privateAccessToTaximeter == " + ownUseOnlyOperSum
                                + ", operSum ==  " + taximeterOrderLegacy.getOperSum());

                orderData.tariffID = taximeterOrderLegacy.getTariffID();
                orderData.blockAmount = taximeterOrderLegacy.getBlockAmount();
                orderData.handSum = taximeterOrderLegacy.getHandSum();
                orderData.minHandSum = taximeterOrderLegacy.getMinHandSum();
                orderData.operSum = taximeterOrderLegacy.getOperSum();
                orderData.orderParamName = taximeterOrderLegacy.getOrderParamName();
                orderData.customer = taximeterOrderLegacy.getCustomer();
                orderData.clientName = taximeterOrderLegacy.getClientName();
                orderData.phone = taximeterOrderLegacy.getPhone();
                orderData.clientGroupName = taximeterOrderLegacy.getClientGroupName();
                orderData.clientNumber = taximeterOrderLegacy.getClientNumber();
                orderData.passenger = taximeterOrderLegacy.getPassenger();
                orderData.udsName = taximeterOrderLegacy.getUdsName();
                orderData.discountCardName = taximeterOrderLegacy.getDiscountCardName();
                orderData.sourceAddress = taximeterOrderLegacy.getSourceAddress();
                orderData.destAddress = taximeterOrderLegacy.getDestAddress();
                creatorTaxiPhone = propertiesInfoLegacy.getCreatorTaxiPhone();
                orderData.sourceZoneId = taximeterOrderLegacy.getSourceZoneId();
                orderData.destZoneId = taximeterOrderLegacy.getDestZoneId();
                orderData.discountId = taximeterOrderLegacy.getDiscountId();
                orderData.discountName = taximeterOrderLegacy.getDiscountName();
                orderData.borderGUID = taximeterOrderLegacy.getBorderGUID();
                orderData.useFiscalization = taximeterOrderLegacy.getUseFiscalization();
                orderData.isAuction = taximeterOrderLegacy.isAuction();
                orderData.startNavigatorForAcceptedOrder = taximeterOrderLegacy.getStartNavigatorForAcceptedOrder();
                orderData.startAutomaticForInsideOrder = taximeterOrderLegacy.getStartAutomaticForInsideOrder();
                orderData.clientType = taximeterOrderLegacy.getClientType();
                orderData.creatorTaxiMarketId = taximeterOrderLegacy.getCreatorTaxiMarketId();
                orderData.creatorTaxiMarketType = taximeterOrderLegacy.getCreatorTaxiMarketType();
                orderData.marketTariffId = taximeterOrderLegacy.getMarketTariffId();
                orderData.marketDiscountSum = taximeterOrderLegacy.getMarketDiscountSum();
                orderData.marketDiscountPercent = taximeterOrderLegacy.getMarketDiscountPercent();
                orderData.orderParamSum = taximeterOrderLegacy.getOrderParamSum();
                orderData.orderParamPercent = taximeterOrderLegacy.getOrderParamPercent();
                orderData.sourceDistCountry = taximeterOrderLegacy.getSourceDistCountry();
                orderData.taxmZonesSum = taximeterOrderLegacy.getTaxmZonesSum();
                orderData.yandexCreditCardPayment = taximeterOrderLegacy.getYandexCreditCardPayment();

                orderData.taxmTotalDiscSum = taximeterOrderLegacy.getTaxmTotalDiscSum();
                Logger.info("order.getTaxmTotalDiscSum() " + taximeterOrderLegacy.getTaxmTotalDiscSum());
                orderData.taxmTotalDiscPercent = taximeterOrderLegacy.getTaxmTotalDiscPercent();
                orderData.backFree = taximeterOrderLegacy.isBackFree();
                orderData.isHourly = taximeterOrderLegacy.isHourly();
                orderData.isCountry = taximeterOrderLegacy.isCountry();
                orderData.isPrizeOrder = taximeterOrderLegacy.isPrizeOrder();
                orderData.isBorderOrder = taximeterOrderLegacy.isBorderOrder();
                orderData.isPrior = taximeterOrderLegacy.isPrior();
                orderData.isPersonalOrder = taximeterOrderLegacy.isPersonalOrder();
                orderData.clientId = taximeterOrderLegacy.getClientId();
                orderData.clientGroupId = taximeterOrderLegacy.getClientGroupId();
                orderData.creationWay = taximeterOrderLegacy.getCreationWay();
                orderData.cashless = taximeterOrderLegacy.getCashless();
                orderData.canUseBonus = taximeterOrderLegacy.getCanUseBonus();
                orderData.cashSum = taximeterOrderLegacy.getCashSum();
                orderData.cashlessSum = taximeterOrderLegacy.getCashlessSum();
                orderData.bonusSum = taximeterOrderLegacy.getBonusSum();
                orderData.clientUseBonus = taximeterOrderLegacy.getClientUseBonus();
                orderData.clientBonusBalance = taximeterOrderLegacy.getClientBonusBalance();
                orderData.clientBalance = taximeterOrderLegacy.getClientBalance();
                orderData.clientMinBalance = taximeterOrderLegacy.getClientMinBalance();
                orderData.clientUseMinBalance = taximeterOrderLegacy.getClientUseMinBalance();
                orderData.useMaxBonusSum = taximeterOrderLegacy.getUseMaxBonusSum();
                orderData.useBonusSumRounding = taximeterOrderLegacy.getUseBonusSumRounding();
                orderData.bonusSumRounding = taximeterOrderLegacy.getBonusSumRounding();

                orderData.useMaxBonusPercent = taximeterOrderLegacy.getUseMaxBonusPercent();
                orderData.maxBonusPercent = taximeterOrderLegacy.getMaxBonusPercent();
                orderData.waitPayType = taximeterOrderLegacy.getNeedWaitPayment();
                orderData.waitPayTimeout = taximeterOrderLegacy.getWaitPayTimeout();
                orderData.maxBonusSum = taximeterOrderLegacy.getMaxBonusSum();
                orderData.marketChannel = taximeterOrderLegacy.getMarketChannel();
                orderData.marketBonusSum = taximeterOrderLegacy.getMarketBonusSum();
                orderData.startTime = taximeterOrderLegacy.getStartTime();
                orderData.costForDriver = taximeterOrderLegacy.getCostForDriver();
                orderData.fiscalStatus = taximeterOrderLegacy.getFiscalStatus();
                orderData.paymentPaySystem = taximeterOrderLegacy.getPaymentSystem();
                orderData.clientUseBankCard = taximeterOrderLegacy.getClientUseBankCard();

                blockCalcAndUseOperSum = taximeterOrderLegacy.getBlockCalcAndUseOperSum();
                autoPaymentStatus = (byte) taximeterInfoLegacy.getAutoPaymentStatus().getStatusNumber();
                curHandSum = taximeterInfoLegacy.getCurHandSum();
                driverPayType = taximeterInfoLegacy.getDriverPayType();
                tripDistanceBeforeTaximeter = taximeterInfoLegacy.getTripDistanceBeforeTaximeter();
                driverCostFromDialogValue = taximeterInfoLegacy.getDriverCostFromDialogValue();
                driverCostFromDialogValueAssigned = taximeterInfoLegacy.getDriverCostFromDialogValueAssigned();

                useCalcTMRoute = propertiesInfoLegacy.getUseCalcTMRoute();
                zonesPathGroupId = propertiesInfoLegacy.getZonesPathGroupId();
                useAutoPayment = propertiesInfoLegacy.getUseAutoPayment();
                calcTMRoutePeriodSec = propertiesInfoLegacy.getCalcTMRoutePeriodSec();
                calcTMRouteFinishTimeout = propertiesInfoLegacy.getCalcTMRouteFinishTimeout();
                isDriverMovingToSourceAddress = propertiesInfoLegacy.isDriverMovingToSourceAddress();
                isPrintFiscalCheckId = propertiesInfoLegacy.isPrintFiscalCheckId();
                useReplaceNotPaidByCallDisp = propertiesInfoLegacy.getUseReplaceNotPaidByCallDisp();

                Logger.info("LEGACY ORDERINFO = " + orderData);
                taximeterExtraInfo = taximeterInfoLegacy.getTaximeterExtraInfo();
                if (!taximeterExtraInfo.isEmpty())
                    fillTaximeterExtraInfoMap();
                orderData.stopZones = new int[taximeterOrderLegacy.getStopZones().size()];
                for (int i = 0; i < taximeterOrderLegacy.getStopZones().size(); i++)
                    orderData.stopZones[i] = taximeterOrderLegacy.getStopZones().get(i);
                orderData.attributes = new int[taximeterOrderLegacy.getAttributesLegacy().size()];
                for (int i = 0; i < taximeterOrderLegacy.getAttributesLegacy().size(); i++)
                    orderData.attributes[i] = taximeterOrderLegacy.getAttributesLegacy().get(i);
                orderData.orderAttributes = taximeterOrderLegacy.getOrderAttributes();
                orderData.stops = new String[taximeterOrderLegacy.getStops().size()];
                for (int i = 0; i < taximeterOrderLegacy.getStops().size(); i++)
                    orderData.stops[i] = taximeterOrderLegacy.getStops().get(i);
                orderData.route = taximeterOrderLegacy.getRoute();
                setCoords(new ArrayList<>(taximeterInfoLegacy.getCoords()), false);
                orderData.factSourceAddress = taximeterFileSource.getFactRoute(combineOrderPartId).getSourceAddressPoint();
                orderData.factStops = taximeterFileSource.getFactRoute(combineOrderPartId).getStops();
                orderData.factStopDurations = new ArrayList<>(taximeterFileSource.getFactRoute(combineOrderPartId).getStopDurations());
                startStopModeTime = new StartStopModeTime(
                        combineOrderPartId, taximeterInfoLegacy.getTaximeterStop().getTime());

                NodeList elementsByTagName = parse.getDocumentElement().getElementsByTagName("marketCity");
                if (elementsByTagName.getLength() > 0) {
                    Element marketCityElement = (Element) elementsByTagName.item(0);
                    int marketCityID = Utils.str2Int(marketCityElement.getAttribute(""), 0);
                    String marketCityName = marketCityElement.getAttribute("name");
                    NodeList pointsElements = parse.getDocumentElement().getElementsByTagName("Points");
                    ArrayList<TaximeterMapPoint> marketPoints = new ArrayList<>(pointsElements.getLength());
                    if (pointsElements.getLength() > 0) {
                        Element pointsElement = (Element) pointsElements.item(0);
                        NodeList pointElements = pointsElement.getElementsByTagName("");
                        for (int i = 0; i < pointElements.getLength(); i++) {
                            Element pointElement = (Element) pointElements.item(i);
                            TaximeterMapPoint point = new TaximeterMapPoint(
                                    Utils.str2Float(pointElement.getAttribute("lat"), 0),
                                    Utils.str2Float(pointElement.getAttribute("lon"), 0));
                            marketPoints.add(point);
                        }
                        orderData.marketCity = new TaximeterCity(marketCityID, marketCityName, marketPoints);
                    }
                }
                Logger.info("taximeterData load " + taximeterInfoLegacy.getState() + ", " + combineOrderPartId + ", blockCalcAndUseOperSum  == " + blockCalcAndUseOperSum);
                setState(taximeterInfoLegacy.getState());
                stoppingMode = taximeterInfoLegacy.getStoppingMode();
                tripDistance = taximeterInfoLegacy.getTripDistance();
                tripTimeSec = taximeterInfoLegacy.getTripTimeSec();
                movingDistance = taximeterInfoLegacy.getMovingDistance();
                movingTimeSec = taximeterInfoLegacy.getMovingTimeSec();
                waitTimeSec = taximeterInfoLegacy.getWaitTimeSec();
                sumStr = taximeterInfoLegacy.getSumStr();

                bankCardSum = taximeterInfoLegacy.getBankCardSum();
                orderBankCardSum = taximeterInfoLegacy.getOrderBankCardSum();
                fastAutoPaymentBankCardSum = taximeterInfoLegacy.getFastAutoPaymentBankCardSum();
                caption = taximeterInfoLegacy.getCaption();
                sum = taximeterInfoLegacy.getSum();
                totalSum = taximeterInfoLegacy.getTotalSum();
                useTotalSum = taximeterInfoLegacy.getUseTotalSum();

                lastPauseStartedTime = taximeterInfoLegacy.getLastPauseStartedTime();
                fullTripTimeSec = taximeterInfoLegacy.getFullTripTimeSec();
                pauseTimeSec = taximeterInfoLegacy.getPauseTimeSec();
                startTaximeterTime = taximeterInfoLegacy.getStartTaximeterTime();
                startTripCalcTime = taximeterInfoLegacy.getStartTripCalcTime();
                isFiscalOperationCreationStarted = taximeterInfoLegacy.isFiscalOperationCreationStarted();
                startTripCalcTime = taximeterInfoLegacy.getStartTripCalcTime();
                isCashboxPaymentAccepted = taximeterInfoLegacy.isCashboxPaymentAccepted();
                cashboxClientCash = taximeterInfoLegacy.getCashboxClientCash();
                cashboxClientChangeSum = taximeterInfoLegacy.getCashboxClientChangeSum();
                terminalAmount = taximeterInfoLegacy.getTerminalAmount();

                TaximeterTempItems taximeterTempItemsLegacy = taximeterFileSource.loadTaximeterTempItems(combineOrderPartId);

                if (taximeterTempItemsLegacy.getTempIntegers().size() > 0) {
                    tempIntegers.clear();
                    tempIntegers.addAll(taximeterTempItemsLegacy.getTempIntegers());
                }

                if (taximeterTempItemsLegacy.getTempFloats().size() > 0) {
                    tempFloats.clear();
                    tempFloats.addAll(taximeterTempItemsLegacy.getTempFloats());
                }

                if (taximeterTempItemsLegacy.getTempStrings().size() > 0) {
                    tempStrings.clear();
                    tempStrings.addAll(taximeterTempItemsLegacy.getTempStrings());
                }

                if (taximeterTempItemsLegacy.getExtConstIntegers().size() > 0) {
                    extConstIntegers.clear();
                    extConstIntegers.addAll(taximeterTempItemsLegacy.getExtConstIntegers());
                }

                if (taximeterTempItemsLegacy.getExtConstFloats().size() > 0) {
                    extConstFloats.clear();
                    extConstFloats.addAll(taximeterTempItemsLegacy.getExtConstFloats());
                }

                if (taximeterTempItemsLegacy.getExtConstStrings().size() > 0) {
                    extConstStrings.clear();
                    extConstStrings.addAll(taximeterTempItemsLegacy.getExtConstStrings());
                }
                Logger.info("Element extConstStrings == " + extConstStrings.size());

                if (taximeterTempItemsLegacy.getMoreStrings().size() > 0) {
                    moreStrings.clear();
                    moreStrings.addAll(taximeterTempItemsLegacy.getMoreStrings());
                }

                taximeterFileSource.loadTaximeterTempItems(combineOrderPartId);

                bill.clear();

                bill = taximeterFileSource.loadOrderBill(combineOrderPartId);
                List<TaximeterPaymentInfo> payments = taximeterFileSource.loadPayments(combineOrderPartId);

                if (!payments.isEmpty()) {

                    paymentCashless.clear();
                    for (int i = 0; i < payments.size(); i++) {
                        PaymentInfo paymentInfo = new PaymentInfo();
                        paymentInfo.amount = payments.get(i).getAmount();
                        paymentInfo.approval = payments.get(i).getApproval();
                        paymentInfo.pan = payments.get(i).getPan();
                        paymentInfo.cardType = payments.get(i).getCardType();
                        paymentInfo.payment = payments.get(i).getPayment();
                        paymentInfo.phone = payments.get(i).getPhone();
                        paymentInfo.date = payments.get(i).getDateInSeconds();
                        paymentInfo.currency = payments.get(i).getCurrency();
                        paymentCashless.add(paymentInfo);
                    }
                }

                useTaximeter = propertiesInfoLegacy.getUseTaximeter();
                amountModify = propertiesInfoLegacy.getAmountModify();
                orderState = propertiesInfoLegacy.getOrderState();
                handSumLessRestrict = propertiesInfoLegacy.getHandSumLessRestrict();
                showPausingBtn = propertiesInfoLegacy.getShowPausingBtn();
                showStopingBtn = propertiesInfoLegacy.getShowStopingBtn();
                startTaximeterSoundPlayRule = propertiesInfoLegacy.getStartTaximeterSoundPlayRule();
                finishTaximeterSoundPlayRule = propertiesInfoLegacy.getFinishTaximeterSoundPlayRule();
                ownUseOnlyOperSum = propertiesInfoLegacy.getOwnUseOnlyOperSum();
                useSeparateAccount = propertiesInfoLegacy.getUseSeparateAccount();

                drvInfo = taximeterFileSource.loadDriverInfo(combineOrderPartId);

                List<TaximeterTariffButton> tariffList = taximeterFileSource.loadTariffButtons(combineOrderPartId);

                Logger.info("tariffButtons tariffList orderPartId = " + combineOrderPartId + "   == " + tariffList);

                if (tariffList.size() > 0) {
                    tariffButtons.clear();
                    for (TaximeterTariffButton button : tariffList) {
                        TariffButton tariffButton = new TariffButton(button.getCode());
                        tariffButton.setText(button.getText());
                        tariffButton.setIconName(button.getIconName());
                        tariffButton.setEnabled(button.isEnabled());
                        tariffButton.setVisible(button.isVisible());
                        tariffButton.setLongClick(button.isLongClick());
                        tariffButtons.add(tariffButton);
                    }
                    if (tariffButtons.size() > 0)
                        tariffButtons.setIndexLastSelectButton(0);
                    Logger.info("tariffButtons LOAD == " + tariffButtons.size());
                }

                List<TaximeterCombineOrder> combinedOrdersLegacyList = taximeterFileSource.getCombineOrders(combineOrderPartId);

                orderData.combinedOrders.clear();
                for (int i = 0; i < combinedOrdersLegacyList.size(); i++) {
                    TaximeterCombineOrder combinedOrderLegacy = combinedOrdersLegacyList.get(i);
                    OrderListItem combinedOrder = new OrderListItem();
                    combinedOrder.id = combinedOrderLegacy.getId();
                    combinedOrder.clientGroupId = combinedOrderLegacy.getClientGroupId();
                    combinedOrder.callBackToClientState = combinedOrderLegacy.getCallBackToClientState();
                    combinedOrder.clientSmsStatus = combinedOrderLegacy.getClientSmsStatus();
                    combinedOrder.sourceTime = combinedOrderLegacy.getSourceTime();
                    combinedOrder.gprsState = combinedOrderLegacy.getGprsState();
                    combinedOrder.clientNumber = combinedOrderLegacy.getClientNumber();
                    combinedOrder.clientPhone = combinedOrderLegacy.getClientPhone();
                    combinedOrder.clientName = combinedOrderLegacy.getClientName();
                    combinedOrder.customer = combinedOrderLegacy.getCustomer();
                    combinedOrder.passenger = combinedOrderLegacy.getPassenger();
                    combinedOrder.clientGroupName = combinedOrderLegacy.getClientGroupName();
                    combinedOrder.comments = combinedOrderLegacy.getComments();
                    combinedOrder.sourceAddress = combinedOrderLegacy.getSourceAddress();
                    combinedOrder.source = combinedOrderLegacy.getSource();
                    combinedOrder.destAddress = combinedOrderLegacy.getDestAddress();
                    combinedOrder.route = combinedOrderLegacy.getRoute();
                    Logger.info("Element combinedOrderLegacy == " + combinedOrder.id);
                    combinedOrder.stops = new String[combinedOrderLegacy.getStops().size()];
                    for (int j = 0; j < combinedOrderLegacy.getStops().size(); j++)
                        combinedOrder.stops[j] = combinedOrderLegacy.getStops().get(j);
                    orderData.combinedOrders.add(combinedOrder);
                    orderData.isCombinedOrders = true;
                }

                loadTariffFile(Math.max(this.combineOrderPartId, 0));
                loadFiscalInfoFile();
                if (listRep == null) {
                    listRep = new VMListRepository();
                    addLog("create new VMListRepository() from load", false);
                }

                listRep.load(this.combineOrderPartId);
                if (listRep != null && listRep.list != null)
                    addLog("create new VMListRepository() from load, list.size = " + listRep.list.size(), false);
                prepareCitiesAndZones();
                restoreTaximeter();
                if (orderData.isBorderOrder && Core.getStartActivity() != null) {
                    Core.showTaximeter();

                    try {
                        Network.getInstance().sendStartBorderOrder(getBorderTariffType(), orderData.tariffID, orderData.startTime, orderData.borderGUID);

                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }
}
