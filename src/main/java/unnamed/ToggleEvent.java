package unnamed;

/**
 * Event carrying a single on/off flag.
 */
public class ToggleEvent {

    private boolean enabled;

    public ToggleEvent(boolean enabled){
        this.enabled = enabled;
    }

    /**
     * The flag can be changed after the event is built, so any receiver sees the latest value.
     */
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean getEnabled(){
        return enabled;
    }
}
