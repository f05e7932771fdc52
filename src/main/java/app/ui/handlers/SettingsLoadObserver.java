package app.ui.handlers;

import android.view.View;

import androidx.appcompat.app.AlertController;

import com.affable.fleetableapp.MainActivity;
import com.affable.fleetableapp.network.response.ErrorBody;
import com.affable.fleetableapp.network.response.settingsResponse.SettingsResponse;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import core.ApiResult;
import core.SettingsCache;
import dialogs.DialogClickListener;
import prefs.PreferenceStore;
import app.viewmodel.AppViewModel;

/**
 * Like the other multi-role handlers, target must be the type that the invoked callback casts it
 * to.
 */
public final class SettingsLoadObserver implements d9.b_2.a_2, androidx.lifecycle.v_2, io.sentry.w0_2.b_2 {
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

    /**
     * Handles the settings response. Success saves the settings, applies a language and continues.
     * A 419 invalid-token failure goes to handleInvalidToken. Any other failure continues only if
     * settings were stored earlier.
     */
    @Override // androidx.lifecycle.v_2
    public final void d(Object obj) {
        SplashFragment splashFragment = (SplashFragment) this.target;
        ApiResult result = (ApiResult) obj;
        if (result instanceof ApiResult.Success) {
            PreferenceStore.remove(splashFragment.U0(), "settingsData");
            if (SettingsCache.instance == null) {
                SettingsCache.instance = new SettingsCache();
            }
            SettingsCache settingsCache = SettingsCache.instance;
            // The old stored copy and the in-memory cache are cleared before the new JSON is
            // saved, so the getSettings call below reads the fresh data, not stale cached
            // settings.
            settingsCache.cachedSettings = null;
            String json = new Gson().toJson(((ApiResult.Success) result).data);
            PreferenceStore.save(splashFragment.U0(), json, "settingsData");
            String localLanguage = PreferenceStore.read(splashFragment.U0(), "langLocal");
            if (SettingsCache.instance == null) {
                SettingsCache.instance = new SettingsCache();
            }
            SettingsCache settingsCache2 = SettingsCache.instance;
            SettingsResponse settingsResponse = settingsCache2.getSettings(splashFragment.U0());
            // "0" and the empty string both mean no user-chosen language. Only then is the server
            // default applied.
            boolean hasLocalLanguage = localLanguage.length() > 0;
            if (!lh.k.a(localLanguage, "0") & hasLocalLanguage) {
                io.sentry.android.core.p0_2.b("CustomApp", "Language set");
            } else if (settingsResponse != null) {
                try {
                    if (settingsResponse.getGeneral1() != null && settingsResponse.getGeneral1().getDefault_language() != null) {
                        String defaultLanguage = (String) ak.n_2.P(settingsResponse.getGeneral1().getDefault_language(), new String[]{"_"}).get(0);
                        String storedDefaultLanguage = PreferenceStore.read(splashFragment.U0(), "defaultLang");
                        // The stored default is rewritten only when none is stored ("0") or it
                        // differs from the server value. applyLanguage runs either way.
                        if (lh.k.a(storedDefaultLanguage, "0") || !lh.k.a(defaultLanguage, storedDefaultLanguage)) {
                            io.sentry.android.core.p0_2.b("CustomApp", "Default Language set -- " + defaultLanguage);
                            PreferenceStore.remove(splashFragment.U0(), "defaultLang");
                            PreferenceStore.remove(splashFragment.U0(), "defLanguageName");
                            PreferenceStore.save(splashFragment.U0(), defaultLanguage, "defaultLang");
                            String languageName = splashFragment.getDefaultLanguageName();
                            // An empty name is not saved, so "defLanguageName" stays removed.
                            if (languageName.length() > 0) {
                                PreferenceStore.save(splashFragment.U0(), languageName, "defLanguageName");
                            }
                        }
                        ((MainActivity) splashFragment.T0()).applyLanguage(defaultLanguage);
                    }
                } catch (Exception e) {
                    // A failure while applying the default language is logged only;
                    // checkForceUpdate below still runs.
                    e.printStackTrace();
                }
            }
            splashFragment.checkForceUpdate();
        } else if (!(result instanceof ApiResult.Failure)) {
            splashFragment.T0();
            View view = splashFragment.Y;
            if (view != null) {
                Snackbar.h(view, "Please try again later!", -1).i();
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
                if (ak.j_2.o(String.valueOf(message), "Unauthenticated. Invalid Master token.", true)) {
                    ((AppViewModel) splashFragment.requireViewModel()).handleInvalidToken();
                    return;
                }
            }
            // "0" is the fallback when the key is absent. Stored settings count only when the
            // value is neither "0" nor empty.
            boolean hasStoredSettings = String.valueOf(splashFragment.U0().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("settingsData", "0")).length() > 0;
            // Without previously stored settings the app cannot continue
            if (lh.k.a(String.valueOf(splashFragment.U0().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("settingsData", "0")), "0") || !hasStoredSettings) {
                androidx.fragment.app.x_2 activity = splashFragment.T0();
                androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(activity);
                AlertController.b_2 params = builder.a;
                params.f = "Please try again later!";
                DialogClickListener clickListener = new DialogClickListener(activity);
                params.g = "OK";
                params.h = clickListener;
                builder.a().show();
                return;
            }
            // A failed fetch with earlier stored settings continues startup on those settings.
            splashFragment.checkForceUpdate();
        }
    }
}
