/*
 * Runs the owner's load, passes the result on only when both cache checks pass and null otherwise,
 * then clears the owner's loading flag.
 */
package unnamed;

class AsyncLoadTask implements Runnable {

    final ActivityDelegate owner;

    AsyncLoadTask(ActivityDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoadResult result = owner.doLoad();
        if (owner.cacheStore.check(0, result)
                && owner.cacheStore.check(0, null, result)) {
            ActivityDelegate.deliverResult(owner, result);
        } else {
            ActivityDelegate.deliverResult(owner, null);
        }
        owner.loading = false;
    }

}
