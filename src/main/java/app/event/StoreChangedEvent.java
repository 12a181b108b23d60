package app.event;

/**
 * Another store was selected.
 */
public class StoreChangedEvent extends BaseEvent {
}
