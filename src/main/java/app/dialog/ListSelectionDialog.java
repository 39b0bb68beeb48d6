/*
 * A single-choice list dialog on the general selection layout. onCreate builds a
 * ListSelectionAdapter whose selection callback is a ViewOutlineCallbacks wrapping this dialog; on
 * a pick that callback dismisses the dialog and passes the item position to the stored
 * SingleSelectionListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ListSelectionAdapter;
import app.dispatch2.MultiClickListener;

import com.bratedex.eyecare.R;

import java.util.ArrayList;

public final class ListSelectionDialog extends Dialog {
    public TextView titleView;
    public ImageView closeView;
    public RecyclerView recyclerView;
    public ListSelectionAdapter adapter;

    public Context context;
    public ArrayList items;
    public String title;
    /**
     * Called with the picked position, after the dialog has been dismissed.
     */
    public SingleSelectionListener listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general_selection);
        this.titleView = findViewById(R.id.txt_title);
        this.closeView = findViewById(R.id.img_close);
        this.recyclerView = findViewById(R.id.recyclerview);
        this.titleView.setText(title);
        // Close uses MultiClickListener index 10, not GeneralSelectionDialog's 9, even though both
        // dialogs share the same layout.
        this.closeView.setOnClickListener(new MultiClickListener(this, 10));
        this.adapter = new ListSelectionAdapter(context, items, new ViewOutlineCallbacks(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager((context)));
        this.recyclerView.setAdapter(this.adapter);
    }

    public ListSelectionDialog(Context context, ArrayList items, String title, SingleSelectionListener listener) {
        super(context);

        this.context = context;
        this.items = items;
        this.title = title;
        this.listener = listener;
    }
}
