/*
 * Collects enums that turn integer or string codes into constants, each with lookups and
 * predicates over its constants. Every lookup falls back to a default constant on an unmatched
 * code instead of throwing, and the default differs per enum. Most lookups scan values() for the
 * matching code; NavigatorAppEnum, OrderState and OrderCreationWayEnum use switches instead. Some
 * enums build display text from Android string resources through Core.getString or a passed
 * Context. CommonAccessEnum applies its access rules to order states from either
 * TaximeterOrderState or OrderState.
 */
package ru.zenrenix.www.misc;

import android.content.Context;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;

public class Enums {

	/**
	 * Codes run 0 to 4; value(int) returns Unknown for any other code, e.g. value(9) gives
	 * Unknown, for which isDefault() is then true.
	 */
	public enum PaymentSystemType {
		Unknown(0), BankCard(1), GooglePay(2), ApplePay(3), QRCode(4);

		private final int type;

		PaymentSystemType(int type) {
			this.type = type;
		}

		public boolean isQrCode() {
			return this == QRCode;
		}

		public boolean isBankCard() {
			return this == BankCard;
		}

		public boolean isDefault() {
			return this == Unknown;
		}

		public static PaymentSystemType value(int type) {
			for (PaymentSystemType v : PaymentSystemType.values()) {
				if (v.type == type) {
					return v;
				}
			}
			return Unknown;
		}
	}

	public enum MeetingLogoTypeEnum {
		CrewGroup(1), Client(2), Order(3);

		private int number;

		private MeetingLogoTypeEnum(int number) {
			this.number = number;
		}

		/**
		 * Falls back to CrewGroup rather than a separate unknown constant, so value(0) or value(7)
		 * cannot be told apart from a real code 1.
		 */
		public static MeetingLogoTypeEnum value(int dickLogoType) {
			for (MeetingLogoTypeEnum type : values()) {
				if (type.number == dickLogoType) {
					return type;
				}
			}
			return CrewGroup;
		}

		public int getValue() {
			return number;
		}

		public boolean isOrder() {
			return equals(Order);
		}

		public boolean isClient() {
			return equals(Client);
		}

		public boolean isGroup() {
			return equals(CrewGroup);
		}
	}

	public enum AttrValueTypeEnum {
		Unknown(0), Bool(1), Num(2), NumList(3), Str(4), Enum(5), DateTime(6), Date(7);

		private int number;

		private AttrValueTypeEnum(int number) {
			this.number = number;
		}

		/**
		 * Unmatched codes give Unknown, which the predicates below treat as Bool.
		 */
		public static AttrValueTypeEnum value(int attrValueType) {
			for (AttrValueTypeEnum type : values()) {
				if (type.number == attrValueType) {
					return type;
				}
			}
			return Unknown;
		}

		public boolean isNumOrNumList() {
			return equals(Num) || equals(NumList);
		}

		public boolean isFloat() {
			return equals(Num);
		}

		/**
		 * Counts Bool and NumList as integer while isFloat() covers only Num, so NumList satisfies
		 * both isNumOrNumList() and isInteger().
		 */
		public boolean isInteger() {
			return equals(Bool) || equals(NumList);
		}

		public boolean isEnum() {
			return equals(Enum);
		}

		/**
		 * Also true for Unknown, so any code that value() did not recognise is handled as a
		 * boolean attribute.
		 */
		public boolean isBool() {
			return equals(Bool) || equals(Unknown);
		}

		public boolean isDateTime() {
			return equals(DateTime);
		}

		/**
		 * True for DateTime as well as Date; only isDateTime() separates the two.
		 */
		public boolean isDate() {
			return equals(DateTime) || equals(Date);
		}

		/**
		 * Covers exactly Bool and Unknown, the same constants as isBool().
		 */
		public boolean isOld() {
			return isBool() || equals(Unknown);
		}
	}

	public enum FiscalOperationStatusEnum {
		None(0), New(1), InProgress(2), Completed(3), Error(4);

		private int number;

		private FiscalOperationStatusEnum(int number) {
			this.number = number;
		}

		/**
		 * Unmatched status codes give None (0).
		 */
		public static FiscalOperationStatusEnum value(int statusCode) {
			for (FiscalOperationStatusEnum type : values()) {
				if (type.number == statusCode) {
					return type;
				}
			}
			return None;
		}

		public boolean isError() {
			return equals(Error);
		}

