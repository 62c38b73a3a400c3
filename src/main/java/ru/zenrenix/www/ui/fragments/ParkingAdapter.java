/*
 * Splits the parking list into pager pages of rowCount by colCount buttons. instantiateItem builds
 * each page from plain LinearLayouts, fills the cells with buttons or blank spacers and records
 * every button it makes. destroyItem drops a page's buttons from that record, so updateParkButtons
 * relabels only buttons of pages that still exist. Labels come from each button's ParkingItem tag,
 * so a refresh needs no index bookkeeping.
 */
package ru.zenrenix.www.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.zenrenix.www.misc.ParkingItem;

/**
 * Pages of parking buttons, rows by columns on each page. A button shows the parking's name and
 * its cars and orders, carries its ParkingItem as tag and calls the listener on a click.
 */
public class ParkingAdapter extends PagerAdapter {
    private final List<ParkingItem> parkings;
    private final int rowCount;
    private final int colCount;
    private final View.OnClickListener listener;
    /**
     * Buttons of the pages instantiated and not yet destroyed, in creation order.
     */
    private final List<Button> buttons = new ArrayList<>();

    public ParkingAdapter(List<ParkingItem> parkings, int rowCount, int colCount, View.OnClickListener listener) {
        this.parkings = parkings;
        // Clamped to at least 1 so a page always has a cell and getCount never divides by zero.
        this.rowCount = Math.max(rowCount, 1);
        this.colCount = Math.max(colCount, 1);
        this.listener = listener;
    }

    public int getParkingCount() {
        return parkings.size();
    }

    /** Shows the current cars and orders on the buttons of the pages made so far. */
    public void updateParkButtons() {
        for (Button button : buttons) {
            ParkingItem item = (ParkingItem) button.getTag();
            // The name goes on the first line and the item's count text under it.
            button.setText(item.name + "\n" + item.getTextForParkButton());
        }
    }

    @Override
    public int getCount() {
        int perPage = rowCount * colCount;
        // Ceiling division: 10 parkings on 3×3 pages give (10 + 8) / 9 = 2 pages, the second
        // holding one button. An empty list gives 0 pages.
        return (parkings.size() + perPage - 1) / perPage;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // Index of this page's first parking; for example, page 1 of a 3×3 grid starts at 9.
        int index = position * rowCount * colCount;
        for (int row = 0; row < rowCount; row++) {
            LinearLayout line = new LinearLayout(container.getContext());
            for (int col = 0; col < colCount; col++, index++) {
                View cell;
                if (index < parkings.size()) {
                    Button button = new Button(container.getContext());
                    button.setTag(parkings.get(index));
                    button.setOnClickListener(listener);
                    buttons.add(button);
                    cell = button;
                } else {
                    // A blank spacer keeps the last page's buttons as wide as those on full pages.
                    cell = new View(container.getContext());
                }
                // Width 0 with weight 1 splits each row evenly among its colCount cells.
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            page.addView(line);
        }
        // Labels are set through the shared refresh, after the new buttons have been recorded.
        updateParkButtons();
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LinearLayout page = (LinearLayout) object;
        for (int row = 0; row < page.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) page.getChildAt(row);
            for (int col = 0; col < line.getChildCount(); col++) {
                // Spacers were never recorded, so removing them changes nothing.
                buttons.remove(line.getChildAt(col));
            }
        }
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
