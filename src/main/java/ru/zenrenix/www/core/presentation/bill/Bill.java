/*
 * Collects bill rows in order and renders them into a LinearLayout. A row is started by addCode
 * and then filled by setText, setValue and setSum, which always write to the most recent row.
 * configureView lays out every row except the before-discount and after-discount rows. It expands
 * service rows that carry a value, then appends the two discount rows at the bottom behind a
 * spacer block. getBillExtra joins the rows' extra text into one string.
 */
package ru.zenrenix.www.core.presentation.bill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.zenrenix.www.core.R;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.presentation.utils.BillUtilsKt;
import ru.zenrenix.www.core.presentation.utils.DateTimeUtilsKt;

public class Bill extends ArrayList<BillRow> {

    /**
     * Precondition: the list is non-empty, otherwise get(-1) throws. Each caller checks isEmpty
     * first.
     */
    private BillRow getLastRow() {
        return this.get(this.size() - 1);
    }

    /**
     * Starts a new row. The setters that follow fill in this row, so addCode must come before
     * them.
     */
    public void addCode(String code) {
        LogUtils.INSTANCE.debug("setText addCode == " + code);
        this.add(new BillRow(code));
    }

    /**
     * Silently ignored when no row exists yet.
     */
    public void setText(String text) {
        LogUtils.INSTANCE.debug("setText == " + text);
        if (!this.isEmpty()) {
            getLastRow().text = text;
        }
    }

    public void setValue(String value) {
        if (!this.isEmpty()) {
            getLastRow().value = value;
        }
    }

    public void setSum(String sum) {
        if (!this.isEmpty()) {
            getLastRow().sum = sum;
        }
    }

    /**
     * The float sum is formatted by amnt2Str, then handled by the string overload.
     */
    public void addRow(String code, String text, float sum) {
        addRow(code, text, BillUtilsKt.amnt2Str(sum));
    }

    public void addRow(String code, String text, String sum) {
        addCode(code);
        // Colons and line breaks are stripped from the label, so "Wait\ntime:" becomes "Waittime".
        // configureView may later append a single ":" to service rows.
        text = text.replaceAll(":", "");
        text = text.replaceAll("\n", "");
        text = text.replaceAll("\r", "");
        setText(text);
        setSum(sum);
    }

    /**
     * Same as the three-argument form, but also sets the row's value and formats the float sum.
     */
    public void addRow(String code, String text, String value, float sum) {
        addCode(code);
        text = text.replaceAll(":", "");
        text = text.replaceAll("\n", "");
        text = text.replaceAll("\r", "");
        setText(text);
        setValue(value);
        setSum(BillUtilsKt.amnt2Str(sum));
    }

    public String getBillExtra() {
        StringBuilder b = new StringBuilder("");
        for (BillRow row : this) {
            b.append(row.getBillExtra());
        }

        // The first character of the joined text is dropped. When every row's extra is empty, the
        // result is an empty string.
        if (b.length() > 0)
            return b.substring(1, b.length());
        else
            return "";
    }


    public void configureView(Activity a, LinearLayout container) {
        // The container is cleared first, so calling this again redraws the bill instead of
        // duplicating it.
        container.removeAllViews();
        // An index of -1 means the code is absent. If a code appears more than once, the last
        // index wins because the loop keeps overwriting it.
        int parseBeforeId = -1;
        int parseAfterId = -1;
        int serviceSumId = -1;
        int servicePercentId = -1;

        int i = 0;
        for (BillRow row : this) {
            if (row.code.equals("BEFORE_DISC")) {
                parseBeforeId = i;
            }
            if (row.code.equals("AFTER_DISC")) {
                parseAfterId = i;
            }
            if (row.code.equals("SERVICE_SUM")) {
                serviceSumId = i;
            }
            if (row.code.equals("SERVICE_PERCENT")) {
                servicePercentId = i;
            }
            i++;
        }

        i = 0;
        for (BillRow row : this) {

            // Discount rows are skipped here and added after the spacer block below.
            if (i != parseBeforeId && i != parseAfterId) {

                View view = row.getRow(a);
                // A service row with a non-empty value hides its value and sum, gets ":" appended
                // to its label, and is followed by its separate service row. row.value must not be
                // null.
                if ((i == serviceSumId || i == servicePercentId) && !row.value.isEmpty()) {
                    if (view.findViewById(R.id.valueText) != null)
                        view.findViewById(R.id.valueText).setVisibility(View.GONE);
                    if (view.findViewById(R.id.sumText) != null)
                        view.findViewById(R.id.sumText).setVisibility(View.GONE);

                    TextView textView = view.findViewById(R.id.textText);
                    if (textView != null)
                        textView.setText(textView.getText().toString() + ":");

                    container.addView(view);

                    container.addView(row.getServiceRow(a));
                } else {
                    container.addView(view);
                }
            }
            i++;
        }

        // If either discount row exists, a blank short row, a divider line and another blank short
        // row separate it from the rows above.
        if (parseBeforeId != -1 || parseAfterId != -1) {
            View view = a.getLayoutInflater().inflate(R.layout.bill_row_short, null);
            TextView tv = view.findViewById(R.id.textText);
            tv.setText("");
            tv = view.findViewById(R.id.sumText);
            tv.setText("");
            container.addView(view);
            container.addView(a.getLayoutInflater().inflate(R.layout.bill_line, null));
            view = a.getLayoutInflater().inflate(R.layout.bill_row_short, null);
            tv = view.findViewById(R.id.textText);
            tv.setText("");
            tv = view.findViewById(R.id.sumText);
            tv.setText("");
            container.addView(view);
        }
        // The before-discount row always comes above the after-discount row, whatever their order
        // in the list.
        if (parseBeforeId != -1) {
            container.addView(this.get(parseBeforeId).getRow(a));
        }

        if (parseAfterId != -1) {
            container.addView(this.get(parseAfterId).getRow(a));
        }

    }

    /**
     * Appends the bitmap as a plain ImageView at the container's end. It does not read the bill
     * rows.
     */
    public void addQrCode(LinearLayout container, Context c, Bitmap bMap) {
        ImageView iv = new ImageView(c);
        iv.setImageBitmap(bMap);
        container.addView(iv);
    }


    /**
     * Builds a three-row bill. TIME is formatted from seconds by sec2String, DISTANCE is used as
     * given, and TOTAL_SUM is formatted by amnt2Str.
     */
    public static Bill createStandBill(Context c, int timeInSec, String distanceStr, float sum) {
        Bill bill = new Bill();

        bill.addRow("TIME", c.getString(R.string.taximetr_way_time), DateTimeUtilsKt.sec2String(timeInSec));
        bill.addRow("DISTANCE", c.getString(R.string.taximetr_way), distanceStr);

        bill.addRow("TOTAL_SUM", c.getString(R.string.s_summ), sum);
        return bill;
    }

}
