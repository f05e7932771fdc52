package app.ui.handlers;

import android.view.View;

import app.viewmodel.FilterViewModel;
import app.common.SettingsManager;
import com.affable.fleetableapp.ui.activities.HomeActivity;

/**
 * Sets feature sort on the fragment's FilterViewModel, then calls dismissFragment on the host.
 * requireActivity() must return a HomeActivity, or the cast fails.
 */
public final class SortFeatureClickListener implements View.OnClickListener {
    public final PostSortFragment fragment;

    public SortFeatureClickListener(PostSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int value = PostSortFragment.DEFAULT_VALUE;
        PostSortFragment fragment = this.fragment;
        // Creates the shared SettingsManager if none exists yet.
        if (SettingsManager.instance == null) {
            SettingsManager.instance = new SettingsManager();
        }
        ((FilterViewModel) fragment.viewModel.getValue()).setSort(SettingsManager.SortOrder.FEATURE);
        ((HomeActivity) fragment.requireActivity()).dismissFragment(fragment);
    }
}
