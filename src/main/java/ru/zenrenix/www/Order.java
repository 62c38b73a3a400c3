/*
 * Holds one order's fields and derives what the driver may see from them. Each getter that takes a
 * TaximeterOrderState and an incoming flag asks ServerSettings for that state's visibility rule,
 * but an OEC order with access (isOECOrderWithAccess) bypasses most of those rules.
 * getStandardAttribute turns flags into pairs of icon and string resource ids, and getAttributes
 * resolves attribute ids through AttributesStorage against the order's GlobalAttributes values. A
 * combined order keeps its parts in combinedOrders, an OrderList matched by item id, and
 * isCombinedOrders goes true once any non-empty list is set.
 */
package ru.zenrenix.www;

import java.io.Serializable;
import java.util.ArrayList;

import ru.zenrenix.www.Storage.Attributes.Attribute;
import ru.zenrenix.www.Storage.Attributes.Attributes;
import ru.zenrenix.www.Storage.Attributes.AttributesStorage;
import ru.zenrenix.www.Storage.Tariff.TariffStorage;
import ru.zenrenix.www.core.presentation.taximeter.FiscalOperationStatusEnum;
import ru.zenrenix.www.core.presentation.taximeter.GlobalAttribute;
import ru.zenrenix.www.core.presentation.taximeter.GlobalAttributes;
import ru.zenrenix.www.core.presentation.taximeter.OrderCreationWayEnum;
import ru.zenrenix.www.core.presentation.taximeter.PaymentSystemType;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCity;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoints;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

public class Order implements Serializable, Cloneable {

	/**
	 * One badge for the order card: a drawable resource id and a string resource id, built only
	 * through StandardAttributes.add.
	 */
	public static class StandardAttribute {
		public int iconId;
		public int stringId;

		StandardAttribute(int iconId, int stringId) {
			this.iconId = iconId;
			this.stringId = stringId;
		}

	}

	/**
	 * Full sourceAddress is returned for OEC orders with access and for every state from
	 * acceptance on; only before acceptance can the server setting switch to shortSourceAddress,
	 * which defaults to empty and so yields "" unless it was filled.
	 */
	public String getSourceAddress(TaximeterOrderState state, boolean isIncoming) {
		if (isOECOrderWithAccess(state, isIncoming)) {
			return sourceAddress;
		} else if (state.isBeforeAccepted()) {
			if (ServerSettings.isUseShortSourceAddressBeforeAccept()) {
				return shortSourceAddress;
			} else {
				return sourceAddress;
			}
		} else {
			return sourceAddress;
		}
	}

	public boolean isVisibleDest(TaximeterOrderState state, boolean isIncoming) {
		// An OEC order with access always shows its destination; every other order follows the
		// server's per-state rule.
		if (isOECOrderWithAccess(state, isIncoming)) return true;
		else {
			return ServerSettings.isVisibleDestAdr(state, isIncoming);
		}
	}

	public boolean isUseCostForDriver() {
		// Reads the cashless field alone, not isCashless(), so the card-payment flag does not
		// count here; a costForDriver of 0 or less also gives false.
		return costForDriver > 0 && cashless;
	}

	/**
	 * Orders whose id is not yet present are appended; existing entries with the same id are
	 * replaced in place.
	 */
	public void addPartOrders(OrderList orders) {
		// Unlike setCombinedOrders, isCombinedOrders is left unchanged here, even when parts are
		// added.
		combinedOrders.addOrReplace(orders);
	}

	public void setCombinedOrders(OrderList orders) {
		// The flag only ever turns on: an empty list keeps its current value, so setting a
		// non-empty list and then an empty one leaves it true while the list itself ends up empty.
		isCombinedOrders = isCombinedOrders || !orders.isEmpty();
		// Clearing and then copying the references keeps combinedOrders its own list, so later
		// adds or removes on the argument do not show here; the items themselves are shared.
		combinedOrders.clear();
		combinedOrders.addAll(orders);
		Logger.info("setCombinedOrders isCombinedOrders == " + isCombinedOrders);
	}

	public void clearCombinedOrders() {
		// Only the parts are dropped; isCombinedOrders keeps its value.
		combinedOrders.clear();
	}

	long getTimeFromEndOrderInMSec() {
		// A finishTime of 0 means no finish was recorded, and the result is then 0, the same as
		// for an order that has just finished.
		if (finishTime != 0) {
			return Core.getServerCurrentTimeMillis() - finishTime;
		}
		return 0;
	}

