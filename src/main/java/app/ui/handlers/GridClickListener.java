/*
 * Handles three click actions chosen by the action code, each casting target to its own type. Code
 * 0 dismisses a LanguageDialogFragment's bottom sheet. Code 1 switches an AMSPostListView to grid
 * mode, the counterpart of the list-mode click. Any other code reports BACK to an
 * AMSWebViewTitleBar's listener.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.affable.fleetableapp.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar;

import kotlin.jvm.internal.Intrinsics;
import listeners.WebViewTitleBarListener;

public final class GridClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public GridClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                LanguageDialogFragment languageDialogFragment = (LanguageDialogFragment) target;
                BottomSheetDialog bottomSheetDialog = languageDialogFragment.bottomSheetDialog;
                // bottomSheetDialog behaves as a Kotlin lateinit property: a click before it is
                // assigned throws UninitializedPropertyAccessException instead of doing nothing.
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
                    // Never reached, since the call above always throws.
                    throw null;
                }
            case 1:
                AMSPostListView postListView = (AMSPostListView) target;
                // The grid icon gets the selected drawable and the list icon the plain one, the
                // reverse of list mode; refreshLayout runs last so it sees isGridMode set to true.
                postListView.isGridMode = true;
                ImageView listButton = postListView.listButton;
                if (listButton != null) {
                    listButton.setImageDrawable(postListView.getIcon(R.drawable.menu_list));
                }
                ImageView gridButton = postListView.gridButton;
                if (gridButton != null) {
                    gridButton.setImageDrawable(postListView.getIcon(R.drawable.menu_grid_select));
                }
                Log.i("Base Library", "Inside Grid");
                postListView.refreshLayout();
                return;
            default:
                AMSWebViewTitleBar webViewTitleBar = (AMSWebViewTitleBar) target;
                try {
                    WebViewTitleBarListener titleBarListener = webViewTitleBar.webViewTitleBarListener;
                    if (titleBarListener != null) {
                        // Only LeftButton.BACK is sent. With no listener set the tap does nothing,
                        // and exceptions from the listener are printed.
                        titleBarListener.onWebViewTitleBarAction(AMSTitleBar.LeftButton.BACK);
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
