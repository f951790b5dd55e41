package com.zensalin.main;

/**
 * Items of the local music page's "more" menu: item 0 opens the scan settings, item 1 rescans.
 */
public class DemoDataProvider {
    /**
     * Reordering these entries changes which action each menu position triggers.
     */
    public static String[] menuItems = {"扫描设置", "刷新列表"};
}
