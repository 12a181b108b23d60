/*
 * When the back image is tapped, finishes the activity hosting the set-gesture fragment, leaving
 * the screen.
 */
package app.security;

import android.view.View;

class SetBackClickListener implements View.OnClickListener {

    final SetGestureFragment fragment;

    SetBackClickListener(SetGestureFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
