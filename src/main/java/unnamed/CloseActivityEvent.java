package unnamed;

/**
 * Event bus event: every open BackActionBarActivity finishes (posted on logout).
 */
public class CloseActivityEvent {
}
