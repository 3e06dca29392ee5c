/*
 * Checks that a SmartImageView attached to a bare Robolectric activity ends up holding a drawable
 * after setImageResource, and allows for that drawable arriving after the call returns.
 */
package com.baidu.qqqhb.view.imageview;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.qqqhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartImageViewTest {

    @Test
    public void setImageResourceDrawsThatImage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SmartImageView view = new SmartImageView(activity);
        activity.setContentView(view);
        view.setImageResource(R.drawable.ic_close);
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds, running queued main-looper tasks and sleeping 20 ms on each
        // pass, so a drawable set from a posted task is still seen; if none ever arrives, the
        // assert below fails.
        while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());
    }
}
