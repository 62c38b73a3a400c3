package ru.zenrenix.www.waybill.inspectionhistory.presentation

/**
 * Why the inspection list shows a message instead of rows.
 */
enum class InspectionHistoryMessageType { NO_CONNECTION, NO_MEDICAL_INSPECTIONS, NO_TECH_INSPECTIONS }
