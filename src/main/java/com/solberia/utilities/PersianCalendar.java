package com.solberia.utilities;

import java.util.Locale;

/**
 * Converts dates between the Gregorian and the Persian (Jalali) calendars. Each conversion stores
 * its result, which toString gives as "yyyy-MM-dd" (months counted from 1).
 */
public class PersianCalendar {

    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };

    /**
     * Years at which the 33-year leap pattern of the Persian calendar shifts.
     */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private int year;
    private int month;
    private int day;

    /**
     * month is numbered as java.util.Calendar.MONTH numbers it (0 = January). The result is the
     * Persian date, month 1..12.
     */
    public void GregorianToPersian(int year, int month, int day) {
        int[] persian = toPersian(year, month + 1, day);
        this.year = persian[0];
        this.month = persian[1];
        this.day = persian[2];
    }

    /**
     * month is the Persian month 1..12. The result is the Gregorian date, month 1..12.
     */
    public void PersianToGregorian(int year, int month, int day) {
        int[] gregorian = dayNumberToGregorian(persianToDayNumber(year, month, day));
        this.year = gregorian[0];
        this.month = gregorian[1];
        this.day = gregorian[2];
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * Persian name of a month numbered 1..12.
     */
    public static String getMonthName(int month) {
        return MONTH_NAMES[month - 1];
    }

    /**
     * Gregorian year, month 1..12 and day to {year, month 1..12, day} in the Persian calendar.
     */
    static int[] toPersian(int gregorianYear, int gregorianMonth, int gregorianDay) {
        int dayNumber = gregorianToDayNumber(gregorianYear, gregorianMonth, gregorianDay);
        int persianYear = gregorianYear - 621;
        int[] yearInfo = yearInfo(persianYear);
        int firstDayOfYear = gregorianToDayNumber(gregorianYear, 3, yearInfo[2]);
        int k = dayNumber - firstDayOfYear;
        if (k >= 0) {
            if (k <= 185) {
                // The first six months have 31 days each.
                return new int[]{persianYear, 1 + k / 31, k % 31 + 1};
            }
            k -= 186;
        } else {
            // The date falls before Nowruz, in the last months of the previous Persian year.
            persianYear--;
            k += 179;
            if (yearInfo[0] == 1) {
                k++;
            }
        }
        return new int[]{persianYear, 7 + k / 30, k % 30 + 1};
    }

    private static int persianToDayNumber(int persianYear, int persianMonth, int persianDay) {
        int[] yearInfo = yearInfo(persianYear);
        return gregorianToDayNumber(yearInfo[1], 3, yearInfo[2])
                + (persianMonth - 1) * 31 - (persianMonth / 7) * (persianMonth - 7) + persianDay - 1;
    }

    /**
     * For a Persian year gives {years since the last leap year (0 = leap), the Gregorian year in
     * which it starts, the March day of its first day}.
     */
    private static int[] yearInfo(int persianYear) {
        int gregorianYear = persianYear + 621;
        int leapPersian = -14;
        int previousBreak = BREAKS[0];
        if (persianYear < previousBreak || persianYear >= BREAKS[BREAKS.length - 1]) {
            throw new IllegalArgumentException("Persian year out of range: " + persianYear);
        }
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int currentBreak = BREAKS[i];
            jump = currentBreak - previousBreak;
            if (persianYear < currentBreak) {
                break;
            }
            leapPersian += jump / 33 * 8 + (jump % 33) / 4;
            previousBreak = currentBreak;
        }
        int n = persianYear - previousBreak;
        leapPersian += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapPersian++;
        }
        int leapGregorian = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapPersian - leapGregorian;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, gregorianYear, march};
    }

    /**
     * Julian day number of a Gregorian date (month 1..12).
     */
    private static int gregorianToDayNumber(int year, int month, int day) {
        int d = (year + (month - 8) / 6 + 100100) * 1461 / 4
                + (153 * ((month + 9) % 12) + 2) / 5 + day - 34840408;
        return d - (year + 100100 + (month - 8) / 6) / 100 * 3 / 4 + 752;
    }

    private static int[] dayNumberToGregorian(int dayNumber) {
        int j = 4 * dayNumber + 139361631;
        j = j + (4 * dayNumber + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        int i = (j % 1461) / 4 * 5 + 308;
        int day = (i % 153) / 5 + 1;
        int month = (i / 153) % 12 + 1;
        int year = j / 1461 - 100100 + (8 - month) / 6;
        return new int[]{year, month, day};
    }
}
