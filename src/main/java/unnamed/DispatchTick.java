/*
 * Adapter that forwards each tick's elapsed time to SampleDispatcher.dispatch.
 */
package unnamed;

class DispatchTick extends FrameTicker.TickListener {
    final SampleDispatcher owner;

    DispatchTick(SampleDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(long dt) {
        owner.dispatch(dt);
    }
}
