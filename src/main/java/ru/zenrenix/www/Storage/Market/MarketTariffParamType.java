package ru.zenrenix.www.Storage.Market;

/** The type of a market tariff parameter, by the server's code. */
public enum MarketTariffParamType {
    Unknown(0),
    Currency(1),
    Boolean(2),
    Integer(3),
    Float(4),
    String(5),
    ZonesPathsGroup(6);

    private final int code;

    MarketTariffParamType(int code) {
        this.code = code;
    }

    public static MarketTariffParamType value(int code) {
        for (MarketTariffParamType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }
}
