// Stand-in for JungleMediaPlayer's com.jungle.mediaplayer.base.VideoInfo: what to play (a URL or a file path).
package com.jungle.mediaplayer.base;

public class VideoInfo {
    private final String url;

    public VideoInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
