package ru.zenrenix.www.script;

import java.io.Serializable;

/**
 * One named field of an item of a tariff script's list. Each kind of value has its own slot; a
 * field never set reads "", 0, 0.0 and false.
 */
public class TVMListItemField implements Serializable {

    private final String code;
    private String strValue = "";
    private int intValue = 0;
    private float fltValue = 0f;
    private boolean boolValue = false;

    public TVMListItemField(String code) {
        this.code = code;
    }

    /** Field codes are matched ignoring case, as the script's names are. */
    public boolean equalsCode(String code) {
        return this.code.equalsIgnoreCase(code);
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue == null ? "" : strValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public float getFltValue() {
        return fltValue;
    }

    public void setFltValue(float fltValue) {
        this.fltValue = fltValue;
    }

    public boolean getBoolValue() {
        return boolValue;
    }

    public void setBoolValue(boolean boolValue) {
        this.boolValue = boolValue;
    }
}
