/*
 * Immutable event carrying the new nickname in title for subscribers to display.
 */
package app.event;

/**
 * The nickname changed.
 */
public class NicknameEvent extends BaseEvent {
    private final String title;

    public NicknameEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
