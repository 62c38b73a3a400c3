/*
 * Lists the driver's shift history from ShiftManager and lets a shift that has not started be
 * returned. configureView fills each row from the shift at its position and tags the row's return
 * button with the shift ID. One shared listener hands that ID to ShiftManager.sellShift. While the
 * screen is resumed, its main-thread handler is registered with ShiftManager, and any message on
 * it redraws the list through update(); onPause clears the registration, so a hidden screen gets
 * no refresh.
 */
package ru.zenrenix.www.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zenrenix.www.R;
import ru.zenrenix.www.Storage.Shift.Shift;
import ru.zenrenix.www.Storage.Shift.ShiftManager;
import ru.zenrenix.www.utils.Utils;
import ru.zenrenix.www.view.SimpleButton;

/**
 * The driver's bought shifts. A shift that has not begun yet can be returned (sold back).
 */
public class ShiftHistAct extends CommonListAct {

    /**
     * Each new history list (after a return, for example) refreshes the screen while it is shown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            update();
        }
    };

    /**
     * The tag is the shift ID that configureView boxed with setTag; it is unboxed here.
     */
    private final View.OnClickListener returnOnClickListener = v -> ShiftManager.sellShift((int) v.getTag());

    /**
     * Returns false for a null activity or when the activity cannot be started. With
     * REORDER_TO_FRONT, an existing instance is brought forward rather than stacked again.
     */
    public static boolean show(final Activity activity) {
        if (activity == null) return false;
        try {
            Intent intent = new Intent(activity, ShiftHistAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    protected int getRowLayoutResource() {
        return R.layout.row_plan_shift;
    }

    @Override
    protected int getCaptionResource() {
        return R.string.s_shift_hist;
    }

    @Override
    protected int getTextNotDataResource() {
        return R.string.s_no_shift;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShiftManager.setUpdateHandlerHistAct(handler);
    }

    @Override
    protected void onPause() {
        ShiftManager.setUpdateHandlerHistAct(null);
        super.onPause();
    }

    @Override
    protected Object getListItem(int position) {
        // An out-of-range position gives null, which configureView treats as nothing to draw.
        return position >= 0 && position < getListCount() ? ShiftManager.getHistList().get(position) : null;
    }

    @Override
    protected int getListCount() {
        return ShiftManager.getHistList().size();
    }

    /**
     * Tapping a row does nothing; only the return button acts.
     */
    @Override
    protected void onClickItem(int position, View view) {
    }

    @Override
    protected void configureView(int position, View view) {
        Shift shift = (Shift) getListItem(position);
        if (shift == null) return;
        ((TextView) view.findViewById(R.id.name)).setText(shift.name);
        shift.addDetailsPlan(this, (LinearLayout) view.findViewById(R.id.detailsLayout));

        SimpleButton btn = (SimpleButton) view.findViewById(R.id.button);
        btn.setText(R.string.s_return_shift);
        btn.setTag(shift.shiftID);
        btn.setOnClickListener(returnOnClickListener);
        // The button shows only while the shift's start is still ahead of server time, so a shift
        // that has begun offers no return here.
        setViewVisibility(btn, shift.startTime > Utils.getCurrentServerTimeWithDelta());

        // Even positions take the day background and odd ones the gray one, so rows 0 and 2 match
        // and row 1 differs.
        view.setBackgroundResource(position % 2 == 0 ? R.drawable.sel_row_day : R.drawable.sel_row_gray);
    }
}
