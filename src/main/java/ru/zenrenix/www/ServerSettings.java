/*
 * Holds the settings sent by the server as static fields of one class, so every screen reads the
 * same values without passing an instance around. Setters overwrite fields one at a time or in
 * small groups, and most getters return a field unchanged. The remaining getters derive answers:
 * feature switches compare the extra protocol version with a fixed minimum, access checks hand an
 * order state to Enums.CommonAccessEnum.isHaveAccess, and code bytes are matched against fixed
 * values. A few setters also write to TaximeterData or Preferences, so those copies change
 * together with the field here. Until a setter runs, each getter answers from the field's initial
 * value declared below.
 */
package ru.zenrenix.www;

import java.util.Objects;

import java.util.ArrayList;

import ru.zenrenix.www.Storage.Attributes.Attribute;
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.misc.AvgSpeedSettings;
import ru.zenrenix.www.misc.ClientGroupsAccess;
import ru.zenrenix.www.misc.DistDetermination;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.RoutePoint;
import ru.zenrenix.www.printer.PrinterManager;
import ru.zenrenix.www.service.TaximeterData;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

/**
 * Хранилище настроек с сервера
 */

@SuppressWarnings("unused")
public class ServerSettings {
    /**
     * Default for both order templates: the placeholders are joined with nothing between them, and
     * this fixed sequence stays in use until setTemplateNormalOrder or setTemplatePriorOrder
     * replaces it.
     */
    private static final String LEGACY_ORDER_TEMPLATE = "%tariff_name%%source%%dest%%source_time%%sum%%source_zone%";

    /**
     * Codes of fiscalizationKind matched by useBankCardFiscal and usePrintCheckManually; zero is
     * tested separately by useFiscalization, and any other nonzero code turns fiscalization on
     * without matching either constant.
     */
    private static final byte USE_ONLY_BANK_CARD_FISCAL = 2;
    private static final byte USE_PRINT_CHECK_BY_DRIVER = 3;

    private static boolean dontShowParks = false;
    private static boolean useFastGetOrderButton = false;
    /**
     * Starts at -1 and changes only through setFastGetOrderButtonMinute; inside this class only
     * the package-private getter reads it.
     */
    private static byte fastGetOrderButtonMinute = -1;
    private static String templateNormalOrder = LEGACY_ORDER_TEMPLATE;
    private static String templatePriorOrder = LEGACY_ORDER_TEMPLATE;
    private static String googleGeocodingKey = "";

    /**
     * Each access field is evaluated through isHaveAccess in its matching isVisible method;
     * initial values differ per field, so a field the server never sets keeps the Always or Never
     * declared here.
     */
    private static Enums.CommonAccessEnum commentAccess = Enums.CommonAccessEnum.Always;
    /**
     * Read by isNotUseClientInside and isNotUseDriverAtPlace; the initial All makes both of them
     * false.
     */
    private static Enums.DriverStates driverStates = Enums.DriverStates.All;
    private static Enums.CommonAccessEnum destAdrAccess = Enums.CommonAccessEnum.Never;
    private static Enums.CommonAccessEnum amountAccess = Enums.CommonAccessEnum.Never;
    private static Enums.CommonAccessEnum phoneAccess = Enums.CommonAccessEnum.Never;
    private static Enums.CommonAccessEnum clientNameAccess = Enums.CommonAccessEnum.Never;
    private static Enums.CommonAccessEnum tariffAccess = Enums.CommonAccessEnum.Never;
    private static Enums.CommonAccessEnum paymentTypeAccess = Enums.CommonAccessEnum.Never;
    private static Enums.CommonAccessEnum udsNameAccess = Enums.CommonAccessEnum.Never;
    private static Enums.CommonAccessEnum prizeAccess = Enums.CommonAccessEnum.Never;
    private static Enums.CommonAccessEnum taxophoneOrderAccess = Enums.CommonAccessEnum.Never;
    private static Enums.CommonAccessEnum bonusAccess = Enums.CommonAccessEnum.Always;
    private static Enums.CommonAccessEnum bankCardAccess = Enums.CommonAccessEnum.Always;
    private static Enums.CommonAccessEnum customerAccess = Enums.CommonAccessEnum.Always;
    private static Enums.CommonAccessEnum orderTypeAccess = Enums.CommonAccessEnum.Always;
    private static Enums.CommonAccessEnum clientSmsStatusAccess = Enums.CommonAccessEnum.Never;
    private static Enums.CommonAccessEnum clientCallBackStateAccess = Enums.CommonAccessEnum.Never;

    /**
     * Read together with autoCloseBillEnabled: zero makes isAutoCloseBill true, a positive value
     * makes isAutoCloseBillTimerEnabled true, and the initial -1 satisfies neither check even
     * while enabled.
     */
    private static int autoCloseBillTime = -1;
    private static boolean autoCloseBillEnabled = false;
    private static boolean showBill = true;
    /**
     * Each use flag in this group is stored apart from its number, so the number is kept while the
     * flag is off and reappears when the flag is turned back on.
     */
    private static boolean useEnableButtonAtPlaceInTime = false;
    private static int enableButtonAtPlaceInTime = 0;
    private static boolean useEnableButtonAtPlaceInRadius = false;
    private static int enableButtonAtPlaceInRadius = 0;
    /**
     * Unlike the other switches in this group it starts true, so isUseEnableButtonCalcInRadius
     * reports true with a radius of 0 before the server sends any values.
     */
    private static boolean useEnableButtonCalcInRadius = true;
    private static int enableButtonCalcInRadius = 0;
    private static boolean useEnableButtonCalcInSpeed = false;
    private static int enableButtonCalcInSpeed = 0;
    private static boolean useStartWaitingOrderState = false;
    /**
     * Protocol level reported by the server; the threshold getters below compare against it, and
     * at the initial 0 every one of them is false except getUseNewCombineOrders, which treats 0 as
     * the new mode.
     */
    private static int extraProtoVersion = 0;

    private static boolean showOtherCrewsPriority = false;
    private static boolean showOtherCrewsState = false;
    /**
     * Mode code: 0, 1 and 2 each make exactly one of isUseCallForConnectClientAndDriver,
     * isCanConnectClientAndDriver and isUseCallServicePhone true; any other byte makes all three
     * false.
     */
    private static byte connectDriverAndClientType = 0;
    private static String servicePhone = "";
    private static int connectToClientForFinishedOrderHours = 0;

