/*
 * Handles two click actions chosen by the action code given at construction, each casting target
 * to the type that action needs. Code 0 takes a GettingStartedFragment, stores the getting-started
 * preference and opens MainActivity. Code 1 takes an AMSPostListView and switches it to list mode.
 * Any other code takes an AMSTitleBar and reports a cart tap to its listener. A target of the
 * wrong type for its code fails with ClassCastException on click.
 */
package app.ui.handlers;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.affable.fleetableapp.MainActivity;
import com.affable.fleetableapp.R;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import core.AppConstants;
import com.appmysite.baselibrary.titlebar.TitleBarListener;
import app.prefs.PreferenceStore;

public final class CartListClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 and 1 are distinct, and every other value goes to the
     * title-bar branch.
     */
    public final int action;
    public final Object target;

    public CartListClickListener(int action, Object target) {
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
                String key = AppConstants.GETTING_STARTED_KEY;
                String value = AppConstants.GETTING_STARTED_VALUE;
                // saveString takes the value before the key, so GETTING_STARTED_VALUE is stored
                // under GETTING_STARTED_KEY.
                PreferenceStore.saveString(gettingStartedFragment.requireContext(), value, key);
                gettingStartedFragment.startActivity(new Intent(gettingStartedFragment.getContext(), MainActivity.class));
                return;
            case 1:
                AMSPostListView postListView = (AMSPostListView) target;
                postListView.isGridMode = false;
                ImageView listButton = postListView.listButton;
                if (listButton != null) {
                    listButton.setImageDrawable(postListView.getIcon(R.drawable.menu_list_select));
                }
                ImageView gridButton = postListView.gridButton;
                if (gridButton != null) {
                    gridButton.setImageDrawable(postListView.getIcon(R.drawable.menu_grid));
                }
                Log.i("Base Library", "Inside List");
                // The flag and icons are set first so the rebuilt layout sees list mode; a missing
                // button only skips its own icon.
                postListView.refreshLayout();
                return;
            default:
                AMSTitleBar titleBar = (AMSTitleBar) target;
                try {
                    TitleBarListener titleBarListener = titleBar.titleBarListener;
                    if (titleBarListener != null) {
                        titleBarListener.onTitleBarAction(AMSTitleBar.RightButton.CART);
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
