package app.ui.handlers;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Roles depend on the callback invoked. onSuccess() expects first and second to be an update manager and a
 * SplashFragment. b() uses only second, as an io.sentry.x0_2.
 */
public final class UpdateCheckCallback implements OnSuccessListener, io.sentry.w0_2.b_2 {
    public final Object first;
    public final Object second;

    public UpdateCheckCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override // io.sentry.w0_2.b_2
    public final Object b() {
        Number number;
        io.sentry.x0_2 reader = (io.sentry.x0_2) this.second;
        // Three reads are tried in order, and the first that does not throw wins. An exception
        // from the last read propagates.
        try {
            number = reader.b0();
        } catch (Exception e) {
            try {
                number = reader.V();
            } catch (Exception e1) {
                number = reader.j0();
            }
        }
        return number;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        AppUpdateManager updateManager = (AppUpdateManager) this.first;
        SplashFragment splashFragment = (SplashFragment) this.second;
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
        SentryLogcatAdapter.d("CustomApp", "Upddate " + updateInfo.updateAvailability());
        SentryLogcatAdapter.d("CustomApp", "Upddate code " + updateInfo.availableVersionCode());
        SentryLogcatAdapter.d("CustomApp", "Upddate Allowed " + updateInfo.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()));
        // The update flow starts only when an update is available and a flexible update is
        // allowed. Otherwise startup goes straight to the main screen.
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build())) {
            SentryLogcatAdapter.d("CustomApp", "Update available");
            updateManager.startUpdateFlowForResult(updateInfo, splashFragment.getUpdateLauncher(),
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).setAllowAssetPackDeletion(true).build());
            return;
        }
        SentryLogcatAdapter.d("CustomApp", "No Update available");
        splashFragment.navigateToMain();
    }
}
