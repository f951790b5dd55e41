/*
 * Holds one scan folder as a name, a path and a select flag, each behind a plain getter and
 * setter.
 */
package com.zensalin.LocalMusic;

/**
 * 一个本地音乐扫描目录，select 为是否扫描（Gson 存入 Music_SP.ScanningPath）。
 */
public class ScanningPathInfo {
    private String name;
    private String path;
    /**
     * Defaults to false, so a new entry is unselected until setSelect(true).
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
