package ru.zenrenix.www.core.presentation.view.mapview;

/**
 * The map tiles shown: the company's own server, OpenStreetMap (Mapnik), Google or Yandex.
 */
public enum MapType {
    CUSTOM,
    MAPNIK,
    GOOGLE,
    YANDEX
}
