/*
 * Groups the best-match singer, album and MV entries of a search result. Each field is created
 * when the object is built, so every getter returns a non-null object until a setter replaces it.
 * The album and MV types have no fields, so only the singer entry can carry data of its own.
 */
package com.zensalin.OnlineMusic;

public class SearchBestShowInfo {

    private BestShowSinger bestShowSinger = new BestShowSinger();
    private BestShowAlbum bestShowAlbum = new BestShowAlbum();
    private BestShowMv bestShowMv = new BestShowMv();

    public BestShowSinger getBestShowSinger() {
        return bestShowSinger;
    }

    /**
     * The setters accept null, after which the matching getter returns null.
     */
    public void setBestShowSinger(BestShowSinger bestShowSinger) {
        this.bestShowSinger = bestShowSinger;
    }

    public BestShowAlbum getBestShowAlbum() {
        return bestShowAlbum;
    }

    public void setBestShowAlbum(BestShowAlbum bestShowAlbum) {
        this.bestShowAlbum = bestShowAlbum;
    }

    public BestShowMv getBestShowMv() {
        return bestShowMv;
    }

    public void setBestShowMv(BestShowMv bestShowMv) {
        this.bestShowMv = bestShowMv;
    }
}
