/*
 * Keeps static state for card and online payments: a list of PaymentInfo records persisted to
 * Payments.dat and sent to the server, and a queue of online payments still waiting for a final
 * status. putBalanceOnline creates a payment through PayGateAPI and, if it is pending, queues it.
 * The timer then re-requests each queued payment on every tick until it needs confirmation (web
 * form or code dialog), resolves, or has waited over 15 minutes. orderPayByBankCard and
 * putBalanceCardReader launch the LifePay app by URI, and its reply comes back through
 * responseLifePay. That reply is attached to the taximeter, stored in the list, or parked in
 * Payment.dat until a taximeter exists, for responseCardReaderApp(Application) to replay.
 */
package ru.zenrenix.www;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.PayGate.PayGateAPI;
import ru.zenrenix.www.Storage.BankCard.BankCard;
import ru.zenrenix.www.core.presentation.utils.PhoneNumberUtilsKt;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.misc.QueryParams;
import ru.zenrenix.www.service.TaximeterMappingKt;
import ru.zenrenix.www.utils.DialogMsg;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

public class PaymentInfoStorage {
        /**
         * Passed to EverySecTimer; the 15 minute cutoff for each queued payment is kept separately
         * in PaymentPendingConfirm.
         */
        private static final int WAIT_TIME_IN_MSEC = 15000;
        /**
         * Lazily loaded from Payments.dat and null until load runs, so each reader calls load
         * first when it finds null.
         */
        private static ArrayList<PaymentInfo> paymentInfoList;
        /**
         * Online payments waiting for a final status; filled by addPaymentInfoInWaitList and
         * drained by the timer and deletePaymentInWaitPaymentList.
         */
        private static LinkedList<PaymentPendingConfirm> paymentPendingConfirmList;
        private static EverySecTimer paymentPendingConfirmTimer = new EverySecTimer(WAIT_TIME_IN_MSEC) {
                @Override
                public void onTick() {
                    try {
                        // An empty queue stops the timer, and addPaymentInfoInWaitList starts it
                        // again when the next payment is queued.
                        if (paymentPendingConfirmList == null || paymentPendingConfirmList.isEmpty()) {
                            stop();
                            return;
                        }
                        // Iterates with an explicit iterator so expired entries can be removed
                        // during the loop without ConcurrentModificationException; an expired
                        // entry still gets one last status request before it is removed.
                        for (Iterator<PaymentPendingConfirm> iterator = paymentPendingConfirmList.iterator(); iterator.hasNext(); ) {
                            PaymentPendingConfirm ppi = iterator.next();
                            PaymentInfoStorage.requestPaymentInfo(ppi.paymentId);
                            if (ppi.isOverTime()) {
                                iterator.remove();
                            }
                        }
                    } catch (Exception ignore) {
                        // A failure in a tick is logged instead of escaping the timer.
                        Logger.error(ignore);
                    }
                }
            };
        /**
         * Set once a code dialog is on screen and cleared in its callback, so repeated ticks for
         * the same waiting payment do not stack dialogs.
         */
        private static boolean isShowingConfirmDialog = false;

        /**
         * Loads on first use, so the answer reflects the persisted list even before anything was
         * added in this run.
         */
        private static boolean isExistPaymentInfo(){
            if (paymentInfoList == null)
                        load();
            return (paymentInfoList.size() > 0);
        }

        /**
         * A payment waiting for confirmation triggers paymentConfirm on every poll, a pending one
         * stays queued, and any other status shows the gate's text and is dequeued. A successful
         * call with no PaymentInfo also dequeues it, while a failed call leaves it queued for the
         * next tick.
         */
        private static void requestPaymentInfo(final String paymentId){
            PayGateAPI.getPayment(Core.getStartActivity(), paymentId, (success, pi) -> {
                if (success && pi != null){
                    if (pi.isWaitingConfirm()) {
                        paymentConfirm(pi);
                    } else if (pi.isPending()){
                        //wait
                    } else { // не waiting confirm, но получил ответ - возможно отмена платежа
                        Core.showMessage(pi.getResponseText(Core.getApplication()));
                        deletePaymentInWaitPaymentList(paymentId);
                    }
                } else if (success) {
                    deletePaymentInWaitPaymentList(paymentId);
                }
            });
        }

        /**
         * Web-form confirmation opens the confirmation path only while the app is in the
         * foreground; otherwise this poll does nothing and the next tick tries again.
         */
        private static void paymentConfirm(PaymentInfo pi){
            if (pi.isUseWebFormConfirm()) {
                if (!Core.getApplication().isOnBackground())
                    Core.openUri(Core.getStartActivity(), pi.getConfirmationPath());
            } else {
                showDialogConfirmPayment(pi);
            }
        }

