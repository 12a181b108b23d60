package app.event;

/**
 * A push message changed the unread flags.
 */
public class MultiValueModel extends BaseEvent {
}
