package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;

import com.affable.fleetableapp.ui.activities.HomeActivity;

public final class HomeRedirectTask implements Runnable {
    public final MainFragment fragment;

    public HomeRedirectTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int code = MainFragment.requestCode;
        MainFragment fragment = this.fragment;
        // The redirect runs only when getActivity() is non-null and isAdded() is true; otherwise nothing
        // happens.
        if (fragment.getActivity() != null && fragment.isAdded()) {
            Activity activity = fragment.requireActivity();
            Intent intent = new Intent(activity, HomeActivity.class);
            // New task, clearing the existing task stack
            intent.setFlags(268468224);
            // 268468224 is 0x10008000, which is FLAG_ACTIVITY_NEW_TASK (0x10000000) combined with
            // FLAG_ACTIVITY_CLEAR_TASK (0x8000).
            activity.startActivity(intent);
        }
    }
}
