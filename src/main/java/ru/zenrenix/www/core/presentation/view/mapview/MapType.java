package ru.zenrenix.www.core.presentation.view.mapview;

/**
 * The map tiles shown: the company's own server, OpenStreetMap (Mapnik), Google or Yandex.
 */
public enum MapType {
    CUSTOM("custom"),
    MAPNIK("mapnik"),
    GOOGLE("google"),
    YANDEX("yandex");

    // The name stored in the settings (Preferences.PREF_MAP_TYPE) and listed in the map settings.
    private final String value;

    MapType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
