package app.ui.handlers;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import adapters.LanguageAdapter;

public final class AdapterDismissListener implements DialogInterface.OnDismissListener {
    public final LanguageAdapter adapter;

    public AdapterDismissListener(LanguageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal of the dialog, whatever closed it, and signals the language
        // adapter to bind its items again.
        RecyclerView.Adapter adapter = this.adapter;
        adapter.notifyDataSetChanged();
    }
}
