/*
 * Shows the planned shifts for one date, lets the user step to the previous or next day or pick a
 * date, and lets them buy a shift or buy and start it. Date changes go through
 * ShiftManager.requestPlanShiftsByDate with the handler. When that handler gets a message it
 * closes the ShiftPlan loading dialog and calls update, which rereads ShiftManager.getPlanShifts()
 * and redraws the list and the date label. The shiftId field is shared between the buy dialogs and
 * the Rx subscriptions made in onCreate, and two of those subscriptions act only while it is
 * positive. All subscriptions sit in compositeDisposable, which onDestroy disposes.
 */
package ru.zenrenix.www.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.LoadingDialog;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.R;
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage;
import ru.zenrenix.www.Storage.Shift.Shift;
import ru.zenrenix.www.Storage.Shift.ShiftList;
import ru.zenrenix.www.Storage.Shift.ShiftManager;
import ru.zenrenix.www.utils.DialogMsg;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;
import ru.zenrenix.www.view.SimpleButton;

public class ShiftPlanAct extends CommonListAct implements View.OnClickListener {
    private ShiftList shiftList;
    private ProgressDialog dialog;
    /**
     * -2 means no buy-and-start is pending. The subscriptions test shiftId > 0, so any
     * non-positive value keeps them idle.
     */
    private int shiftId = -2;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity. Any
     * message, whatever its content, ends the loading state and refreshes the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingDialog.getInstance(LoadingDialog.DialogType.ShiftPlan).close();
            update();
        }
    };

    private View.OnClickListener buyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the shift ID that configureView stored as an Integer, and the cast
            // unboxes it.
            int id = (int) v.getTag();
            int startTime = shiftList.getById(id).startTime;
            // Starting is offered when startTime is 0 or already reached by server time. For
            // example, startTime 1000 with server time 1200 gives true (buy and start), while
            // startTime 1500 gives false (buy only).
            buy(id, shiftList.getById(id).name, startTime == 0 || startTime <= Utils.getCurrentServerTimeWithDelta());
        }
    };

    /**
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one, and
     * onNewIntent then refreshes it. The method returns false only when no activity resolves the
     * intent.
     */
    public static boolean show(final Context context) {
        try {
            Intent intent = new Intent(context, ShiftPlanAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.shifts_plan;
    }

    @Override
    protected int getRowLayoutResource() {
        return R.layout.row_plan_shift;
    }

    @Override
    protected int getTextNotDataResource() {
        return R.string.s_not_shift;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.prevBtn).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        findViewById(R.id.selectDateRow).setOnClickListener(this);
        setAnimBlink();

        // A false emission while a buy-and-start is pending calls buyAndStartShift with the stored
        // ID. It is observed on the main thread.
        compositeDisposable.addAll(ShiftManager.updateCurrentShiftSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((isUpdated) -> {
                            if (!isUpdated) {
                                if (shiftId > 0) {
                                    ShiftManager.buyAndStartShift(shiftId);
                                }
                            }
                        }),
                Network.getInstance().getShiftNetwork().observeStartShiftResultCode()
                        .subscribe(resultCode -> {
                            // The result code itself is ignored. Any result, while an ID is
                            // pending and the progress dialog exists, closes the dialog and the
                            // screen.
                            if (shiftId > 0) {
                                if (dialog != null) {
                                    dialog.cancel();
                                    finish();
                                }
                            }
                        }),
                Core.availableCarsWithShowListSubject
                        .subscribe(isAvailable -> {
                            // Unlike the two subscriptions above, this one does not check shiftId.
                            // Any true value closes the screen.
                            if (isAvailable) {
                                if (dialog != null) dialog.cancel();
                                finish();
                            }
                        }));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the subscriptions from calling finish or touching the dialog on a
        // destroyed activity.
        this.compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when show() brings an existing instance forward, so the list is reloaded from
        // ShiftManager.
        update();
    }

    @Override
    protected Object getListItem(int position) {
        // Items come from the shiftList snapshot taken in update, while getListCount reads
        // ShiftManager directly.
        return shiftList.get(position);
    }

    @Override
    protected void onClickItem(int position, View view) {
    }

    @Override
    protected void configureView(int position, View view) {
        Shift shift = (Shift) getListItem(position);
        // A null item leaves the row exactly as it was inflated.
        if (shift == null) return;
        ((TextView) view.findViewById(R.id.name)).setText(shift.name);
        shift.addDetailsPlan(this, (LinearLayout) view.findViewById(R.id.detailsLayout));

        SimpleButton btn = (SimpleButton) view.findViewById(R.id.button);
        // A free shift (cost 0) gets the get_shift label, and any other gets s_buy.
        btn.setText(shift.cost == 0 ? R.string.get_shift : R.string.s_buy);
        // buyOnClickListener reads this tag back to find the shift.
        btn.setTag(shift.shiftID);
        btn.setOnClickListener(buyOnClickListener);

        // Rows alternate backgrounds: position 0, 2, 4 use sel_row_day and odd positions use
        // sel_row_gray.
        view.setBackgroundResource(position % 2 == 0 ? R.drawable.sel_row_day : R.drawable.sel_row_gray);
    }

    @Override
    protected int getListCount() {
        return ShiftManager.getPlanShifts().size();
    }

    @Override
    public void update() {
        // The snapshot is refreshed first, so the rows and the date label both read the same list.
        shiftList = ShiftManager.getPlanShifts();
        super.update();
        ((TextView) findViewById(R.id.select_date)).setText(shiftList.getPlanDateText(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prevBtn:
                // The neighbouring day is derived from the date of the list now shown. The loading
                // dialog stays open until the handler closes it.
                ShiftManager.requestPlanShiftsByDate(shiftList.getPrevDay(), handler);
                showLoadingDialog();
                setAnimInLeft();
                break;
            case R.id.nextBtn:
                ShiftManager.requestPlanShiftsByDate(shiftList.getNextDay(), handler);
                showLoadingDialog();
                setAnimInRight();
                break;
            case R.id.selectDateRow:
                showDatePickerDialog();
                setAnimBlink();
                break;
        }
    }

    private void showDatePickerDialog() {
        new DialogMsg(this).showDatePicker(R.string.s_select_date, new DialogMsg.IDialogDatePickerListener() {
            @Override
            public void onResult(boolean isOk, int unixTime) {
                if (isOk) {
                    // Only a confirmed picker result triggers a request, and the chosen unix time
                    // is passed through unchanged.
                    ShiftManager.requestPlanShiftsByDate(unixTime, handler);
                    showLoadingDialog();
                }
            }
        });
    }

    /**
     * When isBuyAndStart is true, both answers of the dialog lead somewhere: OK starts the
     * buy-and-start flow and the other answer buys only. When it is false, only OK buys.
     */
    private void buy(int id, String shiftName, boolean isBuyAndStart) {
        final int currentShiftId = id;

        DialogMsg dialogMsg = new DialogMsg(this);
        if (isBuyAndStart) {
            dialogMsg.showMessageWithOkAndCancel(R.string.s_confirm_selected, getString(R.string.s_ask_to_start_shift, "\"" + shiftName + "\""), R.string.s_new_shift, R.string.s_buy, isOk -> {
                // The ID is stored before the answer is checked. The buy-only branch resets it to
                // -2.
                shiftId = currentShiftId;
                if (isOk) {
                    dialog = new ProgressDialog(this);
                    dialog.setMessage(getString(R.string.waitMessage));
                    dialog.show();

                    // When already on shift, only offShift is called here. The still-positive
                    // shiftId lets the onCreate subscriptions carry the flow on.
                    if (ShiftManager.getOnShift()) {
                        ShiftManager.offShift();
                    } else {
                        // With available cars in use, the ID is published and a car list is
                        // requested. The availableCarsWithShowListSubject subscription closes the
                        // screen once it reports true.
                        if (AvailableCarStorage.INSTANCE.getUseAvailableCars()) {
                            if (shiftId > 0) {
                                Logger.info("shiftId == " + shiftId);
                                Core.startShiftWithIdSubject.onNext(shiftId);
                            }
                            Network.getInstance().sendGetAvailableCars();
                        } else {
                            ShiftManager.buyAndStartShift(shiftId);
                        }
                    }

                } else {
                    // Clearing the pending ID keeps later subscription events from acting before
                    // the buy is handed to ShiftManager.
                    this.shiftId = -2;
                    finish();
                    ShiftManager.buyShiftAndOpenCurrentShiftAct(currentShiftId);
                    ShiftManager.setPlanShiftBuyingId(currentShiftId);
                }
            });
        } else {
            dialogMsg.showMessageWithOkAndCancel(R.string.s_confirm_selected, getString(R.string.s_ask_to_buy_shift, shiftName), isOk -> {
                if (isOk) {
                    this.shiftId = -2;
                    finish();
                    ShiftManager.buyShiftAndOpenCurrentShiftAct(currentShiftId);
                    ShiftManager.setPlanShiftBuyingId(currentShiftId);
                }
            });
        }
    }

    /**
     * Uses the same ShiftPlan dialog instance that the handler closes.
     */
    private void showLoadingDialog() {
        LoadingDialog.getInstance(LoadingDialog.DialogType.ShiftPlan).show(this);
    }
}