    private static boolean useDriverRelease = false;
    private static boolean useDriverReleasePark = false;
    /**
     * Null until the server sends templates; the getter hands back this same array, so callers
     * must handle null, and any change they make to the array shows up here.
     */
    private static int[] driverReleaseMinutesTemplates = null;

    /**
     * These three display flags start true, so their getters report true until the server clears
     * them.
     */
    private static boolean useBorder = true;
    private static boolean showOrderId = true;
    private static boolean allowedSelectBorderType = true;

    private static boolean accessAlarmButton = false;
    private static boolean useWaitAlarmTimer = true;
    private static boolean useLongPressAlarm = false;

    /**
     * Counts and second values in this group start at 0 and are stored without any range check.
     */
    private static int queueOrdersCount = 0;
    private static int allowOrderRefuseAfterConfirmSec = 0;
    private static int rejectOrderInQueueTimeSec = 0;
    private static boolean identifyAddressOnCoords = false;
    private static boolean identifyAddressOnCoordsForBorder = false;

    private static boolean replaceNotPaidByCallDisp = false;

    private static boolean useAutoRegByCoords = false;

    private static boolean useAcceptButton = false;

    /**
     * Refilled in place by setClientGroupsAccess and searched by getClientNameAccessForGroupId.
     */
    private static ArrayList<ClientGroupsAccess> clientGroupsAccess = new ArrayList<>();

    private static boolean allowCancelOrderInQueue = false;
    private static boolean allowCancelPriorOrder = false;
    /**
     * Starts true, unlike the neighbouring permission flags.
     */
    private static boolean longPressRegisterOnPark = true;
    private static boolean useRushHour = false;
    /**
     * Only ByDistance is singled out, by isSortedByDistance; every other value reads as not sorted
     * by distance.
     */
    private static Enums.OrdersSortType ordersSortType = Enums.OrdersSortType.BySourceTime;
    private static boolean useMilesAndFeet = false;
    private static int taxophoneOrderTimeBlock = 0;
    /**
     * Kept as a plain charset name string; nothing here checks that the name is supported before
     * callers use it.
     */
    private static String scriptCharsetName = "Cp1251";
    private static boolean useShift = false;
    private static boolean useShortSourceAddressBeforeAccept = false;
    private static boolean forbidViewOrderDetailsBeforeAccept = false;
    private static boolean useDelayedOrderAcceptOptions = false;
    private static int timeDelayedOrderAcceptOptions = 0;
    /**
     * Replaced only through setDistDetermination, which converts the server's byte rather than
     * taking the enum.
     */
    private static DistDetermination distDetermination = DistDetermination.onlyGPS;
    /**
     * Starts at 1; the setter's parameter name gives the unit as seconds.
     */
    private static int obdiiUpdatePeriod = 1;
    private static boolean registerPark = true;
    private static boolean canSeePriorOrders = true;
    /**
     * Starts as a fresh instance, so getAvgSpeedSettings cannot return null before the setter
     * runs; the setter stores whatever it receives, null included.
     */
    private static AvgSpeedSettings avgSpeedSettings = new AvgSpeedSettings();

    private static Enums.CommonAccessEnum creatorTaxiNameAccess = Enums.CommonAccessEnum.Always;

    private static boolean useFixedShifts = false;

    /**
     * Offset and zone are stored as plain ints and returned without any conversion.
     */
    private static int serverTimeOffset = 0;
    private static int serverTimeZone = 0;

    private static String currencyName = "";

    /**
     * Both start true and are replaced together by setCanStartFinishShift.
     */
    private static boolean canStartShift = true;
    private static boolean canFinishShift = true;

    /**
     * Code compared by useFiscalization, useBankCardFiscal and usePrintCheckManually; written
     * together with the three fields below by setFiscalOptions.
     */
    private static byte fiscalizationKind = 0;
    private static boolean hasOwnFiscalBox = false;
    private static Enums.CommonAccessEnum clientRatingAccess = Enums.CommonAccessEnum.Always;
    private static boolean canRateOrder = true;

    /**
     * Only the value 1 makes autoPrintCheck true.
     */
    private static byte printCheckInTMDriver = 0;

    /**
     * Holds -1 until setFiscalOptions runs, and is then returned unchanged by
     * waitFiscalDataTimeout().
     */
    private static int waitFiscalDataTimeout = -1;

    private static boolean canSetMovingToSourceAddressState = false;

    private static boolean canSeePriorOrdersBeforeStartShift = false;

    /**
     * Written together with canSeePriorOrdersBeforeStartShift by
     * setCanGetPriorOrdersBeforeStartShift.
     */
    private static boolean canConfirmPriorOrders = false;

    private static Enums.CommonAccessEnum clientInfoAccess = Enums.CommonAccessEnum.Never;

    private static int meetingSignAttribute = 0;

    private static boolean useCallCenterToDisp = false;

    private static boolean useFinishShiftWithoutCoords = false;
    private static int timeoutFinishShiftWithoutCoords = -1;

    private static boolean useAutocloseCombinedOrders = false;

    private static Enums.CommonAccessEnum marketOrderFlagAccess = Enums.CommonAccessEnum.Always;
    /**
     * In-memory copy of the flag that setTMVersionAfter15 also saves through Preferences; readers
     * accept either source, so the saved value counts before this field is set in the current run.
     */
    private static boolean isTMVersionAfterOrEqual15 = false;

    public static boolean isDontShowParks() {
        return dontShowParks;
    }

    public static void setDontShowParks(boolean dontShowParks) {
        ServerSettings.dontShowParks = dontShowParks;
    }

    public static boolean isUseFastGetOrderButton() {
        return useFastGetOrderButton;
    }

    public static void setUseFastGetOrderButton(boolean useFastGetOrderButton) {
        ServerSettings.useFastGetOrderButton = useFastGetOrderButton;
    }

    /**
     * Package-private unlike its setter, so only code in this package reads the minute value.
     */
    static byte getFastGetOrderButtonMinute() {
        return fastGetOrderButtonMinute;
    }

