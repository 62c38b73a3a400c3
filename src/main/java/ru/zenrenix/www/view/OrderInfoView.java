/*
 * Shows an order's details as a vertical stack of rows, rebuilding them from scratch on every
 * update. An activity must be set before setOrder or setTypeInfo, because update does nothing
 * until one is present. The typeInfo mode picks which rows appear: full details, a short rating
 * summary, or a bundle-type view. Each row helper inflates a layout and appends it with shared
 * margin rules. Call handling spans three methods: call picks a direct call, a client–driver
 * connection (possibly through a picker dialog) or the service phone; create registers the
 * picker's result listener; and the call button is then locked for ten seconds.
 */
package ru.zenrenix.www.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Order;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.R;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Attributes.Attribute;
import ru.zenrenix.www.Storage.Market.Market;
import ru.zenrenix.www.Storage.Market.MarketsStorage;
import ru.zenrenix.www.Storage.OrderBundle.OrderBundleStorage;
import ru.zenrenix.www.core.data.database.AppDatabase;
import ru.zenrenix.www.core.data.database.dao.ClientDao;
import ru.zenrenix.www.core.data.database.entity.ClientEntity;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.presentation.extensions.TextViewExtensionsKt;
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

@AndroidEntryPoint(LinearLayout.class)
public class OrderInfoView extends Hilt_OrderInfoView implements UpdateListener {
    /**
     * Created once in create() and kept across rebuilds; removeAllViews only detaches its view, so
     * addAddressOrderItem adds it back each time.
     */
    protected AddressOrderItem addressOrderItem;

    /**
     * Needed by every inflating helper and for fragment results; while it is null, update renders
     * nothing.
     */
    protected AppCompatActivity activity;
    /**
     * While null, update clears the view and adds no rows.
     */
    protected Order order;
    /**
     * Most visibility checks dereference this without a null check, so it must be set whenever an
     * order is set.
     */
    protected TaximeterOrderState state;
    protected boolean isCars;
    protected boolean isMyPrior;
    protected boolean isNavigationVisible = true;

    @Inject MainActivityRouter mainActivityRouter;
    @Inject MapNavigatorDelegate mapNavigator;

    /**
     * The same key links the picker dialog opened in call() to the result listener registered in
     * create().
     */
    private final String CALL_LIST_ITEM_PICKER_REQUEST_CODE = "CALL_LIST_ITEM_PICKER_REQUEST_CODE";
    /**
     * 10 * 1000 ms = 10 s, the delay before setTemporaryDisabledCallButton re-enables the button.
     */
    private final int CALL_PERIOD = 10 * 1000; //Период для таймера ожидания после нажатия кнопки звонка

    public OrderInfoView(Context context) {
        super(context);
    }

    public OrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores all four inputs together and then rebuilds, so the rows always reflect one consistent
     * set of inputs.
     */
    public void setOrder(Order order, TaximeterOrderState state, boolean isCars, boolean isMyPrior) {
        this.order = order;
        this.state = state;
        this.isCars = isCars;
        this.isMyPrior = isMyPrior;
        update();
    }

    /**
     * Shortcut that fixes the state to Inside and isCars to false.
     */
    public void setOrder(AppCompatActivity activity, Order order, boolean isMyPrior) {
        setActivity(activity);
        setOrder(order, TaximeterOrderState.Inside, false, isMyPrior);
    }

    /**
     * Must be one of FULL_INFO, RATING_INFO or SPECIAL_INFO; any other value leaves the view empty
     * after the rebuild clears it.
     */
    protected int typeInfo = FULL_INFO;

    /**
     * Because && binds tighter than ||, the gate reads (id > 0 and (accepted/at place, or inside
     * with the inside-call setting on)) or isMyPrior, so isMyPrior alone passes even when id is 0.
     * Past the gate, the checks run in the same order as call(): direct-call mode defers to the
     * phone-visibility setting, connection mode always shows the button, and otherwise the service
     * phone setting must be on with a non-empty number.
     */
    protected boolean isVisibleCall(boolean isMyPrior) {
        if (order.id > 0 &&
                (state.isAcceptedOrAtPlace() || state.isInside() && Core.isVisibleCallButtonInInsideOrder()) || isMyPrior) {
            if (isUseCall(order)) {
                return ServerSettings.isVisiblePhone(state, isCars, order.clientAbsent);
            }
            if (isCanConnectClientAndDriver(order)) {
                return true;
            }
            return ServerSettings.isUseCallServicePhone() && !TextUtils.isEmpty(ServerSettings.getServicePhone());
        }
        return false;
    }

