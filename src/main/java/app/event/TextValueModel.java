/*
 * Immutable event carrying the head image URL in text, exactly as constructed.
 */
package app.event;

/**
 * The new head image URL.
 */
public class TextValueModel extends BaseEvent {
    private final String text;

    public TextValueModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
