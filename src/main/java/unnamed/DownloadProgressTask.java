/*
 * Runs on the UI thread for each progress report. It animates the status dots from the tick, moves
 * the bar to the progress value, and changes the tip text as ticks go up.
 */
package unnamed;

class DownloadProgressTask
    implements Runnable
{
    final DialogCreators.DownloadDialogCreator owner;
    final int progress;
    final int tick;

    DownloadProgressTask(DialogCreators.DownloadDialogCreator creator, int tick, int progress)
    {
        owner = creator;
        this.tick = tick;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        // Updates are dropped once the dialog has been dismissed or before it was shown, which
        // also keeps the view fields from being used while null.
        if (owner.mDialog == null || !owner.mDialog.isShowing())
        {
            return;
        } else
        {
            // The dots cycle with the tick: 0 → "...", 1 → ".", 2 → "..". Tick 4 gives 1, so one
            // dot. A negative tick gives a negative remainder and leaves the status unchanged.
            switch (tick % 3)
            {
            case 0:
                owner.setStatusText("\u4E0B\u8F7D\u4E2D", "...");
                break;

            case 1:
                owner.setStatusText("\u4E0B\u8F7D\u4E2D", ".");
                break;

            case 2:
                owner.setStatusText("\u4E0B\u8F7D\u4E2D", "..");
                break;
            }
            owner.setProgress(progress);
            // Tips rise at two thresholds: tick 25 takes the first branch, tick 15 the second, and
            // tick 10 or less the last.
            if (tick > 20)
            {
                owner.setTip("\u5343\u4E07\u4E0D\u8981\u653E\u5F03\u54E6");
                return;
            }
            if (tick > 10)
            {
                owner.setTip("\u518D\u8010\u5FC3\u7B49\u5F85\u4E00\u4E0B\u5427\uFF01");
                return;
            } else
            {
                owner.setTip("\u8FD9\u53EF\u80FD\u9700\u8981\u4E00\u4F1A\u513F\uFF0C\u4F46\u5F88\u6709\u5FC5\u8981\u54E6");
                return;
            }
        }
    }
}