        private static void showDialogConfirmPayment(final PaymentInfo pi) {
            if (isShowingConfirmDialog) return;
            // Falls back to the start activity when no activity is in front.
            Activity activity = Core.getActivityOnFirstPlane() != null ? Core.getActivityOnFirstPlane() : Core.getStartActivity();
            activity.runOnUiThread(() -> {
                String amount = Utils.amnt2Str(pi.amount);
                String msg = activity.getString(R.string.s_confirm_payment_with_code, amount);
                // Entering a code confirms the payment with that code; cancelling deletes the
                // payment at the gate.
                new DialogMsg(activity).showEditText(msg, "", "", (success, enteredCode) -> {
                    isShowingConfirmDialog = false;
                    if (success) {
                        PayGateAPI.confirmPayment(activity, pi.payment, enteredCode);
                    } else {
                        PayGateAPI.deletePayment(activity, pi.payment);
                    }
                });
                // Set on the UI thread after showEditText returns.
                isShowingConfirmDialog = true;
            });
        }

        /**
         * Matches by paymentId through PaymentPendingConfirm.equals, so a fresh instance with the
         * same id removes the queued one.
         */
        private static void deletePaymentInWaitPaymentList(final String paymentId){
            try {
                if (paymentPendingConfirmList != null && !paymentPendingConfirmList.isEmpty())
                    paymentPendingConfirmList.remove(new PaymentPendingConfirm(paymentId));
            } catch (Exception ignore) {
                Logger.error(ignore);
            }
        }

        /**
         * There is no duplicate check: queuing the same payment twice adds two entries, and each
         * is polled on every tick.
         */
        private static void addPaymentInfoInWaitList(PaymentInfo pi){
            if (paymentPendingConfirmList == null)
                paymentPendingConfirmList = new LinkedList<>();
            paymentPendingConfirmList.add(new PaymentPendingConfirm(pi.payment));

            // Starts the timer only if it is not already running, so one timer serves the whole
            // queue.
            if (!paymentPendingConfirmTimer.isLaunched()) {
                paymentPendingConfirmTimer.startNow();
            }
        }

        /**
         * Queue entry pairing a payment id with the time it was queued.
         */
        private static class PaymentPendingConfirm {
            String paymentId;
            long createTime;
            /**
             * Compared with elapsed milliseconds in isOverTime, so 900000 gives the 15 minutes
             * noted.
             */
            private static final int MAX_WAIT_TIME_IN_SEC = 900000; // 15 минут ожидания

            PaymentPendingConfirm(String paymentId){
                createTime = System.currentTimeMillis();
                this.paymentId = paymentId;
            }

            /**
             * Equality is by paymentId alone, which deletePaymentInWaitPaymentList relies on;
             * createTime is ignored.
             */
            @Override
            public boolean equals(Object o) {
                if (o instanceof PaymentPendingConfirm){
                    PaymentPendingConfirm ppi = (PaymentPendingConfirm)o;
                    return this.paymentId.equals(ppi.paymentId);
                }
                return super.equals(o);
            }

            /**
             * Example: an entry queued at time t reports true from t + 900001 ms onward, and the
             * timer removes it after that tick's request.
             */
            boolean isOverTime(){
                long waitTimeInMSec = System.currentTimeMillis() - createTime;
                return waitTimeInMSec > MAX_WAIT_TIME_IN_SEC;
            }
        }

        /**
         * Resends every stored record; nothing is removed here, so records stay until
         * removePaymentInfo is called.
         */
        public static void sendAllPaymentInfo(){
            if(isExistPaymentInfo()){
                for (PaymentInfo pi : paymentInfoList){
                    Network.getInstance().sendPaymentInfo(0, pi);
                }
            }
        }

        /**
         * A record already in the list (by PaymentInfo.equals) is skipped, so a repeated reply is
         * neither saved nor sent twice; a new record is persisted before it is sent.
         */
        private static void addPaymentInfo(PaymentInfo pi){
            if (paymentInfoList == null) load();
            if (!paymentInfoList.contains(pi)) {
                paymentInfoList.add(pi);
                save();
                Network.getInstance().sendPaymentInfo(0, pi);
            }
        }

        public static void removePaymentInfo(String paymentId){
            if (paymentInfoList == null) load();
            for (PaymentInfo pi : paymentInfoList){
                if (pi.payment.equals(paymentId)) {
                    // Breaks right after removing, because continuing the for-each over a modified
                    // ArrayList would throw ConcurrentModificationException; only the first
                    // matching record is removed.
                    paymentInfoList.remove(pi);
                    save();
                    break;
                }
            }
        }

