package com.solberia.views;

import java.util.Calendar;

/**
 * Entries of the birth date spinners in the Persian calendar. Each list starts with a title at
 * position 0, so month N and day N sit at position N; years run from this year back 100 years.
 */
public class CustomSpinnerDate {

    private static final int YEAR_COUNT = 100;

    private static final String[] MONTHS = {
            "\u0645\u0627\u0647",
            "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646",
            "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a",
            "\u062e\u0631\u062f\u0627\u062f",
            "\u062a\u06cc\u0631",
            "\u0645\u0631\u062f\u0627\u062f",
            "\u0634\u0647\u0631\u06cc\u0648\u0631",
            "\u0645\u0647\u0631",
            "\u0622\u0628\u0627\u0646",
            "\u0622\u0630\u0631",
            "\u062f\u06cc",
            "\u0628\u0647\u0645\u0646",
            "\u0627\u0633\u0641\u0646\u062f"
    };

    public String[] getYears() {
        int currentYear = getCurrentPersianYear();
        String[] years = new String[YEAR_COUNT + 1];
        years[0] = "\u0633\u0627\u0644";
        for (int i = 1; i <= YEAR_COUNT; i++)
            years[i] = String.valueOf(currentYear - i + 1);
        return years;
    }

    public String[] getMonthOfYear() {
        return MONTHS.clone();
    }

    public String[] getDays() {
        String[] days = new String[32];
        days[0] = "\u0631\u0648\u0632";
        for (int i = 1; i <= 31; i++)
            days[i] = String.valueOf(i);
        return days;
    }

    /**
     * The Persian year starts at Nowruz, on 21 March (20 March in some years; the day's difference
     * is ignored here).
     */
    private static int getCurrentPersianYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        boolean afterNowruz = month > Calendar.MARCH || (month == Calendar.MARCH && day >= 21);
        return afterNowruz ? year - 621 : year - 622;
    }
}
