/*
 * Runs update checks in the background when it receives an intent whose action is
 * ACTION_CHECK_UPDATE, sending the request through ApiManager with a callback bound to this
 * service. That callback later calls showChangeLog, which opens CheckUpdateActivity and passes the
 * change log as the "extra_content" extra.
 */
package com.bellatra.o2o.update.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import api.ApiManager;
import com.bellatra.o2o.update.activity.CheckUpdateActivity;

public class CheckUpdateService extends IntentService {

    public static final String ACTION_CHECK_UPDATE = "action_check_update";

    public CheckUpdateService(){
        super("");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null){
            if (ACTION_CHECK_UPDATE.equals(intent.getAction())){
                checkUpdate();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void checkUpdate(){
        ApiManager.getInstance().request(new CheckUpdateCallback(this));
    }

    final void showChangeLog(String changeLog){
        Intent intent = new Intent(this,CheckUpdateActivity.class);
        // Starting an activity from a service context, outside any activity task, needs the
        // NEW_TASK flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("extra_content",changeLog);
        startActivity(intent);
    }
}
