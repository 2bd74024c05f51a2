package xyz.galtelin.hampay.android.core.presenter.base;

/**
 * A screen a presenter reports to. The screens name the same moments differently (loading or
 * progress, an error or a failure), so each name passes on to the other and a screen overrides
 * the one it uses.
 */
public interface BaseView2 {

    /** A request has started. */
    default void showLoading() {
        showProgress();
    }

    /** A request has ended. */
    default void hideLoading() {
        hideProgress();
        onRequestFinished();
    }

    default void showProgress() {
    }

    default void hideProgress() {
    }

    default void onRequestFinished() {
    }

    default void onNetworkError() {
    }

    default void showError(ErrorType errorType, String message) {
        onFailure(errorType, message);
    }

    default void onFailure(ErrorType errorType, String message) {
        if (errorType instanceof BasePresenter) {
            showError((BasePresenter) errorType, message);
        }
    }

    default void showError(BasePresenter presenter, String message) {
    }
}