		public boolean isCompleted() {
			return equals(Completed);
		}
	}
	/**
	 * Unknown (-1) is the fallback for unmatched codes and stays distinct from None (0), which is
	 * a real status code.
	 */
	public enum AutoPayStatusEnum {
		Unknown(-1), None(0), SendReq(1), Create(2), WaitConfirm(3), WaitPay(4), Success(5), Error(6),Cancel(7);
		private int number;

		private AutoPayStatusEnum(int number) {
			this.number = number;
		}

		public static AutoPayStatusEnum value(int statusCode) {
			for (AutoPayStatusEnum type : values()) {
				if (type.number == statusCode) {
					return type;
				}
			}
			return Unknown;
		}

		public boolean isNone() {
			return equals(None);
		}

		public boolean isSuccess() {
			return equals(Success);
		}

		public boolean isError() {
			return equals(Error);
		}

		/**
		 * True only for Success or Error; Cancel does not count as a received result here.
		 */
		public boolean isReceivedPaymentResult() {
			return equals(Error) || equals(Success);
		}

		/**
		 * The pending statuses plus Error and Cancel are shown; Unknown, None and Success are
		 * hidden, and these same three map to R.string.simple_null in getResStringId().
		 */
		public boolean isVisibleStatus() {
			switch (this) {
				case SendReq:
				case Create:
				case WaitPay:
				case WaitConfirm:
				case Error:
				case Cancel:
					return true;
				case Unknown:
				case None:
				case Success:
				default:
					return false;
			}
		}

		/**
		 * SendReq, Create and WaitPay share the waiting text, and Error and Cancel share the
		 * auto-pay error text.
		 */
		public int getResStringId() {
			switch (this) {
				case SendReq:
				case Create:
				case WaitPay:
					return R.string.pay_bank_card_wait;
				case WaitConfirm:
					return R.string.ask_client_confirm_pay;
				case Error:
				case Cancel:
					return R.string.err_auto_pay;
				case Unknown:
				case None:
				case Success:
				default:
					return R.string.simple_null;
			}
		}

		/**
		 * Animated only while payment is pending, from SendReq through WaitConfirm; Error, Cancel
		 * and Success stop it.
		 */
		public boolean isAnimStateForPayRow() {
			switch (this) {
				case SendReq:
				case Create:
				case WaitPay:
				case WaitConfirm:
					return true;
				case Unknown:
				case None:
				case Success:
				case Error:
				case Cancel:
				default:
					return false;
			}
		}
	}

	public enum OrdersSortType {
		BySourceTime, ByDistance
	}

	public enum CollectionType{
		Button(-1),User(0),System(1),Default(2); // Button - запись-кнопка «добавить»
		private int number;

		private  CollectionType(int number){
			this.number = number;
		}

		public int getNumber(){
			return number;
		}

		/**
		 * Unmatched codes give User, so -1 maps to Button but 5 maps to User.
		 */
		public static CollectionType value(int dbValue){
			for(CollectionType type:values()){
				if( type.number == dbValue){
					return type;
				}
			}

			return User;
		}

		@Override
		public String toString() {
			// number always belongs to this constant, so value(number) returns this; the four
			// cases cover every current constant and super.toString() is not reached for them.
			switch(value(number)){
				case Button:
					return Core.getString(R.string.btn_add);
				case User:
					return Core.getString(R.string.s_user);
				case System:
					return Core.getString(R.string.s_system);
				case Default:
					return Core.getString(R.string.s_default);
			}
			return super.toString();
		}

		public boolean isSystem(){
			// Inside this enum, System names the constant CollectionType.System, not
			// java.lang.System.
			return getNumber() == System.getNumber();
		}

		public boolean isDefault(){
			return getNumber() == Default.getNumber();
		}
	}

	public enum GPRSOrderStateEnum{
		UnConfirmed(-3),
		CancelledDisp(-2),
		CancelledDrv(-1),
		None(0),
		Confirmed(1),
		Accepted(2),
		AtPlace(3),
		Inside(4);

		private int number;

		private GPRSOrderStateEnum(int number){
			this.number = number;
		}

		public int getNumber(){
			return number;
		}

		/**
		 * Codes run -3 to 4; any other value maps to None (0).
		 */
		public static GPRSOrderStateEnum value(int number){
			for(GPRSOrderStateEnum state:values()){
				if( state.number == number ){
					return state;
				}
			}

			return None;
		}

		public boolean isNone(){
			return equals(None);
		}

		public boolean isAtPlace(){
			return  equals(AtPlace);
		}

