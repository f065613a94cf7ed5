/*
 * Spreads queued samples across listeners one step per tick, so each sample reaches listener 0,
 * then 1, and so on. push and pushAll start ticking through the FrameTicker. Each dispatch moves
 * at most one incoming sample into the window and delivers every windowed sample to the listener
 * matching its age. It then drops samples that reached the last listener and reposts itself until
 * both queues are empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SampleDispatcher {
    private boolean running;
    private int lastOffset;

    private final FrameTicker.TickListener tickListener = new DispatchTick(this);

    /**
     * The newest sample goes to index sampleOffset and older ones to higher indices. Example with
     * three listeners and one pushed sample A. Tick 1 sends A to listener 0. Tick 2 has no input
     * (offset 1) and sends A to listener 1. Tick 3 sends it to listener 2, after which 1 + 2 >= 3
     * removes A and ticking stops.
     */
    void dispatch(long dt) {
        Double incomingSample = incoming.poll();
        int sampleOffset;

        if(incomingSample != null){
            sampleOffset = 0;
            window.offer(incomingSample);
        } else {
            sampleOffset = lastOffset + 1;
        }

        lastOffset = sampleOffset;
        batch.addAll(window);
        for(int i = batch.size() - 1; i > -1; --i){
            Double sample = batch.get(i);
            int index = batch.size() - 1 - i + sampleOffset;

            if(listeners.size() > index) {
                listeners.get(index).onSample(sample);
            }
        }

        batch.clear();

        while(!window.isEmpty() && window.size() + sampleOffset >= listeners.size()){
            window.poll();
        }

        if(window.isEmpty()) {
            if(incoming.isEmpty()){
                running = false;
                return;
            }
        }

        ticker.post(tickListener);
    }

    /**
     * The running flag stops repeated pushes from posting extra tick listeners while a dispatch
     * chain is active.
     */
    private void scheduleTick(){
        if (!running) {
            running = true;
            ticker.post(tickListener);
        }
    }

    public interface SampleListener {
        void onSample(Double sample);
    }

    private final Queue<Double> incoming = new LinkedList<>();
    private final Queue<Double> window = new LinkedList<>();
    private final List<SampleListener> listeners = new ArrayList<>();
    private final ArrayList<Double> batch = new ArrayList<>();

    private final FrameTicker ticker = FrameTicker.create();

    public void clearIncoming(){
        incoming.clear();
    }

    public void addListener(SampleListener listener){
        listeners.add(listener);
    }

    public void push(Double item){
        incoming.add(item);
        scheduleTick();
    }

    public void pushAll(Collection<Double> items){
        incoming.addAll(items);
        scheduleTick();
    }

    public void clearListeners(){
        listeners.clear();
    }

    public void removeListener(SampleListener listener){
        listeners.remove(listener);
    }
}
