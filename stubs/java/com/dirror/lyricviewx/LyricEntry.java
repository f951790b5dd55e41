// Stand-in for LyricViewX's com.dirror.lyricviewx.LyricEntry: one timed lyric line, with the LRC parser.
package com.dirror.lyricviewx;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricEntry {
    private static final Pattern TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
    private static final Pattern OFFSET = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);

    private final long time;
    String text;

    LyricEntry(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    /**
     * Parses LRC text: each line may start with several [mm:ss], [mm:ss.xx] or [mm:ss.xxx] tags, one entry per
     * tag; an [offset:ms] tag moves every line that many ms earlier. Untimed and empty lines are left out; the
     * result is sorted by time.
     */
    static List<LyricEntry> parse(String lrc) {
        List<LyricEntry> list = new ArrayList<>();
        if (lrc == null || lrc.isEmpty())
            return list;
        long offset = 0;
        Matcher om = OFFSET.matcher(lrc);
        if (om.find())
            offset = Long.parseLong(om.group(1).replace("+", ""));
        for (String line : lrc.split("\r\n|\r|\n")) {
            Matcher m = TAG.matcher(line);
            List<Long> times = new ArrayList<>();
            int end = 0;
            while (m.region(end, line.length()).lookingAt()) {
                String frac = m.group(3) == null ? "0" : m.group(3);
                long ms = Long.parseLong(frac) * (frac.length() == 1 ? 100 : frac.length() == 2 ? 10 : 1);
                times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + ms);
                end = m.end();
            }
            String text = line.substring(end).trim();
            if (text.isEmpty())
                continue;
            for (long t : times)
                list.add(new LyricEntry(Math.max(0, t - offset), text));
        }
        list.sort((a, b) -> Long.compare(a.time, b.time));
        return list;
    }
}