	public int id = -1;
	public int orderBundleId;
	public String source = "";
	public String shortSourceAddress = "";
	public boolean isShowSourceTime = false;
	public String sourcePointDescription = "";
	public String destPointDescription = "";
	public String comments;
	public String clientEmail = "";
	public boolean isAuction;
	public float amount;
	public boolean cashless = true;
	public float costForDriver = 0;
	public boolean costFreeze = false;
	/**
	 * Created with park id 0, so OrderList.sort would use the distance or type comparator on it.
	 */
	public OrderList combinedOrders = new OrderList(0);
	public boolean isCombinedOrders = false; // признак, что этот заказ - саммарный (начальный) заказ
	public TaximeterRoutePoints route = new TaximeterRoutePoints();
	public String clientInfo;
	public byte clientType = 0; // 0 - юр лицо
	public boolean useFiscalization = false;
	public FiscalOperationStatusEnum fiscalStatus = FiscalOperationStatusEnum.None;
	public String borderGUID = "";
	public int tariffID = -1;
	public String counterTariff;
	public int creatorTaxiMarketId = 0;
	public int creatorTaxiMarketType = 0;
	public int marketTariffId = 0;
	public float marketDiscountSum = 0;
	public float marketDiscountPercent = 0;
	public String orderParamName = "";
	public float orderParamSum = 0;
	public float orderParamPercent = 0;
	public boolean isHourly = false;
	public boolean isCountry = false;
	public boolean isPrior = false;
	public TaximeterCity marketCity = null;
	public int clientId = 0;
	public String customer = "";
	public String clientName = "";
	public String clientNumber = "";
	public int clientGroupId = 0;
	public String clientGroupName = "";
	public OrderCreationWayEnum creationWay = OrderCreationWayEnum.None;
	public String passenger = "";
	public int udsId = 0;
	public String udsName = "";
	public String discountCardName = "";
	public boolean canUseBonus = false;
	public float cashSum = 0;
	public float cashlessSum = 0;
	public float bonusSum = 0;
	public boolean clientUseBonus = false;
	public float clientBonusBalance = 0;
	public float clientBalance = 0;
	public float clientMinBalance = 0;
	public boolean clientUseMinBalance = false;
	public String sourceAddress = "";
	public String destAddress = "";
	public GlobalAttributes orderAttributes;
	/**
	 * Attribute ids; getAttributes resolves each one against AttributesStorage and takes its value
	 * from orderAttributes.
	 */
	public int[] attributes = new int[0];
	/**
	 * A non-empty array can add the stops badge in getStandardAttribute.
	 */
	public String[] stops = new String[0];
	public int sourceZoneId = -1;
	public int destZoneId = -1;
	public int[] stopZones = new int[0];
	public int discountId = -1;
	public String discountName = "";

	public boolean yandexCreditCardPayment = false;

	public int orderBundleTypeId;
	public String orderBundleComment;
	/**
	 * Seconds-based time value: formateTimeToText shifts it by timeOffset * 3600 before
	 * formatting.
	 */
	public int sourceTime = 0;

	public boolean useMaxBonusSum = false;
	public float maxBonusSum = 0;
	public boolean useBonusSumRounding = false;
	public float bonusSumRounding = 0;
	public boolean useMaxBonusPercent = false;
	public float maxBonusPercent = 0;
	public int marketChannel = 0;

	public float marketBonusSum = 0;
	public boolean isPrizeOrder = false;
	public boolean isBorderOrder = false;
	public boolean isPersonalOrder = false;
	public long finishTime = 0;  // время завершения поездки
	public float clientRating = 0;
	public boolean clientUseBankCard = false;
	public String flightNumber = "";
	public boolean intercity = false;
	public boolean existExtra37 = false;
	public boolean waitPayType = false;
	public int waitPayTimeout = 0;
	public boolean clientAbsent = false;
	public String creatorTaxiName = "";
	public String clientPhone = "";
	public float marketFixedSum = 0;
	public boolean crewCanGetOrder = true;
	public int clientSmsStatus = -1;
	public int callBackToClientState = -1;
	/**
	 * Counted in hours, because it is multiplied by 3600 and added to a seconds value, and also
	 * added to the server time zone.
	 */
	public int timeOffset = 0;
	public int avgTimeOfSource = 0;
	/**
	 * Default -1; passed as is to Core.getStringDist by getDistFromCrewText.
	 */
	public float distFromCrew = -1;
	public boolean hasChatMessages = false;
	public boolean useLeaseContract = false;
	public PaymentSystemType paymentPaySystem = PaymentSystemType.Unknown;
	public int combineOrderPartId = 0;
	public int startAddressId = 0;

	/**
	 * Numeric codes for how an order takes part in combining.
	 */
	public enum CombinedOrderEnum {
		Usual(0), Combined(1), Part(2);

		int number = 0;

		CombinedOrderEnum(int num) {
			number = num;
		}

		public boolean isUsual() {
			return this.equals(Usual);
		}

		public boolean isCombined() {
			return this.equals(Combined);
		}

