/*
 * Handles the update-check API reply: when the JSON response holds a "data" object, its
 * "change_log" string is handed to the owning service for display, while start, error and retry
 * events do nothing.
 */
package com.bellatra.o2o.update.service;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;

class CheckUpdateCallback implements ApiCallback {

    final CheckUpdateService service;

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null){
            JSONObject data = response.getJSONObject("data");
            // A reply without "data" shows nothing; a missing "change_log" key still gets passed
            // on, as null.
            if (data != null){
                String changeLog = data.getString("change_log");
                service.showChangeLog(changeLog);
            }
        }
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onRetry() {

    }

    CheckUpdateCallback(CheckUpdateService service){
        this.service = service;
    }
}
