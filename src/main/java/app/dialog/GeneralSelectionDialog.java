/*
 * A dialog showing a title, a close icon and a RecyclerView of items drawn by
 * GeneralSelectionAdapter. The constructor only stores context, items and title; onCreate builds
 * the views from them, so they must be set before the dialog is first shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GeneralSelectionAdapter;
import app.dispatch2.MultiClickListener;

import com.bratedex.eyecare.R;

import java.util.List;

public final class GeneralSelectionDialog extends Dialog {
    public TextView titleView;
    public ImageView closeView;
    public RecyclerView recyclerView;
    public GeneralSelectionAdapter adapter;

    public Context context;
    public List items;
    public String title;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general_selection);
        this.titleView = findViewById(R.id.txt_title);
        this.closeView = findViewById(R.id.img_close);
        this.recyclerView = findViewById(R.id.recyclerview);
        this.titleView.setText(title);
        // Close clicks go to a MultiClickListener with index 9; no selection callback is wired
        // here, as the adapter is given only the items.
        this.closeView.setOnClickListener(new MultiClickListener(this, 9));
        adapter = new GeneralSelectionAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public GeneralSelectionDialog(Context context, List items, String title) {
        super(context);

        this.context = context;
        this.items = items;
        this.title = title;
    }
}
