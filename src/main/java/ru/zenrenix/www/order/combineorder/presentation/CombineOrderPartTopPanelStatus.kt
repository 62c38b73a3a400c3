package ru.zenrenix.www.order.combineorder.presentation

/** The stage of a combined order's part its top panel shows. */
enum class CombineOrderPartTopPanelStatus {
    IN_GET,
    IN_WAIT,
    IN_WAY,
    FINISHED
}
