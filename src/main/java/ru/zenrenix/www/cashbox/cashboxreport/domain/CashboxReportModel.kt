/*
 * Fetches the Z report text from one of two repository streams and parses it into grouped entries.
 * It then stores the entries, their print lines, the raw text and any error in the model state.
 * The source is fixed by the shift state the model was constructed with.
 */
package ru.zenrenix.www.cashbox.cashboxreport.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.UUID
import javax.inject.Inject
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.usecase.qrcode.GetQrCodeUseCase

/**
 * The Z report: the one the closing of the shift brought, or, while the shift is open, a copy of
 * the last one asked of the server. Its text has a line per entry with the entry's parts separated by
 * tabs; a blank line starts the next group (index); the unique number's entry (REPORT_UNIQUE_NUMBER_CODE)
 * also gets its QR code.
 */
class CashboxReportModel @Inject constructor(
    schedulers: RxSchedulers,
    private val cashboxRepository: CashBoxRepository,
    private val appPreference: AppPreference,
    private val getQrCodeUseCase: GetQrCodeUseCase,
    @CashboxReportDomainModule.CashboxIsOpened isOpened: Boolean
) : BaseModel<CashboxReportState>(CashboxReportState(cashboxIsOpened = isOpened), schedulers), CashboxReportInteractor {

    override fun observeReport(): Completable {
        // With the shift open, a fresh guid tags the copy request so that only the reply to it
        // passes the filter. The request goes out on subscription, after the filter is in place.
        val report: Observable<Pair<String, String>> = if (state.cashboxIsOpened) {
            val guid = UUID.randomUUID().toString()
            cashboxRepository.observeCashboxCopyOfReport()
                .filter { it.guid == guid }
                .map { it.reportString to it.errorMessage }
                .doOnSubscribe { cashboxRepository.sendGetCopyOfReport(guid) }
        } else {
            // With the shift closed, empty texts are skipped and no error is paired with the
            // report.
            cashboxRepository.observeCashboxReport().filter { it.isNotEmpty() }.map { it to "" }
        }
        // State is updated on the main scheduler, and the app language is read again for each
        // report. Values are then dropped, so the Completable only completes or fails along with
        // its source.
        return report
            .observeOn(schedulers.main())
            .doOnNext { (text, error) ->
                val info = parseReport(text)
                updateState(
                    state.copy(
                        localeLang = appPreference.lang,
                        remoteReportString = text,
                        reportInfo = info,
                        reportLines = info.map { it.reportSet.toPrintLine() },
                        errorMessage = error
                    )
                )
            }
            .ignoreElements()
    }

    /**
     * Example: the lines A\tB, empty, C, empty, empty, D put A and B in group 0, C in group 1 and
     * D in group 2.
     */
    private fun parseReport(text: String): List<ZReportInfo> {
        var index = 0
        val result = mutableListOf<ZReportInfo>()
        for (line in text.lines()) {
            if (line.isBlank()) {
                // Only the first blank line after an entry of the current group advances index.
                // Runs of blank lines, and blank lines before any entry, leave it unchanged.
                if (result.isNotEmpty() && result.last().index == index) index++
                continue
            }
            // Order is kept and duplicate parts collapse, so X\t\tY\tX gives {X, Y}.
            val reportSet = line.split('\t').map { it.trim() }.filter { it.isNotEmpty() }.toCollection(LinkedHashSet())
            // A non-blank line always leaves at least one part, so first() has a value. The code
            // entry also needs a second part, its value, to count and to get a QR code.
            val isUniqueNumber = reportSet.first() == REPORT_UNIQUE_NUMBER_CODE && reportSet.size > 1
            result += ZReportInfo(
                index = index,
                reportSet = reportSet,
                qrCodeImage = if (isUniqueNumber) getQrCodeUseCase(reportSet.elementAt(1), QR_CODE_SIZE) else null,
                isUniqueNumber = isUniqueNumber
            )
        }
        return result
    }

    private companion object {
        const val QR_CODE_SIZE = 300
    }
}
