/*
 * Talks to the payment gate's JSON API over HTTP through static calls only, sharing one
 * OkHttpClient and one main-thread Handler. Every public call goes through send, which joins the
 * URL, enqueues the request, parses the reply into a JsonObject and posts the outcome to the main
 * thread. The public methods turn that outcome into a PaymentInfo or a log line. The crew id and
 * the currency are shared state: setMarketCrewId must run before loadSettings, which does nothing
 * while the id is empty, and createPayment sends whatever currency is stored by then.
 */
package ru.zenrenix.www.PayGate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.account.BankCardOperationType;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.utils.Logger;

/**
 * The app's client of the pay gate, the outside payment service that tops up the balance from a
 * bound bank card. It speaks the gate's REST API per market crew (the one
 * account.core.data.AccountNetworkApi describes) at the address of the setting R.string.pay_gate_url.
 * Answers reach the listeners on the main thread.
 */
public final class PayGateAPI {

    /** success: the gate answered; pi: the payment, null when the gate knows no such payment. */
    public interface PaymentListener {
        void onResult(boolean success, PaymentInfo pi);
    }

    private interface BodyListener {
        /**
         * success false means no HTTP reply was obtained, with code 0 and an empty body. true
         * means the gate replied with any status, and callers judge that code themselves.
         */
        void onResult(boolean success, int code, JsonObject body);
    }

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile String marketCrewId = "";
    /**
     * Stays empty until loadSettings gets a 200 reply; a later 200 reply overwrites it.
     */
    private static volatile String currency = "";

    private PayGateAPI() {
    }

    public static void setMarketCrewId(String id) {
        marketCrewId = id == null ? "" : id;
    }

    /** Reads the crew's replenish settings; the payments take their currency from them. */
    public static void loadSettings(Context context) {
        if (marketCrewId.isEmpty()) return;
        send(context, "settings?operation_type=" + BankCardOperationType.REPLENISH.getValue(), "GET", null,
                (success, code, body) -> {
                    if (success && code == 200) {
                        // Missing data or attributes give empty objects, so a 200 reply without
                        // payment_currency stores an empty currency.
                        currency = string(object(object(body, "data"), "attributes"), "payment_currency");
                    }
                });
    }

    public static void createPayment(Context context, String bankCardId, Float amount, String description,
                                     PaymentListener listener) {
        JsonObject attributes = new JsonObject();
        // The amount is sent as text; for example, 150.0f goes out as "150.0".
        attributes.addProperty("amount", String.valueOf(amount));
        attributes.addProperty("currency", currency);
        attributes.addProperty("description", description);
        JsonObject data = new JsonObject();
        data.add("attributes", attributes);
        JsonObject request = new JsonObject();
        request.add("data", data);
        send(context, "bank_cards/" + bankCardId + "/payments", "POST", request,
                (success, code, body) -> listener.onResult(success && code < 300,
                        success && code < 300 ? toPaymentInfo(context, body, amount, description) : null));
    }

    public static void getPayment(Context context, String paymentId, PaymentListener listener) {
        send(context, "payments/" + paymentId, "GET", null, (success, code, body) -> {
            // A 404 still counts as an answer, so the listener gets true with a null payment,
            // which the PaymentListener contract reads as no such payment. For example, 404 gives
            // (true, null) and 500 gives (false, null).
            boolean answered = success && (code < 300 || code == 404);
            listener.onResult(answered, answered && code < 300 ? toPaymentInfo(context, body, 0f, "") : null);
        });
    }

    public static void confirmPayment(Context context, String paymentId, String code) {
        JsonObject meta = new JsonObject();
        meta.addProperty("confirmation_code", code);
        JsonObject request = new JsonObject();
        request.add("meta", meta);
        send(context, "payments/" + paymentId + "/confirm", "POST", request, (success, status, body) -> {
            if (!success || status >= 300) Logger.debug("PayGate: confirmation of " + paymentId + " failed");
        });
    }

