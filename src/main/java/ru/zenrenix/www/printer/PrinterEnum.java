package ru.zenrenix.www.printer;

import android.content.Context;

import ru.zenrenix.www.R;

/**
 * The printers the settings offer, by the value stored under "printerNameForType" (0 to 6, as
 * FunctionalPreferencesFragment lists them).
 */
public enum PrinterEnum {
    NOT_USE(0, R.string.printer_not_use, false),
    P200(1, R.string.printer_p200, false),
    P25I_M(2, R.string.printer_p25i_m, false),
    OCPP_M03(3, R.string.printer_ocpp_m03, false),
    FMP_350(4, R.string.printer_fmp_350, true),
    DPP_250(5, R.string.printer_dpp_250, false),
    ATOL_11F(6, R.string.printer_atol_11f, true);

    private final int value;
    private final int nameId;
    private final boolean fiscal;

    PrinterEnum(int value, int nameId, boolean fiscal) {
        this.value = value;
        this.nameId = nameId;
        this.fiscal = fiscal;
    }

    /**
     * An unknown value gives NOT_USE.
     */
    public static PrinterEnum parseOf(int value) {
        for (PrinterEnum item : values()) {
            if (item.value == value)
                return item;
        }
        return NOT_USE;
    }

    public int getValue() {
        return value;
    }

    public String getName(Context context) {
        return context.getString(nameId);
    }

    public boolean isFiscal() {
        return fiscal;
    }

    /**
     * A new printer of this kind; null for NOT_USE. P25i-M and OCPP-M03 take the plain bytes of
     * PrinterBase.
     */
    public IPrinter getIPrinter() {
        switch (this) {
            case P200:
                return new PrinterP200(this);
            case P25I_M:
            case OCPP_M03:
                return new PrinterBase(this);
            case FMP_350:
                return new PrinterFMP350(this);
            case DPP_250:
                return new PrinterDPP250(this);
            case ATOL_11F:
                return new PrinterAtol(this);
            default:
                return null;
        }
    }
}
