package ru.zenrenix.www.misc;

/**
 * The channel a market order came through, by the number the server sends (in the order of
 * DBOrderMarketChanel).
 */
public enum MarketChannel {
    unknown(0), yandex(1), oec(2), rbt(3), upUp(4), mc1331(5);

    private final int number;

    MarketChannel(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
