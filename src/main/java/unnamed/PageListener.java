package unnamed;

/**
 * The listener that a PageCallback page source reports to.
 */
public interface PageListener {
}
