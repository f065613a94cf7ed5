package unnamed;

/**
 * Event bus event posted when a payment order ends without going on, so its loading state is cleared.
 */
public class LoadingDismissEvent {
}
