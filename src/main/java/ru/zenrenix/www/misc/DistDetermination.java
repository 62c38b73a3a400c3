package ru.zenrenix.www.misc;

/**
 * Which source the taximeter takes speed and distance from: GPS, the car's on-board computer, or
 * one of them first and the other while the first has no fresh data.
 */
public enum DistDetermination {
    onlyGPS(0), onlyOnBoard(1), firstGPSLaterOnBoard(2), firstOnBoardLaterGPS(3);

    private final int number;

    DistDetermination(int number) {
        this.number = number;
    }

    /** An unknown value falls back to GPS only. */
    public static DistDetermination parseOf(int number) {
        for (DistDetermination d : values()) {
            if (d.number == number) return d;
        }
        return onlyGPS;
    }

    public boolean isFirstGPS() {
        return this == onlyGPS || this == firstGPSLaterOnBoard;
    }

    public boolean isFirstOnBoard() {
        return this == onlyOnBoard || this == firstOnBoardLaterGPS;
    }

    /** Whether the taximeter uses the on-board computer at all. */
    public boolean isUseOnBoardForTaximeter() {
        return this != onlyGPS;
    }

    public boolean isFirstGPSLaterOnBoard() {
        return this == firstGPSLaterOnBoard;
    }

    public boolean isFirstOnBoardLaterGPS() {
        return this == firstOnBoardLaterGPS;
    }
}