		public boolean isInside(){
			return  equals(Inside);
		}
		public boolean isAccepted(){
			return  equals(Accepted);
		}
	}

	public enum ButtonColorEnum{
		green, yellow, blue, simple, red
	}

	public enum OrderViewActEnum{

		None(0),
		GetOrder(1),
		CurrentOrder(2),
		TakePreOrder(3),
		MyPreOrder(4),
		InsideOrder(5),
		InQueueOrder(6),
		RequestOrder(7),
		OrderHistory(8),
		CombinedOrder(9),
		AuctionOrder(10);

		private final int number;

		OrderViewActEnum(int number) {
			this.number = number;
		}

		public int getNumber() {
			return number;
		}

		/**
		 * Unmatched codes give None (0).
		 */
		public static OrderViewActEnum value(int numberState) {
			for (OrderViewActEnum state : values()) {
				if (state.number == numberState) {
					return state;
				}
			}
			return None;
		}

		// Negative park ids denote the special pre-order parkings
		public static OrderViewActEnum getOrderViewActEnumByParkId(int parkId) {
			// Trace: parkId -3 returns MyPreOrder, while 0, any positive id, -1 or -5 all fall to
			// GetOrder.
			switch (parkId) {
				case -4:
					return InQueueOrder;
				case -3:
					return MyPreOrder;
				case -2:
					return TakePreOrder;
				default:
					return GetOrder;
			}
		}

		public boolean isGetOrder() {
			return this == GetOrder;
		}

		public boolean isCurrentOrder() {
			return this == CurrentOrder;
		}

		public boolean isMyPreOrder() {
			return this == MyPreOrder;
		}

		public boolean isTakePreOrder() {
			return this == TakePreOrder;
		}

		public boolean isInQueueOrder() {
			return this == InQueueOrder;
		}

		public boolean isInside() {
			return this == InsideOrder;
		}
	}

	public enum MPosReaderEnum{
		None(0), LifePay(1);

		private int number;

		private MPosReaderEnum(int number){
			this.number = number;
		}

		/**
		 * Unmatched codes give None; toString() below returns the same text as the constant names.
		 */
		public static MPosReaderEnum parseOf(int v){
			for (MPosReaderEnum e:values()){
				if (e.number == v){
					return e;
				}
			}
			return None;
		}

		@Override
		public String toString() {
			switch (parseOf(number)){
				case None:{
					return "None";
				}
				case LifePay:{
					return "LifePay";
				}
			}
			return super.toString();
		}
	}

	public enum NetworkStateEnum{
		/**
		 * Has no lookup from an int; code values are only read through getNumber().
		 */
		connected(0), disconnected(1);

		private int number;
		private NetworkStateEnum(int v){
			this.number = v;
		}

		public int getNumber(){
			return this.number;
		}
	}

	public enum MeetOrderExtraInfoForEnum {
		PARKING_ORDERS,
		INCOMING_ORDER,
		CHANGED_ORDER;

		public boolean isParking() {
			return equals(PARKING_ORDERS);
		}
	}

	public enum NavigatorAppEnum {
		None,
		TMNavigator,
		CityGuide,
		YandexNavigator,
		GoogleMaps,
		Waze,
		DGis,
		BGEO;

		/**
		 * Joins the "use app" prefix and the app's name with one space; BGEO has no case, so like
		 * None it yields the not-used text.
		 */
		public String getSummary(final Context context) {
			switch (this) {
				case TMNavigator:
					return context.getString(R.string.pref_route_use_app) + " " + context.getString(R.string.pref_route_app_tm_navigate);
				case CityGuide:
					return context.getString(R.string.pref_route_use_app) + " " + context.getString(R.string.pref_route_app_city_guide);
				case YandexNavigator:
					return context.getString(R.string.pref_route_use_app) + " " + context.getString(R.string.pref_route_app_yandex_navigate);
				case GoogleMaps:
					return context.getString(R.string.pref_route_use_app) + " " + context.getString(R.string.pref_route_app_google_maps);
				case Waze:
					return context.getString(R.string.pref_route_use_app) + " " + context.getString(R.string.pref_route_app_waze);
				case DGis:
					return context.getString(R.string.pref_route_use_app) + " " + context.getString(R.string.pref_route_app_dgis);
				case None:
				default:
					return context.getString(R.string.pref_route_not_use);
			}
		}

