/*
 * Main screen that either launches a companion app or installs it from an APK bundled in assets,
 * and also hosts a floating ad view. onCreate starts Umeng push and checks whether the companion
 * package is installed. It labels the action button from that check and adds the ad view at the
 * bottom right, showing the stored recommendation image only when AdSwitch allows it. onClick
 * reads the same pandaInstalled flag: if set, it launches the companion's LoadingActivity;
 * otherwise it copies the asset into internal files, hands the file to AppUtil.installApk, then
 * sets the flag and changes the label. Two back presses within two seconds close the screen.
 */
package com.baidu.qqqhb.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.qqqhb.AppContext;
import com.baidu.qqqhb.R;
import com.baidu.qqqhb.UmengPushIntentService;
import com.baidu.qqqhb.abs.AbsFragmentActivity;
import com.baidu.qqqhb.ads.FloatingAdView;
import com.baidu.qqqhb.ads.config.AdSwitch;
import com.baidu.qqqhb.load.RecommendInfoStore;
import com.baidu.qqqhb.util.AppUtil;
import com.baidu.qqqhb.util.DensityUtil;
import com.baidu.qqqhb.util.LogUtil;
import com.baidu.qqqhb.util.ToastUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 主界面
 * 
 */
public class MainActivity extends AbsFragmentActivity {
    
    /**
     * Button label that switches between the install and launch strings; onClick rewrites it once
     * an install has been handed off.
     */
    private TextView actionText;
    
    /**
     * Null when AppUtil.getPackageInfo finds no such package; only whether it is null is used, to
     * set pandaInstalled.
     */
    private PackageInfo pandaPackageInfo;
    
    public static boolean exitHintShown = false;
    
    private PushAgent pushAgent;
    
    /**
     * Streams an asset into a file in 1 KB chunks and returns true on success. On any IOException
     * it closes whichever streams were opened and returns false, leaving any partly written file
     * in place.
     */
    private static boolean copyAssetToFile(Context c, String sourceName, String targetFileName) {
        InputStream source = null;
        File target;
        FileOutputStream outputStream = null;
        try {
            source = c.getAssets().open(sourceName);
            target = new File(targetFileName);
            // createNewFile returns false without error when the file already exists;
            // FileOutputStream then truncates it, so a repeated copy overwrites the old file.
            target.createNewFile();
            outputStream = new FileOutputStream(target);
            byte[] bytes = new byte[1024];
            int len;
            
            // read returns -1 at end of stream, which ends the loop.
            while ((len = source.read(bytes)) > 0) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.close();
            source.close();
            // ownerOnly is false, so read permission is granted to all users, not just the owner
            // of the app's private files directory.
            target.setReadable(true, false);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
                if (null != source) {
                    source.close();
                }
            } catch (IOException ignored) {
            }
            return false;
        }
    }
    
    /**
     * Set in onCreate from the package lookup and again after an install is handed off; onClick
     * uses it to choose between launching and installing.
     */
    private boolean pandaInstalled = false;
    
    private FloatingAdView adView;
    
    /* @see android.app.Activity#onCreate(android.os.Bundle) */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Push setup is wrapped so that a failure in the push SDK is only logged and the screen
        // still opens.
        try {
            pushAgent = PushAgent.getInstance(this);
            pushAgent.onAppStart();
            pushAgent.enable();
            pushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppContext.init();
        super.onCreate(savedInstanceState);
        
        pandaPackageInfo = AppUtil.getPackageInfo(this,
                "com.baidu.pandayoyo");
        if (pandaPackageInfo != null) {
            pandaInstalled = true;
        }
        setContentView(R.layout.amd1);
        actionText = findViewById(R.id.amd1_action);
        if (pandaInstalled) {
            actionText.setText(getString(R.string.mp_action2));
        } else {
            actionText.setText(getString(R.string.mp_action1));
        }
        // Each listed view found in the layout gets this activity as its click listener; ids with
        // no matching view are skipped.
        int[] optionIdAry = {R.id.amd1_action, };
        
        for (int optionIdIdx = 0; optionIdIdx < optionIdAry.length; optionIdIdx++) {
            View v = findViewById(optionIdAry[optionIdIdx]);
            if (null != v) {
                v.setOnClickListener(this);
            }
        }
        LogUtil.d("device_token", "device_token:"
                + UmengRegistrar.getRegistrationId(this));
        adView = new FloatingAdView(this);
        RelativeLayout rl = findViewById(R.id.amd1_rl);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margins are given in dp and converted to pixels, keeping the ad 50 dp above the bottom
        // edge and 10 dp from the right edge.
        rlp.bottomMargin = DensityUtil.dip2px(this, 50);
        rlp.rightMargin = DensityUtil.dip2px(this, 10);
        rl.addView(adView, rlp);
        if (AdSwitch.isEnabled(this)) {
            adView.showImage(RecommendInfoStore
                    .getInstance(this).getXfImg());
        } else {
            // GONE rather than INVISIBLE, so the hidden ad takes no layout space.
            adView.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private long lastBackPressTime = 0;
    
    /**
     * The first press, or any press more than 2000 ms after the last hint, shows a hint and
     * records the time; a second press within 2000 ms finishes. Because lastBackPressTime starts
     * at 0, the first gap equals the current epoch time, so the first press always shows the hint.
     */
    @Override
    public void onBackPressed() {
        long gap = System.currentTimeMillis() - lastBackPressTime;
        if (gap > 2000) {
            ToastUtil.show(this, R.string.back_prex);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.amd1_action:
            if (pandaInstalled) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName(
                        "com.baidu.pandayoyo",
                        "com.baidu.pandayoyo.LoadingActivity");
                intent.setComponent(cn);
                intent.setAction(Intent.ACTION_MAIN);
                try {
                    // A negative request code means no result is delivered back to
                    // onActivityResult; an exception such as a missing activity is caught and
                    // logged.
                    startActivityForResult(intent, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The file goes into the app's internal files directory under the same name as the
                // asset.
                String target = getFilesDir()
                        .getAbsolutePath()
                        + File.separator
                        + "Pandayoyo_Market91_v3.0.apk";
                boolean copyApk = copyAssetToFile(this,
                        "Pandayoyo_Market91_v3.0.apk", target);
                if (copyApk) {
                    AppUtil.installApk(this,
                            target);
                    // The flag and label change as soon as the installer is handed the file,
                    // without waiting for the install to complete.
                    pandaInstalled = true;
                    actionText.setText(getString(R.string.mp_action2));
                }
            }
            break;
        default:
            break;
        }
    }
}
