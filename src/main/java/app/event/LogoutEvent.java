package app.event;

/**
 * The user logged out.
 */
public class LogoutEvent extends BaseEvent {
}
