package ru.zenrenix.www.Storage.Market;

import java.io.Serializable;

/** A parameter of a market tariff: its code, description, type code and value (as text). */
public class MarketTariffParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code = "";
    public String descr = "";
    public int type;
    public String value = "";

    public MarketTariffParam copy() {
        MarketTariffParam param = new MarketTariffParam();
        param.code = code;
        param.descr = descr;
        param.type = type;
        param.value = value;
        return param;
    }
}
