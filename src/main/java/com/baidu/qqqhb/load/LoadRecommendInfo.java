/*
 * Parcelable holder for four recommendation strings (background image, Xf image, Xf URL and app
 * download URL), filled from a RecommendData response or from saved preferences. writeToParcel
 * writes the fields in a fixed order, and LoadRecommendInfoCreator reads them back in that same
 * order. Any change to the fields must therefore be made in both places in step.
 */
package com.baidu.qqqhb.load;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.qqqhb.load.response.RecommendData;

/**
 * 开屏推荐信息
 * 
 */
public class LoadRecommendInfo implements Parcelable {
    
    // 背景图片
    private String bgImg;
    
    // 宣传图
    private String xfImg;
    
    // 宣传图推荐URL
    private String xfUrl;
    
    // 应用下载地址
    private String appDownUrl;
    
    /**
     * Copies the four string fields from the response; data must not be null.
     */
    public static LoadRecommendInfo fromRecommendData(RecommendData data) {
        LoadRecommendInfo ret = new LoadRecommendInfo();
        ret.bgImg = data.bgImg;
        ret.xfImg = data.xfImg;
        ret.xfUrl = data.xfUrl;
        ret.appDownUrl = data.appDownUrl;
        return ret;
    }
    
    public final String getBgImg() {
        return bgImg;
    }
    
    public final void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
    
    public final String getXfImg() {
        return xfImg;
    }
    
    public final void setXfImg(String xfImg) {
        this.xfImg = xfImg;
    }
    
    public final String getXfUrl() {
        return xfUrl;
    }
    
    public final void setXfUrl(String xfUrl) {
        this.xfUrl = xfUrl;
    }
    
    public final String getAppDownUrl() {
        return appDownUrl;
    }
    
    public final void setAppDownUrl(String appDownUrl) {
        this.appDownUrl = appDownUrl;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * True only when every field of this object is non-null and equals the matching field of the
     * other object; a null field here makes the result false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoadRecommendInfo)) {
            return false;
        }
        LoadRecommendInfo info = (LoadRecommendInfo) o;
        return ((null != bgImg && bgImg.equals(info.bgImg))
                && (null != xfImg && xfImg.equals(info.xfImg))
                && (null != xfUrl && xfUrl.equals(info.xfUrl)) && (null != appDownUrl && appDownUrl
                .equals(info.appDownUrl)));
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (bgImg, xfImg, xfUrl, appDownUrl) must match the reads in
        // LoadRecommendInfoCreator.createFromParcel.
        dest.writeString(bgImg);
        dest.writeString(xfImg);
        dest.writeString(xfUrl);
        dest.writeString(appDownUrl);
        
    }
    
    /**
     * The Parcelable mechanism finds its creator through this public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new LoadRecommendInfoCreator();
    
}