		public static NavigatorAppEnum value(String dbValueString) {
			// A null or non-numeric string makes parseInt throw NumberFormatException, leaving
			// dbValue at 1 and yielding TMNavigator; numeric codes without a case, such as 2 or 9,
			// yield None.
			int dbValue = 1;
			try {
				dbValue = Integer.parseInt(dbValueString);
			} catch (NumberFormatException ignore) {
			}

			switch (dbValue) {
				case 1:
					return TMNavigator;
				case 3:
					return CityGuide;
				case 4:
					return YandexNavigator;
				case 5:
					return GoogleMaps;
				case 6:
					return Waze;
				case 7:
					return DGis;
				case 8:
					return BGEO;
				case 0:
				default:
					return None;
			}
		}

		public boolean isUseTMNavigator() {
			return equals(TMNavigator);
		}

		public boolean isUseCityGuide() {
			return equals(CityGuide);
		}

		public boolean isUseBGeo() {
			return equals(BGEO);
		}
	}

	public enum OrderState {
		Border(-2),
		None(-1),
		NewOrder(0), Confirmed(1), Accepted(2), AtPlace(3), Inside(4);

		private int number;

		/**
		 * Unlisted values, -1 included, give None; e.g. fromInt(7) returns None and fromInt(-2)
		 * returns Border.
		 */
		public static OrderState fromInt(int i) {
			switch (i) {
				case 0:
					return NewOrder;
				case 1:
					return Confirmed;
				case 2:
					return Accepted;
				case 3:
					return AtPlace;
				case 4:
					return Inside;
				case -2:
					return Border;
				default:
					return None;
			}
		}

		private OrderState(int number) {
			this.number = number;
		}

		public boolean isBorder() {
			// Compares codes instead of identity; the codes are distinct, so this matches this ==
			// Border.
			return number == Border.number;
		}

		public boolean isNone() {
			return number == None.number;
		}

		public boolean isNotNoneOrBorder() {
			return !isNone() && !isBorder();
		}

		public boolean isInside() {
			return number == Inside.number;
		}

		public boolean isAtPlace() {
			return number == AtPlace.number;
		}

		public boolean isInsideOrAtPlace() {
			return isAtPlace() || isInside();
		}

		public boolean isInsideOrAtPlaceOrAccepted() {
			return isAtPlace() || isInside() || isAccepted();
		}

		public boolean isInsideOrBorder() {
			return isInside() || isBorder();
		}

		public boolean isAccepted() {
			return number == Accepted.number;
		}

		public boolean isConfirmed() {
			return number == Confirmed.number;
		}

		public boolean isNewOrder() {
			return number == NewOrder.number;
		}

		public boolean isConfirmedOrAccepted() {
			return isConfirmed() || isAccepted();
		}

		public boolean isAcceptedOrAtPlace() {
			return isAccepted() || isAtPlace();
		}

		/**
		 * True for None, NewOrder and Confirmed; Border is not counted as before acceptance.
		 */
		public boolean isBeforeAccepted() {
			return isNone() || isNewOrder() || isConfirmed();
		}

		public boolean isSaveOrder() {
			// Confirmed satisfies both isSaveOrder() and isDeleteSave(); None and NewOrder satisfy
			// only isDeleteSave(), while Border, Inside, AtPlace and Accepted satisfy only
			// isSaveOrder().
			return isBorder() || isInside() || isAtPlace() || isAccepted() || isConfirmed();
		}

		public boolean isDeleteSave() {
			return !isAtPlace() && !isInside() && !isAccepted() && !isBorder();
		}

	}

	public enum CancelledOrderByDispState {
		DriverRemovedFromOrder(0),
		DispFinishedOrder(1),
		DispAbortedOrder(2);

		private int number;

		/**
		 * Has no lookup from an int; codes 0 to 2 are only read through getNumber().
		 */
		CancelledOrderByDispState(int number) {
			this.number = number;
		}

		public int getNumber() {
			return number;
		}
	}

	public enum AmountModify {
		Always(0),
		IfZero(1),
		Never(2);

		private int number;

		private AmountModify(int number) {
			this.number = number;
		}

		/**
		 * Unmatched codes give Always (0).
		 */
		public static AmountModify parseOf(int v) {
			for (AmountModify obj : AmountModify.values()) {
				if (obj.number == v) {
					return obj;
				}
			}
			return Always;
		}

		public boolean isNever() {
			return this == Never;
		}

		public boolean isIfZero() {
			return this == IfZero;
		}
	}

