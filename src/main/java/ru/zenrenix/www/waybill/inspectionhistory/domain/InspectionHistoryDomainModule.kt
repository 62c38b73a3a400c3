package ru.zenrenix.www.waybill.inspectionhistory.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface InspectionHistoryDomainModule {

    @Binds
    fun bindInspectionHistoryInteractor(model: InspectionHistoryModel): InspectionHistoryInteractor

    /**
     * The id of the waybill whose inspections are shown, kept apart from other Int bindings.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class InspectionHistoryWaybillId
}
