/*
 * Routes each startActivityForResult call from subclasses through IntentHelper.prepareIntent
 * before handing the intent to the base Fragment.
 */
package account.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import app.util.IntentHelper;

public class RootFragment extends Fragment {

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        IntentHelper.prepareIntent(intent);
        super.startActivityForResult(intent, requestCode);
    }
}