    public static void setFastGetOrderButtonMinute(byte fastGetOrderButtonMinute) {
        ServerSettings.fastGetOrderButtonMinute = fastGetOrderButtonMinute;
    }

    /**
     * Returns LEGACY_ORDER_TEMPLATE until a server template is set; a null passed to the setter is
     * stored and returned as it is.
     */
    static String getTemplateNormalOrder() {
        return templateNormalOrder;
    }

    public static void setTemplateNormalOrder(String templateNormalOrder) {
        ServerSettings.templateNormalOrder = templateNormalOrder;
    }

    static String getTemplatePriorOrder() {
        return templatePriorOrder;
    }

    public static void setTemplatePriorOrder(String templatePriorOrder) {
        ServerSettings.templatePriorOrder = templatePriorOrder;
    }

    public static String getGoogleGeocodingKey() {
        return googleGeocodingKey;
    }

    public static void setGoogleGeocodingKey(String googleGeocodingKey) {
        ServerSettings.googleGeocodingKey = googleGeocodingKey;
    }

    /**
     * Access setters store the enum as given; it is consulted only later, when the matching
     * isVisible method is called.
     */
    public static void setCommentAccess(Enums.CommonAccessEnum commentAccess) {
        ServerSettings.commentAccess = commentAccess;
    }

    /**
     * One call changes the answers of isNotUseClientInside and isNotUseDriverAtPlace at once.
     */
    public static void setDriverStates(Enums.DriverStates driverStates) {
        ServerSettings.driverStates = driverStates;
    }

    public static void setDestAdrAccess(Enums.CommonAccessEnum destAdrAccess) {
        ServerSettings.destAdrAccess = destAdrAccess;
    }

    public static void setAmountAccess(Enums.CommonAccessEnum amountAccess) {
        ServerSettings.amountAccess = amountAccess;
    }

    public static void setPhoneAccess(Enums.CommonAccessEnum phoneAccess) {
        ServerSettings.phoneAccess = phoneAccess;
    }

    public static void setClientNameAccess(Enums.CommonAccessEnum clientNameAccess) {
        ServerSettings.clientNameAccess = clientNameAccess;
    }

    public static void setTariffAccess(Enums.CommonAccessEnum tariffAccess) {
        ServerSettings.tariffAccess = tariffAccess;
    }

    public static void setPaymentTypeAccess(Enums.CommonAccessEnum paymentTypeAccess) {
        ServerSettings.paymentTypeAccess = paymentTypeAccess;
    }

    public static void setUdsNameAccess(Enums.CommonAccessEnum udsNameAccess) {
        ServerSettings.udsNameAccess = udsNameAccess;
    }

    public static void setPrizeAccess(Enums.CommonAccessEnum prizeAccess) {
        ServerSettings.prizeAccess = prizeAccess;
    }

    public static void setTaxophoneOrderAccess(Enums.CommonAccessEnum taxophoneOrderAccess) {
        ServerSettings.taxophoneOrderAccess = taxophoneOrderAccess;
    }

    public static void setBonusAccess(Enums.CommonAccessEnum bonusAccess) {
        ServerSettings.bonusAccess = bonusAccess;
    }

    public static void setBankCardAccess(Enums.CommonAccessEnum bankCardAccess) {
        ServerSettings.bankCardAccess = bankCardAccess;
    }

    public static void setCustomerAccess(Enums.CommonAccessEnum customerAccess) {
        ServerSettings.customerAccess = customerAccess;
    }

    public static void setOrderTypeAccess(Enums.CommonAccessEnum orderTypeAccess) {
        ServerSettings.orderTypeAccess = orderTypeAccess;
    }

    public static void setClientSmsStatusAccess(Enums.CommonAccessEnum clientSmsStatusAccess) {
        ServerSettings.clientSmsStatusAccess = clientSmsStatusAccess;
    }

    public static void setClientCallBackStateAccess(Enums.CommonAccessEnum clientCallBackStateAccess) {
        ServerSettings.clientCallBackStateAccess = clientCallBackStateAccess;
    }

    public static void setCreatorTaxiNameAccess(Enums.CommonAccessEnum creatorTaxiNameAccess) {
        ServerSettings.creatorTaxiNameAccess = creatorTaxiNameAccess;
    }

    /**
     * This is the only writer of the two auto-close fields, so the flag and the time are always
     * written together.
     */
    public static void setAutoCloseBill(boolean enable, int timeInSec) {
        ServerSettings.autoCloseBillEnabled = enable;
        ServerSettings.autoCloseBillTime = timeInSec;
    }

    public static boolean isAutoCloseBill() {
        // True only for an enabled rule with a time of exactly 0; for example enable=true and
        // time=0 give true here and false from the timer check.
        return autoCloseBillEnabled && autoCloseBillTime == 0;
    }

    public static boolean isAutoCloseBillTimerEnabled() {
        // True for an enabled rule with a positive time, e.g. enable=true and 45 give true;
        // enable=true with a negative time, such as the initial -1, makes both this and
        // isAutoCloseBill false.
        return autoCloseBillEnabled && autoCloseBillTime > 0;
    }

    /**
     * Returns the raw time even when the rule is disabled, so callers should check the flag
     * getters first.
     */
    public static int getAutoCloseBillTime() {
        return autoCloseBillTime;
    }

    public static boolean isShowBill() {
        return showBill;
    }

    public static void setShowBill(boolean showBill) {
        ServerSettings.showBill = showBill;
    }

    public static boolean isUseEnableButtonAtPlaceInTime() {
        return useEnableButtonAtPlaceInTime;
    }

    public static void setUseEnableButtonAtPlaceInTime(boolean useEnableButtonAtPlaceInTime) {
        ServerSettings.useEnableButtonAtPlaceInTime = useEnableButtonAtPlaceInTime;
    }

    public static int getEnableButtonAtPlaceInTime() {
        return enableButtonAtPlaceInTime;
    }

    public static void setEnableButtonAtPlaceInTime(int enableButtonAtPlaceInTime) {
        ServerSettings.enableButtonAtPlaceInTime = enableButtonAtPlaceInTime;
    }

    public static boolean isUseEnableButtonAtPlaceInRadius() {
        return useEnableButtonAtPlaceInRadius;
    }

