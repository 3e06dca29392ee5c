/*
 * Receives a result with its loader's key, such as RecommendLoader.KEY, so one listener can serve
 * several loads.
 */
package com.baidu.qqqhb.abs;

/**
 * 加载结果回调，在主线程调用
 */
public interface ResultListener {

    void onResult(int key, LoadResult result);
}
