/*
 * Immutable event whose value names the order list to show, kept exactly as given.
 */
package app.event;

/**
 * Asks the main screen to open the order tab on the given list.
 */
public class IntValueModel extends BaseEvent {
    private final int value;

    public IntValueModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
