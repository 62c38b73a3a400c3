/*
 * Maps a currency name to one of seven currencies and picks raw sound resources for the unit words
 * spoken with an amount. parse turns free text into a constant and falls back to rub. The get…Raw
 * methods then return a resource id for the whole-unit word, the fractional-unit word, and the
 * thousand and million words. The grammatical form comes from the nested Ending rule, which looks
 * at the last two digits of the count. A return of -1 means no resource exists for that currency.
 */
package ru.zenrenix.www.media.soundrule;

import ru.zenrenix.www.core.R;

public enum Currency {

    rub, tenge, som, grivna, dollar, euro, pound;

    /**
     * Entries are compared with input from which parse has already removed dots, commas and
     * hyphens, so aliases must not contain those characters.
     */
    private static final String[] CURRENCY_NAME_TENGE = {"тг", "тенге", "теңге", "тнг", "тңг", "т", "₸"};
    private static final String[] CURRENCY_NAME_SOM = {"сом", "сум", "so’m", "сўм"};
    private static final String[] CURRENCY_NAME_GRIVNA = {"г", "гривна", "грн", "гр", "₴"};
    private static final String[] CURRENCY_NAME_DOLLARS = {"dollar", "d", "$", "usd"};
    private static final String[] CURRENCY_NAME_EURO = {"euro", "e", "eu", "€", "eur"};
    private static final String[] CURRENCY_NAME_POUND = {"pd", "pound", "p", "£"};

    /**
     * Rub, tenge, grivna and som share one fractional word with three forms, dollar and euro share
     * one with two, and pound has its own two; for example, 3 gives the gen form for rub and the
     * plural form for euro.
     */
    public int getFractionRaw(int fractionCount) {
        Ending ending = Ending.parseEnding(fractionCount);

        switch (this) {
            case tenge:
            case grivna:
            case rub:
            case som:
                if (ending.isSingular()) {
                    return R.raw.cur_kop;
                } else if (ending.isGen()) {
                    return R.raw.cur_kop_gen;
                } else {
                    return R.raw.cur_kop_multi_gen;
                }

            case euro:
            case dollar: {
                if (ending.isSingular()) {
                    return R.raw.cur_cent;
                } else {
                    return R.raw.cur_cents;
                }
            }

            case pound: {
                if (ending.isSingular()) {
                    return R.raw.cur_penny;
                } else {
                    return R.raw.cur_pence;
                }

            }

            default:
                return -1;
        }
    }

    /**
     * Uses the same scheme for whole units, except som, which returns one resource for every
     * count; for dollar, euro and pound, gen and multy_gen counts both map to the plural word, so
     * 2 and 5 both give it.
     */
    public int getWholeRaw(int wholeCount) {
        Ending ending = Ending.parseEnding(wholeCount);

        switch (this) {
            case rub: {
                if (ending.isSingular()) {
                    return R.raw.cur_rub;
                } else if (ending.isGen()) {
                    return R.raw.cur_rub_gen;
                } else {
                    return R.raw.cur_rub_multi_gen;
                }
            }
            case tenge: {
                if (ending.isSingular()) {
                    return R.raw.cur_tenge;
                } else if (ending.isGen()) {
                    return R.raw.cur_tenge_gen;
                } else {
                    return R.raw.cur_tenge_multi_gen;
                }
            }
            case som: {
                return R.raw.cur_som;
            }
            case grivna: {
                if (ending.isSingular()) {
                    return R.raw.cur_grivna;
                } else if (ending.isGen()) {
                    return R.raw.cur_grivna_gen;
                } else {
                    return R.raw.cur_grivna_multi_gen;
                }
            }
            case dollar: {
                if (ending.isSingular()) {
                    return R.raw.cur_dollar;
                } else {
                    return R.raw.cur_dollars;
                }
            }
            case euro: {
                if (ending.isSingular()) {
                    return R.raw.cur_euro;
                } else {
                    return R.raw.cur_euros;
                }
            }
            case pound: {
                if (ending.isSingular()) {
                    return R.raw.cur_pound;
                } else {
                    return R.raw.cur_pounds;
                }
            }
            default:
                return -1;
        }
    }

