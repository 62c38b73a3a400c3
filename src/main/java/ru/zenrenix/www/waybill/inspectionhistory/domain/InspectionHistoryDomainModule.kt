package ru.zenrenix.www.waybill.inspectionhistory.domain

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

/**
 * The screen's interactor binding comes here with its model (InspectionHistoryInteractor and
 * InspectionHistoryModel are still missing).
 */
@Module
@InstallIn(FragmentComponent::class)
interface InspectionHistoryDomainModule {

    /**
     * The id of the waybill whose inspections are shown, kept apart from other Int bindings.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class InspectionHistoryWaybillId
}
