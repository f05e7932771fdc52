/*
 * Handles a filter-screen click and a title-bar right-button click, chosen by the action code.
 * Code 0 takes a FilterFragment and launches ApplyFilterCoroutine on its view model's scope, with
 * either the fragment's filter model or a fresh FilterModel. It then asks the hosting HomeActivity
 * to dismiss the fragment. Any other code takes an AMSTitleBar and reports SIGN_IN or CLEAR to its
 * listener, depending on the right-hand text.
 */
package app.ui.handlers;

import java.util.Objects;
import android.view.View;
import android.widget.TextView;

import com.affable.fleetableapp.network.models.FilterModel;
import com.affable.fleetableapp.ui.activities.HomeActivity;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import com.appmysite.baselibrary.titlebar.TitleBarListener;
import app.viewmodel.ApplyFilterCoroutine;
import app.viewmodel.FilterViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
                // When categories or tags are pending, the fragment's current filterModel is
                // applied; otherwise an empty FilterModel is applied instead.
                if (filterFragment.categoriesPending || filterFragment.tagsPending) {
                    FilterViewModel viewModel = filterFragment.getViewModel();
                    // The launched job is not awaited here, so the dismissal below goes ahead
                    // without waiting for the filter to finish.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                        new ApplyFilterCoroutine(viewModel, filterFragment.filterModel).run();
                        return Unit.INSTANCE;
                    });
                } else {
                    FilterViewModel viewModel = filterFragment.getViewModel();
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                        new ApplyFilterCoroutine(viewModel, new FilterModel()).run();
                        return Unit.INSTANCE;
                    });
                }
                // Dismissal requires the host to be a HomeActivity; a ClassCastException or any
                // other failure is printed and the click simply ends.
                try {
                    ((HomeActivity) filterFragment.requireActivity()).dismissFragment(filterFragment);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                AMSTitleBar titleBar = (AMSTitleBar) target;
                try {
                    if (titleBar.titleBarListener != null) {
                        TextView textView = titleBar.rightTextView;
                        // Compares the displayed text with the literal "Sign in"; any other text,
                        // including empty, is reported as CLEAR.
                        if (Objects.equals(textView.getText(), "Sign in")) {
                            TitleBarListener titleBarListener = titleBar.titleBarListener;
                            titleBarListener.onTitleBarAction(AMSTitleBar.RightButton.SIGN_IN);
                            return;
                        } else {
                            TitleBarListener titleBarListener2 = titleBar.titleBarListener;
                            titleBarListener2.onTitleBarAction(AMSTitleBar.RightButton.CLEAR);
                            return;
                        }
                    }
                    // With no listener attached, the tap is ignored.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
