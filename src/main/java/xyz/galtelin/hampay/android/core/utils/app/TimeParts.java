/*
 * Holds a duration as separate day, hour, minute and second counts, with the sign kept apart in a
 * flag. It is a plain holder: the setters take any value, so nothing here keeps hours below 24 or
 * the parts non-negative.
 */
package xyz.galtelin.hampay.android.core.utils.app;

/**
 * A duration split into days, hours, minutes and seconds, and whether it was negative.
 */
public class TimeParts {

    private long days;
    private long hours;
    private long minutes;
    private long seconds;
    /**
     * The sign is kept here, so a negative duration is described by this flag together with the
     * four counts.
     */
    private boolean negative;

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public long getHours() {
        return hours;
    }

    public void setHours(long hours) {
        this.hours = hours;
    }

    public long getMinutes() {
        return minutes;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public boolean isNegative() {
        return negative;
    }

    public void setNegative(boolean negative) {
        this.negative = negative;
    }
}
