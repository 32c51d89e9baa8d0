package nz.co.renvivia.commonmodule.helpers

import java.util.Calendar

/**
 * A calendar date; month is zero-based, as in Calendar and DatePickerDialog.
 * isToday, isFuture and isPast compare it with today's date when they are read.
 */
class DateHelper(val day: Int, val month: Int, val year: Int) {

    val isToday: Boolean
        get() = compareWithToday() == 0

    val isFuture: Boolean
        get() = compareWithToday() > 0

    val isPast: Boolean
        get() = compareWithToday() < 0

    /**
     * Day first, as dd/MM/yyyy.
     */
    fun displayFormattedDate(): String = String.format("%02d/%02d/%04d", day, month + 1, year)

    private fun compareWithToday(): Int {
        val today = Calendar.getInstance().buildDateHelper()
        return compareValuesBy(this, today, { it.year }, { it.month }, { it.day })
    }
}

fun Calendar.buildDateHelper(): DateHelper = DateHelper(get(Calendar.DAY_OF_MONTH), get(Calendar.MONTH), get(Calendar.YEAR))
