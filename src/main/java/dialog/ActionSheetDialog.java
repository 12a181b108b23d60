/*
 * Builds the sheet entirely in code: a vertical root with a ListView of the items and a
 * fixed-height cancel row, in a window pinned to the bottom at full width.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import listener.ActionSheetItemClickListener;

/**
 * A sheet at the bottom of the screen listing the items, with a cancel row under them.
 */
public class ActionSheetDialog extends Dialog {
    /**
     * Kept so setOnItemClickListener can attach after construction; a row click does not dismiss
     * the sheet, so the listener must do it.
     */
    private final ListView list;

    public ActionSheetDialog(Context context, String[] items) {
        super(context);
        // Must run before setContentView, as Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F3F5);
        list = new ListView(context);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        root.addView(list);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(0xFFFFFFFF);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // 48dp in pixels: at density 2.0 the row is 96 px and its top margin 96 / 6 = 16 px,
        // leaving a gap where the root colour shows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density));
        params.topMargin = params.height / 6;
        root.addView(cancel, params);
        setContentView(root);
        Window window = getWindow();
        // A transparent window background means only the root's own colours show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnItemClickListener(ActionSheetItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }
}
