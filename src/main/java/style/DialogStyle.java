/*
 * Fixed opaque ARGB colours for a dialog's title, content and buttons.
 */
package style;

/**
 * Colours of a DialogBuilder dialog.
 */
public class DialogStyle {
    public final int titleColor = 0xFF333333;
    public final int contentColor = 0xFF666666;
    public final int buttonColor = 0xFF2D8CF0;
}
