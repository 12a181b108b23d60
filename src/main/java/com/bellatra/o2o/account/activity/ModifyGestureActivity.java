/*
 * Hosts one of two fragments, chosen by the "gesture_type" extra, to set, enable or disable the
 * gesture password. TYPE_SET shows the set fragment. TYPE_ENABLE verifies the current gesture
 * first and then swaps in the set fragment. TYPE_DISABLE verifies and then sends status "-1". A
 * newly drawn gesture triggers two server calls: one saves the password, the other sets status
 * "1". The flags gestureSet and gestureConfirmed gate completeGestureSetup, so it finishes only
 * once both are true, whichever reply comes last.
 */
package com.bellatra.o2o.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import account.api.AccountApi;
import app.event.GestureStatusEvent;
import app.security.SetGestureFragment;
import app.security.VerifyGestureFragment;
import app.session.SessionManager;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Displays screen for user set gesture password.
 */
public class ModifyGestureActivity extends DWBaseActivity implements SetGestureFragment.GestureSetListener,
        VerifyGestureFragment.GestureVerifyListener {

    /**
     * Intent extra key whose value is one of the TYPE_ constants below.
     */
    public static final String EXTRA_GESTURE_TYPE = "gesture_type";
    public static final int TYPE_SET = 0;
    public static final int TYPE_ENABLE = 1;
    public static final int TYPE_DISABLE = 2;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private SetGestureFragment setGestureFragment;
    private VerifyGestureFragment verifyGestureFragment;
    /**
     * Stays 0, which is TYPE_SET, when the extra or the whole bundle is missing.
     */
    private int gestureType;
    /**
     * These two flags must both be true before completeGestureSetup finishes; they are
     * package-visible and only read here.
     */
    boolean gestureSet = false;
    boolean gestureConfirmed = false;

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_modify_gesture);
        setTranslucentStatus(false);
        Bundle params = getIntent().getExtras();
        if (params != null) {
            gestureType = params.getInt(EXTRA_GESTURE_TYPE);
        }

        fragmentManager = getSupportFragmentManager();

        // Both fragments are created up front, but only one is attached at a time.
        setGestureFragment = new SetGestureFragment();
        verifyGestureFragment = new VerifyGestureFragment();

        setupFragment();

    }

    private void setupFragment() {
        transaction = fragmentManager.beginTransaction();
        // An unknown type commits an empty transaction and leaves the container blank.
        switch (gestureType) {
            case TYPE_SET:
                transaction.replace(R.id.ll_fragment_gesture, setGestureFragment);
                break;
            case TYPE_ENABLE:
            case TYPE_DISABLE:
                transaction.replace(R.id.ll_fragment_gesture, verifyGestureFragment);
                break;
            default:
                break;
        }
        transaction.commit();

    }

    @Override
    public void onVerifyResult(boolean verifyResult) {
        // A failed verification is ignored here, so the verify fragment stays on screen; TYPE_SET
        // never reaches this path.
        switch (gestureType) {
            case TYPE_ENABLE:
                if (verifyResult) {
                    showSetGestureFragment();
                }
                break;
            case TYPE_DISABLE:
                if (verifyResult) {
                    clearGesturePassword();
                }
                break;
            default:
                break;
        }
    }

    private void showSetGestureFragment() {
        transaction = fragmentManager.beginTransaction();
        // The verify fragment is removed before the set fragment replaces the container's content,
        // in one transaction.
        transaction.remove(verifyGestureFragment);
        transaction.replace(R.id.ll_fragment_gesture, setGestureFragment);
        transaction.commit();
    }

    private void clearGesturePassword() {
        // "-1" is the status sent to switch the gesture password off.
        saveGesture("-1");
    }

    private void saveGesture(String status) {
        // The status is passed along so the callback knows which change it is confirming.
        AccountApi.getInstance().setGesturePasswordStatus(status, new ModifyGestureSaveCallback(ModifyGestureActivity.this,
                status));
    }

    final void completeGestureSetup() {
        if (gestureConfirmed && gestureSet) {
            // Listeners are told status "1" through the event bus and the session is updated
            // before RESULT_OK, which LockPatternActivity waits for.
            EventBus.getDefault().post(new GestureStatusEvent("1"));
            SessionManager.getInstance().updateGesturePasswordStatus("1");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onGestureSet(String gesturePassword) {
        //上送至远程端存储
        updateGesturePassword(gesturePassword);
        // The two requests run independently and their replies may arrive in any order.
        saveGesture("1");
    }

    /**
     * save gesture password to server.
     */
    private void updateGesturePassword(final String gesturePassword) {
        AccountApi.getInstance().saveGesturePassword(gesturePassword, new ModifyGesturePasswordCallback(this));
    }
}