    /**
     * Shows the chat button only when the taximeter exists and already has a client chat for this
     * order id.
     */
    protected boolean isVisibleChat() {
        return Core.isTaximeterNotNull() && Core.getTaximeterData().isExistClientChat(order.id);
    }

    /**
     * Direct calling is forced by the always_use_call resource flag. Otherwise it comes from the
     * creator market's setting for OEC orders, or from the server setting for all other orders.
     */
    protected boolean isUseCall(Order order) {
        return Core.getBoolean(R.bool.always_use_call)
                || (order.isOECOrder() && MarketsStorage.isUseCall(order.creatorTaxiMarketId))
                || (!order.isOECOrder() && ServerSettings.isUseCallForConnectClientAndDriver());
    }

    /**
     * Uses the same split as isUseCall: the creator market decides for OEC orders, and the server
     * setting decides for the rest.
     */
    boolean isCanConnectClientAndDriver(Order order) {
        return  (!order.isOECOrder() && ServerSettings.isCanConnectClientAndDriver())
                || (order.isOECOrder() && MarketsStorage.isCanConnectClientAndDriver(order.creatorTaxiMarketId));
    }

    /**
     * Runs on every update, so the listener is registered again each time. FragmentManager keeps
     * only one listener per key, tied to the activity's lifecycle, so the newest registration
     * replaces the previous one.
     */
    protected void create() {
        if (addressOrderItem == null) {
            addressOrderItem = new AddressOrderItem(activity);
        }
        activity.getSupportFragmentManager().setFragmentResultListener(CALL_LIST_ITEM_PICKER_REQUEST_CODE, activity, (requestKey, bundle) -> {
            int selectedIndex = bundle.getInt("DIALOG_RESULT");
            // A negative index means nothing was chosen. Index 0 calls callWithResult(true), and
            // any higher index calls it with false.
            if (selectedIndex >= 0) {
                setTemporaryDisabledCallButton();
                Core.callWithResult(selectedIndex == 0);
            }
        });
    }

    /**
     * Clears every row and re-adds them in the order of the calls below, which is also their
     * top-to-bottom order on screen.
     */
    @Override
    public void update() {
        if (activity != null) {
            create();

            removeAllViews();
            LogUtils.INSTANCE.debug("removeAllViews");

            if (order != null) {
                switch (typeInfo) {
                    case FULL_INFO:
                        addOrderTitle();
                        addWarning();
                        addAddressOrderItem();
                        addInfo();
                        addStandardAttributes();
                        addAttributes();
                        break;
                    case RATING_INFO:
                        addAddressOrderItem();
                        addCustomer();
                        addPaymentType();
                        break;
                    case SPECIAL_INFO:
                        addSpecialType();
                        addAddressOrderItem();
                        addComments();
                        break;
                }
            }
        }
    }

    /**
     * Changes the layout mode and the navigation-button flag together, then rebuilds.
     */
    public void setTypeInfo(int typeInfo, boolean isNavigationVisible) {
        this.typeInfo = typeInfo;
        this.isNavigationVisible = isNavigationVisible;
        update();
    }

    /**
     * Uses WRAP_CONTENT height and the smallest side margin (factor 1). Button listeners and
     * visibility flags are set before addressOrderItem.update, and the flags are computed from the
     * current inputs on each rebuild.
     */
    protected void addAddressOrderItem() {
        addView(addressOrderItem.getView(), getLLAddressLayoutParams());

        addressOrderItem.setNavButtonOnClickListener(isNavigationVisible,
                navigationButtonOnClickListener, navigationButtonOnLongClickListener);
        addressOrderItem.setCallButtonOnClickListener(isVisibleCall(isMyPrior), callButtonOnClickListener);
        addressOrderItem.setChatButtonOnClickListener(isVisibleChat(), chatButtonOnClickListener);
        addressOrderItem.update(order, state, isCars);
    }

    /**
     * The call order below is the display order of the detail rows in FULL_INFO mode.
     */
    protected void addInfo() {
        addClientSmsStatus();
        addCallBackToClientState();
        addCustomer();
        addClientName();
        addClientRating();
        addTariffName();
        addPaymentType();
        addUdsName();
        addComments();
        addClientInfo();
        addPassenger();
        addAmount();
        addOrderType();
        addClientPhone();
        addCreatorTaxi();
        addFlightNumber();
    }

