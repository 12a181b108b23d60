/*
 * Immutable event posted when login ends, carrying whether the login screen may proceed.
 */
package app.event;

/**
 * Login finished; true lets the login screen go on to the store info.
 */
public class BooleanValueModel extends BaseEvent {
    private final boolean enabled;

    public BooleanValueModel(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
