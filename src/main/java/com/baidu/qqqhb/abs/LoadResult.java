/*
 * Carries a background load's outcome to a ResultListener; callers check failed before reading
 * data.
 */
package com.baidu.qqqhb.abs;

/**
 * 加载结果：成功时 data 为数据，失败时 failed 为 true，error 为原因
 */
public class LoadResult {

    public Object data;

    public boolean failed;

    public String error;
}
