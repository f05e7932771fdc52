/*
 * One click listener whose branch is chosen by actionType, with target cast to the type that
 * branch needs. Type 0 stores the language picked in a LanguageDialogFragment and starts
 * EmptyActivity. Type 1 asks an AMSPostListView's callback to refresh and then calls f on the
 * view. Any other value sends a MENU click to an AMSWebViewTitleBar's callback. Only the
 * constructor's caller pairs actionType with target, and a mismatch throws ClassCastException on
 * click.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.affable.fleetableapp.network.models.CustomerLanguageModel;
import com.affable.fleetableapp.ui.activities.EmptyActivity;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar;

import core.AppConstants;
import app.postlist.PostListCallback;
import app.prefs.PreferenceStore;
import app.text.Strings;
import app.titlebar.TitleBarCallback;
import kotlin.UninitializedPropertyAccessException;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public ActionClickListener(int type, Object target) {
        this.actionType = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                LanguageDialogFragment fragment = (LanguageDialogFragment) target;
                int code = LanguageDialogFragment.requestCode;
                CustomerLanguageModel languageModel = fragment.languageData;
                // A null languageData skips every write and throws below, outside the try, so that
                // exception reaches the caller.
                if (languageModel != null) {
                    // Persist the selected language, then open EmptyActivity
                    try {
                        String name = languageModel.getName();
                        // The name goes into the AppConstants field as well as into preferences
                        // under "languageName".
                        AppConstants.languageName = name;
                        String storedName = languageModel.getName();
                        PreferenceStore.saveString(fragment.requireContext(), storedName, "languageName");
                        String title = languageModel.getTitle();
                        PreferenceStore.saveString(fragment.requireContext(), title, "languageTitle");
                        // Keeps the first piece of the code split on "-", so a code "en-US" stores
                        // "en".
                        String locale = (String) Strings.split(languageModel.getCode(), new String[]{"-"}).get(0);
                        PreferenceStore.saveString(fragment.requireContext(), locale, "langLocal");
                        // EmptyActivity starts only after all three preferences are written.
                        fragment.startActivity(new Intent(fragment.requireContext(), EmptyActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    throw new UninitializedPropertyAccessException("languageData");
                }
                break;
            case 1:
                AMSPostListView postListView = (AMSPostListView) target;
                int listCode = AMSPostListView.L;
                PostListCallback listCallback = postListView.G;
                // The callback is optional, and f is called either way.
                if (listCallback != null) {
                    listCallback.onRefresh();
                }
                postListView.f();
                break;
            default:
                AMSWebViewTitleBar titleBar = (AMSWebViewTitleBar) target;
                int barCode = AMSWebViewTitleBar.T;
                // Exceptions here are printed rather than thrown to the click dispatcher.
                try {
                    TitleBarCallback titleBarCallback = titleBar.S;
                    if (titleBarCallback != null) {
                        titleBarCallback.onItemClick(AMSTitleBar.LeftButton.MENU);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
