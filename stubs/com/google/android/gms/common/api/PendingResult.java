/*
 * Stand-in for Play services' PendingResult (play-services-base): a result that a GoogleApiClient call delivers
 * once the client is connected.
 */
package com.google.android.gms.common.api;

/**
 * Holds a result until it is ready and a callback is set, then hands it to the callback once.
 */
public class PendingResult<R extends Result> {
    private R result;
    private ResultCallback<? super R> callback;

    public void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        deliver();
    }

    /** Called by the API that made this result, once the work is done. */
    public void setResult(R result) {
        this.result = result;
        deliver();
    }

    private void deliver() {
        if (result != null && callback != null) {
            ResultCallback<? super R> target = callback;
            callback = null;
            target.onResult(result);
        }
    }
}
