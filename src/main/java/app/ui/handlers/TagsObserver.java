/*
 * Reacts to the tags request result for a TagFilterFragment, in the same way categories are
 * handled. On success the data is cached as JSON under "getTags", parsed back into a tag list,
 * copied into filterTags and passed to populateTags. Any other result shows a short retry message.
 * The progress bar is hidden once any branch returns normally.
 */
package app.ui.handlers;

import java.util.ArrayList;
import io.sentry.android.core.SentryLogcatAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import core.ApiResult;
import app.databinding.TagFilterBinding;

import java.lang.reflect.Type;
import java.util.List;

public final class TagsObserver implements androidx.lifecycle.Observer {
    public final TagFilterFragment fragment;

    public TagsObserver(TagFilterFragment tagFilterFragment) {
        this.fragment = tagFilterFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ApiResult result = (ApiResult) obj;
        if (result instanceof ApiResult.Success) {
            String json = new Gson().toJson(((ApiResult.Success) result).data);
            SharedPreferences.Editor edit = this.fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
            // Written before parsing, so the cache is updated even when the parse fails.
            edit.putString("getTags", json);
            edit.apply();
            try {
                Gson gson = new Gson();
                Type type = new TagListTypeToken().getType();
                // A null payload serializes to "null" and parses back to null; the ArrayList copy
                // then throws, and the catch leaves filterTags unchanged.
                List list = (List) gson.fromJson(json, type);
                this.fragment.filterTags = new ArrayList<>(list);
                // Logs the list size followed by "e", for example "3e" for three tags.
                SentryLogcatAdapter.d("CustomApp", list.size() + "e");
                this.fragment.populateTags(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (result instanceof ApiResult.Failure) {
            this.fragment.requireActivity();
            View view = this.fragment.getView();
            if (view != null) {
                Snackbar.make(view, "Please try again later!", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            this.fragment.requireActivity();
            View view2 = this.fragment.getView();
            if (view2 != null) {
                Snackbar.make(view2, "Please try again later!", Snackbar.LENGTH_SHORT).show();
            }
        }
        ((TagFilterBinding) this.fragment.getBinding()).progressBar.setVisibility(8);
    }
}
