/*
 * Decodes binary driver-report buffers into response objects and publishes them through two
 * subjects that callers observe. receiveDriverReports builds the report list from id/title
 * entries, then fills in amounts from an optional second section. receiveDriverReport parses one
 * detailed report: a name, a validity flag byte and name/value parameters. sendGetDriverReport
 * clears the detail subject before sending the request, so observers stop seeing the previous
 * detail while the new one is pending.
 */
package ru.zenrenix.www.core.data.network.driver

import io.reactivex.Observable

import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.data.network.driverreport.DriverDetailReportParamResponse
import ru.zenrenix.www.core.data.network.driverreport.DriverDetailReportResponse
import ru.zenrenix.www.core.data.network.driverreport.DriverReportNetwork
import ru.zenrenix.www.core.data.network.driverreport.DriverReportResponse
import ru.zenrenix.www.utils.Utils

class DriverReportNetworkImpl
    @Inject
    constructor(
        private val network: Network,
    ) : DriverReportNetwork {
        private val reportsSubject = NetworkSubject<List<DriverReportResponse>>(emptyList())
        private val detailReportSubject = NetworkSubject<DriverDetailReportResponse>()

        override fun observeDriverReports(): Observable<List<DriverReportResponse>> = reportsSubject.observeValue()

        override fun observeDriverDetailReport(): Observable<Optional<DriverDetailReportResponse>> =
            detailReportSubject.observeOptional()

        override fun getDriverReports(): List<DriverReportResponse> = reportsSubject.notNullValue

        override fun sendGetDriverReport(
            reportId: Int,
            guid: String,
        ) {
            detailReportSubject.onClear()

            network.sendGetDriverReport(reportId, guid)
        }

        override fun receiveDriverReports(
            inBuffer: ByteArray,
            size: Int,
        ) {
            // Bounds every read by the smaller of the declared size and the real array length, so
            // an oversized size cannot move reads past the end of the array.
            val limit = minOf(size, inBuffer.size)
            // A buffer shorter than 4 bytes gives zero entries, so an empty list is published.
            val idAmount: Int = if (limit >= 4) Utils.ByteaToInt(inBuffer, 0) else 0
            var p = 4
            val report = mutableListOf<DriverReportResponse>()
            for (i in 0 until idAmount) {
                // Each entry needs 8 header bytes (id, then title length). A truncated entry ends
                // the loop, and the entries already parsed are kept.
                if (p > limit - 8) break
                val id: Int = Utils.ByteaToInt(inBuffer, p)
                val sLen: Int = Utils.ByteaToInt(inBuffer, p + 4)
                p += 8
                // A negative length, or one that runs past the limit, stops parsing because later
                // offsets would be meaningless.
                if (sLen < 0 || sLen > limit - p) break
                val title: String = Utils.ByteaToString(inBuffer, p, sLen, network.charsetName).trim()
                p += sLen
                // Entries with a non-positive id or a blank title are dropped, but their bytes are
                // still consumed so that later entries stay aligned.
                if (id > 0 && title.isNotBlank()) {
                    report.add(DriverReportResponse(id, title, 0))
                }
            }
            // The second section holds up to idAmount id/amount pairs. For example, id 7 with
            // value 12 sets the amount of report 7 to 12, and unknown ids are ignored. If the
            // section is missing, every amount stays 0.
            if (p < limit) {
                for (i in 0 until idAmount) {
                    if (p > limit - 8) break
                    val id: Int = Utils.ByteaToInt(inBuffer, p)
                    val value: Int = Utils.ByteaToInt(inBuffer, p + 4)
                    p += 8
                    val pos = report.indexOfFirst { it.id == id }
                    if (pos >= 0) {
                        report[pos] = report[pos].copy(amount = value)
                    }
                }
            }

            reportsSubject.onNext(report)
        }

        override fun receiveDriverReport(inBuffer: ByteArray) {
            val bufferSize = inBuffer.size
            // Expected layout: a 4-byte name length, the name, one flag byte, a 4-byte parameter
            // count, then length-prefixed name/value pairs. Fewer than 5 bytes cannot hold the
            // length and the flag.
            if (bufferSize < 5) return
            var p = 0
            val len: Int = Utils.ByteaToInt(inBuffer, 0)
            // Guarantees that the flag byte at 4 + len is inside the buffer. For example, with a
            // size of 10 and len 5, the flag sits at index 9.
            if (len < 0 || len > bufferSize - 5) return
            val reportName: String = Utils.ByteaToString(inBuffer, p + 4, len, network.charsetName).trim()
            // Skips the length prefix, the name and the flag byte.
            p += len + 5
            var isValid: Boolean = (inBuffer[4 + len] == 1.toByte())

            if (reportName.isBlank()) {
                isValid = false
            }

            // If there is no room for a count, no parameters are read.
            val paramsAmountTemp: Int = if (p <= bufferSize - 4) Utils.ByteaToInt(inBuffer, p) else 0
            p += 4
            val paramsAmount: Int = paramsAmountTemp
            val params = mutableListOf<DriverDetailReportParamResponse>()
            for (i in 0 until paramsAmount) {
                if (p > bufferSize - 4) break
                val nLen1: Int = Utils.ByteaToInt(inBuffer, p)
                p += 4
                if (nLen1 < 0 || nLen1 > bufferSize - p) break
                val name: String = Utils.ByteaToString(inBuffer, p, nLen1, network.charsetName).trim()
                p += nLen1
                if (p > bufferSize - 4) break
                val nLen2: Int = Utils.ByteaToInt(inBuffer, p)
                p += 4
                if (nLen2 < 0 || nLen2 > bufferSize - p) break
                val value: String = Utils.ByteaToString(inBuffer, p, nLen2, network.charsetName).trim()
                p += nLen2

                // Pairs with a blank name or a blank value are skipped after their bytes are
                // consumed.
                if (name.isNotBlank() && value.isNotBlank()) {
                    params.add(DriverDetailReportParamResponse(name, value))
                }
            }

            // The detail is published even when it is invalid or its parameters were cut short.
            detailReportSubject.onNext(DriverDetailReportResponse(reportName, isValid, params))
        }
    }
