/*
 * Common base for the frame loops: subclasses supply start and stop, and the listener is set
 * directly on the package-private field.
 */
package unnamed;

/**
 * A frame loop: between start and stop it calls its listener once a frame with the milliseconds
 * since the previous call. FrameLoop.create picks the implementation for the platform level.
 */
abstract class FrameDriver {
    FrameTicker.TickListener listener;

    public abstract void start();

    public abstract void stop();
}
