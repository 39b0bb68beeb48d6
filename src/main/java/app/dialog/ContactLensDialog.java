/*
 * A dialog listing selectable items in a RecyclerView through CLSelectionAdapter. onCreate sets
 * the header from the stored title, sends close and please-select clicks to
 * SelectionDialogClickListener and item picks to ProductSelectionListener. Both report to the
 * stored ItemSelectionListener: a picked item goes to onItemSelected without dismissing, while the
 * please-select text dismisses and then calls onNoneSelected.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.StringUtils;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.productlisting.CLSelectionAdapter;

import java.util.List;

public final class ContactLensDialog extends Dialog {
    public TextView titleView;
    public TextView pleaseSelectView;
    public RecyclerView recyclerView;
    public ImageView closeView;
    public ItemSelectionListener listener;
    public Context context;
    public CLSelectionAdapter adapter;
    public String title;
    public List items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_lenses);
        this.recyclerView = findViewById(R.id.recycler_view);
        TextView txt_no_data = findViewById(R.id.txt_no_data);
        this.titleView = findViewById(R.id.txt_title);
        this.pleaseSelectView = findViewById(R.id.txt_please_select);
        this.closeView = findViewById(R.id.img_close);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        // When title equals the hint_add_power string the header reads "Select Power"; otherwise
        // it is "Select " plus title, so title "Color" gives "Select Color" and a null title gives
        // "Select null".
        if (title != null && title.equals(context.getString(R.string.hint_add_power))) {
            this.titleView.setText("Select Power");
        } else {
            this.titleView.setText(StringUtils.newStringBuilder("Select ").append(title).toString());
        }
        // The raw title also fills the please-select line, which is clickable.
        pleaseSelectView.setText(title);
        closeView.setOnClickListener(new SelectionDialogClickListener(this, 0));
        pleaseSelectView.setOnClickListener(new SelectionDialogClickListener(this, 1));
        adapter = new CLSelectionAdapter(context, items, new ProductSelectionListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(this.adapter);
    }

    public ContactLensDialog(Context context, List items, String title, ItemSelectionListener listener) {
        super(context);

        this.context = context;
        this.items = items;
        this.title = title;
        this.listener = listener;
    }
}