        /**
         * Replaces the in-memory list; if the loader yields null, the list starts empty.
         */
        public static void load(){
            PreservingClassPaymentInfo pcp = (PreservingClassPaymentInfo) Utils.loadFileBySerializable("Payments.dat");
            paymentInfoList = (pcp != null) ? pcp.list : new ArrayList<>();
        }

        /**
         * Writes the whole list through the serializable wrapper, overwriting the file.
         */
        public static void save(){
            PreservingClassPaymentInfo pcp = new PreservingClassPaymentInfo(paymentInfoList);
            Utils.saveFileBySerializable("Payments.dat", pcp);
        }

        private static void openLifePay(Float summ, String descr, String phone, String orderID) {
            try{
                QueryParams params = new QueryParams(false);
                params.add("description", descr)
                        .add("amount", summ)
                        .add("currency", 643)
                        .add("app_id", "111111")
                        .add("additional_data", orderID);

                String correctPhone = convertPhoneForLifePay(phone);
                // The phone is added only if conversion produced a number that validates as a
                // Russian number; otherwise the payment opens without it.
                if (!correctPhone.isEmpty() && PhoneNumberUtilsKt.isPhoneNumberValid(correctPhone, new Locale("ru", "RU"))) // проверку для российских телефонов
                    params.add("customer_phone", correctPhone);

                String lifePayUri = "lifepay://" + "?" + params.toString();
                Logger.debug(lifePayUri);
                try {
                    Core.getStartActivity().startActivity(new Intent().setData(Uri.parse(lifePayUri)));
                } catch (ActivityNotFoundException ex) {
                    String errMsg = String.format(Core.getString(R.string.err_app_not_found), "LifePay");
                    Core.showToastLong(errMsg, 0);
                }
            } catch (Exception ignore){
                Logger.error(ignore);
            }
        }

        /**
         * Normalises to +7 followed by ten characters. Examples: +79161234567 passes unchanged;
         * 9161234567 becomes +79161234567; 89161234567 and 79161234567 both become +79161234567.
         * Any other length, or an 11-character string not starting with 8 or 7, yields an empty
         * string.
         */
        private static String convertPhoneForLifePay(String phone) {
            if (phone.startsWith("+7") && phone.length() == 12) {
                return phone;
            } else if (phone.length() == 10) {
                return "+7" + phone;
            } else if (phone.length() == 11) {
                String correctPhone = phone;
                if (correctPhone.startsWith("8"))
                    correctPhone = "7" + correctPhone.substring(1);

                if (correctPhone.startsWith("7")) {
                    correctPhone = "+" + correctPhone;
                    return correctPhone;
                }
            }
            return "";
        }

        /**
         * Returns null when data is null, additional_data is absent, or parsing throws. The flag
         * given to PaymentInfo is true when additional_data equals balance, the value
         * openCardReaderApp sends for top-ups.
         */
        private static PaymentInfo parseLifePayResponse(Uri data) {
            PaymentInfo pi = null;
            try {
                if (data != null) {
                    URLDecoder.decode(data.getQuery(), "utf-8");
                    String responseCode = data.getQueryParameter("additional_data");
                    if (responseCode != null) {
                        pi = new PaymentInfo(data, responseCode.equals("balance"));
                    }
                }
            } catch (Exception ignore){
                Logger.error(ignore);
            }
            return pi;
        }

        /**
         * Holds a single reply until a taximeter is available; responseCardReaderApp(Application)
         * reads it back and deletes the file.
         */
        private static void saveResponsePaymentInfo(PaymentInfo pi){
            Utils.saveFileBySerializable("Payment.dat", pi);
        }

        /**
         * A positive orderId is appended to the order description text; zero or less uses the
         * other description. With several readers configured the user picks one from a spinner,
         * otherwise the first is used, so at least one reader must be configured or get(0) throws.
         */
        public static void orderPayByBankCard(final Activity activity, final int orderId,
                                              final float summ, final String phone) {
            final String orderID;
            if (orderId > 0) {
                orderID = activity.getString(R.string.s_description_order) + orderId;
            } else {
                orderID = activity.getString(R.string.s_description_border);
            }

            if (Preferences.getMPosReaderList().size() > 1){
                final String[] mPosList = Utils.arrayListObjectToMassiv(Preferences.getMPosReaderList());
                new DialogMsg(activity).showSpinner(R.string.s_choose_paysystem,
                        mPosList, -1, (success, index) -> {
                            // The spinner index is shifted by one before it is passed to parseOf.
                            if (success)
                                openCardReaderApp(summ, orderID, phone, true, Enums.MPosReaderEnum.parseOf(index + 1));
                            return true;
                        });
            } else
                openCardReaderApp(summ, orderID, phone, true, Preferences.getMPosReaderList().get(0));
        }