    public static void setUseEnableButtonAtPlaceInRadius(boolean useEnableButtonAtPlaceInRadius) {
        ServerSettings.useEnableButtonAtPlaceInRadius = useEnableButtonAtPlaceInRadius;
    }

    public static int getEnableButtonAtPlaceInRadius() {
        return enableButtonAtPlaceInRadius;
    }

    public static void setEnableButtonAtPlaceInRadius(int enableButtonAtPlaceInRadius) {
        ServerSettings.enableButtonAtPlaceInRadius = enableButtonAtPlaceInRadius;
    }

    public static boolean isUseStartWaitingOrderState() {
        return useStartWaitingOrderState;
    }

    public static void setUseStartWaitingOrderState(boolean useStartWaitingOrderState) {
        ServerSettings.useStartWaitingOrderState = useStartWaitingOrderState;
    }

    /**
     * Raw version number; the derived checks below each encode one feature's minimum and are the
     * clearer way to test a feature.
     */
    public static int getExtraProtoVersion() {
        return extraProtoVersion;
    }

    public static void setExtraProtoVersion(int extraProtoVersion) {
        ServerSettings.extraProtoVersion = extraProtoVersion;
    }

    public static boolean isShowOtherCrewsPriority() {
        return showOtherCrewsPriority;
    }

    public static void setShowOtherCrewsPriority(boolean showOtherCrewsPriority) {
        ServerSettings.showOtherCrewsPriority = showOtherCrewsPriority;
    }

    public static boolean isShowOtherCrewsState() {
        return showOtherCrewsState;
    }

    public static void setShowOtherCrewsState(boolean showOtherCrewsState) {
        ServerSettings.showOtherCrewsState = showOtherCrewsState;
    }

    /**
     * The initial value is 0, so this is the one mode reported true before the server sends a
     * type.
     */
    public static boolean isUseCallForConnectClientAndDriver() {
        return connectDriverAndClientType == 0;
    }

    public static boolean isCanConnectClientAndDriver() {
        return connectDriverAndClientType == 1;
    }

    public static boolean isUseCallServicePhone() {
        return connectDriverAndClientType == 2;
    }

    public static void setConnectDriverAndClientType(byte connectDriverAndClientType) {
        ServerSettings.connectDriverAndClientType = connectDriverAndClientType;
    }

    public static String getServicePhone() {
        return servicePhone;
    }

    /**
     * Stored and returned without a range check; zero is the initial value.
     */
    public static void setСonnectToClientForFinishedOrderHours(int connectToClientForFinishedOrderHours) {
        ServerSettings.connectToClientForFinishedOrderHours = connectToClientForFinishedOrderHours;
    }

    public static int getСonnectToClientForFinishedOrderHours() {
        return connectToClientForFinishedOrderHours;
    }

    public static void setServicePhone(String servicePhone) {
        ServerSettings.servicePhone = servicePhone;
    }

    public static boolean isUseDriverRelease() {
        return useDriverRelease;
    }

    public static void setUseDriverRelease(boolean useDriverRelease) {
        ServerSettings.useDriverRelease = useDriverRelease;
    }

    public static boolean isUseDriverReleasePark() {
        return useDriverReleasePark;
    }

    public static void setUseDriverReleasePark(boolean useDriverReleasePark) {
        ServerSettings.useDriverReleasePark = useDriverReleasePark;
    }

    public static int[] getDriverReleaseMinutesTemplates() {
        return driverReleaseMinutesTemplates;
    }

    public static void setDriverReleaseMinutesTemplates(int[] driverReleaseMinutesTemplates) {
        ServerSettings.driverReleaseMinutesTemplates = driverReleaseMinutesTemplates;
    }

    public static boolean isAllowCancelOrderInQueue() {
        return allowCancelOrderInQueue;
    }

    public static void setAllowCancelOrderInQueue(boolean allowCancelOrderInQueue) {
        ServerSettings.allowCancelOrderInQueue = allowCancelOrderInQueue;
    }

    public static boolean isAllowCancelPriorOrder() {
        return allowCancelPriorOrder;
    }

    public static void setAllowCancelPriorOrder(boolean allowCancelPriorOrder) {
        ServerSettings.allowCancelPriorOrder = allowCancelPriorOrder;
    }

    public static boolean isUseBorder() {
        return useBorder;
    }

    public static void setUseBorder(boolean useBorder) {
        ServerSettings.useBorder = useBorder;
    }

    public static boolean isShowOrderId() {
        return showOrderId;
    }

    public static void setShowOrderId(boolean showOrderId) {
        ServerSettings.showOrderId = showOrderId;
    }

    public static boolean isAllowedSelectBorderType() {
        return allowedSelectBorderType;
    }

    public static void setAllowedSelectBorderType(boolean allowedSelectBorderType) {
        ServerSettings.allowedSelectBorderType = allowedSelectBorderType;
    }

    public static boolean isAccessAlarmButton() {
        return accessAlarmButton;
    }

    public static void setAccessAlarmButton(boolean accessAlarmButton) {
        ServerSettings.accessAlarmButton = accessAlarmButton;
    }

    static boolean isUseWaitAlarmTimer() {
        return useWaitAlarmTimer;
    }

    public static void setUseWaitAlarmTimer(boolean useWaitAlarmTimer) {
        ServerSettings.useWaitAlarmTimer = useWaitAlarmTimer;
    }

    public static boolean isUseLongPressAlarm() {
        return useLongPressAlarm;
    }

    public static void setUseLongPressAlarm(boolean useLongPressAlarm) {
        ServerSettings.useLongPressAlarm = useLongPressAlarm;
    }

    public static int getQueueOrdersCount() {
        return queueOrdersCount;
    }

    public static void setQueueOrdersCount(int queueOrdersCount) {
        ServerSettings.queueOrdersCount = queueOrdersCount;
    }

    static int getAllowOrderRefuseAfterConfirmSec() {
        return allowOrderRefuseAfterConfirmSec;
    }

    public static void setAllowOrderRefuseAfterConfirmSec(int allowOrderRefuseAfterConfirmSec) {
        ServerSettings.allowOrderRefuseAfterConfirmSec = allowOrderRefuseAfterConfirmSec;
    }

