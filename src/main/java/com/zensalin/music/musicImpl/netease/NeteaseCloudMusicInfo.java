/*
 * Fetches the first 30 playlists of the user whose uid is in the query, over plain HTTP, and
 * returns the parsed JSON reply. Any failure in fetching or parsing becomes a JSON object with
 * code 500 and the exception text as msg.
 */
package com.zensalin.music.musicImpl.netease;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 网易云音乐接口
 */
public class NeteaseCloudMusicInfo {

    /**
     * 用户歌单，query: uid
     */
    public JSONObject userPlaylist(JSONObject query) {
        String url = "http://music.163.com/api/user/playlist/?offset=0&limit=30&uid=" + query.getString("uid");
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // The body is decoded as UTF-8, whatever encoding the server declares.
            return JSON.parseObject(out.toString("UTF-8"));
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            error.put("code", 500);
            error.put("msg", e.toString());
            return error;
        }
    }
}
