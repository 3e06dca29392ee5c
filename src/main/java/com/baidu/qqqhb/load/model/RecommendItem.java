/*
 * One recommended ad, filled from the recommend JSON or from a GgTable row; its field names match
 * both the JSON keys and the column names.
 */
package com.baidu.qqqhb.load.model;

/**
 * 推荐广告，时间为毫秒
 */
public class RecommendItem {

    public int ggid;

    public String subject;

    public String img;

    public int stat;

    public String url;

    public long startime;

    public long endtime;

    public String pinurl;

    public String clickpingurl;

    public boolean isnow;
}
