package ru.zenrenix.www.core.presentation.printer

import android.app.Activity
import javax.inject.Inject
import ru.zenrenix.www.printer.PrinterManager

/**
 * Prints from a screen on the printer chosen in the settings.
 */
class PrinterDelegate @Inject constructor(private val activity: Activity) {

    /**
     * Nothing is printed for null or for an empty set of lines.
     */
    fun print(printInfo: PrintInfo?) {
        when (printInfo) {
            is PrintInfo.TextLines -> if (printInfo.lines.isNotEmpty()) {
                PrinterManager.printLines(activity, printInfo.lines, printInfo.encoding)
            }
            null -> Unit
        }
    }
}