    protected void addDateTime() {
        addIconAndText(R.drawable.ic_access_alarm, order.getSourceTimeStr(), R.color.blue_main);
    }

    protected void addSpecialType() {
        // Labels the row with the bundle name that OrderBundleStorage returns for the order's
        // bundle type id.
        addIconAndText(R.drawable.ic_order_bundle, OrderBundleStorage.INSTANCE.getNameById(order.orderBundleTypeId));
    }

    protected void addSource() {
        // Passes a button icon and the navigation listener, so addIconAndText shows the button and
        // renders the address bold at 18sp.
        addIconAndText(R.drawable.ring,
                order.getSourceAddress(state, isCars),
                R.drawable.ic_navigation_button,
                navigationButtonOnClickListener);
    }

    protected void addDistance() {
        // Adds the row only when the crew distance, rounded to two places by Utils.RoundSumm, is
        // above zero.
        if(Utils.RoundSumm(order.distFromCrew, 2) > 0) {
            addIconAndText(R.drawable.ic_spec_trans, order.getDistFromCrewText());
        }
    }

    protected void addClientSmsStatus() {
        // The Orders helper returns null when there is no status to show, and then no row is
        // added.
        String clientSmsStatus = Orders.getClientSmsStatus(activity, order, state, isCars);
        if(clientSmsStatus != null) {
            addOrderInfo( R.string.order_str_client_sms_status,clientSmsStatus);
        }
    }

    protected void addCallBackToClientState() {
        // As with the SMS status, a null result means no row.
        String callBackToClientState = Orders.getCallBackToClientState(activity, order, state, isCars);
        if(callBackToClientState != null) {
            addOrderInfo(R.string.order_str_call_back_to_client_state,callBackToClientState);
        }
    }

    protected void addClientName() {
        // The name must be non-empty, and the order must either be an OEC order with access or
        // allow the name for this client group. The row title switches between the legal-person
        // and individual-person labels.
        if(!Utils.isEmpty(order.clientName) && (order.isOECOrderWithAccess(state, isCars)
                                                || Orders.isClientNameVisible(state, order.clientGroupId, isCars))) {
            addOrderInfo( order.isJurPerson() ? R.string.order_str_jur_person : R.string.order_str_fiz_person, order.clientName);
        }
    }

    protected void addClientRating() {
        // Only ratings in (0, 5] are drawn. For example, 0 or 6 adds no row, while 4.5 adds a
        // RatingBar set to 4.5.
        if (order.clientRating > 0 && order.clientRating <= 5 && ServerSettings.isVisibleClientRating(state, isCars, order.clientAbsent)) {
            addRating(order.clientRating);
        }
    }

    protected void addTariffName(){
        // The tariff name is fetched before the visibility check, and the row needs both
        // visibility and a non-empty name.
        String sTariff = order.getTariffName(state, isCars);
        if((order.isOECOrderWithAccess(state, isCars) || ServerSettings.isVisibleTariff(state, isCars))
                && !Utils.isEmpty(sTariff)){
            addOrderInfo( R.string.order_str_tariff, sTariff);
        }
    }

    protected void addUdsName() {
        if (!Utils.isEmpty(order.udsName) && (order.isOECOrderWithAccess(state, isCars) || ServerSettings.isVisibleUdsName(state, isCars))) {
            addOrderInfo(R.string.order_str_uds, order.udsName);
        }
    }

    /**
     * Builds one comment block. The order's own comment is included only when visible, and the
     * bundle comment is always appended, separated by a blank line. For example, "A" and "B" give
     * "A\n\nB", while a hidden "A" gives just "B" with no leading separator.
     */
    protected void addComments() {
        String comment = "";
        if ((order.isOECOrderWithAccess(state, isCars) || ServerSettings.isVisibleComment(state, isCars)) && !Utils.isEmpty(order.comments)) {
            comment = order.comments;
        }
        if (!Utils.isEmpty(order.orderBundleComment)) {
            comment += (TextUtils.isEmpty(comment) ? "" : "\n\n") + order.orderBundleComment;
        }
        if (!TextUtils.isEmpty(comment)) {
            addOrderComment(R.string.order_str_comment, comment);
        }
    }

