/*
 * Applies countdown ticks to an AudioRecordManager. The seek bar follows every tick, and every
 * 100th tick updates the label, the stored duration and the blink animation. On finish it stops
 * recording and calls the manager's callback, which must be non-null by then.
 */
package unnamed;

class RecordProgressListener implements ProgressCallback {
    final AudioRecordManager owner;

    RecordProgressListener(AudioRecordManager audioRecordManager) {
        this.owner = audioRecordManager;
    }

    @Override
    public void onFinish() {
        owner.stopRecording();
        owner.callback.onRecordFinished();
    }

    @Override
    public void onProgress(int counts) {
        owner.seekBar.setProgress(counts);
        // With the manager's 10 ms interval, 100 ticks make one second, so tick 300 shows 3" and
        // stores a duration of 3 seconds.
        if (counts % 100 == 0) {
            owner.timeText.setText(String.valueOf(counts / 100) + "\"");
            owner.audioManager.setDurationSeconds(counts / 100);
            if (owner.animator != null) {
                owner.animator.start();
            }
        }
    }
}
