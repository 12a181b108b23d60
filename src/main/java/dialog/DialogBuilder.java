/*
 * Builds its whole view in onCreate from fields set by the chained setters, so title, content,
 * body, buttons, listeners and style must be set before the dialog is first shown; later changes
 * are not drawn. The card stacks an optional title, optional content, optional body view, a
 * hairline divider and an equal-width button row, on a transparent window so its rounded corners
 * show.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import listener.DialogClickListener;
import style.DialogStyle;

/**
 * A card dialog: optional title, content text or body view, and a row of buttons. Button i calls
 * listener i and then dismisses the dialog; a button without a listener cancels it.
 */
public class DialogBuilder extends Dialog {
    private String title;
    private String content;
    private View body;
    /**
     * By default one button and no listeners, so until setOnButtonClickListeners is called every
     * button cancels the dialog.
     */
    private String[] buttonTexts = {"确定"};
    private DialogClickListener[] listeners = {};
    private DialogStyle style = new DialogStyle();

    public DialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public DialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder content(String content) {
        this.content = content;
        return this;
    }

    protected DialogBuilder view(View body) {
        this.body = body;
        return this;
    }

    public DialogBuilder buttonTexts(String[] texts) {
        this.buttonTexts = texts;
        return this;
    }

    public DialogBuilder style(DialogStyle style) {
        this.style = style;
        return this;
    }

    public void setOnButtonClickListeners(DialogClickListener[] listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setMinimumWidth((int) (280 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(8 * dp);
        card.setBackground(bg);
        int pad = (int) (20 * dp);
        // A null or empty title adds no view; content is added whenever it is non-null, so an
        // empty string still leaves a padded blank area.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(title, style.titleColor, 17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(pad, pad, pad, 0);
            card.addView(titleView);
        }
        if (content != null) {
            TextView contentView = text(content, style.contentColor, 15);
            contentView.setPadding(pad, pad, pad, pad);
            card.addView(contentView);
        }
        if (body != null) {
            card.addView(body);
        }
        View line = new View(context);
        line.setBackgroundColor(0xFFE0E0E0);
        // The cast binds before the division: at density 1.5, (int) 1.5 is 1 and 1 / 2 is 0, so
        // Math.max lifts it to 1 px; at density 3.0 the divider is also 1 px.
        card.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp / 2));
        LinearLayout buttons = new LinearLayout(context);
        for (int i = 0; i < buttonTexts.length; i++) {
            final int index = i;
            TextView button = text(buttonTexts[i], style.buttonColor, 16);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listeners array shorter than buttonTexts leaves the extra buttons without
                    // a listener; with three texts and one listener, buttons 1 and 2 cancel.
                    DialogClickListener listener = index < listeners.length ? listeners[index] : null;
                    if (listener == null) {
                        cancel();
                    } else {
                        // The listener runs while the dialog is still showing, so it can read its
                        // state before dismiss; cancel instead also fires any OnCancelListener.
                        listener.onClick(DialogBuilder.this);
                        dismiss();
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally: two buttons each take half.
            buttons.addView(button, new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
        }
        card.addView(buttons);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(card);
    }

    /**
     * Sizes are in sp, the default unit of TextView.setTextSize.
     */
    private TextView text(String text, int color, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
