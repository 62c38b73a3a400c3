/*
 * Keeps the driver's shift state in static fields: the plan and history lists, the current shift
 * and the on-shift flag. Request methods store a Handler and send a network request. When the
 * response arrives, the matching setter stores the data and fires that Handler, which opens the
 * plan or history screen. setOnShift passes on-shift changes to the UI and to Rx subjects, and
 * asks for the current shift when the driver goes on shift. Buying, starting, selling and ending
 * shifts are sent through Network. Buy results come back through showBuyResult, which can chain
 * into starting the bought shift.
 */
package ru.zenrenix.www.Storage.Shift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.Calendar;
import java.util.Date;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.LoadingDialog;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage;
import ru.zenrenix.www.TwoTypesText;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.interfaces.UpdateValueListener;
import ru.zenrenix.www.misc.DriverInfo;
import ru.zenrenix.www.ui.ShiftHistAct;
import ru.zenrenix.www.ui.ShiftPlanAct;
import ru.zenrenix.www.utils.Utils;

public class ShiftManager {
    /**
     * Replaced as a whole by setPlanShifts and setHistList; the getters put a new empty list in
     * place if null was stored.
     */
    private static ShiftList planShifts = new ShiftList();
    private static ShiftList histList = new ShiftList();
    private static Shift currentShift;
    /**
     * Fired on every setHistList and never cleared, so once requestShiftHist installs
     * openHistHandler, each later history update shows the history screen again.
     */
    private static Handler shiftsHistHandler;
    /**
     * Used only once: setPlanShifts sends it one message and then sets it to null.
     */
    private static Handler shiftsPlanHandler;
    /**
     * Created in a static initializer, so this handler is bound to the looper of the thread that
     * first loads this class.
     */
    private static Handler openPlanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Core.getStartActivity() != null)
                ShiftPlanAct.show(Core.getStartActivity());
        }
    };
    /**
     * Unlike openPlanHandler, this does not check for a null start activity.
     */
    private static Handler openHistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ShiftHistAct.show(Core.getStartActivity());
        }
    };
    private static UpdateListener updateCurrentShiftAct;
    private static boolean onShift = false;
    /**
     * Set by buyAndStartShift so that a successful buy result in showBuyResult goes on to start
     * the shift; it is cleared after every buy result.
     */
    private static boolean needStartBuyShift = false;
    private static int planShiftBuyingId = 0;
    private static UpdateValueListener updateCurrentShiftListener = null;
    private static UpdateValueListener onShiftListener = null;

    public static PublishSubject<Boolean> updateOrderSubject = PublishSubject.create();
    public static BehaviorSubject<Boolean> updateCurrentShiftSubject = BehaviorSubject.createDefault(false);

    /**
     * Together with lastStartShiftNeedBuy, records the last start attempt so that startShift()
     * with no arguments can repeat it, with or without buying.
     */
    private static int lastStartShiftId = 0;
    private static boolean lastStartShiftNeedBuy = false;

    public static void setPlanShifts(ShiftList l) {
        planShifts = l;
        // A pending request handler takes priority and is dropped after use. With no handler, and
        // when fixed shifts are off, the plan screen is shown after a delay.
        if (shiftsPlanHandler != null) {
            shiftsPlanHandler.sendEmptyMessage(0);
            shiftsPlanHandler = null;
        } else if (!ServerSettings.isUseFixedShifts())
            sendHandlerForShowPlan();

    }

    private static void sendHandlerForShowPlan() {
        // Waits 1000 ms, then closes the ShiftPlan loading dialog and opens the plan screen if a
        // start activity exists.
        new Handler() {
            public void handleMessage(Message msg) {
                LoadingDialog.getInstance(LoadingDialog.DialogType.ShiftPlan).close();
                if (Core.getStartActivity() != null)
                    ShiftPlanAct.show(Core.getStartActivity());
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    public static ShiftList getPlanShifts() {
        if (planShifts == null)
            planShifts = new ShiftList();
        return planShifts;
    }

    public static void setHistList(ShiftList l) {
        histList = l;
        if (shiftsHistHandler != null) {
            shiftsHistHandler.sendEmptyMessage(0);
        }
    }

    public static ShiftList getHistList() {
        if (histList == null)
            histList = new ShiftList();
        return histList;
    }

    public static void setUpdateCurrentShiftAct(UpdateListener c) {
        updateCurrentShiftAct = c;
        updateShiftAct();
    }

    public static void setOnShiftListener(UpdateValueListener l) {
        onShiftListener = l;
        if (onShiftListener != null) {
            onShiftListener.update(onShift);
        }
    }

    public static void setUpdateHandlerHistAct(Handler h) {
        shiftsHistHandler = h;
    }

    public static void setOnShift(boolean b) {
        // Despite its name, eq is true when the value actually changes, so only order listeners
        // are limited to real changes. The other updates below run on every call.
        boolean eq = ShiftManager.onShift != b;
        ShiftManager.onShift = b;
        if (eq) {
            updateOrderSubject.onNext(true);
        }
        Core.updateMainActivity(false);
        updateShiftAct();
        Core.updateHomeAndParking(false);
        // Going on shift always triggers a new current-shift request, even if the flag was already
        // true.
        if (b) {
            requestCurrentShift();
        }

        // The BehaviorSubject keeps the latest value, so late subscribers get the current on-shift
        // state at once.
        updateCurrentShiftSubject.onNext(b);

        if (onShiftListener != null) {
            onShiftListener.update(b);
        }
    }

    public static boolean getOnShift() {
        return onShift;
    }

    public static void setCurrentShift(Shift s) {
        currentShift = s;
        updateShiftAct();
    }

    public static boolean isVisibleStartFinish() {
        return !Preferences.getAutoBeginEndShift() && !ServerSettings.isUseFixedShifts() &&
                (onShift && ServerSettings.isCanFinishShift() || !onShift && ServerSettings.isCanStartShift());
    }

    public static boolean isVisibleHist() {
        return !ServerSettings.isUseFixedShifts();
    }

    public static boolean isCanBuy() {
        return !ServerSettings.isUseFixedShifts();
    }

    /**
     * UI work is posted to a Handler on the calling thread's looper. Result 0 is treated as
     * success; 3, 8 and any other value show an error and emit false on the start-shift subject.
     * The start check below runs at once, so startShift may be called before this message is
     * handled.
     */
    public static void showBuyResult(final int result, final int shiftID) {
        new Handler() {
            public void handleMessage(Message msg) {
                float cost = 0;
                switch (result) {
                    case 3:
                        Core.showMessage(R.string.s_no_balance_buy_shift);
                        Network.getInstance().getStartShiftSubject().onNext(false);
                        break;
                    case 8:
                        Core.showMessage(R.string.s_dubl_shift);
                        Network.getInstance().getStartShiftSubject().onNext(false);
                        break;
                    case 0:
                        // Reads the cost of the plan shift being bought, but only when both the
                        // returned id and the recorded buying id are positive.
                        if (shiftID > 0 && planShiftBuyingId > 0) {
                            Shift s = planShifts.getById(planShiftBuyingId);
                            if (s != null)
                                cost = s.cost;
                        }
                        break;
                    default:
                        Core.showMessage(R.string.s_not_buy_shift);
                        Network.getInstance().getStartShiftSubject().onNext(false);

                }
                // Runs for every result, so the buying id covers a single buy attempt.
                planShiftBuyingId = 0;
            }
        }.sendEmptyMessage(0);
        // A positive shift id starts the shift only when the buy came from buyAndStartShift; a
        // plain buy does not.
        if (shiftID > 0 && needStartBuyShift)
            startShift(shiftID);
        needStartBuyShift = false;
    }

    public static void showSellResult(int result) {
        if (result == 0) {
            Core.showToast(R.string.s_shift_success_returned);
            requestShiftHist();
        } else
            Core.showMessage(R.string.s_not_return_shift);
    }

    public static void requestShiftBuy() {
        // Uses date 0 and openPlanHandler, so the plan screen opens once the list arrives.
        requestPlanShiftsByDate(0, openPlanHandler);
    }

    public static void requestShiftHist() {
        // Installs the screen-opening handler before the request, so the response shows the
        // history activity.
        shiftsHistHandler = openHistHandler;
        Network.getInstance().sendShiftHistReq(0);
    }

    public static void requestPlanShiftsByDate(int dateUnix, Handler handler) {
        shiftsPlanHandler = handler;
        Network.getInstance().sendShiftPlanReq(dateUnix);
    }

    public static Spannable getCurrentShiftText(Context context) {
        // With no shift data, the text depends on the flag: the spec_def string while on shift,
        // s_no_shift otherwise.
        if (currentShift == null || !getOnShift()) {
            TwoTypesText t = new TwoTypesText(context);
            t.addSecond(getOnShift() ? R.string.spec_def : R.string.s_no_shift);
            return t.getSpannable();
        } else {
            return currentShift.getTextForCurrentShift(context);
        }
    }

    public static Spannable getCurShiftInfo(Context context) {
        // Returns null when off shift, when no shift is known, or when the shift's name equals the
        // localized free_shedule string.
        if (currentShift == null || currentShift.name.equals(context.getString(R.string.free_shedule)) || !getOnShift())
            return null;
        else
            return currentShift.getTextForProfile(context);
    }

    private static void updateShiftAct() {
        if (updateCurrentShiftAct != null)
            updateCurrentShiftAct.update();
    }

    public static void startShift(int id) {
        lastStartShiftNeedBuy = false;
        lastStartShiftId = id;
        Network.getInstance().sendStartShift(id);
    }

    public static void buyAndStartShift(int id) {
        needStartBuyShift = true;
        lastStartShiftNeedBuy = true;
        lastStartShiftId = id;
        buyShiftAndOpenCurrentShiftAct(id);
    }

    /**
     * Repeats the last attempt. If nothing was started yet, both fields keep their defaults and
     * shift id 0 is sent without buying.
     */
    public static void startShift() {
        if (lastStartShiftNeedBuy)
            buyAndStartShift(lastStartShiftId);
        else
            startShift(lastStartShiftId);
    }

    public static void offShift() {
        Network.getInstance().sendOffLine();
        if (AvailableCarStorage.INSTANCE.getUseAvailableCars()) {
            AvailableCarStorage.INSTANCE.setCurrentCar(null);
            DriverInfo.clear();
        }
    }

    public static void sellShift(int id) {
        Network.getInstance().sendSellShift(id);
    }

    public static void buyShiftAndOpenCurrentShiftAct(int id) {
        Core.startShiftWithIdSubject.onNext(-2);
        // The car id comes from the selected available car if there is one, otherwise from
        // preferences. If the stored value does not parse, carId stays 0.
        int carId = 0;
        if (AvailableCarStorage.INSTANCE.getCurrentCar() != null)
            carId = AvailableCarStorage.INSTANCE.getCurrentCar().getId();
        else
            try {
                carId = Integer.parseInt(Preferences.getCarId());
            } catch (Throwable e) {
            }
        Core.buyShiftIdSubject.onNext(id);
        Network.getInstance().sendBuyShift(id, carId);
    }

    public static void setPlanShiftBuyingId(int id) {
        planShiftBuyingId = id;
    }

    private static void requestCurrentShift() {
        Network.getInstance().sendCurrentCrewShiftReq();
    }

    /**
     * Changes the caller's Calendar in place. The range runs from the first day of its week at
     * 00:00:00 to the last day at 23:59:59. For a Monday-first week, a Thursday gives Monday
     * 00:00:00 to Sunday 23:59:59.
     */
    public static void requestFixedShift(Calendar c, Handler handler) {
        shiftsPlanHandler = handler;

        // forces the calendar to compute its fields before they are changed
        c.get(Calendar.YEAR);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date start = c.getTime();
        // Picks the last day of the week: Saturday when weeks start on Sunday, otherwise Sunday.
        if (c.getFirstDayOfWeek() == Calendar.SUNDAY)
            c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        else c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        Date stop = c.getTime();
        Network.getInstance().sendFixedShifts(start, stop);
    }

    public static boolean needShowReturnHome() {
        // The remaining time is clamped at 0, so a finish time already passed still counts as
        // under 3600. For example, 1800 left gives true, and -100 becomes 0, also true.
        return onShift && currentShift != null && currentShift.finishTime > 0 &&
                Math.max(currentShift.finishTime - Utils.getCurrentServerTimeWithDelta(), 0) < 3600;
    }
}
