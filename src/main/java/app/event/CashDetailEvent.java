package app.event;

/**
 * A payment was collected, so the cash details changed.
 */
public class CashDetailEvent extends BaseEvent {
}
