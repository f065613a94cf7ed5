/*
 * Stand-in for the Agora voice SDK's event handler (no registry serves it), with the short
 * method names that the app's handlers override:
 *   a()                     connection lost
 *   a(int)                  error code
 *   a(String, int, int)     channel rejoined (channel, uid, elapsed ms)
 *   a(RtcStats)             channel left
 *   a(int, int)             a user joined (uid, elapsed ms)
 *   b(int, int)             a user went offline (uid, reason)
 *   b(String, int, int)     channel joined (channel, uid, elapsed ms)
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public abstract void a();

    public abstract void a(int error);

    public abstract void a(String channel, int uid, int elapsed);

    public abstract void a(RtcStats stats);

    public abstract void a(int uid, int elapsed);

    public abstract void b(int uid, int reason);

    public abstract void b(String channel, int uid, int elapsed);

    /** Figures of a call that ended; this stand-in carries no audio, so it has none to give. */
    public static class RtcStats {
    }
}
