/*
 * Immutable event carrying the newly bound phone number in text, exactly as constructed.
 */
package app.event;

/**
 * The newly bound phone number.
 */
public class TextValueModelD extends BaseEvent {
    private final String text;

    public TextValueModelD(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
