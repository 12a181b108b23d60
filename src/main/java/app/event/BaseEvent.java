package app.event;

/**
 * Base of every app event, so subscribers can take all of them in one onEvent(BaseEvent).
 */
public abstract class BaseEvent {
}
