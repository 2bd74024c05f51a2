/*
 * Checks that Util.formatPersianCalendar turns a server timestamp into a yyyy/MM/dd Persian date,
 * including a year's first day and a leap year's last day, and that PersianToGregorian gives the
 * yyyy-MM-dd Gregorian date through toString.
 */
package com.solberia.utilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PersianCalendarTest {

    @Test
    public void serverDatesShowInThePersianCalendar() {
        assertEquals("1369/02/27", Util.formatPersianCalendar("1990-05-17T00:00:00"));
        // Nowruz, and the leap day that ends the leap year 1403.
        assertEquals("1403/01/01", Util.formatPersianCalendar("2024-03-20T10:20:00"));
        assertEquals("1403/12/30", Util.formatPersianCalendar("2025-03-20T00:00:00"));
        assertEquals("1404/01/01", Util.formatPersianCalendar("2025-03-21T00:00:00"));
    }

    @Test
    public void persianDatesGoBackToTheGregorianCalendar() {
        PersianCalendar calendar = new PersianCalendar();
        // One instance is reused, so each conversion must replace the earlier result rather than
        // build on it.
        calendar.PersianToGregorian(1403, 12, 30);
        assertEquals("2025-03-20", calendar.toString());
        calendar.PersianToGregorian(1369, 2, 27);
        assertEquals("1990-05-17", calendar.toString());
    }
}
