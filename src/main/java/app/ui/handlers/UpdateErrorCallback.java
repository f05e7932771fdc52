/*
 * Reports a failed app-update check for a SplashFragment with a message, then continues to the
 * main screen, so an update error does not stop startup.
 */
package app.ui.handlers;

import com.google.android.gms.tasks.OnFailureListener;

import util.MessageUtils;

public final class UpdateErrorCallback implements OnFailureListener, io.sentry.w0_2.b_2 {
    public final Object target;

    public UpdateErrorCallback(Object target) {
        this.target = target;
    }

    @Override // io.sentry.w0_2.b_2
    public final Object b() {
        return ((io.sentry.x0_2) this.target).E();
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        SplashFragment splashFragment = (SplashFragment) this.target;
        exception.printStackTrace();
        MessageUtils.showMessage(splashFragment, "Unable to update the app. Please try again later");
        // Navigation follows the message whatever the exception was.
        splashFragment.navigateToMain();
    }
}
