/*
 * Holds a shift's data and builds the text the shift screens show for it. The text methods use
 * TwoTypesText, with titles added by addFirst and values by addSecond. addDetailsPlan fills a
 * LinearLayout with one TextView per row. A start or finish time of 0 counts as unset, and its row
 * is left out.
 */
package ru.zenrenix.www.Storage.Shift;

import android.content.Context;
import android.text.Spannable;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zenrenix.www.R;
import ru.zenrenix.www.TwoTypesText;
import ru.zenrenix.www.utils.Utils;

/** A shift: its name, price and, for a planned or current one, its start and finish (unix time). */
public class Shift {

    public int shiftID;
    public String name = "";
    public float cost;
    public int startTime;
    public int finishTime;

    public Spannable getTextForCurrentShift(Context context) {
        TwoTypesText text = new TwoTypesText(context);
        text.addSecond(name);
        // With no finish time only the name is shown, with no trailing line break.
        if (finishTime > 0) {
            text.addFirst("\n");
            text.addFirst(R.string.shift_finish);
            text.addSecond(Utils.unixDateTime2Text(context, finishTime));
        }
        return text.getSpannable();
    }

    public Spannable getTextForProfile(Context context) {
        TwoTypesText text = new TwoTypesText(context);
        text.addFirst(R.string.shift_name);
        text.addSecond(name);
        return text.getSpannable();
    }

    /** Adds the start, finish and price rows of a planned shift to layout. */
    public void addDetailsPlan(Context context, LinearLayout layout) {
        // Old rows are cleared first, so calling again for another shift does not stack rows.
        layout.removeAllViews();
        if (startTime > 0) {
            addRow(context, layout, R.string.shift_start, Utils.unixDateTime2Text(context, startTime));
        }
        if (finishTime > 0) {
            addRow(context, layout, R.string.shift_finish, Utils.unixDateTime2Text(context, finishTime));
        }
        // The price row is added even when cost is 0, unlike the time rows.
        addRow(context, layout, R.string.shift_cost, Utils.flt2Str(cost, 2));
    }

    private static void addRow(Context context, LinearLayout layout, int title, String value) {
        TextView row = new TextView(context);
        TwoTypesText text = new TwoTypesText(context);
        text.addFirst(title);
        text.addSecond(value);
        row.setText(text.getSpannable());
        layout.addView(row);
    }
}
