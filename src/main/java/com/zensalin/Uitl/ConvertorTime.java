package com.zensalin.Uitl;

import java.util.Locale;

/**
 * Time texts for the player and the lyrics.
 */
public class ConvertorTime {

    /**
     * 毫秒转 "mm:ss"
     */
    public static String timeParse(long ms) {
        long seconds = ms / 1000;
        // Minutes are not capped at 59, so 3,725,000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 歌词时间（秒，可带小数，如 12.34）转 LRC 标签 "mm:ss.xx"
     */
    public static String msecToTime(double time) {
        // Rounds to hundredths before splitting, so 75.5 becomes 7550 and shows as "01:15.50".
        long hundredths = Math.round(time * 100);
        return String.format(Locale.US, "%02d:%02d.%02d", hundredths / 6000, hundredths / 100 % 60, hundredths % 100);
    }
}
