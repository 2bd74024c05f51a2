package com.solberia.seller;

import com.solberia.utilities.PersianCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * Gregorian (miladi) dates as Persian (shamsi) text.
 */
public class PersianDateConverter {

    /**
     * Gives the date as day, Persian month name and year, e.g. "26 آذر 1405", in Latin digits.
     */
    public static String convertMiladiToShamsi(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        PersianCalendar persianCalendar = new PersianCalendar();
        persianCalendar.GregorianToPersian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        return persianCalendar.getDay() + " " + PersianCalendar.getMonthName(persianCalendar.getMonth())
                + " " + persianCalendar.getYear();
    }
}