    protected void addClientInfo() {
        // Needs both visibility and non-empty client info, and is rendered as a comment row so
        // links in the text are handled.
        if ((order.isOECOrderWithAccess(state, isCars) || ServerSettings.isVisibleClientInfo(state, isCars, order.clientAbsent)) && !Utils.isEmpty(order.clientInfo)) {
            addOrderComment(R.string.order_str_client_info, order.clientInfo);
        }
    }

    /**
     * Appends ":" to the resolved title, so a title "Comment" shows as "Comment:".
     */
    protected void addOrderComment(final int titleId, final CharSequence comment) {
        addView(getRowOrderComment(getContext().getString(titleId).concat(":"), comment), getLLLayoutParams());
    }

    /**
     * Hides the title when it is empty. The comment goes through renderLinks rather than setText,
     * so links inside it are rendered.
     */
    protected View getRowOrderComment(final CharSequence title, final CharSequence comment) {
        View view = activity.getLayoutInflater().inflate(R.layout.row_order_comment, null);

        TextView tvTitle = view.findViewById(R.id.tv_order_comment_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        TextView tvText = view.findViewById(R.id.tv_order_comment_text);
        TextViewExtensionsKt.renderLinks(tvText, comment.toString(), true);

        return view;
    }

    protected void addPassenger() {
        if (!Utils.isEmpty(order.passenger)) {
            addOrderInfo(R.string.order_str_passenger, order.passenger);
        }
    }

    protected void addAmount() {
        // Shows the row only when amount > 0. The value is costForDriver when it is positive and
        // the order is cashless, otherwise amount. For example, amount 500 and costForDriver 450
        // show 450 if cashless and 500 if not.
        if (order.amount > 0 && (order.isOECOrderWithAccess(state, isCars) || ServerSettings.isVisibleAmount(state, isCars))) {
            addOrderInfo(R.string.s_stat_text_summ, Utils.amnt2Str(order.costForDriver > 0 && order.cashless ? order.costForDriver : order.amount));
        }
    }

    protected void addPaymentType() {
        // Covers only two cases: cash without a bank card shows "not cashless", and cashless
        // without a bank card or bonus shows "cashless". Any bank-card or bonus payment adds no
        // row.
        if (order.isOECOrderWithAccess(state, isCars) || ServerSettings.isVisiblePaymentType(state, isCars)) {
            if (!order.isCashless() && !order.clientUseBankCard) {
                addOrderInfo(R.string.payment_type, R.string.order_str_not_cashless);
            } else if (order.isCashless() && !order.clientUseBankCard && !order.isUseBonus()) {
                addOrderInfo(R.string.payment_type, R.string.order_str_cashless);
            }
		}
    }

    protected void addCustomer() {
        // Needs both visibility and a non-empty customer.
        if (order.isOECOrderWithAccess(state, isCars) || ServerSettings.isVisibleCustomer(state, isCars)) {
            if (!Utils.isEmpty(order.customer)) {
                addOrderInfo(R.string.order_str_customer, order.customer);
            }
		}
    }

    protected void addOrderType() {
        // Adds a type row only for hourly orders; every other type adds nothing.
        if (order.isOECOrderWithAccess(state, isCars) || ServerSettings.isVisibleOrderType(state, isCars)) {
            if (order.isHourly) {
                addOrderInfo(R.string.order_str_type, R.string.order_str_hourly);
            }
        }
    }

    protected void addClientPhone() {
        // Uses the same phone-visibility setting that isVisibleCall consults in direct-call mode.
        if(!Utils.isEmpty(order.clientPhone)
                && (order.isOECOrderWithAccess(state, isCars)
                        || ServerSettings.isVisiblePhone(state, isCars, order.clientAbsent))) {
            addOrderInfo( R.string.order_str_phone, order.clientPhone);
        }
    }

    protected void addCreatorTaxi() {
        // Every check must pass: a positive market id, a non-empty name, a non-null state, two
        // server visibility flags, and a known market whose showCreatorTaxiName is set.
        if(order.creatorTaxiMarketId > 0 && !Utils.isEmpty(order.creatorTaxiName)) {
            if (state != null && ServerSettings.isVisibleCreatorTaxiName(state, isCars, order.clientAbsent) &&
                    ServerSettings.isVisibleMarketOrderFlag(state, isCars, order.clientAbsent)) {

                Market market = MarketsStorage.getMarketById(order.creatorTaxiMarketId);
                if (market != null && market.showCreatorTaxiName) {
                    addOrderInfo(R.string.order_str_service_creator, order.creatorTaxiName);
                }
            }
        }
    }

    protected void addFlightNumber() {
        if(!Utils.isEmpty(order.flightNumber)) {
            addOrderInfo( R.string.flightNumber, order.flightNumber);
        }
    }

    protected void addOrderTitle() {
        // Shows only when the server allows it and the id is positive. For example, id 123 gives
        // the text " №123" after the order label.
        if (ServerSettings.isShowOrderId() && order.id > 0) {
            addOrderInfo( R.string.s_order, " №" + order.id);
        }
    }

    /**
     * Can add up to three warnings: one for the confirmed state, one for a personal order, and one
     * of two crew messages. The first crew message is used when the taximeter already holds an
     * order, and the generic one otherwise.
     */
    protected void addWarning() {
        if (state.isConfirmed()) {
            addWarning(R.string.order_wait_accepted);
        }

        if (order.isPersonalOrder) {
            addWarning(R.string.order_personal_from_customer);
        }

        if(!order.crewCanGetOrder && state.isNone() && Core.isTaximeterNotNull() && Core.getTaximeterData().isExistOrder()) {
            addWarning(R.string.you_cant_get_exist_order);
        }else if (!order.crewCanGetOrder && state.isNone()) {
            addWarning(R.string.order_crew_cant_get_order);
        }
    }

    protected void addStandardAttributes() {
        // One row per standard attribute. The icon padding of 8 is in raw pixels, not dp.
        for (Order.StandardAttribute attribute : order.getStandardAttribute(state, isCars)) {
            View view = activity.getLayoutInflater().inflate(R.layout.row_standart_attribute, null);

            ImageView imgIcon = view.findViewById(R.id.icon);
            imgIcon.setImageResource(attribute.iconId);
            view.findViewById(R.id.icon).setPadding(8,0,0,0);
            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);

            TextView textView = view.findViewById(R.id.text);
            textView.setText(attribute.stringId);

            addView(view, getLLLayoutParams());
        }
    }

