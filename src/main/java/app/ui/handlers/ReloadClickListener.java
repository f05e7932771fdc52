/*
 * On click, only creates the shared SettingsManager instance if none exists yet; nothing else
 * changes.
 */
package app.ui.handlers;

import android.view.View;

import app.common.SettingsManager;

public final class ReloadClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        int value = PostSortFragment.DEFAULT_VALUE;
        if (SettingsManager.instance == null) {
            SettingsManager.instance = new SettingsManager();
        }
    }
}
