/*
 * Inflates the address block of an order once and keeps its views. The owner places getView() in
 * its layout, sets the button handlers and visibility through the three setters, and calls update
 * whenever the order changes to refresh the two address lines.
 */
package ru.zenrenix.www.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.zenrenix.www.Order;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;

/**
 * The addresses block of the order info: where to pick the client up and where to take him, with
 * the navigator, call and chat buttons.
 */
public class AddressOrderItem {

    private final View view;
    private final TextView textSourceAddress;
    private final TextView textDestAddress;
    private final View buttonNavigation;
    private final View buttonCall;
    private final View buttonChat;

    public AddressOrderItem(AppCompatActivity activity) {
        // Inflated without a parent, so the XML root's layout parameters are not applied until the
        // owner adds the view somewhere.
        view = activity.getLayoutInflater().inflate(R.layout.order_address_item, null);
        textSourceAddress = view.findViewById(R.id.text_source_address);
        textDestAddress = view.findViewById(R.id.text_dest_address);
        buttonNavigation = view.findViewById(R.id.button_navigation);
        buttonCall = view.findViewById(R.id.makeCallButton);
        buttonChat = view.findViewById(R.id.button_chat);
    }

    public View getView() {
        return view;
    }

    public void setNavButtonOnClickListener(boolean isVisible, View.OnClickListener listener,
                                            View.OnLongClickListener longClickListener) {
        // GONE frees the button's space in the layout; the listeners are set either way, hidden or
        // not.
        buttonNavigation.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        buttonNavigation.setOnClickListener(listener);
        buttonNavigation.setOnLongClickListener(longClickListener);
    }

    public void setCallButtonOnClickListener(boolean isVisible, View.OnClickListener listener) {
        buttonCall.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        buttonCall.setOnClickListener(listener);
    }

    public void setChatButtonOnClickListener(boolean isVisible, View.OnClickListener listener) {
        buttonChat.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        buttonChat.setOnClickListener(listener);
    }

    /**
     * Without a destination only the pickup address is shown. For a car search (isCars) the short
     * pickup address is used.
     */
    public void update(Order order, TaximeterOrderState state, boolean isCars) {
        String source = isCars && !order.shortSourceAddress.isEmpty() ? order.shortSourceAddress : order.sourceAddress;
        textSourceAddress.setText(source);
        textDestAddress.setText(order.destAddress);
        // A null or empty destination hides its line with GONE, so the pickup line stands alone.
        // The text is set before this, so when the line shows again it holds the current value.
        textDestAddress.setVisibility(order.destAddress == null || order.destAddress.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
