package unnamed;

/**
 * Event bus event: MainActivity rebuilds its tabs.
 */
public class TabUpdateEvent {
}
