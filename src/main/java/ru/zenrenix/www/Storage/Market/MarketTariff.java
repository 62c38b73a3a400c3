package ru.zenrenix.www.Storage.Market;

import java.io.Serializable;
import java.util.ArrayList;

import ru.zenrenix.www.misc.City;

/** A tariff of a market: its script (exec), parameters and the cities it applies in. */
public class MarketTariff implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int marketId;
    public String name = "";
    public byte[] exec;
    public ArrayList<MarketTariffParam> tariffParams = new ArrayList<>();
    public ArrayList<City> cities = new ArrayList<>();
}