    public static void deletePayment(Context context, String paymentId) {
        send(context, "payments/" + paymentId, "DELETE", null, (success, status, body) -> {
            if (!success || status >= 300) Logger.debug("PayGate: removal of " + paymentId + " failed");
        });
    }

    /**
     * Missing fields read as empty text through the helpers. kind is always 1, and date is the
     * device's current Unix time in seconds, not a time from the gate.
     */
    static PaymentInfo toPaymentInfo(Context context, JsonObject body, float amount, String description) {
        JsonObject data = object(body, "data");
        JsonObject attributes = object(data, "attributes");
        JsonObject meta = object(body, "meta");
        PaymentInfo pi = new PaymentInfo();
        pi.payment = string(data, "id");
        pi.status = string(attributes, "status");
        pi.amount = amount;
        pi.description = description;
        pi.kind = 1;
        pi.date = (int) (System.currentTimeMillis() / 1000L);
        String confirmationType = string(meta, "confirmation_type");
        // Only an empty or web-form confirmation type keeps the confirmation path; other types
        // leave confirmationPath as PaymentInfo sets it.
        if (confirmationType.isEmpty() || confirmationType.equals("webform") || confirmationType.equals("web_form")) {
            pi.confirmationPath = string(meta, "confirmation_path");
        }
        String failedReason = string(attributes, "failed_reason");
        // string() never returns null, so the switch can't throw on a missing status. Any unlisted
        // or empty status falls to the failed text; for example, failed_reason "expired" gives
        // that text followed by ": expired".
        switch (pi.status) {
            case "success":
                pi.responseText = context.getString(R.string.pay_gate_payment_success);
                break;
            case "pending":
            case "created":
                pi.responseText = context.getString(R.string.pay_gate_payment_pending);
                break;
            case "waiting_confirm":
                pi.responseText = context.getString(R.string.pay_gate_payment_waiting_confirm);
                break;
            case "cancelled":
                pi.responseText = context.getString(R.string.pay_gate_payment_cancelled);
                break;
            default:
                pi.responseText = context.getString(R.string.pay_gate_payment_failed)
                        + (failedReason.isEmpty() ? "" : ": " + failedReason);
        }
        return pi;
    }

    private static void send(Context context, String path, String method, JsonObject json, BodyListener listener) {
        final Request request;
        try {
            // The base is joined without a separator, so the resource value must end with a slash.
            // For example, crew 7 and path payments/abc give market_crews/7/payments/abc after the
            // base.
            String url = context.getString(R.string.pay_gate_url) + "market_crews/" + marketCrewId + "/" + path;
            request = new Request.Builder().url(url)
                    .method(method, json == null ? null : RequestBody.create(JSON, json.toString()))
                    .build();
        } catch (Exception e) {
            Logger.error(e);
            // Build errors are reported like network failures and also through the main thread, so
            // listeners only ever run there.
            mainHandler.post(() -> listener.onResult(false, 0, new JsonObject()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(e);
                mainHandler.post(() -> listener.onResult(false, 0, new JsonObject()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject body = new JsonObject();
                try {
                    // A non-object or unparsable body leaves the empty object, and the reply still
                    // counts as answered with its status code.
                    String text = response.body() != null ? response.body().string() : "";
                    JsonElement element = text.isEmpty() ? null : JsonParser.parseString(text);
                    if (element != null && element.isJsonObject()) body = element.getAsJsonObject();
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    // Closing in finally frees the connection even when reading the body fails.
                    response.close();
                }
                final int code = response.code();
                final JsonObject result = body;
                mainHandler.post(() -> listener.onResult(true, code, result));
            }
        });
    }

    /**
     * Never returns null: an absent, null or non-object member yields a new empty object, so
     * lookups can be chained.
     */
    private static JsonObject object(JsonObject parent, String name) {
        JsonElement e = parent == null ? null : parent.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /**
     * A number or boolean comes back as its text, for example 42 as "42"; anything else yields
     * empty text.
     */
    private static String string(JsonObject parent, String name) {
        JsonElement e = parent == null ? null : parent.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
