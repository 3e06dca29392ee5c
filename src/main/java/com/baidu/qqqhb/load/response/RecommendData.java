/*
 * Top-level fields of the recommend response as RecommendLoader fills them, plus the list of ad
 * items; missing strings are empty, never null.
 */
package com.baidu.qqqhb.load.response;

import com.baidu.qqqhb.load.model.RecommendItem;

import java.util.List;

/**
 * 推荐接口返回的数据
 */
public class RecommendData {

    public String bgImg;

    public String xfImg;

    public String xfUrl;

    public String appDownUrl;

    public List<RecommendItem> items;
}