    public static int getRejectOrderInQueueTimeSec() {
        return rejectOrderInQueueTimeSec;
    }

    public static void setRejectOrderInQueueTimeSec(int rejectOrderInQueueTimeSec) {
        ServerSettings.rejectOrderInQueueTimeSec = rejectOrderInQueueTimeSec;
    }

    public static boolean isIdentifyAddressOnCoords() {
        return identifyAddressOnCoords;
    }

    public static void setIdentifyAddressOnCoords(boolean identifyAddressOnCoords) {
        ServerSettings.identifyAddressOnCoords = identifyAddressOnCoords;
    }

    public static boolean isIdentifyAddressOnCoordsForBorder() {
        return identifyAddressOnCoordsForBorder;
    }

    public static void setIdentifyAddressOnCoordsForBorder(boolean identifyAddressOnCoordsForBorder) {
        ServerSettings.identifyAddressOnCoordsForBorder = identifyAddressOnCoordsForBorder;
    }

    public static boolean isReplaceNotPaidByCallDisp() {
        return replaceNotPaidByCallDisp;
    }

    /**
     * Also copies the flag into TaximeterData, and no getter here reads that copy back, so writing
     * the TaximeterData field directly would leave the two values out of step.
     */
    public static void setReplaceNotPaidByCallDisp(boolean replaceNotPaidByCallDisp) {
        ServerSettings.replaceNotPaidByCallDisp = replaceNotPaidByCallDisp;
        // Second write keeps the taximeter copy equal to the field set just above.
        TaximeterData.useReplaceNotPaidByCallDisp = replaceNotPaidByCallDisp;
    }

    /**
     * Has no matching getter; here its only effect is to override registerPark inside
     * isUseRegisterPark.
     */
    public static void setUseAutoRegByCoords(boolean useAutoRegByCoords) {
        ServerSettings.useAutoRegByCoords = useAutoRegByCoords;
    }

    public static boolean isUseAcceptButton() {
        return useAcceptButton;
    }

    public static void setUseAcceptButton(boolean useAcceptButton) {
        ServerSettings.useAcceptButton = useAcceptButton;
    }

    public static boolean isNotUseClientInside() {
        // True when the configured states exclude the in-car state; for example AtPlace gives
        // true, while InCar or All give false.
        return driverStates != Enums.DriverStates.InCar && driverStates != Enums.DriverStates.All;
    }

    public static boolean isNotUseDriverAtPlace() {
        // Mirror of the previous check for the at-place state: InCar gives true, AtPlace or All
        // give false.
        return driverStates != Enums.DriverStates.AtPlace && driverStates != Enums.DriverStates.All;
    }

    /**
     * Linear scan that returns the first entry whose clientGroupId matches, so with duplicate IDs
     * the earlier entry wins; an unknown ID or a null list gives null, which callers must check.
     */
    static ClientGroupsAccess getClientNameAccessForGroupId(int groupId) {
        if (clientGroupsAccess != null)
            for (ClientGroupsAccess i: clientGroupsAccess)
                if (groupId == i.clientGroupId)
                    return i;
        return null;
    }

    public static void setClientGroupsAccess(ArrayList<ClientGroupsAccess> list) {
        // A null argument is ignored and the previous entries stay; otherwise the stored list is
        // cleared and refilled, so passing an empty list removes every group rule.
        if (list != null) {
            if (clientGroupsAccess == null) clientGroupsAccess = new ArrayList<>();
            else clientGroupsAccess.clear();
            // Copies the elements rather than keeping the caller's list, so later adds or removals
            // on the argument list do not reach the stored rules.
            clientGroupsAccess.addAll(list);
        }
    }

    static boolean isCanRequestOrder() {
        // Protocol gates compare extraProtoVersion with a fixed minimum; for example a server at
        // 150 passes this one (123) and isUseShiftsForSelect (146) but not isUsePartsPhoto (154).
        return extraProtoVersion >= 123;
    }

    public static boolean isUseShiftsForSelect() {
        return extraProtoVersion >= 146;
    }

    public static boolean isUsePartsPhoto() {
        return extraProtoVersion >= 154;
    }

    public static void setLongPressRegisterOnPark(boolean v) {
        longPressRegisterOnPark = v;
    }

    public static boolean getLongPressRegisterOnPark() {
        return longPressRegisterOnPark;
    }

    static boolean isUseRushHour() {
        return useRushHour;
    }

    public static void setUseRushHour(boolean v) {
        useRushHour = v;
    }

