/*
 * When the back image is tapped, finishes the activity hosting the verify-gesture fragment,
 * leaving the screen.
 */
package app.security;

import android.view.View;

class VerifyBackClickListener implements View.OnClickListener {

    final VerifyGestureFragment fragment;

    VerifyBackClickListener(VerifyGestureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
