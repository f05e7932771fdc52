/*
 * Handles two click actions chosen by the action code. Code 0 takes a GettingStartedFragment and
 * opens the sign-in page in a Custom Tab, with the device's Android ID as the deviceid query
 * parameter. It then starts LoginService as a foreground service from the hosting AuthActivity.
 * Any other code takes an AMSTitleBar and reports SEARCH to its listener.
 */
package app.ui.handlers;

import io.sentry.android.core.SentryLogcatAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.affable.fleetableapp.services.LoginService;
import com.affable.fleetableapp.ui.activities.AuthActivity;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import core.AppConstants;
import com.appmysite.baselibrary.titlebar.TitleBarListener;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public LoginClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                GettingStartedFragment gettingStartedFragment = (GettingStartedFragment) target;
                try {
                    String androidId = Settings.Secure.getString(gettingStartedFragment.requireActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    Context context = gettingStartedFragment.requireContext();
                    // For example, an ID of abc123 yields BASE_URL followed by
                    // sign-in?deviceid=abc123.
                    String url = AppConstants.BASE_URL + "sign-in?deviceid=" + androidId;
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    Uri uri = Uri.parse(url);
                    // The tab's prepared intent is given the URL and started directly through
                    // ContextCompat.
                    Intent intent = customTabsIntent.intent;
                    intent.setData(uri);
                    ContextCompat.startActivity(context, intent, null);
                    SentryLogcatAdapter.d("Custom", "------UDID-----" + androidId);
                    // The host must be an AuthActivity; otherwise the cast throws after the tab
                    // has already opened, and the catch prints it.
                    AuthActivity authActivity = (AuthActivity) gettingStartedFragment.requireActivity();
                    Intent serviceIntent = new Intent(authActivity, LoginService.class);
                    // startForegroundService exists from API 26; on lower levels no service is
                    // started here.
                    if (Build.VERSION.SDK_INT >= 26) {
                        authActivity.startForegroundService(serviceIntent);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                AMSTitleBar titleBar = (AMSTitleBar) target;
                try {
                    TitleBarListener titleBarListener = titleBar.titleBarListener;
                    // Without a listener the search tap is ignored; listener exceptions are
                    // printed.
                    if (titleBarListener != null) {
                        titleBarListener.onTitleBarAction(AMSTitleBar.RightButton.SEARCH);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