    /**
     * Attributes marked isHidden are skipped. A non-empty current value is appended, so "Seat"
     * with value "2" reads "Seat = 2".
     */
    @SuppressLint("InflateParams")
    protected void addAttributes() {
        for (Attribute attribute : order.getAttributes()) {

            if (attribute.isHidden) continue;

            View attributeRowView = activity.getLayoutInflater().inflate(R.layout.row_attribute, null);
            AttributeView avShortName = attributeRowView.findViewById(R.id.av_short_name);
            avShortName.setAttribute(attribute);
            avShortName.setVisibility(attribute.isExistShortName() ? View.VISIBLE : View.GONE);
            TextView tvName = attributeRowView.findViewById(R.id.tv_name);
            String name = attribute.name;
            if (attribute.curValue != null && !attribute.curValue.isEmpty()) {
                name = name.concat(" = ").concat(attribute.curValue);
            }

            // The meeting attribute is underlined and drawn in blue, but only while the order is
            // accepted, at the place or inside. In any other state it is plain text.
            if (attribute.id == ServerSettings.getMeetingAttribute()
                    && state.isInsideOrAtPlaceOrAccepted()) {

                SpannableString content = new SpannableString(name);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                tvName.setText(content);
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_main));

            } else {
                tvName.setText(name);
            }

