package calendar

import com.solberia.utilities.PersianCalendar

/** The Solar Hijri calendar's month lengths, from the app's PersianCalendar. */
class PersianDate {
    /** Days in the month at zero-based [monthIndex] of [year]: 31 in the first six, 30 after, 29 in Esfand unless leap. */
    fun daysInMonth(year: Int, monthIndex: Int): Int = when {
        monthIndex < 6 -> 31
        monthIndex < 11 -> 30
        isLeap(year) -> 30
        else -> 29
    }

    /** Esfand 30th exists: it turns into a Gregorian date and back unchanged. */
    private fun isLeap(year: Int): Boolean {
        val calendar = PersianCalendar()
        calendar.PersianToGregorian(year, 12, 30)
        calendar.GregorianToPersian(calendar.year, calendar.month - 1, calendar.day)
        return calendar.month == 12 && calendar.day == 30
    }
}
