package app.event;

/**
 * An order changed state.
 */
public class NoFieldModelC extends BaseEvent {
}
