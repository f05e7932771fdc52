/*
 * Serves three callback roles on one shared target, each method casting it to a different type, so
 * an instance works only for the role its target matches. a sets an AtomicReference to holder.d.
 * then copies a finished task's result or exception into a TaskCompletionSource. onChanged runs
 * the startup init check for a SplashFragment: it reuses stored settings when the init response
 * matches them and otherwise requests fresh settings with the master token. A 419
 * invalid-master-token failure goes to handleInvalidToken instead.
 */
package app.ui.handlers;

import android.view.View;

import com.affable.fleetableapp.network.response.ErrorBody;
import com.affable.fleetableapp.network.response.InitApiResponse;
import com.affable.fleetableapp.network.response.settingsResponse.SettingsResponse;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import core.ApiResult;
import core.AppConstants;
import app.common.SettingsManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import io.sentry.w1_2;
import io.sentry.x1_2;
import app.viewmodel.AppViewModel;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class InitCheckObserver implements Continuation, x1_2, androidx.lifecycle.Observer {
    public final Object target;

    public InitCheckObserver(int action, Object target) {
        this.target = target;
    }

    @Override // io.sentry.x1_2
    public final void a(w1_2 holder) {
        ((AtomicReference) this.target).set(holder.d);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        TaskCompletionSource completionSource = (TaskCompletionSource) this.target;
        // A failed task must carry an exception, or requireNonNull throws NullPointerException;
        // the return value is always null.
        if (task.isSuccessful()) {
            completionSource.setResult(task.getResult());
        } else {
            Exception exception = task.getException();
            Objects.requireNonNull(exception);
            completionSource.setException(exception);
        }
        return null;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SplashFragment splashFragment = (SplashFragment) this.target;
        ApiResult result = (ApiResult) obj;
        if (result instanceof ApiResult.Success) {
            Gson gson = new Gson();
            String json = gson.toJson(((ApiResult.Success) result).data);
            try {
                if (json != null) {
                    // Gson can return null here, for example for the JSON "null", and the null
                    // checks below treat that as a mismatch.
                    InitApiResponse initApiResponse = gson.fromJson(json, InitApiResponse.class);
                    // The SettingsManager singleton is created on first use, before stored
                    // settings are read.
                    if (SettingsManager.instance == null) {
                        SettingsManager.instance = new SettingsManager();
                    }
                    SettingsResponse settingsResponse = SettingsManager.instance.getSettingsResponse(splashFragment.requireContext());
                    // Stored settings are still current when both id and init timestamp match the init response
                    if (settingsResponse != null && settingsResponse.get_id() != null
                            && settingsResponse.getInit_updated_at() != null
                            && initApiResponse != null && initApiResponse.get_id() != null
                            && initApiResponse.getInit_updated_at() != null
                            && Objects.equals(settingsResponse.get_id(), initApiResponse.get_id())
                            && Objects.equals(settingsResponse.getInit_updated_at(), initApiResponse.getInit_updated_at())) {
                        // Matching settings skip the network fetch and go straight to the
                        // force-update check.
                        splashFragment.checkForceUpdate();
                    } else {
                        splashFragment.getViewModel().getSettings(AppConstants.MASTER_TOKEN);
                    }
                } else {
                    splashFragment.getViewModel().getSettings(AppConstants.MASTER_TOKEN);
                }
            } catch (Exception e) {
                splashFragment.getViewModel().getSettings(AppConstants.MASTER_TOKEN);
            }
            return;
        }
        // A result that is neither Success nor Failure also triggers a settings fetch, plus a
        // retry message if the view exists.
        if (!(result instanceof ApiResult.Failure)) {
            splashFragment.getViewModel().getSettings(AppConstants.MASTER_TOKEN);
            splashFragment.requireActivity();
            View view = splashFragment.getView();
            if (view != null) {
                Snackbar.make(view, "Please try again later!", Snackbar.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        ApiResult.Failure failure = (ApiResult.Failure) result;
        Integer code = failure.code;
        if (code != null) {
            if (code.intValue() == 419) {
                ErrorBody errorBody = failure.errorBody;
                String message;
                if (errorBody != null) {
                    message = errorBody.getMessage();
                } else {
                    message = null;
                }
                // String.valueOf turns a null message into "null", so a 419 with no error body
                // does not match and falls through to the retry below.
                if (String.valueOf(message).equalsIgnoreCase("Unauthenticated. Invalid Master token.")) {
                    splashFragment.getViewModel().handleInvalidToken();
                    return;
                }
            }
        }
        // Every other failure, such as another code or a different 419 message, refetches settings
        // and shows the message.
        splashFragment.getViewModel().getSettings(AppConstants.MASTER_TOKEN);
        splashFragment.requireActivity();
        View errorView = splashFragment.getView();
        if (errorView != null) {
            Snackbar.make(errorView, "Please try again later!", Snackbar.LENGTH_SHORT).show();
        }
    }
}
