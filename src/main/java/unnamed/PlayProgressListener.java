/*
 * Relays countdown ticks to a playback view. Every tick moves the seek bar, every 100th tick
 * updates the time label, and the end of the countdown releases the shared player.
 */
package unnamed;

class PlayProgressListener implements ProgressCallback {
    final AudioPlayController.PlayViewHolder binding;

    PlayProgressListener(AudioPlayController.PlayViewHolder holder) {
        this.binding = holder;
    }

    @Override
    public void onFinish() {
        AudioPlayController.player.release();
    }

    @Override
    public void onProgress(int counts) {
        binding.controller.seekBar.setProgress(counts);
        if (counts % 100 == 0) {
            Logger.debug("AudioPlayManager", "Progress " + counts);
            // Integer division gives whole units, so tick 300 shows 3" and ticks 301 to 399 leave
            // the label unchanged.
            binding.controller.timeText.setText(String.valueOf(counts / 100) + "\"");
        }
    }
}
