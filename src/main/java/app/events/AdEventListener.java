package app.events;

/**
 * Ad events of a poster or native ad slot. Every method is empty; override the ones needed.
 */
public class AdEventListener {
    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdShown() {
    }

    public void onAdFinished() {
    }

    public void onAdFailed(int code, String message) {
    }
}
