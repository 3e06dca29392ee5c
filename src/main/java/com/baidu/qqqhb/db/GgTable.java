/*
 * Holds the CREATE statement for the GgTable table, whose ggid primary key keeps one row per ad.
 */
package com.baidu.qqqhb.db;

/**
 * 推荐广告表，表名即类名
 */
public final class GgTable {

    public static final String CREATE = "CREATE TABLE GgTable (ggid INTEGER PRIMARY KEY, subject TEXT, img TEXT,"
            + " stat INTEGER, url TEXT, startime INTEGER, endtime INTEGER, pinurl TEXT, clickpingurl TEXT, isnow INTEGER)";
}
