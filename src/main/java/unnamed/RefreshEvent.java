package unnamed;

/**
 * Event bus event: a BackActionBarActivity runs again the callback it gave to checkNetwork.
 */
public class RefreshEvent {
}
