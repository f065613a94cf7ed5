package unnamed;

/**
 * Event bus event posted when a whiteboard lesson ends; the camera screen opened over it finishes.
 */
public class FinishEvent {
}
