/*
 * Receives a download's outcome: onSuccess and onError must be implemented, while onStart and
 * onFinish default to no-ops.
 */
package app.download;

public abstract class DownloadCallback {

    public void onStart() {
    }

    public abstract void onSuccess(String path);

    public abstract void onError(String errorCode, String message);

    public void onFinish() {
    }
}
