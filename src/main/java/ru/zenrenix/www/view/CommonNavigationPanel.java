/*
 * Lays out subclass-defined buttons in one horizontal row of equal-width cells, each cell holding
 * a SimpleButton with a hidden badge over its top-end corner. create() asks createItems() for the
 * items and links each one to its button and badge, which the later updates find by item id. The
 * selected id can be stored before create() and is applied when the buttons are built. Until
 * create() has run, the badge, button and animation updates find no item and do nothing.
 */
package ru.zenrenix.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import ru.zenrenix.www.R;

/**
 * A row of panel buttons, each with an icon, a title and a badge; one of them is selected.
 * Subclasses say which buttons there are (createItems), and create() builds them.
 */
public abstract class CommonNavigationPanel extends LinearLayout {

    /**
     * Describes one button and, after create(), also holds its button and badge views; id is the
     * key every lookup in the panel uses.
     */
    public static class Item {
        public final int id;
        @StringRes
        public int text;
        @DrawableRes
        public int icon;
        public final boolean isLongClickItem;
        private final View.OnClickListener clickListener;
        private final View.OnLongClickListener longClickListener;
        public SimpleButton simpleButton;
        public TextView badge;

        /**
         * Each constructor takes one kind of listener and leaves the other null, so create()
         * attaches only the one given.
         */
        public Item(int id, @StringRes int text, @DrawableRes int icon, boolean isLongClickItem,
                    View.OnClickListener clickListener) {
            this.id = id;
            this.text = text;
            this.icon = icon;
            this.isLongClickItem = isLongClickItem;
            this.clickListener = clickListener;
            this.longClickListener = null;
        }

        public Item(int id, @StringRes int text, @DrawableRes int icon, boolean isLongClickItem,
                    View.OnLongClickListener longClickListener) {
            this.id = id;
            this.text = text;
            this.icon = icon;
            this.isLongClickItem = isLongClickItem;
            this.clickListener = null;
            this.longClickListener = longClickListener;
        }
    }

    private ArrayList<Item> items;
    private int selectedItem;

    public CommonNavigationPanel(Context context) {
        super(context);
    }

    public CommonNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigationPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract ArrayList<Item> createItems();

    /**
     * Builds the buttons anew and marks the selected one.
     */
    public void create() {
        // Removing the old views first lets create() run again without doubling the row.
        removeAllViews();
        setOrientation(HORIZONTAL);
        // items is replaced by what createItems() returns, so text or icon changes made through
        // updateButton last only until the next create(), unless createItems() keeps them.
        items = createItems();
        for (Item item : items) {
            FrameLayout cell = new FrameLayout(getContext());
            SimpleButton button = new SimpleButton(getContext());
            button.setText(item.text);
            button.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            if (item.clickListener != null) button.setOnClickListener(item.clickListener);
            if (item.longClickListener != null) button.setOnLongClickListener(item.longClickListener);
            cell.addView(button, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            TextView badge = new TextView(getContext());
            badge.setVisibility(GONE);
            cell.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));

            item.simpleButton = button;
            item.badge = badge;
            // Zero width with weight 1 gives every visible cell an equal share of the row.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Reapplies the stored selection to the new buttons, including one set by setSelectedItem
        // before the buttons existed.
        updateSelectedItem(selectedItem);
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int itemId) {
        // Only stores the id; the colours change at the next updateSelectedItem or create().
        selectedItem = itemId;
    }

    /**
     * Selects the item and colours it: the selected button in the accent colour, the others in
     * the text colour.
     */
    public void updateSelectedItem(int itemId) {
        selectedItem = itemId;
        // Before create() the id is still stored, so create() colours it later.
        if (items == null) return;
        for (Item item : items) {
            if (item.simpleButton != null) {
                // An id that matches no item leaves every button in the title colour.
                int color = ContextCompat.getColor(getContext(), item.id == itemId ? R.color.accent : R.color.uikit_title);
                item.simpleButton.setTextColor(color);
            }
        }
    }

    public void setTextBadge(int itemId, String text, int visibility) {
        Item item = findItem(itemId);
        // Unknown ids and calls made before create() are ignored.
        if (item != null && item.badge != null) {
            item.badge.setText(text);
            item.badge.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides the button and gives it the long-press animation view (or takes it away).
     */
    public void updateAnimButton(int itemId, AnimLongClickView animView, int visibility) {
        Item item = findItem(itemId);
        // Visibility is set on the button's parent cell, so the badge hides with it and a GONE
        // cell gives its width to the others. clearAnimView also stops any running animation, so
        // no progress bar stays on screen.
        if (item != null && item.simpleButton != null) {
            ((View) item.simpleButton.getParent()).setVisibility(visibility);
            if (animView != null) {
                item.simpleButton.setAnimView(animView);
            } else {
                item.simpleButton.clearAnimView();
            }
        }
    }

    public void updateButton(int itemId, @StringRes int text, @DrawableRes int icon) {
        Item item = findItem(itemId);
        if (item != null) {
            item.text = text;
            item.icon = icon;
            if (item.simpleButton != null) {
                item.simpleButton.setText(text);
                item.simpleButton.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
    }

    private Item findItem(int itemId) {
        if (items == null) return null;
        for (Item item : items) {
            // With duplicate ids, only the first item is found.
            if (item.id == itemId) return item;
        }
        return null;
    }
}
