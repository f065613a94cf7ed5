package unnamed;

/**
 * Holds no state or behaviour.
 */
public class EmptyHolder3 {
    public EmptyHolder3() {
        // do nothing
    }
}
