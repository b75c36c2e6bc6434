package app.common.base.ui.activity;

/**
 * Marker for the dialogs that let the user pick how to go on with a category (StudyModeDialog).
 */
public interface ModeDialog {
}
