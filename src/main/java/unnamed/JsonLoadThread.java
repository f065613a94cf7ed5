/*
 * Background thread that runs the host activity's dataUrl through handleSocketData, then on the UI
 * thread either reports success to the playback fragment or shows the load error.
 */
package unnamed;

class JsonLoadThread extends Thread {
    final PlaybackAudioRunnable host;

    JsonLoadThread(PlaybackAudioRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            // Any exception here goes to the failure branch instead of ending the thread uncaught.
            host.activity.handleSocketData(host.activity.dataUrl);
            host.activity.runOnUiThread(new ShowFragmentRunnable(this));
        } catch (Exception e) {
            Logger.verbose("Json Error", "Json Error! " + e);
            host.activity.runOnUiThread(new ResetFragmentRunnable(this));
        }
    }
}
