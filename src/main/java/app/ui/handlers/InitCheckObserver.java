package app.ui.handlers;

import android.view.View;

import com.affable.fleetableapp.network.response.ErrorBody;
import com.affable.fleetableapp.network.response.InitApiResponse;
import com.affable.fleetableapp.network.response.settingsResponse.SettingsResponse;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import core.ApiResult;
import core.AppConstants;
import core.SettingsCache;
import io.sentry.w1_2;
import io.sentry.x1_2;
import app.viewmodel.AppViewModel;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One object serves three callback interfaces, and each method casts target to a different type,
 * so target must match whichever callback is actually invoked. The action argument is ignored.
 */
public final class InitCheckObserver implements ia.a_2, x1_2, androidx.lifecycle.v_2 {
    public final Object target;

    public InitCheckObserver(int action, Object target) {
        this.target = target;
    }

    /**
     * Needs an AtomicReference target. Each call overwrites the previous value with holder.d.
     */
    @Override // io.sentry.x1_2
    public final void a(w1_2 holder) {
        ((AtomicReference) this.target).set(holder.d);
    }

    /**
     * Passes the task's outcome on to the target: the result on success, otherwise the exception.
     * A failed task with a null exception throws NullPointerException here instead of leaving the
     * target unset.
     */
    @Override // ia.a_2
    public final Object e(ia.i_2 task) {
        ia.j_2 completionSource = (ia.j_2) this.target;
        if (task.l()) {
            completionSource.c(task.h());
        } else {
            Exception exception = task.g();
            Objects.requireNonNull(exception);
            completionSource.b(exception);
        }
        return null;
    }

    /**
     * Handles the init response on the splash screen. Every path either continues startup, fetches
     * settings, hands off to handleInvalidToken, or shows a snackbar.
     */
    @Override // androidx.lifecycle.v_2
    public final void d(Object obj) {
        SplashFragment splashFragment = (SplashFragment) this.target;
        ApiResult result = (ApiResult) obj;
        if (result instanceof ApiResult.Success) {
            Gson gson = new Gson();
            String json = gson.toJson(((ApiResult.Success) result).data);
            try {
                // A null JSON string or any parse error falls back to fetching settings, so a bad
                // init response never stalls the splash.
                if (json != null) {
                    InitApiResponse initApiResponse = gson.fromJson(json, InitApiResponse.class);
                    // The shared cache is created on first use, so it may not exist yet.
                    if (SettingsCache.instance == null) {
                        SettingsCache.instance = new SettingsCache();
                    }
                    SettingsCache settingsCache = SettingsCache.instance;
                    SettingsResponse settingsResponse = settingsCache.getSettings(splashFragment.U0());
                    // Stored settings are still current when both id and init timestamp match the init response
                    if (settingsResponse != null && settingsResponse.get_id() != null
                            && settingsResponse.getInit_updated_at() != null
                            && initApiResponse != null && initApiResponse.get_id() != null
                            && initApiResponse.getInit_updated_at() != null
                            && lh.k.a(settingsResponse.get_id(), initApiResponse.get_id())
                            && lh.k.a(settingsResponse.getInit_updated_at(), initApiResponse.getInit_updated_at())) {
                        // Settings are current, so the settings fetch is skipped.
                        splashFragment.checkForceUpdate();
                    } else {
                        ((AppViewModel) splashFragment.requireViewModel()).fetchSettings(AppConstants.SETTINGS_ENDPOINT);
                    }
                } else {
                    ((AppViewModel) splashFragment.requireViewModel()).fetchSettings(AppConstants.SETTINGS_ENDPOINT);
                }
            } catch (Exception e) {
                ((AppViewModel) splashFragment.requireViewModel()).fetchSettings(AppConstants.SETTINGS_ENDPOINT);
            }
            return;
        }
        // A result that is neither Success nor Failure still fetches settings, then shows the
        // retry snackbar.
        if (!(result instanceof ApiResult.Failure)) {
            ((AppViewModel) splashFragment.requireViewModel()).fetchSettings(AppConstants.SETTINGS_ENDPOINT);
            splashFragment.T0();
            View view = splashFragment.Y;
            if (view != null) {
                Snackbar.h(view, "Please try again later!", -1).i();
                return;
            }
            return;
        }
        ApiResult.Failure failure = (ApiResult.Failure) result;
        Integer code = failure.code;
        if (code != null) {
            // Only a 419 whose message matches the master-token text stops here. A null message
            // becomes the string "null" and does not match, so it falls through to the generic
            // path.
            if (code.intValue() == 419) {
                ErrorBody errorBody = failure.errorBody;
                String message;
                if (errorBody != null) {
                    message = errorBody.getMessage();
                } else {
                    message = null;
                }
                if (ak.j_2.o(String.valueOf(message), "Unauthenticated. Invalid Master token.", true)) {
                    ((AppViewModel) splashFragment.requireViewModel()).handleInvalidToken();
                    return;
                }
            }
        }
        ((AppViewModel) splashFragment.requireViewModel()).fetchSettings(AppConstants.SETTINGS_ENDPOINT);
        // The snackbar appears only while the fragment has a view.
        splashFragment.T0();
        View errorView = splashFragment.Y;
        if (errorView != null) {
            Snackbar.h(errorView, "Please try again later!", -1).i();
        }
    }
}
