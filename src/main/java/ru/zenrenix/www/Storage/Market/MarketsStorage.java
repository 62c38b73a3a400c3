/*
 * Holds the markets and market tariffs in static lists; every method is synchronized on the class,
 * so readers and writers share one lock. setMarkets replaces the whole market list,
 * setMarketTariff replaces or adds one tariff keyed by market id and tariff id, and
 * clearMarketData drops both. The per-market lookups go through getMarketById, a linear scan by
 * id. When the market is absent they answer with null, an empty Zones, an empty string or false,
 * depending on the method.
 */
package ru.zenrenix.www.Storage.Market;

import java.util.ArrayList;

import ru.zenrenix.www.Storage.Zone.ZonePath;
import ru.zenrenix.www.Storage.Zone.Zones;

/**
 * The markets and market tariffs the server has sent, for the taximeter and the order screens.
 */
public class MarketsStorage {

    private static final ArrayList<Market> markets = new ArrayList<>();
    private static MarketTariffsList marketTariffs = new MarketTariffsList();

    /**
     * Copies the elements rather than keeping list, so later changes to the caller's list do not
     * reach the storage; an empty list empties it.
     */
    public static synchronized void setMarkets(ArrayList<Market> list) {
        markets.clear();
        markets.addAll(list);
    }

    /**
     * The stored tariff with the same market id and tariff id is removed first, so each pair keeps
     * a single entry.
     */
    public static synchronized void setMarketTariff(MarketTariff tariff) {
        MarketTariff stored = marketTariffs.findTariffById(tariff.marketId, tariff.id);
        if (stored != null) {
            marketTariffs.remove(stored);
        }
        marketTariffs.add(tariff);
    }

    public static synchronized void clearMarketData() {
        markets.clear();
        // A fresh list rather than clear(): a MarketTariffsList already handed out by
        // getMarketTariffs keeps the old tariffs.
        marketTariffs = new MarketTariffsList();
    }

    public static synchronized Market getMarketById(int marketId) {
        for (Market market : markets) {
            if (market.id == marketId) {
                return market;
            }
        }
        return null;
    }

    public static synchronized MarketTariffsList getMarketTariffs() {
        // An empty list is reported as null, so callers test for null rather than emptiness;
        // otherwise the stored list itself is returned.
        return marketTariffs.isEmpty() ? null : marketTariffs;
    }

    public static synchronized MarketTariff getMarketTariff(int marketId, int tariffId) {
        return marketTariffs.findTariffById(marketId, tariffId);
    }

    /**
     * The market's tariff with the values the order gives its parameters. orderParams holds
     * "code=value" pairs separated by ';'; a parameter the order does not name keeps its default.
     */
    public static synchronized MarketTariff parseMarketTariffParamsValues(int marketId, int tariffId, String orderParams) {
        MarketTariff tariff = marketTariffs.findTariffById(marketId, tariffId);
        if (tariff == null) {
            return null;
        }
        // Only these fields and the params are carried over into a new object, and values are
        // written only into what param.copy() returns.
        MarketTariff result = new MarketTariff();
        result.id = tariff.id;
        result.marketId = tariff.marketId;
        result.name = tariff.name;
        result.exec = tariff.exec;
        result.cities = tariff.cities;
        for (MarketTariffParam param : tariff.tariffParams) {
            MarketTariffParam copy = param.copy();
            if (orderParams != null) {
                // Every pair is checked for every param, so a code named twice takes its last
                // value: with "a=1;b=2;a=3", param a ends with "3".
                for (String pair : orderParams.split(";")) {
                    int separator = pair.indexOf('=');
                    // separator > 0 skips pairs with no '=' and pairs with an empty code such as
                    // "=5"; code and value are trimmed, so " a = 1" gives a the value "1".
                    if (separator > 0 && pair.substring(0, separator).trim().equals(param.code)) {
                        copy.value = pair.substring(separator + 1).trim();
                    }
                }
            }
            result.tariffParams.add(copy);
        }
        return result;
    }

    public static synchronized Zones getZonesByMarketId(int marketId) {
        Market market = getMarketById(marketId);
        // An unknown market gives an empty Zones, never null.
        return market != null ? market.zones : new Zones();
    }

    public static synchronized ArrayList<ZonePath> getZonesPathsById(int marketId, int groupId) {
        Market market = getMarketById(marketId);
        if (market == null) {
            return null;
        }
        ArrayList<ZonePath> paths = new ArrayList<>();
        for (ZonePath path : market.zonePaths) {
            // A groupId of zero or less keeps every path of the market; an unknown market gives
            // null rather than an empty list.
            if (groupId <= 0 || path.groupId == groupId) {
                paths.add(path);
            }
        }
        return paths;
    }

    public static synchronized String getZonesPathsGroupNameById(int marketId, int groupId) {
        Market market = getMarketById(marketId);
        String name = market != null ? market.zonePathGroups.get(groupId) : null;
        return name != null ? name : "";
    }

    public static synchronized boolean isUseCall(int marketId) {
        Market market = getMarketById(marketId);
        return market != null && market.useCall;
    }

    public static synchronized boolean isCanConnectClientAndDriver(int marketId) {
        Market market = getMarketById(marketId);
        return market != null && market.canConnectClientAndDriver;
    }

    public static synchronized boolean isCanPutOrdersInQueueByMarketId(int marketId) {
        Market market = getMarketById(marketId);
        return market != null && market.canPutOrdersInQueue;
    }
}
