/*
 * Implements every ProgressListener callback with an empty body, for callers that need a listener
 * but ignore progress and outcome.
 */
package gif.download;

public class NoOpProgressListener implements ProgressListener {

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError() {
    }

}
