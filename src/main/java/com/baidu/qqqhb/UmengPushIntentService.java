/*
 * Receives push message intents on the IntentService worker thread and only logs their "body"
 * extra under the tag push.
 */
package com.baidu.qqqhb;

import android.app.IntentService;
import android.content.Intent;

import com.baidu.qqqhb.util.LogUtil;

/**
 * 推送消息服务，交给 PushAgent
 */
public class UmengPushIntentService extends IntentService {

    public UmengPushIntentService() {
        super("UmengPushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d("push", "message:" + intent.getStringExtra("body"));
    }
}
