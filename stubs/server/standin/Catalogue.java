// Stand-in server: the catalogue the fake music sites answer from, read from catalogue.txt beside this file.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalogue {
    static final class Singer {
        String id, name, alias, tab;
        int fans;
    }

    /** A song as such; each site carries its own copy ({@link Song}) under its own id. */
    static final class Work {
        String key, title, albumId, album;
        int seconds;
        final List<Singer> singers = new ArrayList<>();
        final List<String[]> lrc = new ArrayList<>();     // {mm:ss.xx, line}

        String names(String separator) {
            StringBuilder b = new StringBuilder();
            for (Singer s : singers) b.append(b.length() == 0 ? "" : separator).append(s.name);
            return b.toString();
        }

        String ids(String separator) {
            StringBuilder b = new StringBuilder();
            for (Singer s : singers) b.append(b.length() == 0 ? "" : separator).append(s.id);
            return b.toString();
        }

        String lrcText() {
            StringBuilder b = new StringBuilder();
            for (String[] l : lrc) b.append('[').append(l[0]).append(']').append(l[1]).append('\n');
            return b.toString();
        }
    }

    /** A work on one site (MIGU, KUWO, WY, KG). */
    static final class Song {
        String site, id, mv, extra;
        List<String> formats;
        Work work;

        boolean hasMv() { return !mv.equals("-"); }
    }

    static final class SongList {
        String id, name, creator;
        int plays;
        List<String> tags;
        final List<Work> works = new ArrayList<>();
    }

    static final class Rank {
        String id, name;
        int group;
        final List<Work> works = new ArrayList<>();
    }

    final List<Singer> singers = new ArrayList<>();
    final Map<String, Work> works = new LinkedHashMap<>();
    final List<Song> songs = new ArrayList<>();
    final List<SongList> lists = new ArrayList<>();
    final List<Rank> ranks = new ArrayList<>();
    final List<String> hotWords = new ArrayList<>();
    final List<Work> picks = new ArrayList<>();

    static Catalogue load() throws IOException {
        Catalogue c = new Catalogue();
        byte[] text = read("catalogue.txt");
        if (text == null) throw new java.io.FileNotFoundException("standin/catalogue.txt (classpath, or -Dstandin.dir)");
        for (String line : new String(text, UTF_8).split("\n")) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(" \\| ");
            switch (f[0]) {
                case "singer": {
                    Singer s = new Singer();
                    s.id = f[1]; s.name = f[2]; s.alias = f[3]; s.fans = Integer.parseInt(f[4]); s.tab = f[5];
                    c.singers.add(s);
                    break;
                }
                case "work": {
                    Work w = new Work();
                    w.key = f[1]; w.title = f[2]; w.albumId = f[4]; w.album = f[5]; w.seconds = Integer.parseInt(f[6]);
                    for (String id : f[3].split(",")) w.singers.add(c.singer(id));
                    c.works.put(w.key, w);
                    break;
                }
                case "lrc":
                    c.work(f[1]).lrc.add(new String[] {f[2], f[3]});
                    break;
                case "list": {
                    SongList l = new SongList();
                    l.id = f[1]; l.name = f[2]; l.creator = f[3]; l.plays = Integer.parseInt(f[4]);
                    l.tags = Arrays.asList(f[5].split(","));
                    for (String k : f[6].split(",")) l.works.add(c.work(k));
                    c.lists.add(l);
                    break;
                }
                case "rank": {
                    Rank r = new Rank();
                    r.id = f[1]; r.name = f[2]; r.group = Integer.parseInt(f[3]);
                    for (String k : f[4].split(",")) r.works.add(c.work(k));
                    c.ranks.add(r);
                    break;
                }
                case "hot":
                    c.hotWords.add(f[1]);
                    break;
                case "pick":
                    c.picks.add(c.work(f[1]));
                    break;
                default: {                                   // a work on a site
                    Song s = new Song();
                    s.site = f[0]; s.work = c.work(f[1]); s.id = f[2];
                    s.formats = Arrays.asList(f[3].split(","));
                    s.mv = f[4]; s.extra = f[5];
                    c.songs.add(s);
                }
            }
        }
        return c;
    }

    /** A file beside this class: from the classpath, else from stubs/server/standin (or -Dstandin.dir). */
    static byte[] read(String name) throws IOException {
        try (InputStream in = Catalogue.class.getResourceAsStream(name)) {
            if (in != null) return in.readAllBytes();
        }
        Path file = Path.of(System.getProperty("standin.dir", "stubs/server/standin"), name);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    Singer singer(String id) {
        for (Singer s : singers) if (s.id.equals(id)) return s;
        return null;
    }

    private Work work(String key) {
        Work w = works.get(key);
        if (w == null) throw new IllegalArgumentException("catalogue.txt names an unknown work " + key);
        return w;
    }

    /** The site's copy of a song by the site's id, or null. */
    Song song(String site, String id) {
        for (Song s : songs) if (s.site.equals(site) && s.id.equals(id)) return s;
        return null;
    }

    /** The site's copy of a work, or null when the site does not carry it. */
    Song on(String site, Work w) {
        for (Song s : songs) if (s.site.equals(site) && s.work == w) return s;
        return null;
    }

    List<Song> on(String site, List<Work> works) {
        List<Song> out = new ArrayList<>();
        for (Work w : works) {
            Song s = on(site, w);
            if (s != null) out.add(s);
        }
        return out;
    }

    /** The site's songs whose title, singer or album contains the keyword (ignoring case). */
    List<Song> search(String site, String keyword) {
        String k = keyword == null ? "" : keyword.strip().toLowerCase(Locale.ROOT);
        List<Song> out = new ArrayList<>();
        if (k.isEmpty()) return out;
        for (Song s : songs) {
            if (!s.site.equals(site)) continue;
            String text = (s.work.title + "\n" + s.work.names("\n") + "\n" + s.work.album).toLowerCase(Locale.ROOT);
            if (text.contains(k)) out.add(s);
        }
        return out;
    }

    /** The site's songs sung by the singer. */
    List<Song> bySinger(String site, Singer singer) {
        List<Song> out = new ArrayList<>();
        for (Song s : songs) if (s.site.equals(site) && s.work.singers.contains(singer)) out.add(s);
        return out;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = (Math.max(pageNo, 1) - 1) * Math.max(size, 0);
        if (from >= all.size() || size <= 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
