/*
 * The only row type, and its ordinal serves as the adapter view type.
 */
package ru.zenrenix.www.waybill.inspectionhistory.presentation.adapter

enum class InspectionHistoryItemType { INSPECTION }
