/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for a total count and a
 * song list.
 */
package com.zensalin.OnlineMusic;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MusicListInfo {

    /**
     * total :
     * musicList : [{},{}......]
     */
    private int total = 0;
    /**
     * Starts as an empty, non-null list, so callers can add to it without a null check.
     */
    private List<MusicInfov2> musicList = new ArrayList<>();
}
