package ru.zenrenix.www.order.borderorder.domain

/** The tariff kind a street (border) trip is started with. */
enum class BorderOrderType {
    CITY_COUNTRY,
    CITY,
    COUNTY,
    HOURLY
}
