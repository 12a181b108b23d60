package app.event;

/**
 * The messages of one category were read; not an IntValueModel, which switches tabs.
 */
public class IntValueModelB extends BaseEvent {
    private final int value;

    public IntValueModelB(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
