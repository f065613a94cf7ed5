package unnamed;

/**
 * Event bus event for the browser screens.
 */
public class BrowserEvent {
}
