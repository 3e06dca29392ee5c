/*
 * An ImageView whose setImageResource hands the resource to Glide, which loads it into this view
 * instead of setting it directly; the constructors only pass through to ImageView.
 */
package com.baidu.qqqhb.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartImageView extends ImageView {
    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(int resId) {
        Glide.with(getContext())
                .load(resId)
                .into(this);
    }
}
