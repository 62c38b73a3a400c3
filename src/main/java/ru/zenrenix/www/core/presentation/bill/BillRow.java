package ru.zenrenix.www.core.presentation.bill;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import ru.zenrenix.www.core.R;

/**
 * One line of a bill: a code naming what it is, its text, an optional value (e.g. "10 %") and its
 * sum.
 */
public class BillRow {
    public String code = "";
    public String text = "";
    public String value = "";
    public String sum = "";

    public BillRow() {
    }

    public BillRow(String code) {
        this.code = code;
    }

    /**
     * The row as saved with the order: ";code=sum".
     */
    public String getBillExtra() {
        return ";" + code + "=" + sum;
    }

    public View getRow(Activity a) {
        View view = a.getLayoutInflater().inflate(R.layout.bill_row, null);
        ((TextView) view.findViewById(R.id.textText)).setText(text);
        ((TextView) view.findViewById(R.id.valueText)).setText(value);
        ((TextView) view.findViewById(R.id.sumText)).setText(sum);
        return view;
    }

    /**
     * The value and sum of a service row, shown on a short line of their own.
     */
    public View getServiceRow(Activity a) {
        View view = a.getLayoutInflater().inflate(R.layout.bill_row_short, null);
        ((TextView) view.findViewById(R.id.textText)).setText(value);
        ((TextView) view.findViewById(R.id.sumText)).setText(sum);
        return view;
    }
}
