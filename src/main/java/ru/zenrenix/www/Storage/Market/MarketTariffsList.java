/*
 * Scans the list in order and returns the first tariff matching both market id and tariff id, or
 * null when none matches.
 */
package ru.zenrenix.www.Storage.Market;

import java.util.ArrayList;

/** The market tariffs the server has sent. */
public class MarketTariffsList extends ArrayList<MarketTariff> {

    public MarketTariff findTariffById(int marketId, int tariffId) {
        for (MarketTariff tariff : this) {
            if (tariff.marketId == marketId && tariff.id == tariffId) {
                return tariff;
            }
        }
        return null;
    }
}