		public boolean isPart() {
			return this.equals(Part);
		}

		/**
		 * Linear search over the constants; any unknown code falls back to Usual, so parse(5)
		 * returns Usual.
		 */
		public static CombinedOrderEnum parse(int num) {
			for (CombinedOrderEnum coe : CombinedOrderEnum.values()) {
				if (coe.number == num) return coe;
			}
			return Usual;
		}
	}

	public boolean isOECOrderWithAccess(TaximeterOrderState state, boolean isIncoming) {
		// The null check on state runs before the ServerSettings call, so that call never sees a
		// null state; clientAbsent is forwarded to the rule.
		return isOECOrder() && state != null && ServerSettings.isVisibleMarketOrderFlag(state, isIncoming, clientAbsent);
	}

	public boolean isOECOrder() {
		// A positive creator market id counts as OEC unless the creator type is 2, so id 7 with
		// type 2 is not an OEC order.
		return creatorTaxiMarketId > 0 && creatorTaxiMarketType != 2;
	}

	public boolean isJurPerson() {
		// clientType defaults to 0, so a freshly built order counts as a legal entity.
		return clientType == 0;
	}

	public boolean isCashless() {
		// Either the cashless field or the card-payment flag makes the order cashless.
		return cashless || yandexCreditCardPayment;
	}

	/**
	 * An ArrayList of badges with an add overload that builds the pair from two resource ids.
	 */
	@SuppressWarnings("WeakerAccess")
	public static class StandardAttributes extends ArrayList<StandardAttribute> {

		public boolean add(int iconId, int stringId) {
			return super.add(new StandardAttribute(iconId, stringId));
		}
	}

	public ArrayList<StandardAttribute> getStandardAttribute(boolean isIncoming) {
		// Uses the NewOrder state, so the badges follow the visibility rules for an unaccepted
		// order.
		return getStandardAttribute(TaximeterOrderState.NewOrder, isIncoming);
	}

	public boolean isUseBonus() {
		// True when the client chose to use bonus, or when bonus is allowed and bonusSum is
		// positive.
		return clientUseBonus || (canUseBonus && bonusSum > 0);
	}

	public String getTariffName(TaximeterOrderState state, boolean isIncomingOrder) {
		// OEC orders never show a local tariff name: they get the fixed OEC label only with access
		// and a market fixed sum or market tariff, and otherwise "". Other orders look up the name
		// by id, tariffID and counterTariff.
		if (isOECOrder()) {
			if (isOECOrderWithAccess(state, isIncomingOrder)) {
				if (marketFixedSum > 0 || marketTariffId > 0) {
					return Core.getString(R.string.order_oec_tariff);
				}
			}
			return "";
		} else {
			return TariffStorage.getTariffName(id, tariffID, counterTariff);
		}
	}

	/**
	 * The badges come out in the order of the checks below; most pair an order flag with one of
	 * the visibility rules read at the top.
	 */
	public StandardAttributes getStandardAttribute(TaximeterOrderState state, boolean isIncoming) {

		boolean isVisiblePaymentType = ServerSettings.isVisiblePaymentType(state, isIncoming);
		boolean isVisibleBonus = ServerSettings.isVisibleBonus(state, isIncoming);
		boolean isVisibleCardUse = ServerSettings.isVisibleBankCard(state, isIncoming);
		boolean isVisibleOrderType = ServerSettings.isVisibleOrderType(state, isIncoming);
		boolean isVisiblePrize = ServerSettings.isVisiblePrize(state, isIncoming);
		boolean isVisibleTaxoPhoneOrder = ServerSettings.isVisibleTaxoPhoneOrder(state, isIncoming);
		boolean isVisibleDestAdr = ServerSettings.isVisibleDestAdr(state, isIncoming);

		StandardAttributes attr = new StandardAttributes();
		// A cashless order whose cashlessSum is 0 gets no cashless badge.
		if (isCashless() && isVisiblePaymentType && cashlessSum != 0)
			attr.add(R.drawable.ic_cashless, R.string.order_comment_cashless);
		if (isUseBonus() && isVisibleBonus) attr.add(R.drawable.ic_bonus, R.string.order_comment_bonus);
		// The prior badge is not gated by any visibility setting.
		if (isPrior) attr.add(R.drawable.ic_access_time, R.string.order_comment_prior);
		if (isOECOrderWithAccess(state, isIncoming)) attr.add(R.drawable.ic_oec, R.string.order_comment_oec);
		// The card badge is suppressed for QR-code payment, which gets its own badge further down.
		if ((clientUseBankCard || paymentPaySystem.isBankCard()) && isVisibleCardUse && !paymentPaySystem.isQrCode()) {
			attr.add(R.drawable.ic_card, R.string.order_comment_card);
		}
		// Intercity wins over country: with both flags set only the intercity badge is added, and
		// it ignores the order-type visibility.
		if (intercity) attr.add(R.drawable.ic_intercity, R.string.order_comment_intercity);
		else if (isCountry && isVisibleOrderType) attr.add(R.drawable.ic_country, R.string.order_comment_country);
		if (isPrizeOrder && isVisiblePrize) attr.add(R.drawable.ic_prize, R.string.order_comment_prize);
		if (creationWay.isFromTaxophone() && isVisibleTaxoPhoneOrder)
			attr.add(R.drawable.ic_taxophone, R.string.order_comment_taxophone_order);
		// The stops badge needs at least one stop and either OEC access or a visible destination
		// address.
		if ((stops != null && stops.length > 0) && (isOECOrderWithAccess(state, isIncoming)
			|| isVisibleDestAdr)) attr.add(R.drawable.ic_stops, R.string.order_comment_stop);
		// Follows the flag that setCombinedOrders never turns off, so it can show after the parts
		// were cleared.
		if (isCombinedOrders) attr.add(R.drawable.ic_combined, R.string.combined_order);
		// These three payment-system badges are independent of every visibility setting.
		if (paymentPaySystem == PaymentSystemType.GooglePay) {
			attr.add(R.drawable.ic_google_pay, R.string.s_google_pay);
		}
		if (paymentPaySystem == PaymentSystemType.ApplePay) {
			attr.add(R.drawable.ic_apple_pay, R.string.s_apple_pay);
		}
		if (paymentPaySystem == PaymentSystemType.QRCode) {
			attr.add(R.drawable.ic_qr_code_attribute, R.string.s_payment_qr_code);
		}
		return attr;
	}

