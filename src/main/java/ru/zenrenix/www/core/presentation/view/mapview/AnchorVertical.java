package ru.zenrenix.www.core.presentation.view.mapview;

/**
 * Which point of a marker's icon sits on the marker's coordinates, vertically.
 */
public enum AnchorVertical {
    TOP,
    CENTER,
    BOTTOM
}
