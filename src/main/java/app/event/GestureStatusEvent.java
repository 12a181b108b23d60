/*
 * Immutable event carrying the new gesture status as a string; subscribers compare content against
 * the two values.
 */
package app.event;

/**
 * The gesture password status changed: "1" on, "-1" off.
 */
public class GestureStatusEvent extends BaseEvent {
    private final String content;

    public GestureStatusEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
