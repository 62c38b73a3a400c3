/*
 * Reads the waybill id and the inspection type from the fragment's arguments for the inspection
 * history model. A missing argument throws IllegalArgumentException when the value is requested.
 */
package ru.zenrenix.www.waybill.inspectionhistory.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.waybill.inspectionhistory.domain.InspectionHistoryDomainModule.InspectionHistoryWaybillId

/**
 * The waybill and the kind of inspections, as MainActivityRouter.showWaybillInspectionHistory put them.
 */
@Module
@InstallIn(FragmentComponent::class)
object InspectionHistoryPresentationModule {

    /**
     * containsKey is checked first because Bundle.getInt returns 0 for a missing key, and that 0
     * would pass as a waybill id.
     */
    @Provides
    @InspectionHistoryWaybillId
    fun provideWaybillId(fragment: Fragment): Int =
        fragment.arguments?.takeIf { it.containsKey(InspectionHistoryFragment.ARGUMENT_WAYBILL_ID) }
            ?.getInt(InspectionHistoryFragment.ARGUMENT_WAYBILL_ID)
            ?: throw IllegalArgumentException("InspectionHistoryFragment: argument waybillId isn't specified")

    /**
     * The safe cast turns both a missing key and a value of another type into the same exception.
     */
    @Provides
    fun provideWaybillInspectionType(fragment: Fragment): WaybillInspectionType =
        fragment.arguments?.getSerializable(InspectionHistoryFragment.ARGUMENT_INSPECTION_TYPE) as? WaybillInspectionType
            ?: throw IllegalArgumentException("InspectionHistoryFragment: argument inspectionType isn't specified")
}
