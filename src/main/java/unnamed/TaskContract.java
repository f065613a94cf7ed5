/*
 * Callbacks an implementation fills in, plus the calls that drive them: execute starts a run with
 * no result handle, submit also returns a Future, and publishProgress reports progress along the
 * way.
 */
package unnamed;

import java.util.concurrent.Future;

/**
 * What an EasyTask offers: the AsyncTask-like steps and the two ways to start one.
 */
public interface TaskContract<Caller, Params, Progress, Result> {
    void onPreExecute();

    Result doInBackground(Params... params);

    void onProgressUpdate(Progress... progresses);

    void onPostExecute(Result result);

    void execute(Params... params);

    Future<Result> submit(Params... params);

    void publishProgress(Progress... progresses);
}