    public static boolean isVisibleBonus(final TaximeterOrderState orderState, final boolean isOut) {
        // Checks without a server variant pass false as the last argument of isHaveAccess; the
        // methods that take isServer forward the caller's value instead.
        return bonusAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisibleBankCard(final TaximeterOrderState orderState, final boolean isOut) {
        return bankCardAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisibleOrderType(final TaximeterOrderState orderState, final boolean isOut) {
        return orderTypeAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisiblePrize(final TaximeterOrderState orderState, final boolean isOut) {
        return prizeAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisibleTaxoPhoneOrder(final TaximeterOrderState orderState, final boolean isOut) {
        return taxophoneOrderAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisiblePaymentType(final TaximeterOrderState orderState, final boolean isOut) {
        return paymentTypeAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisiblePhone(final TaximeterOrderState orderState, final boolean isOut, final boolean isServer) {
        // One of the access checks that forwards isServer instead of fixing it to false.
        return phoneAccess.isHaveAccess(orderState, isOut, isServer);
    }

    public static boolean isVisibleClientSmsStatus(final TaximeterOrderState orderState, final boolean isOut, final boolean isServer) {
        return clientSmsStatusAccess.isHaveAccess(orderState, isOut, isServer);
    }

    public static boolean isVisibleComment(final TaximeterOrderState orderState, final boolean isOut) {
        return commentAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisibleDestAdr(final TaximeterOrderState orderState, final boolean isOut) {
        return destAdrAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisibleAmount(final TaximeterOrderState orderState, final boolean isOut) {
        return amountAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisibleClientName(final TaximeterOrderState orderState, final boolean isOut, final boolean isServer) {
        return clientNameAccess.isHaveAccess(orderState, isOut, isServer);
    }

    public static boolean isVisibleTariff(final TaximeterOrderState orderState, final boolean isOut) {
        return tariffAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisibleUdsName(final TaximeterOrderState orderState, final boolean isOut) {
        return udsNameAccess.isHaveAccess(orderState, isOut, false);
    }

    public static boolean isVisibleCustomer(final TaximeterOrderState orderState, final boolean isOut) {
        return customerAccess.isHaveAccess(orderState, isOut, false);
    }

    static boolean isVisibleClientCallBackState(final TaximeterOrderState orderState, final boolean isOut, final boolean isServer) {
        return clientCallBackStateAccess.isHaveAccess(orderState, isOut, isServer);
    }

    public static boolean isVisibleCreatorTaxiName(final TaximeterOrderState orderState, final boolean isOut, final boolean isServer) {
        return creatorTaxiNameAccess.isHaveAccess(orderState, isOut, isServer);
    }

    public static boolean isVisibleMarketOrderFlag(final TaximeterOrderState orderState, final boolean isOut, final boolean isServer) {
        return marketOrderFlagAccess.isHaveAccess(orderState, isOut, isServer);
    }

    public static boolean isMarketOrderFlagAlwaysVisible() {
        // Compares the raw setting regardless of order state, unlike isVisibleMarketOrderFlag.
        return marketOrderFlagAccess == Enums.CommonAccessEnum.Always;
    }

    public static boolean isSortedByDistance() {
        // Any sort type other than ByDistance, including the initial BySourceTime, gives false.
        return ordersSortType == Enums.OrdersSortType.ByDistance;
    }

    public static void setOrdersSortType(Enums.OrdersSortType type) {
        ordersSortType = type;
    }

    static boolean isUseSubscribeOrders() {
        // Goes through getExtraProtoVersion instead of reading the field, which yields the same
        // value.
        return getExtraProtoVersion() >= 138;
    }

    public static boolean isUseMilesAndFeet() {
        return useMilesAndFeet;
    }

    public static void setUseMilesAndFeet(boolean v) {
        useMilesAndFeet = v;
    }

    public static int getTaxophoneOrderTimeBlock() {
        return taxophoneOrderTimeBlock;
    }

    /**
     * The parameter name gives the unit as minutes; the value is stored unchecked.
     */
    public static void setTaxophoneOrderTimeBlock(int timeBlockInMin) {
        taxophoneOrderTimeBlock = timeBlockInMin;
    }

    public static String getScriptCharsetName () {
        return scriptCharsetName;
    }

    public static void setScriptCharsetName (String value) {
        scriptCharsetName = value;
    }

    public static boolean isVisibleShift() {
        // The shift UI counts as visible when the server turns shifts on or the protocol is at
        // least 146, so at version 146 or above setUseShift(false) does not hide it.
        return useShift || isUseShiftsForSelect();
    }

    public static void setUseShift (boolean v) {
        useShift = v;
    }

    public static boolean isUseShortSourceAddressBeforeAccept() {
        return useShortSourceAddressBeforeAccept;
    }

    public static void setUseShortSourceAddressBeforeAccept(boolean value) {
        useShortSourceAddressBeforeAccept = value;
    }

    public static boolean isForbidViewOrderDetailsBeforeAccept() {
        // All three flags must be set; for example the forbid flag alone, with either the accept
        // button or the fast-get button off, still gives false.
        return (useAcceptButton && useFastGetOrderButton && forbidViewOrderDetailsBeforeAccept);
    }

    public static void setForbidViewOrderDetailsBeforeAccept(boolean value) {
        forbidViewOrderDetailsBeforeAccept = value;
    }

    public static boolean isUseDelayedOrderAcceptOptions () {
        return useDelayedOrderAcceptOptions;
    }

    public static int getTimeDelayedOrderAcceptOptions () {
        return timeDelayedOrderAcceptOptions;
    }

    /**
     * Flag and time are written together, so the time stays stored even when use is false.
     */
    public static void setDelayedOrderAcceptOptions (boolean use, int time) {
        useDelayedOrderAcceptOptions = use;
        timeDelayedOrderAcceptOptions = time;
    }

    public static DistDetermination getDistDetermination() {
        return distDetermination;
    }

    public static void setDistDetermination(byte mode) {
        // The server's byte becomes an enum here; the result for an unknown byte depends on
        // DistDetermination.parseOf.
        distDetermination = DistDetermination.parseOf(mode);
    }

    public static int getObdiiUpdatePeriod() {
        return obdiiUpdatePeriod;
    }

    public static void setObdiiUpdatePeriod(int sec) {
        obdiiUpdatePeriod = sec;
    }

    /**
     * Needs protocol 158; this gate is separate from clientRatingAccess, which decides visibility
     * per order state.
     */
    public static boolean isShowRating() {
        return extraProtoVersion >= 158;
    }

    public static boolean isUseCurrentSumInServer() {
        return extraProtoVersion >= 223;
    }

    public static boolean isUseCurrentDistanceInServer() {
        return extraProtoVersion >= 228;
    }

    public static boolean isUseDoubleAttributeValue() {
        // Two separate features share the 233 threshold, so they switch on together.
        return extraProtoVersion >= 233;
    }

    public static boolean isUseAcceptedOrderComesFromQueue() {
        return extraProtoVersion >= 233;
    }

    public static boolean isNewAuthTypeSupported() {
        return extraProtoVersion >= 245;
    }

    public static boolean isAvailableCarIdSupported() {
        return extraProtoVersion >= 255;
    }

    public static boolean isUseRegisterPark() {
        // Auto registration by coordinates overrides the server's flag: with useAutoRegByCoords
        // true this returns false whatever registerPark holds.
        return !useAutoRegByCoords && registerPark;
    }

    /**
     * Returns the stored flag only; unlike isUseRegisterPark it ignores useAutoRegByCoords.
     */
    public static boolean isCanSeePriorOrders() {
        return canSeePriorOrders;
    }

    public static void setRegisterParkAndCanSeePriorOrders(boolean reg, boolean can) {
        // One setter writes both flags, so they always change together.
        registerPark = reg;
        canSeePriorOrders = can;
    }

    static AvgSpeedSettings getAvgSpeedSettings() {
        return avgSpeedSettings;
    }

    public static void setAvgSpeedSettings(AvgSpeedSettings v) {
        // Stores the reference as given, null included, replacing the instance created at class
        // load.
        avgSpeedSettings = v;
    }

    public static boolean isUseFixedShifts () {
        return useFixedShifts;
    }

    public static void setUseFixedShifts(boolean v) {
        useFixedShifts = v;
    }

    public static int getServerTimeOffset() {
        return serverTimeOffset;
    }

    public static void setServerTimeOffset(int v) {
        serverTimeOffset = v;
    }

    public static int getServerTimeZone() {
        return serverTimeZone;
    }

    public static void setServerTimeZone(int v) {
        serverTimeZone = v;
    }

    public static String getCurrencyName() {
        return currencyName;
    }

    public static void setCurrencyName(String v) {
        currencyName = v;
    }

    public static boolean isCanStartShift() {
        return canStartShift;
    }

    public static boolean isCanFinishShift() {
        return canFinishShift;
    }

    public static void setCanStartFinishShift(boolean start, boolean finish) {
        canStartShift = start;
        canFinishShift = finish;
    }

    public static void setFiscalOptions (byte fiscalKind, boolean ownFiscalBox, byte printCheck, int waitTimeout) {
        // All four fiscal values are replaced in one call; a fiscalKind of 0 turns
        // useFiscalization off while the other three values are still stored.
        fiscalizationKind = fiscalKind;
        hasOwnFiscalBox = ownFiscalBox;
        printCheckInTMDriver = printCheck;
        waitFiscalDataTimeout = waitTimeout;
    }

    /**
     * The method shares the field's name, which Java allows because fields and methods are looked
     * up separately.
     */
    public static boolean hasOwnFiscalBox() {
        return hasOwnFiscalBox;
    }

    public static void setClientRatingAccessAndCanRate (Enums.CommonAccessEnum access, boolean can) {
        clientRatingAccess = access;
        canRateOrder = can;
    }

    public static boolean isVisibleClientRating(final TaximeterOrderState orderState, final boolean isOut, final boolean isServer) {
        return clientRatingAccess.isHaveAccess(orderState, isOut, isServer);
    }

    public static boolean canShowClientRating(final int orderState, final boolean isOut, final boolean isServer) {
        // Same rule as isVisibleClientRating but with a numeric order state, handed to an
        // isHaveAccess overload that takes an int.
        return clientRatingAccess.isHaveAccess(orderState, isOut, isServer);
    }

    public static boolean isCanRateOrder () {
        return canRateOrder;
    }

    public static boolean useFiscalization () {
        // Any nonzero kind counts, including the codes 2 and 3 matched below.
        return fiscalizationKind != 0;
    }

    public static boolean useBankCardFiscal() {
        // Exact code match, 2 here and 3 in usePrintCheckManually, so at most one of the two is
        // true.
        return fiscalizationKind == USE_ONLY_BANK_CARD_FISCAL;
    }

    public static boolean usePrintCheckManually() {
        return fiscalizationKind == USE_PRINT_CHECK_BY_DRIVER;
    }

    public static int waitFiscalDataTimeout () {
        return waitFiscalDataTimeout;
    }

    public static boolean isNewMarket() {
        return extraProtoVersion >= 178;
    }

    public static boolean isNewHistorySend() {
        return extraProtoVersion >= 184;
    }

    public static boolean needGetFiscalInfoFromTM() {
        // True only when fiscalization is on and there is no own fiscal box; e.g. kind 2 without a
        // box gives true, kind 2 with a box gives false.
        return (!hasOwnFiscalBox && useFiscalization());
    }

    public static boolean usePrintAct() {
        // Any one of three sources is enough: an own fiscal box, fiscalization, or a printer in
        // use according to PrinterManager.
        return (hasOwnFiscalBox || useFiscalization() || PrinterManager.isUsePrinter());
    }

    public static boolean autoPrintCheck() {
        return printCheckInTMDriver == 1;
    }

    static boolean isUseTMForCalcRoute() {
        return getExtraProtoVersion() >= 187;
    }

    public static boolean isUseAvailableCars() {
        // Needs protocol 185 or higher and the flag held by AvailableCarStorage.INSTANCE; the &&
        // short-circuits, so the storage is read only when the version allows it.
        return canUseAvailableCarsByProtoVersion() && AvailableCarStorage.INSTANCE.getUseAvailableCars();
    }

    public static boolean canUseAvailableCarsByProtoVersion() {
        // Version gate alone; isUseAvailableCars adds the storage flag on top of it.
        return getExtraProtoVersion() >= 185;
    }

    public static boolean canUseOrderNewParamsVisibility() {
        return getExtraProtoVersion() >= 268;
    }

    public static void setCanSetMovingToSourceAddressState(boolean value) {
        canSetMovingToSourceAddressState = value;
    }

    public static boolean isCanSetMovingToSourceAddressState() {
        return canSetMovingToSourceAddressState;
    }

    public static boolean canConfirmPriorOrders() {
        return canConfirmPriorOrders;
    }

    public static boolean canSeePriorOrdersBeforeStartShift() {
        return canSeePriorOrdersBeforeStartShift;
    }

    public static void setCanGetPriorOrdersBeforeStartShift(boolean canSee, boolean canConfirm) {
        canSeePriorOrdersBeforeStartShift = canSee;
        canConfirmPriorOrders = canConfirm;
    }

    public static boolean isVisibleClientInfo(final TaximeterOrderState orderState, final boolean isOut, final boolean isServer) {
        return clientInfoAccess.isHaveAccess(orderState, isOut, isServer);
    }

    public static void setClientInfoAccess(byte v) {
        // Converts the server byte with Enums.CommonAccessEnum.parseOf, unlike the other access
        // setters, which take the enum directly.
        clientInfoAccess = Enums.CommonAccessEnum.parseOf(v);
    }

    public static void setMeetingAttribute(int attributType) {
        meetingSignAttribute = attributType;
    }

    public static int getMeetingAttribute() {
        return meetingSignAttribute;
    }

    /**
     * Both are set only by setReturnHomeAttribute; homePoint is derived from the attribute's
     * values.
     */
    private static Attribute returnHomeAttribute;
    private static RoutePoint homePoint;
    public static void setReturnHomeAttribute(Attribute v) {
        // The attribute is stored before parsing, so it stays set even when the parsing below
        // throws.
        returnHomeAttribute = v;
        // If v is null, reading typeEnumValues throws and the catch logs it, leaving
        // returnHomeAttribute null and homePoint unchanged.
        try {
            // Needs at least two enum values, the first read as latitude and the second as
            // longitude; fewer values clear the home point.
            if (returnHomeAttribute.typeEnumValues != null && returnHomeAttribute.typeEnumValues.size() >= 2) {
                // Objects.requireNonNull turns a null string into an exception that the catch
                // below logs, and in that case homePoint keeps its earlier value.
                double lat = Utils.str2Float(Objects.requireNonNull(returnHomeAttribute.typeEnumValues.get(0).getStrValue()), 0.0f);
                double lon = Utils.str2Float(Objects.requireNonNull(returnHomeAttribute.typeEnumValues.get(1).getStrValue()), 0.0f);
                // A point is built when either coordinate is above zero; for example lat 55.7 with
                // lon 0 gives a point, while 0 and 0, or two negative values, clear it.
                if (lat > 0.0f || lon > 0.0f)
                    homePoint = new RoutePoint(lat, lon, Core.getString(R.string.s_home_name));
                else
                    homePoint = null;
            } else
                homePoint = null;
        } catch (Exception ex) {
            // Only the message is logged; no exception leaves this setter.
            Logger.error(ex.getMessage());
        }
    }

    public static boolean getCanReturnHome() {
        // The attribute and a parsed point are both required before the resource flag
        // R.bool.use_coorp is read; without either one the answer is false.
        if (returnHomeAttribute != null && homePoint != null)
            return Core.getBoolean(R.bool.use_coorp);
        else return false;
    }

    public static RoutePoint getHomePoint() {
        // Null when no usable coordinates were parsed, so callers must check before use.
        return homePoint;
    }

    /**
     * Getter and setter names differ from the field useCallCenterToDisp they read and write.
     */
    public static boolean getUseCallCenter() {
        return useCallCenterToDisp;
    }

    public static void setUseCallCenter(boolean v) {
        useCallCenterToDisp = v;
    }

    public static boolean isUseEnableButtonCalcInRadius() {
        return useEnableButtonCalcInRadius;
    }

    public static void setUseEnableButtonCalcInRadius(boolean useEnableButtonCalcInRadius) {
        ServerSettings.useEnableButtonCalcInRadius = useEnableButtonCalcInRadius;
    }

    public static int getEnableButtonCalcInRadius() {
        return enableButtonCalcInRadius;
    }

    public static void setEnableButtonCalcInRadius(int enableButtonCalcInRadius) {
        ServerSettings.enableButtonCalcInRadius = enableButtonCalcInRadius;
    }

    /**
     * Named without the is prefix, unlike the radius pair above.
     */
    public static boolean useEnableButtonCalcInSpeed() {
        return useEnableButtonCalcInSpeed;
    }

    public static void setUseEnableButtonCalcInSpeed(boolean useEnableButtonCalcInSpeed) {
        ServerSettings.useEnableButtonCalcInSpeed = useEnableButtonCalcInSpeed;
    }

    public static int getEnableButtonCalcInSpeed() {
        return enableButtonCalcInSpeed;
    }

    public static void setEnableButtonCalcInSpeed(int enableButtonCalcInSpeed) {
        ServerSettings.enableButtonCalcInSpeed = enableButtonCalcInSpeed;
    }

    public static void setUseFinishShiftWithoutCoords(boolean v) {
        useFinishShiftWithoutCoords = v;
    }

    public static boolean getUseFinishShiftWithoutCoords() {
        return useFinishShiftWithoutCoords;
    }

    public static void setTimeoutFinishShiftWithoutCoords(int v) {
        timeoutFinishShiftWithoutCoords = v;
    }

    public static boolean needBlockingStartShiftButton() {
        return getExtraProtoVersion() >= 210;
    }

    public static void setUseAutocloseCombinedOrders(boolean value) {
        useAutocloseCombinedOrders = value;
    }

    public static boolean getUseAutocloseCombinedOrders() {
        return useAutocloseCombinedOrders;
    }

    public static void setMarketOrderFlagAccess(Enums.CommonAccessEnum marketOrderFlagAccess) {
        ServerSettings.marketOrderFlagAccess = marketOrderFlagAccess;
    }

    public static boolean getUseNewStartShiftResult() {
        // The gates at 267, 270, 277 and 286 follow the same rule: any version below the minimum
        // gives false.
        return extraProtoVersion >= 267;
    }

    public static boolean getUseStatOrdersSum() {
        return extraProtoVersion >= 270;
    }

    public static boolean isDispatcherCanEditDistrib() {
        // Either the flag set during this run or the value saved in Preferences is enough;
        // setTMVersionAfter15 writes both, so a later false clears both.
        return isTMVersionAfterOrEqual15 || Preferences.getIsTM15();
    }

    public static boolean isDispatcherVisibleFilters() {
        return extraProtoVersion >= 277;
    }

    public static boolean getUseNewCombineOrders() {
        // For example 283 gives false, while 284 or 0 gives true.
        return extraProtoVersion >= 284 || extraProtoVersion == 0; // при нулевой версии протокола тоже новый режим
    }

    public static boolean getUseAdditionalOperSumForHistory() {
        // Same expression as isDispatcherCanEditDistrib, so the two answers always agree.
        return isTMVersionAfterOrEqual15 || Preferences.getIsTM15();
    }

    public static void setTMVersionAfter15(boolean v) {
        // Writes the field and the saved preference in the same call, keeping both sources read
        // above in step.
        isTMVersionAfterOrEqual15 = v;
        Preferences.setIsTM15(v);
    }

    public static boolean getUseCloudCashbox() {
        return extraProtoVersion >= 286;
    }

    public static boolean useNewCombinedOrdersByVersion(int protoVersion) {
        // Checks a supplied version rather than the stored one and has no zero exception, so
        // useNewCombinedOrdersByVersion(0) is false while getUseNewCombineOrders at version 0 is
        // true.
        return protoVersion >= 284;
    }
}
