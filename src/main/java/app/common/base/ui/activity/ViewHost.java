package app.common.base.ui.activity;

/**
 * Marker for what hosts the views a factory builds (ActivityAdManager); passed along, never called.
 */
public interface ViewHost {
}
