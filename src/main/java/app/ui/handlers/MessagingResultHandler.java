/*
 * Gives two callbacks one untyped source. onSuccess syncs topics only while the FirebaseMessaging
 * instance has auto-init enabled. onChanged turns an ApiResult into a page list shown on the
 * PagesFragment, or shows an error.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.affable.fleetableapp.network.response.GetAllPagesResponseList;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import core.ApiResult;
import app.databinding.PagesBinding;
import app.messaging.TopicSync;
import app.tasks.SuccessCallback;

/**
 * The role depends on source: onSuccess needs a FirebaseMessaging, and onChanged needs a PagesFragment.
 */
public final class MessagingResultHandler implements Observer, SuccessCallback {
    public final Object source;

    public MessagingResultHandler(Object source) {
        this.source = source;
    }

    @Override
    public final void onSuccess(Object obj) {
        FirebaseMessaging messaging = (FirebaseMessaging) source;
        TopicSync topicSync = (TopicSync) obj;
        // The flag is whether auto-init is enabled: set on the instance, else the app's default.
        boolean booleanValue = messaging.isAutoInitEnabled();
        if (booleanValue) {
            topicSync.syncIfNeeded();
        }
    }

    @Override
    public final void onChanged(Object obj) {
        PagesFragment fragment = (PagesFragment) source;
        ApiResult response = (ApiResult) obj;
        int i = PagesFragment.requestCode;
        if (response instanceof ApiResult.Success) {
            Gson gson = new Gson();
            // Gson serializes the untyped payload to JSON and parses it back as
            // GetAllPagesResponseList. The result is stored on the fragment before showPages
            // receives it.
            fragment.pages =
                    gson.fromJson(gson.toJson(((ApiResult.Success) response).data), GetAllPagesResponseList.class);
            fragment.showPages(fragment.pages);
        } else if (response instanceof ApiResult.Failure) {
            fragment.showError();
        } else {
            fragment.showError();
        }
        ((PagesBinding) fragment.getBinding()).progressBar.setVisibility(8);
    }
}
