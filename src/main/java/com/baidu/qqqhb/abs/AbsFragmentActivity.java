/*
 * Base activity that is its own click listener; the onClick here does nothing, so subclasses
 * override it.
 */
package com.baidu.qqqhb.abs;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Activity 基类，接收其界面上的点击
 */
public abstract class AbsFragmentActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