    /**
     * Only the rub-group currencies vary the thousand word by count; dollar, euro and pound ignore
     * the count and share one resource.
     */
    public int getN1000Raw(int count) {
        switch (this) {
            case tenge:
            case grivna:
            case som:
            case rub: {
                Ending ending = Ending.parseEnding(count);

                if (ending.isSingular()) {
                    return R.raw.n1000;
                } else if (ending.isGen()) {
                    return R.raw.n1000_gen;
                } else {
                    return R.raw.n1000_multi_gen;
                }
            }
            case euro:
            case dollar:
            case pound:
                return R.raw.en_n1000;
            default:
                return -1;
        }
    }

    /**
     * Only the rub group has million words; dollar, euro and pound reach the default and get -1,
     * so callers must check the id before using it.
     */
    public int getN1000000Raw(int count) {
        switch (this) {
            case tenge:
            case grivna:
            case som:
            case rub: {
                Ending ending = Ending.parseEnding(count);

                if (ending.isSingular()) {
                    return R.raw.n1000000;
                } else if (ending.isGen()) {
                    return R.raw.n1000000_gen;
                } else {
                    return R.raw.n1000000_multi_gen;
                }
            }
            default:
                return -1;
        }
    }


    public boolean isEn() {
        return equals(dollar) || equals(euro) || equals(pound);
    }


    /**
     * Null or blank input gives rub, and so does any text that matches no alias list, so an
     * unknown currency is voiced as rubles rather than rejected.
     */
    public static Currency parse(String currency) {
        if (currency == null || currency.trim().isEmpty())
            return rub;

        // Dots, commas and hyphens are removed anywhere in the string, but inner spaces are kept;
        // for example, "U.S.D." becomes "usd" and matches dollar, while "us d" matches nothing.
        String modCurrencyName = currency.
                replaceAll("\\.", "").
                replaceAll(",", "").
                replaceAll("-", "").
                toLowerCase().
                trim();

        // Lists are tried in this order and the first match wins; no alias appears in two lists,
        // so the order does not change the result.
        if (findValueInArray(modCurrencyName, CURRENCY_NAME_DOLLARS)) {
            return dollar;
        } else if (findValueInArray(modCurrencyName, CURRENCY_NAME_EURO)) {
            return euro;
        } else if (findValueInArray(modCurrencyName, CURRENCY_NAME_POUND)) {
            return pound;
        } else if (findValueInArray(modCurrencyName, CURRENCY_NAME_TENGE)) {
            return tenge;
        } else if (findValueInArray(modCurrencyName, CURRENCY_NAME_GRIVNA)) {
            return grivna;
        } else if (findValueInArray(modCurrencyName, CURRENCY_NAME_SOM)) {
            return som;
        }

        return rub;
    }

    /**
     * Linear, case-insensitive match of the whole string, so a longer text that merely contains an
     * alias is not found.
     */
    private static boolean findValueInArray(String value, String[] array) {
        for (String arrayValue : array) {
            if (arrayValue.equalsIgnoreCase(value))
                return true;
        }

        return false;
    }

    private enum Ending {
        singular,           //Единственное число
        gen,                //Родительный падеж
        multy_gen;          //Родительный падеж множественного числа

        /**
         * Во множественном падеже может быть один и тот же вариант, что и в единственном падеже.
         * Если предполагается выбрать альтернативное окончание, нужно проверять, что в этом числе не было окончания во множественном падеже
         */
        private boolean isSingular() {
            return equals(singular);
        }

        private boolean isGen() {
            return equals(gen);
        }

        /**
         * Uses the last two digits: a last digit of 1 outside the teens gives singular, a last
         * digit of 2 to 4 outside the teens gives gen, and everything else gives multy_gen; 21
         * gives tens 2 and value 1, so singular, 113 gives tens 1 and value 3, so multy_gen, and
         * 24 gives gen.
         */
        public static Ending parseEnding(int count) {
            // Zero returns multy_gen early; the digit arithmetic below would produce the same
            // result.
            if (count == 0)
                return multy_gen;

            // For negative counts Java's remainder is negative, so value never equals 1 to 4 and
            // every negative count ends as multy_gen.
            int tens = (count % 100) / 10;
            int value = (count % 10);

            if (value == 1 && tens != 1) {
                return singular;
            } else {
                if (value == 2 || value == 3 || value == 4) {
                    if (tens != 1) {
                        return gen;
                    }
                }
                return multy_gen;
            }
        }
    }
}
