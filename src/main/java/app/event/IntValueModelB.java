/*
 * Event telling subscribers a category was read; the constructor's value is not kept.
 */
package app.event;

/**
 * The messages of one category were read; not an IntValueModel, which switches tabs.
 */
public class IntValueModelB extends BaseEvent {
    public IntValueModelB(int value) {
    }
}