	public Attributes getAttributes() {
		// Each id in attributes is looked up in AttributesStorage and skipped when unknown or when
		// orderAttributes is null; each GlobalAttribute with the same id adds its own copy, so
		// duplicate value entries give duplicate results.
		Attributes orderAttributesList = new Attributes();
		if (attributes != null && attributes.length > 0) {
			Attribute attObject;
			for (int attId : attributes) {
				attObject = AttributesStorage.getInstance().getAttributeById(attId);
				if (attObject != null) {
					if (orderAttributes != null) {
						for (GlobalAttribute attr : orderAttributes) {
							if (attr.getId() == attObject.id) {
								// The value text depends on the attribute's type: numbers are
								// formatted with typeNumFracLen fraction digits, enums use the
								// float value cast to int as the index, dates use the common
								// number value, and any other type takes the string value.
								orderAttributesList.add(attObject.copy(Enums.AttrValueTypeEnum.value(attObject.valueType).isNumOrNumList() ?
										Utils.flt2Str(attr.getFloatValue(), attObject.typeNumFracLen)
										: Enums.AttrValueTypeEnum.value(attObject.valueType).isEnum() ?
										attObject.getEnumValue((int) attr.getFloatValue())
										: Enums.AttrValueTypeEnum.value(attObject.valueType).isDate() ?
										attObject.getDateStringValue(attr.getNumberValueCommon())
										: attr.getStrValue()));
							}
						}
					}
				}
			}
		}
		return orderAttributesList;
	}

	public String getClientPhone(TaximeterOrderState state, boolean isIncoming) {

		// The phone is shown for OEC orders with access or when the server allows it for this
		// state and clientAbsent; otherwise "" is returned.
		if (isOECOrderWithAccess(state, isIncoming)) return clientPhone;
		else if (ServerSettings.isVisiblePhone(state, isIncoming, clientAbsent)) return clientPhone;
		else return "";
	}

	public String getSourceTimeStr() {
		return formateTimeToText(sourceTime);
	}

	String formateTimeToText(int value) {
		// The time zone stays 0 when the order's offset equals the server's; for example,
		// timeOffset 2 against a server offset of 3 adds 7200 seconds to value and passes the
		// server time zone plus 2.
		int timeZone = 0;
		if (ServerSettings.getServerTimeOffset() != timeOffset) {
			timeZone = ServerSettings.getServerTimeZone() + timeOffset;
		}
		value += (timeOffset * 3600);
		return Utils.unixDateTime2Text(Core.getApplication(), value, timeZone);
	}

	public String getDistFromCrewText() {
		// Builds "~" plus avgTimeOfSource, the minutes label and the formatted distance, so 5
		// minutes gives "~5 " followed by the label and the distance text.
		return "~" + avgTimeOfSource + " " + Core.getString(R.string.s_min) + " " + Core.getStringDist(distFromCrew);
	}

	public boolean isVisibleChat() {
		return hasChatMessages;
	}

	public boolean getIsAuction() {
		return isAuction;
	}

}