            addView(attributeRowView, getLLLayoutParams());
        }
    }

    /**
     * Passes titleId 0, so addRedValueText uses an empty title and the title view is hidden.
     */
    protected void addWarning(final int resId) {
        addRedValueText(0, getContext().getString(resId));
    }

    /**
     * Unlike addRedValueText, this always resolves titleId, so it needs a valid string id.
     */
    protected void addGreenValueText(final int titleId, final CharSequence text) {
        View view = getRowOrderInfo(getContext().getString(titleId), text);
        ((TextView)view.findViewById(R.id.tv_text)).setTextColor(getResources().getColor(R.color.green_main));
        addView(view, getLLLayoutParams());
    }

    /**
     * Only a positive titleId is resolved, and 0 means no title. The value is red, bold and given
     * the blink animation.
     */
    protected void addRedValueText(final int titleId, final CharSequence text) {
        View view = getRowOrderInfo(titleId > 0 ? getContext().getString(titleId) : "", text);
        TextView tvText = view.findViewById(R.id.tv_text);
        tvText.setTextColor(getResources().getColor(R.color.red_main));
        tvText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_blink_start_button));
        tvText.setTypeface(null, Typeface.BOLD);
        addView(view, getLLLayoutParams());
    }

    /**
     * Resolves both strings from resource ids.
     */
    protected void addOrderInfo(final int titleId, final int textId) {
        addView(getRowOrderInfo(getContext().getString(titleId), getContext().getString(textId)), getLLLayoutParams());
    }

    protected void addOrderInfo(final int titleId, final CharSequence text) {
        addView(getRowOrderInfo(getContext().getString(titleId), text), getLLLayoutParams());
    }

    /**
     * Builds a rating row with a fixed "rating" label and the given value on the RatingBar.
     */
    protected void addRating(final float rating) {
        @SuppressLint("InflateParams")
        View view = activity.getLayoutInflater().inflate(R.layout.row_rating, null);

        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(R.string.rating);

        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        ratingBar.setRating(rating);
        ratingBar.isIndicator();
        addView(view, getLLLayoutParams());
    }

    /**
     * Passes -1 as the button id, a null listener and -1 as the color, meaning no button and no
     * tint.
     */
    protected void addIconAndText(final int iconId, final CharSequence text) {
        addIconAndText(iconId, text, -1, null);
    }

    /**
     * Tinted variant with no button.
     */
    protected void addIconAndText(final int iconId, final CharSequence text, int textColor) {
        addIconAndText(iconId, text, -1, null, textColor);
    }

    /**
     * Button variant with no tint.
     */
    protected void addIconAndText(final int iconId, final CharSequence text, final int buttonId, OnClickListener listener) {
        addIconAndText(iconId, text, buttonId, listener, -1);
    }

    /**
     * A textColor other than -1 tints the icon and makes the text bold in that color. The button
     * appears only with both a listener and a positive buttonId; it then makes the text bold and
     * sets it to 18sp, and otherwise it is GONE.
     */
    protected void addIconAndText(final int iconId, final CharSequence text, final int buttonId, OnClickListener listener, int textColor) {
        @SuppressLint("InflateParams")
        View view = activity.getLayoutInflater().inflate(R.layout.row_order_info_with_icon, null);

        ImageView imageView = view.findViewById(R.id.imageView);
		imageView.setImageResource(iconId);

        TextView textView = view.findViewById(R.id.textView);
        textView.setVisibility(VISIBLE);
        textView.setText(text);

        if (textColor != -1) {
            int color = getResources().getColor(textColor);
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            textView.setTextColor(color);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        ImageView buttonView = view.findViewById(R.id.button);
        if (listener != null && buttonId > 0) {
            buttonView.setImageResource(buttonId);
            buttonView.setOnClickListener(listener);
            buttonView.setVisibility(VISIBLE);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(18);
        } else {
            buttonView.setVisibility(GONE);
        }

        addView(view, getLLLayoutParams());
    }

    /**
     * The name view is hidden when the title is empty, which is how untitled rows such as warnings
     * render as a value alone.
     */
    protected View getRowOrderInfo(final CharSequence title, final CharSequence text) {
        View view = activity.getLayoutInflater().inflate(R.layout.row_order_info, null);

        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(title);
        tvName.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        TextView tvText = view.findViewById(R.id.tv_text);
        tvText.setText(text);

        return view;
    }

    /**
     * Factor 1 gives 4 dp side margins and wraps the height to the address item's content.
     */
    protected LinearLayout.LayoutParams getLLAddressLayoutParams() {
        return createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    /**
     * Factor 4 gives 16 dp side margins with MATCH_PARENT height.
     */
    protected LinearLayout.LayoutParams getLLLayoutParams() {
        return createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
    }

    /**
     * Width is always MATCH_PARENT with weight 1. Top and bottom margins are fixed at 4 dp, and
     * side margins are margin × 4 dp converted to pixels. For example, factor 4 gives 16 dp and
     * factor 1 gives 4 dp.
     */
    protected LinearLayout.LayoutParams createLayoutParams(int height, int margin) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        );
        lp.weight = 1;

        int bottomPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
        margin *= 4;
        lp.leftMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, margin, getContext().getResources().getDisplayMetrics());
        lp.rightMargin = lp.leftMargin;
        lp.bottomMargin = bottomPadding;
        lp.topMargin = bottomPadding;

        return lp;
    }

    /**
     * Values accepted by setTypeInfo for the switch in update.
     */
    public static final int FULL_INFO = 0;
    public static final int RATING_INFO = 1;
    public static final int SPECIAL_INFO = 2;

    protected OnClickListener navigationButtonOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Returning true marks long presses as consumed.
     */
    protected OnLongClickListener navigationButtonOnLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };

    /**
     * Routes the address item's call button to call().
     */
    protected OnClickListener callButtonOnClickListener = this::call;

    protected OnClickListener chatButtonOnClickListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Orders with an id of 0 or less have no chat.
            if (order.id <= 0) return;
            // Uses the trimmed client name when it is visible and non-empty, otherwise the generic
            // client opponent label.
            final String
                    clientName = (Orders.isClientNameVisible(state, order.clientGroupId, isCars) && !order.clientName.isEmpty())
                    ? order.clientName.trim() : getResources().getString(R.string.opponent_name_client);

            ClientDao clientDao = AppDatabase.Companion.getInstance(activity).getClientDao();
            try {
                // Runs the DAO lookup on the io scheduler and waits for its result. The entity's
                // id and name, together with the order id, identify the chat to open.
                ClientEntity clientEntity = Single.fromCallable(() -> {
                            return clientDao.getClientInstance(clientName, order.id);
                        })
                        .subscribeOn(Schedulers.io())
                        .blockingGet();

                mainActivityRouter.showChat(new ParcelableChatOpponent.Client(clientEntity.getId(), clientEntity.getName(), order.id));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    };

    /**
     * Follows the same priority as isVisibleCall: direct call to the order's client phone, then
     * client–driver connection, then the service phone.
     */
    protected void call(View viewCallButton) {
        if (isUseCall(order)){
            Core.call(order.getClientPhone(state, isCars));
            return;
        }

        if (isCanConnectClientAndDriver(order)) {
            // When the creator taxi's phone may be called, a picker of Core.getCallList() opens
            // with no preselection. The choice arrives through the listener registered in
            // create(), which then locks the button.
            if (Core.isTaximeterNotNull() && Core.getTaximeterData().isCanCallCreatorTaxiPhone()) {
                mainActivityRouter.showItemPickerDialog(
                        CALL_LIST_ITEM_PICKER_REQUEST_CODE,
                        Core.getString(R.string.s_connect),
                        Core.getCallList(),
                        -1,
                        "-1");
            } else {
                // Without the picker, the connection is requested right away and the button is
                // locked for CALL_PERIOD to stop repeat requests.
                Core.connectClientAndDrive(order.id);
                setTemporaryDisabledCallButton();
            }
        } else if (ServerSettings.isUseCallServicePhone()) {
            Core.call(ServerSettings.getServicePhone());
        }
    }

    /**
     * Adds a row with the given unix start time converted to date-time text.
     */
    protected void addMovingToSourceAddressTime(int unixStart) {
        addView(getRowOrderInfo(getContext().getString(R.string.s_moving_to_source_address_time), Utils.unixDateTime2Text(getContext(), unixStart)), getLLLayoutParams());
    }

    /**
     * Looks up the call button in the whole activity, not just this view, and does nothing when it
     * is absent. The lookup result is cast to AppCompatImageView. The button is disabled and shows
     * the disabled icon until the delayed message below restores both.
     */
    private void setTemporaryDisabledCallButton() {
        final View viewCallButton = activity.findViewById(R.id.makeCallButton);
        if (viewCallButton == null) return;

        viewCallButton.setEnabled(false);
        ((AppCompatImageView)viewCallButton).setImageDrawable(Core.getDrawable(R.drawable.ic_call_disabled_button));

        //Разблокировать кнопку звонка по истечении таймера
        Handler localHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                viewCallButton.setEnabled(true);
                ((AppCompatImageView)viewCallButton).setImageDrawable(Core.getDrawable(R.drawable.ic_call_button));
            }
        };

        // The message's what value of 0 is never read; any message delivered after 10 s re-enables
        // the button.
        localHandler.sendEmptyMessageDelayed(0, CALL_PERIOD);
    }
}