	public enum OrderCreationWayEnum {
		Oper(1),
		SMS(2),
		Market(3),
		CommonAPI(4),
		TMTAPI(5),
		TaxoPhone(6),
		Driver(7),
		DailyOrder(8),
		None(-1);

		private int number;

		OrderCreationWayEnum(int number) {
			this.number = number;
		}

		public int getNumber() {
			return number;
		}

		/**
		 * Any code outside 1 to 8, e.g. 0, gives None, whose own code is -1.
		 */
		public static OrderCreationWayEnum parseOf(int v) {
			switch (v) {
				case 1:
					return Oper;
				case 2:
					return SMS;
				case 3:
					return Market;
				case 4:
					return CommonAPI;
				case 5:
					return TMTAPI;
				case 6:
					return TaxoPhone;
				case 7:
					return Driver;
				case 8:
					return DailyOrder;
				default:
					return None;
			}
		}

		public boolean isFromTaxophone() {
			return this == TaxoPhone;
		}
	}

	public enum ParkColor {
		NoParking,
		NoOrders,
		HasOrdersNoCars,
		HasOrdersAndCars,
		CurrentPark,
	}

	/**
	 * parseOf maps unmatched codes to Always, so an unknown setting grants access unconditionally
	 * through isHaveAccess.
	 */
	public enum CommonAccessEnum {
		Always(0),FreeOrdersParking(1), AfterAtPlace(2), AfterInCar(3), Never(4), AfterAccepted(5), AfterClientAbsent(6);

		private final int number;

		private CommonAccessEnum(int number) {
			this.number = number;
		}

		/**
		 * Only the branch for this constant can return true; Never has no branch and always
		 * returns false. FreeOrdersParking ignores the order state and allows access only when the
		 * order did not come from the free-orders parking. E.g. AfterClientAbsent with AtPlace and
		 * clientAbsent true returns true, but with Inside it returns false.
		 */
		public boolean isHaveAccess(TaximeterOrderState orderState, boolean fromFreeParking, boolean clientAbsent) {
			if (this == Always) {
				return true;
			}
			if (this == AfterAtPlace && (orderState == TaximeterOrderState.AtPlace || orderState == TaximeterOrderState.Inside)) {
				return true;
			}
			if (this == AfterInCar && orderState == TaximeterOrderState.Inside) {
				return true;
			}
			if (this == AfterAccepted && (orderState == TaximeterOrderState.AtPlace || orderState == TaximeterOrderState.Inside || orderState == TaximeterOrderState.Accepted)) {
				return true;
			}
			if (this == FreeOrdersParking && !fromFreeParking) {
				return true;
			}
			if (this == AfterClientAbsent && orderState == TaximeterOrderState.AtPlace && clientAbsent){
				return true;
			}

			return false;
		}

		public boolean isHaveAccess(int intOrderState, boolean fromFreeParking, boolean clientAbsent) {
			// Same rules over integer codes converted by OrderState.fromInt; e.g. AfterAccepted
			// with code 2 (Accepted) returns true, while code 1 (Confirmed) or an unmapped code
			// such as 9 (None) returns false.
			OrderState orderState = OrderState.fromInt(intOrderState);
			if (this == Always) {
				return true;
			}
			if (this == AfterAtPlace && (orderState == OrderState.AtPlace || orderState == OrderState.Inside)) {
				return true;
			}
			if (this == AfterInCar && orderState == OrderState.Inside) {
				return true;
			}
			if (this == AfterAccepted && (orderState == OrderState.AtPlace || orderState == OrderState.Inside || orderState == OrderState.Accepted)) {
				return true;
			}
			if (this == FreeOrdersParking && !fromFreeParking) {
				return true;
			}
			if (this == AfterClientAbsent && orderState == OrderState.AtPlace && clientAbsent){
				return true;
			}

			return false;
		}

		public static CommonAccessEnum parseOf(int v) {
			for (CommonAccessEnum obj : CommonAccessEnum.values()) {
				if (obj.number == v) {
					return obj;
				}
			}
			return Always;
		}
	}

	public enum DriverStates {
		None(0),
		AtPlace(1),
		InCar(2),
		All(3);

		private int number;

		private DriverStates(int number) {
			this.number = number;
		}

		/**
		 * Unmatched codes give None (0).
		 */
		public static DriverStates parseOf(int v) {
			for (DriverStates obj : DriverStates.values()) {
				if (obj.number == v) {
					return obj;
				}
			}
			return None;
		}
	}
}
