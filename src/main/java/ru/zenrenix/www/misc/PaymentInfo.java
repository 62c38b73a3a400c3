package ru.zenrenix.www.misc;

import android.content.Context;
import android.net.Uri;

import java.io.Serializable;
import java.util.Objects;

import ru.zenrenix.www.utils.Utils;

/**
 * One cashless payment (bank card, terminal, payment service) as the server takes it.
 * kind: 0 pays an order, 1 replenishes the driver's balance.
 */
public class PaymentInfo implements Serializable {

    public float amount = 0;
    public String phone = "";
    public String approval = "";
    public String payment = "";
    public String pan = "";
    public String description = "";
    public int cardType = 0;
    public int date = 0;
    public int currency = 0;
    public int paySystemType = 0;
    public int kind = 0;
    public int orderId = 0;

    /** The payment service's state of the payment: "waiting_confirm", "pending", or a final one. */
    public String status = "";
    /** Where the service's web form confirms the payment; empty when a code is entered instead. */
    public String confirmationPath = "";
    public String responseText = "";

    public PaymentInfo() {
    }

    /** A payment from the card reader app's answer (its query parameters). */
    public PaymentInfo(Uri data, boolean isBalance) {
        payment = nonNull(data.getQueryParameter("transaction_id"));
        approval = nonNull(data.getQueryParameter("approval_code"));
        pan = nonNull(data.getQueryParameter("pan"));
        phone = nonNull(data.getQueryParameter("customer_phone"));
        description = nonNull(data.getQueryParameter("description"));
        amount = Utils.str2Float(nonNull(data.getQueryParameter("amount")), 0f);
        currency = Utils.str2Int(nonNull(data.getQueryParameter("currency")), 643);
        date = (int) (System.currentTimeMillis() / 1000L);
        paySystemType = 1;
        kind = isBalance ? 1 : 0;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public boolean isWaitingConfirm() {
        return "waiting_confirm".equals(status);
    }

    public boolean isPending() {
        return "pending".equals(status);
    }

    public boolean isUseWebFormConfirm() {
        return confirmationPath != null && !confirmationPath.isEmpty();
    }

    public String getConfirmationPath() {
        return confirmationPath;
    }

    public String getResponseText(Context context) {
        return responseText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentInfo)) return false;
        PaymentInfo that = (PaymentInfo) o;
        return kind == that.kind && Objects.equals(payment, that.payment) && amount == that.amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(payment, kind, amount);
    }

    /** The form the server takes the payment in: its fields in this order, ';' between them. */
    @Override
    public String toString() {
        return payment + ";" + pan + ";" + phone + ";" + amount + ";" + date + ";" + cardType + ";" + approval
                + ";" + currency + ";" + paySystemType + ";" + kind + ";" + orderId + ";" + description;
    }
}
