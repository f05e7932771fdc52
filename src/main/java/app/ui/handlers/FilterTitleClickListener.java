package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import com.affable.fleetableapp.network.models.FilterModel;
import com.affable.fleetableapp.ui.activities.HomeActivity;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import listeners.TitleBarListener;
import viewmodel.ApplyFilterBlock;
import app.viewmodel.FilterViewModel;

/**
 * The action picks the target type: 0 expects a FilterFragment, any other value an AMSTitleBar.
 */
public final class FilterTitleClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public FilterTitleClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                FilterFragment filterFragment = (FilterFragment) target;
                // While either pending flag is set, the fragment's current filterModel is applied.
                // Otherwise a new FilterModel is applied in its place.
                if (filterFragment.categoriesPending || filterFragment.tagsPending) {
                    FilterViewModel viewModel = filterFragment.getViewModel();
                    ea.w0_2.t(ea.o0_2.A(viewModel), null, 0, new ApplyFilterBlock(viewModel, filterFragment.filterModel, null), 3);
                } else {
                    FilterViewModel viewModel = filterFragment.getViewModel();
                    ea.w0_2.t(ea.o0_2.A(viewModel), null, 0, new ApplyFilterBlock(viewModel, new FilterModel(), null), 3);
                }
                // Dismissal runs right after the apply job is launched. If the host activity is
                // not a HomeActivity, the error is logged and the click ends quietly.
                try {
                    ((HomeActivity) filterFragment.T0()).dismissFragment(filterFragment);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                AMSTitleBar titleBar = (AMSTitleBar) target;
                try {
                    // With no listener attached, the click does nothing.
                    if (titleBar.titleBarListener != null) {
                        TextView textView = titleBar.rightTextView;
                        // The displayed label decides the action: "Sign in" sends SIGN_IN and any
                        // other text sends CLEAR, so changing the label text changes the
                        // behaviour.
                        if (lh.k.a(textView.getText(), "Sign in")) {
                            TitleBarListener titleBarListener = titleBar.titleBarListener;
                            titleBarListener.onTitleBarAction(AMSTitleBar.RightButton.SIGN_IN);
                            return;
                        } else {
                            TitleBarListener titleBarListener2 = titleBar.titleBarListener;
                            titleBarListener2.onTitleBarAction(AMSTitleBar.RightButton.CLEAR);
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
