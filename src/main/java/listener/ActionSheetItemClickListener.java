package listener;

import android.widget.AdapterView;

/**
 * Click on an action sheet row; the sheet's list hands on its own item clicks.
 */
public interface ActionSheetItemClickListener extends AdapterView.OnItemClickListener {
}
