/*
 * Handles the settings response at startup for a SplashFragment, and also serves two other
 * callback roles through b and c, each casting the shared target to its own type. On success the
 * new settings replace the stored copy, a language is chosen, and checkForceUpdate runs. On
 * failure, a 419 invalid-master-token reply goes to handleInvalidToken. Other failures continue
 * with previously stored settings when any exist, and otherwise show a blocking OK dialog. Any
 * other result only shows a retry message.
 */
package app.ui.handlers;

import java.util.Objects;
import io.sentry.android.core.SentryLogcatAdapter;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.affable.fleetableapp.MainActivity;
import com.affable.fleetableapp.network.response.ErrorBody;
import com.affable.fleetableapp.network.response.settingsResponse.SettingsResponse;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import core.ApiResult;
import app.common.SettingsManager;
import dialogs.DialogClickListener;
import app.prefs.PreferenceStore;
import app.viewmodel.AppViewModel;

public final class SettingsLoadObserver implements d9.b_2.a_2, androidx.lifecycle.Observer, io.sentry.w0_2.b_2 {
    public final Object target;

    public SettingsLoadObserver(Object target) {
        this.target = target;
    }

    @Override // io.sentry.w0_2.b_2
    public final Object b() {
        return ((io.sentry.x0_2) this.target).E0();
    }

    @Override // d9.b_2.a_2
    public final Object c() {
        return ((c9.c_2) this.target).g();
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SplashFragment splashFragment = (SplashFragment) this.target;
        ApiResult result = (ApiResult) obj;
        if (result instanceof ApiResult.Success) {
            // Both the stored preference and the singleton's settingsData are cleared before the
            // new JSON is written, so nothing from the previous response stays held.
            PreferenceStore.remove(splashFragment.requireContext(), "settingsData");
            if (SettingsManager.instance == null) {
                SettingsManager.instance = new SettingsManager();
            }
            SettingsManager.instance.settingsData = null;
            String json = new Gson().toJson(((ApiResult.Success) result).data);
            // saveString takes the value before the key.
            PreferenceStore.saveString(splashFragment.requireContext(), json, "settingsData");
            String localLanguage = PreferenceStore.read(splashFragment.requireContext(), "langLocal");
            if (SettingsManager.instance == null) {
                SettingsManager.instance = new SettingsManager();
            }
            SettingsResponse settingsResponse = SettingsManager.instance.getSettingsResponse(splashFragment.requireContext());
            boolean hasLocalLanguage = localLanguage.length() > 0;
            // A langLocal value that is non-empty and not "0" is left in place. Only otherwise,
            // and only when settings were read, is the default language applied.
            if (!Objects.equals(localLanguage, "0") && hasLocalLanguage) {
                SentryLogcatAdapter.d("CustomApp", "Language set");
            } else if (settingsResponse != null) {
                try {
                    if (settingsResponse.getGeneral1() != null && settingsResponse.getGeneral1().getDefault_language() != null) {
                        // Only the part before the first underscore is used, so "fr_FR" becomes
                        // "fr".
                        String defaultLanguage = settingsResponse.getGeneral1().getDefault_language().split("_")[0];
                        String storedDefaultLanguage = PreferenceStore.read(splashFragment.requireContext(), "defaultLang");
                        // The stored defaults are rewritten only when none is stored ("0") or the
                        // code has changed. The name is read after the new code is saved and is
                        // stored only if it is non-empty.
                        if (Objects.equals(storedDefaultLanguage, "0") || !Objects.equals(defaultLanguage, storedDefaultLanguage)) {
                            SentryLogcatAdapter.d("CustomApp", "Default Language set -- " + defaultLanguage);
                            PreferenceStore.remove(splashFragment.requireContext(), "defaultLang");
                            PreferenceStore.remove(splashFragment.requireContext(), "defLanguageName");
                            PreferenceStore.saveString(splashFragment.requireContext(), defaultLanguage, "defaultLang");
                            String languageName = splashFragment.getDefaultLanguageName();
                            if (languageName.length() > 0) {
                                PreferenceStore.saveString(splashFragment.requireContext(), languageName, "defLanguageName");
                            }
                        }
                        ((MainActivity) splashFragment.requireActivity()).applyLanguage(defaultLanguage);
                    }
                } catch (Exception e) {
                    // Any failure here, including a host that is not MainActivity, is printed, and
                    // startup still reaches checkForceUpdate.
                    e.printStackTrace();
                }
            }
            splashFragment.checkForceUpdate();
        } else if (!(result instanceof ApiResult.Failure)) {
            splashFragment.requireActivity();
            View view = splashFragment.getView();
            if (view != null) {
                Snackbar.make(view, "Please try again later!", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            ApiResult.Failure failure = (ApiResult.Failure) result;
            Integer code = failure.code;
            if (code != null && code.intValue() == 419) {
                ErrorBody errorBody = failure.errorBody;
                String message;
                if (errorBody != null) {
                    message = errorBody.getMessage();
                } else {
                    message = null;
                }
                // A null error body or message becomes "null" and does not match, so it is handled
                // as an ordinary failure.
                if (String.valueOf(message).equalsIgnoreCase("Unauthenticated. Invalid Master token.")) {
                    splashFragment.getViewModel().handleInvalidToken();
                    return;
                }
            }
            // A stored value of "0" or an empty value counts as no settings; either way an OK
            // dialog is shown and startup stops here.
            boolean hasStoredSettings = PreferenceStore.read(splashFragment.requireContext(), "settingsData").length() > 0;
            // Without previously stored settings the app cannot continue
            if (Objects.equals(PreferenceStore.read(splashFragment.requireContext(), "settingsData"), "0") || !hasStoredSettings) {
                FragmentActivity activity = splashFragment.requireActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Please try again later!");
                // The OK button's handler is given the activity; the dialog is shown with no
                // further navigation.
                DialogClickListener clickListener = new DialogClickListener(activity);
                builder.setPositiveButton("OK", clickListener);
                builder.create().show();
                return;
            }
            // With stored settings present, the failure is tolerated and startup continues on
            // them.
            splashFragment.checkForceUpdate();
        }
    }
}
