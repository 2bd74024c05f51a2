package xyz.galtelin.hampay.android.core.presenter.base;

/**
 * What an error dialog can do again: the presenter whose request failed.
 */
public interface ErrorType {

    /** Sends the failed request again. */
    void retry();
}
