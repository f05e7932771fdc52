package app.ui.handlers;

import androidx.lifecycle.v_2;

import com.affable.fleetableapp.network.response.GetAllPagesResponseList;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import app.common.Resource;
import app.databinding.PagesBinding;
import app.messaging.TopicSync;
import app.tasks.SuccessCallback;

/**
 * The role depends on source: onSuccess needs a FirebaseMessaging, and d needs a PagesFragment.
 */
public final class MessagingResultHandler implements v_2, SuccessCallback {
    public final Object source;

    public MessagingResultHandler(Object source) {
        this.source = source;
    }

    @Override
    public final void onSuccess(Object obj) {
        FirebaseMessaging messaging = (FirebaseMessaging) source;
        TopicSync topicSync = (TopicSync) obj;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.m;
        FirebaseMessaging.a_2 initState = messaging.g;
        boolean booleanValue;
        // The flag is read under initState's lock. When initState.c is null, the result of
        // messaging.a.h() is used instead.
        synchronized (initState) {
            initState.a();
            Boolean bool = initState.c;
            booleanValue = bool != null ? bool.booleanValue() : messaging.a.h();
        }
        // syncIfNeeded runs only when that value is true.
        if (booleanValue) {
            topicSync.syncIfNeeded();
        }
    }

    @Override
    public final void d(Object obj) {
        PagesFragment fragment = (PagesFragment) source;
        Resource response = (Resource) obj;
        int i = PagesFragment.requestCode;
        if (response instanceof Resource.Success) {
            Gson gson = new Gson();
            // The toJson/fromJson round trip converts the response data into a
            // GetAllPagesResponseList.
            fragment.pages =
                    gson.fromJson(gson.toJson(((Resource.Success) response).data), GetAllPagesResponseList.class);
            fragment.showPages(fragment.pages);
        } else if (response instanceof Resource.Error) {
            fragment.showError();
        } else {
            fragment.showError();
        }
        ((PagesBinding) fragment.getBinding()).progressBar.setVisibility(8);
    }
}
