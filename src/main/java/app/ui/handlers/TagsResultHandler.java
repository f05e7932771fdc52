/*
 * Gives two callbacks one untyped source. onChanged handles a tags API result for a TagsFragment.
 * On success it saves the raw JSON to shared preferences, parses it into Tags, rebuilds the
 * fragment's lookup maps and lists, then hands the sorted items to tagsList with the fragment as
 * page listener. On any other result it calls t on tagsList. map handles a crash-report enqueue
 * task for a ReportCoordinator, deleting the report file on success, and returns whether the task
 * succeeded.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Observer;

import com.affable.fleetableapp.network.response.Tags;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.collections.CollectionUtils;
import core.ApiResult;
import app.crashlog.CrashLogger;
import app.crashreport.ReportCoordinator;
import app.crashreport.ReportInfo;
import app.databinding.TagsBinding;
import app.tags.TagItem;
import app.tasks.ResultMapper;
import app.tasks.TaskResult;
import io.sentry.android.core.SentryLogcatAdapter;

/**
 * The role depends on source: onChanged needs a TagsFragment, and map needs a ReportCoordinator.
 */
public final class TagsResultHandler implements Observer, ResultMapper {
    public final Object source;

    public TagsResultHandler(Object owner) {
        this.source = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        TagsFragment fragment = (TagsFragment) source;
        ApiResult response = (ApiResult) obj;
        int i = TagsFragment.requestCode;
        if (response instanceof ApiResult.Success) {
            Gson gson = new Gson();
            String pagesValue = gson.toJson(((ApiResult.Success) response).data);
            // The JSON is saved under key "getTags" in the private "CMS_SHARED_PREFERENCES" file
            // before parsing, so it is stored even if parsing fails. apply writes asynchronously.
            SharedPreferences settings = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            settings.edit()
                    .putString("getTags", pagesValue)
                    .apply();
            try {
                // The Type from TagListTypeToken tells Gson which collection to build, and each
                // element is then cast to Tags.
                Type collectionType = new TagListTypeToken().getType();
                Object parsed = gson.fromJson(pagesValue, collectionType);
                List list = (List) parsed;
                int count = list.size();
                String suffix = "e";
                // Logs the count joined with "e"; 3 tags logs "3e".
                String message = count + suffix;
                SentryLogcatAdapter.d("CustomApp", message);
                // All four collections are replaced on every success, so entries from an earlier
                // response never carry over.
                fragment.tagsById = new HashMap<>();
                fragment.tagItems = new ArrayList<>();
                fragment.sortedTagItems = new ArrayList<>();
                fragment.tagItemsById = new HashMap<>();
                for (int index = 0; index < list.size(); index++) {
                    Tags tag = (Tags) list.get(index);
                    HashMap<String, Tags> tagsById = fragment.tagsById;
                    String id = tag.getId();
                    // With duplicate ids, the later tag replaces the earlier one in tagsById,
                    // while tagItems keeps both.
                    tagsById.put(id, tag);
                    try {
                        TagItem tagItem = new TagItem();
                        tagItem.name = tag.getName();
                        tagItem.id = tag.getId();
                        fragment.tagItems.add(tagItem);
                        try {
                            HashMap<String, TagItem> tagItemsById = fragment.tagItemsById;
                            String itemId = tag.getId();
                            tagItemsById.put(itemId, tagItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Built from tagItemsById, so sortedTagItems holds one item per id, in HashMap
                // order until sorted.
                for (Map.Entry<String, TagItem> next : fragment.tagItemsById.entrySet()) {
                    fragment.sortedTagItems.add(next.getValue());
                }
                // Sorting is skipped for zero or one item, which are already in order.
                if (fragment.sortedTagItems.size() > 1) {
                    CollectionUtils.sortWith(fragment.sortedTagItems, new TagItemComparator());
                }
                ((TagsBinding) fragment.getBinding()).tagsList.s(fragment.sortedTagItems);
                ((TagsBinding) fragment.getBinding()).tagsList.setPageListener(fragment);
            } catch (Exception e) {
                // A parse or binding failure is only printed. The s and setPageListener calls may
                // then not run, although the preference was already saved.
                e.printStackTrace();
            }
        } else if (response instanceof ApiResult.Failure) {
            ((TagsBinding) fragment.getBinding()).tagsList.t();
        } else {
            ((TagsBinding) fragment.getBinding()).tagsList.t();
        }
        ((TagsBinding) fragment.getBinding()).progressBar.setVisibility(8);
    }

    @Override
    public final Object map(TaskResult task) {
        ReportCoordinator coordinator = (ReportCoordinator) this.source;
        coordinator.getClass();
        // The task's success alone decides the returned value.
        boolean success = task.isSuccessful();
        if (success) {
            ReportInfo report = (ReportInfo) task.getResult();
            CrashLogger logger = CrashLogger.instance;
            StringBuilder message = new StringBuilder();
            message.append("Crashlytics report successfully enqueued to DataTransport: ");
            message.append(report.getIdentifier());
            logger.debug(message.toString());
            File reportFile = report.getFile();
            String deletedPrefix = "Deleted report file: ";
            // File.delete returns false when the file is missing or cannot be removed. That only
            // logs a warning, and map still returns true.
            if (reportFile.delete()) {
                logger.debug(deletedPrefix + reportFile.getPath());
            } else {
                logger.warn("Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
            success = true;
        } else {
            // The failure is logged with the task's exception, and the result is false.
            SentryLogcatAdapter.e("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            success = false;
        }
        // Returned boxed as a Boolean.
        return success;
    }
}
