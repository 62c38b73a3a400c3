package ru.zenrenix.www.core.presentation.view.mapview;

/**
 * Which point of a marker's icon sits on the marker's coordinates, horizontally.
 */
public enum AnchorHorizontal {
    START,
    CENTER,
    END
}