        public static void putBalanceOnline(final Context context, final String description, final Float amount, final BankCard bankCard) {
            try {
                PayGateAPI.createPayment(context, bankCard.id, amount, description, (success, pi) -> {
                    if (success && pi != null){
                        if (pi.isPending()) {
                            addPaymentInfoInWaitList(pi);
                        }
                        Core.showMessage(pi.getResponseText(context));
                    } else {
                        Core.showToast(R.string.s_payment_error_create);
                    }
                });
            } catch (Exception ignore){
                Logger.error(ignore);
            }
        }

        /**
         * An empty third argument means no customer phone reaches LifePay, and forOrder false
         * marks the reply as balance.
         */
        public static void putBalanceCardReader(final String description, float amount, Enums.MPosReaderEnum mPosReader) {
            String orderID = "";
            openCardReaderApp(amount, description, orderID, false, mPosReader);
        }


        /**
         * The third argument reaches openLifePay as the phone. The amount is rounded to two places
         * before the checks, and an empty description, one over 255 characters, or an amount above
         * 999999999.99 makes the call return silently. Only the LifePay reader is handled; other
         * reader values do nothing.
         */
        private static void openCardReaderApp(float summ, final String description, final String orderId,
                                              boolean forOrder, Enums.MPosReaderEnum mPosReaderEnum) {
            final float a = Utils.RoundSumm(summ, 2);
            if (description.equals("") || description.length() > 255 || a > 999999999.99) {
                return;
            }
            if (mPosReaderEnum.equals(Enums.MPosReaderEnum.LifePay)) {
                final String orderID = (forOrder) ? "order" : "balance";
                Float summForLifePay = Float.valueOf(a);
                openLifePay(summForLifePay, description, orderId, orderID);
            }
        }



        /**
         * Entry point for the reply URI that LifePay sends back.
         */
        public static void responseLifePay(Uri data){
            try {
                PaymentInfo pi = parseLifePayResponse(data);
                responseCardReaderApp(pi);
            } catch (Exception ignore) {
                Logger.error(ignore);
            }
        }

        /**
         * Replays a reply parked by saveResponsePaymentInfo and deletes the file so that reply is
         * handled once.
         */
        public static void responseCardReaderApp(Application app){
            PaymentInfo pi = (PaymentInfo) Utils.loadFileBySerializable("Payment.dat");
            app.deleteFile("Payment.dat");
            responseCardReaderApp(pi);
        }

        /**
         * Without a taximeter the reply is parked in Payment.dat. With one, kind 0 replies are
         * attached to a taximeter, and other kinds go to the persisted list and the server.
         */
        private static void responseCardReaderApp(PaymentInfo pi){
            Logger.debug("responseCardReaderApp pi = " + pi);
            try {
                if (pi != null) {
                    if (!Core.isTaximeterNotNull()) {
                        saveResponsePaymentInfo(pi);
                    } else {
                        if (pi.kind == 0) {
                            List<Integer> combinedOrders = Core.getTaximeterNullable(0).combinedOrderIds();
                            // Starts at 0 and ends as the last combined order id whose taximeter
                            // is terminated; if none is terminated, id 0 is used.
                            int idOrderWithMin100 = 0;
                            if (!combinedOrders.isEmpty()) {
                                for (int id : combinedOrders) {
                                    if (Core.getTaximeterNullable(id) != null && Core.getTaximeterNullable(id).getState().isTerminated()) {
                                        idOrderWithMin100 = id;
                                    }
                                }
                            }
                            Core.getTaximeterNullable(idOrderWithMin100).addPaymentInfo(TaximeterMappingKt.toTaximeterPaymentInfo(pi));
                            // Sends an empty message to the taximeter handler 1100 ms after the
                            // payment is attached.
                            Core.showTaximeterHandler.sendEmptyMessageDelayed(0, 1100);
                        } else {
                            addPaymentInfo(pi);
                        }

                    }
                }
            } catch (Exception ignore) {
                Logger.error(ignore);
            }
        }



    /**
     * Serializable wrapper around the list, written to and read from Payments.dat.
     */
    private static class PreservingClassPaymentInfo implements Serializable {
        public ArrayList<PaymentInfo> list;

        private PreservingClassPaymentInfo(ArrayList<PaymentInfo> list){
            super();
            this.list = list;
        }
    }
}
