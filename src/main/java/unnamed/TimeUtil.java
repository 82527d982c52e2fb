package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class TimeUtil {
    /**
     * The current time in milliseconds; they count from the epoch, so gmt changes nothing.
     */
    public static long now(boolean gmt) {
        return System.currentTimeMillis();
    }

    /**
     * "hh:mm" in local time, with the date in front ("dd.mm.yyyy hh:mm") when withDate is set;
     * seconds adds ":ss".
     */
    public static String formatTime(boolean withDate, long time, boolean seconds) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTime(new Date(time));
        String s = two(c.get(Calendar.HOUR_OF_DAY)) + ":" + two(c.get(Calendar.MINUTE));
        if (seconds) {
            s += ":" + two(c.get(Calendar.SECOND));
        }
        if (withDate) {
            s = two(c.get(Calendar.DAY_OF_MONTH)) + "." + two(c.get(Calendar.MONTH) + 1) + "."
                    + c.get(Calendar.YEAR) + " " + s;
        }
        return s;
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
