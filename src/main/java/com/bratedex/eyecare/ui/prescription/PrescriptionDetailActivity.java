/*
 * Shows the prescriptions of one sales order, whose id comes from the launching Intent's
 * "order_id" extra. With a network, it posts the id to the prescriptions endpoint, saves the
 * returned list as JSON in the local prescription table, and renders it. Offline, it reads that
 * saved JSON back for the current customer and order. Both paths end in updateAdapterCommon. That
 * either shows the no-data text, or builds a numbered chip row and fills the detail fields from
 * mList at selected_prescription. Tapping a chip changes that index and fills the fields again.
 */
package com.bratedex.eyecare.ui.prescription;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.database.LocalDatabase;
import com.bratedex.eyecare.model.Store_Locator.TopCityModel;
import com.bratedex.eyecare.model.sales.SalesOrderModel2;
import com.bratedex.eyecare.model.sales.SalesOrderValueModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

import network.NetworkUtils;

public class PrescriptionDetailActivity extends BaseActivityNew {

    public ScrollView scrl_main;
    /**
     * Only ll7 (prism row) and ll8 (base row) are shown or hidden by this code; the others are
     * just looked up.
     */
    public LinearLayout ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll9, ll10, ll11, ll12, ll13;
    public TextView txt_order_id, txt_name, txt_order_date, txt_frame_code;
    public TextView txt_left_lenscode, txt_right_lenscode;
    public TextView txt_left_sph, txt_right_sph;
    public TextView txt_left_cyl, txt_right_cyl;
    public TextView txt_left_axis, txt_right_axis;
    public TextView txt_left_add, txt_right_add;
    public TextView txt_left_segment, txt_right_segment;
    public TextView txt_left_prism, txt_right_prism;
    public TextView txt_left_base, txt_right_base;
    public TextView txt_left_va, txt_right_va;
    public TextView txt_instruction, txt_distance_pd, txt_near_pd, txt_prescription_type;
    public TextView txt_no_data;
    public RecyclerView recycler_view_prescription;
    public TopCityAdapter topCityAdapter;
    /**
     * Backing list for the chip adapter, with one entry labelled "# n" per prescription in mList
     * order, so a chip position doubles as an mList index.
     */
    public ArrayList<TopCityModel> mListGrid;
    public SalesOrderModel2 salesOrderModel2;
    public LocalDatabase localCrudRepository;

    public RecyclerView recycler_view_prescription_detail;
    public Context context;

    /**
     * Replaced as a whole by the API result or the decoded cache; it stays the empty list from
     * init when neither supplies data.
     */
    public ArrayList<SalesOrderValueModel> mList;
    public String saleOrderId;
    /**
     * Index into mList and mListGrid of the prescription being shown; it starts at the first one.
     */
    public int selected_prescription = 0;
    public ProgressBar progress;

    public Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_detail);

        init();
    }

    /**
     * Order matters: mListGrid must exist before setUpRecyclerView hands it to the adapter, and
     * the adapter must exist before fetOrderDetail, because the offline path renders synchronously
     * and calls topCityAdapter.
     */
    private void init() {
        context = this;
        txt_order_id = findViewById(R.id.txt_order_id);
        txt_name = findViewById(R.id.txt_name);
        txt_order_date = findViewById(R.id.txt_order_date);
        txt_frame_code = findViewById(R.id.txt_frame_code);
        txt_left_lenscode = findViewById(R.id.txt_left_lenscode);
        txt_left_sph = findViewById(R.id.txt_left_sph);
        txt_right_sph = findViewById(R.id.txt_right_sph);
        txt_left_cyl = findViewById(R.id.txt_left_cyl);
        txt_right_cyl = findViewById(R.id.txt_right_cyl);
        txt_left_axis = findViewById(R.id.txt_left_axis);
        txt_right_axis = findViewById(R.id.txt_right_axis);
        txt_left_add = findViewById(R.id.txt_left_add);
        txt_right_add = findViewById(R.id.txt_right_add);
        txt_left_segment = findViewById(R.id.txt_left_segment);
        txt_right_segment = findViewById(R.id.txt_right_segment);
        txt_left_prism = findViewById(R.id.txt_left_prism);
        txt_right_prism = findViewById(R.id.txt_right_prism);
        txt_left_base = findViewById(R.id.txt_left_base);
        txt_right_base = findViewById(R.id.txt_right_base);
        txt_left_va = findViewById(R.id.txt_left_va);
        txt_right_va = findViewById(R.id.txt_right_va);
        txt_instruction = findViewById(R.id.txt_instruction);
        txt_distance_pd = findViewById(R.id.txt_distance_pd);
        txt_near_pd = findViewById(R.id.txt_near_pd);
        txt_prescription_type = findViewById(R.id.txt_prescription_type);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        ll5 = findViewById(R.id.ll5);
        ll6 = findViewById(R.id.ll6);
        ll7 = findViewById(R.id.ll7);
        ll8 = findViewById(R.id.ll8);
        ll9 = findViewById(R.id.ll9);
        ll10 = findViewById(R.id.ll10);
        ll11 = findViewById(R.id.ll11);
        ll12 = findViewById(R.id.ll12);
        ll13 = findViewById(R.id.ll13);
        txt_no_data = findViewById(R.id.txt_no_data);
        scrl_main = findViewById(R.id.scrl_main);

        recycler_view_prescription = findViewById(R.id.recycler_view_prescription);
        progress = findViewById(R.id.progress);
        mList = new ArrayList<>();
        mListGrid = new ArrayList<TopCityModel>();


        // May be null when the extra is absent; both the update and the lookup then bind NULL for
        // the order id.
        saleOrderId = getIntent().getStringExtra("order_id");

        localCrudRepository = LocalDatabase.getInstance(context);

        gson = new Gson();

        setTitleWithBack(getString(R.string.title_prescription_detail));
        setUpRecyclerView();
        fetOrderDetail();
    }


    private void fetOrderDetail() {
        // The connection state picks the source; the local copy is written only on the online
        // path.
        if (NetworkUtils.isNetworkAvailable(context)) {
            getOrderPrescriptionAPI();
        } else {
            getPresListFromLocalDBForOrder();

        }
    }


    /**
     * Needs a non-empty mList and an index within it. It is reached only from updateAdapterCommon
     * after its size check, and from a chip click whose position comes from the same list.
     */
    private void setData() {

        SalesOrderValueModel model = mList.get(selected_prescription);
        txt_order_id.setText(getValue(model.getSales_order_no()));
        // prescription date arrives as dd/MM/yyyy and is shown as dd MMM yyyy
        String formattedDate;
        try {
            // A null date is caught along with parse failures, so the date field shows empty text
            // rather than "-".
            Date prescriptionDate = new SimpleDateFormat("dd/MM/yyyy").parse(model.getPrescription_date());
            formattedDate = new SimpleDateFormat("dd MMM yyyy").format(prescriptionDate);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            formattedDate = "";
        }
        txt_order_date.setText(formattedDate);
        txt_name.setText(getValue(model.getFull_name()));
        // The outer getValue never changes this text, because the joined string always holds the
        // label and separator; a missing code still shows as "label  :  -".
        txt_frame_code.setText(getValue(getString(R.string.lbl_frame_code) + "  :  " + getValue(model.getFrame_code())));
        txt_left_lenscode.setText(getValue(getString(R.string.lbl_lens_code) + "  :  " + getValue(model.getLeft_lense_code())));
        txt_left_sph.setText(getValue(model.getLeft_sph()));
        txt_right_sph.setText(getValue(model.getRight_sph()));
        txt_left_cyl.setText(getValue(model.getLeft_cyl()));
        txt_right_cyl.setText(getValue(model.getRight_cyl()));
        txt_left_axis.setText(getValue(model.getLeft_axis()));
        txt_right_axis.setText(getValue(model.getRight_axis()));
        txt_left_add.setText(getValue(model.getLeft_add()));
        txt_right_add.setText(getValue(model.getRight_add()));
        txt_left_segment.setText(getValue(model.getLeft_segment_height()));
        txt_right_segment.setText(getValue(model.getRight_segment_height()));
        txt_left_prism.setText(getValue(model.getLeft_prism()));
        txt_right_prism.setText(getValue(model.getRight_prism()));
        // Runs after both prism fields are set, because it reads their displayed text.
        checkTextViewToHide(txt_left_prism, txt_right_prism, 7);
        txt_left_base.setText(getValue(model.getLeft_base()));
        txt_right_base.setText(getValue(model.getRight_base()));
        checkTextViewToHide(txt_left_base, txt_right_base, 8);
        txt_left_va.setText(getValue(model.getLeft_va()));
        txt_right_va.setText(getValue(model.getRight_va()));
        txt_instruction.setText(getValue(model.getInstructions()));
        txt_distance_pd.setText(getValue(model.getDistance_pd()));
        txt_near_pd.setText(getValue(model.getNear_pd()));
        txt_prescription_type.setText(getValue(model.getPrescription_type()));

    }

    /**
     * Maps null, "" and any casing of "N/A" (for example "n/a") to "-", and returns other values
     * unchanged; the row-hiding check relies on this "-".
     */
    private String getValue(String val) {
        if (val == null || val.equalsIgnoreCase("") || val.equalsIgnoreCase("N/A"))
            val = "-";
        return val;
    }

    private void getOrderPrescriptionAPI() {
        // The spinner stays visible until one of the callbacks hides it.
        progress.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", saleOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(context).postWithListener(AppConstants.customerOrderPrescriptionsUrl, jsonObject, SalesOrderValueModel.class, "data", context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);

                // The parsed result arrives through the Object overload and is cast to the list
                // type this screen uses.
                mList = (ArrayList<SalesOrderValueModel>) resultObj;

                String userId = AppSession.getInstance(context).getCustomerId();
                String orderDetailJson = gson.toJson(mList);

                // store the fetched prescriptions for offline use
                SupportSQLiteDatabase writableDatabase = localCrudRepository.getWritableDatabase();
                // UPDATE only: if no row already exists for this user and order, nothing is stored
                // and a later offline visit finds no data.
                SupportSQLiteStatement statement = writableDatabase.compileStatement(
                        "UPDATE prescription SET order_detail_json = ? WHERE user_id = ? AND order_id = ?");
                // The update counts only if setTransactionSuccessful is reached; an exception
                // before it makes endTransaction roll back.
                writableDatabase.beginTransaction();
                // Positions are bound as 1 JSON, 2 user id and 3 order id. Nulls are bound as
                // NULL, so every placeholder is set.
                try {
                    if (orderDetailJson == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, orderDetailJson);
                    }
                    if (userId == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, userId);
                    }
                    if (saleOrderId == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, saleOrderId);
                    }
                    statement.executeUpdateDelete();
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                    try {
                        // Closed in finally so the compiled statement is released whether or not
                        // the update succeeded; a close failure is only logged.
                        statement.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The list is rendered after it has been saved, whatever the number of rows
                // updated.
                updateAdapterCommon();
            }

            @Override
            public void onSuccess(String resultString, String msg) {

            }

            @Override
            public void onError(String error) {
                // On failure the spinner is hidden and the error logged; mList keeps its previous
                // contents.
                progress.setVisibility(View.GONE);
                Log.d("TAG", error);
            }
        });
    }

    private void getPresListFromLocalDBForOrder() {

        // A TypeToken keeps the list's element type, which Gson needs to build
        // SalesOrderValueModel items rather than generic maps.
        Type type = new TypeToken<ArrayList<SalesOrderValueModel>>() {
        }.getType();

        if (localCrudRepository != null) {
            String userId = AppSession.getInstance(context).getCustomerId();
            // The ids are matched with LIKE, so a '%' or '_' inside an id acts as a wildcard. A
            // null id is bound as NULL.
            SimpleSQLiteQuery query = new SimpleSQLiteQuery("SELECT * FROM prescription WHERE user_id LIKE ? AND order_id LIKE ?",
                    new Object[]{userId, saleOrderId});
            Cursor cursor = localCrudRepository.getWritableDatabase().query(query);
            SalesOrderModel2 storedOrder;
            try {
                // Each of these throws IllegalArgumentException if the column is missing; the
                // finally still closes the cursor.
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int userIdIndex = cursor.getColumnIndexOrThrow("user_id");
                int orderIdIndex = cursor.getColumnIndexOrThrow("order_id");
                int orderItemJsonIndex = cursor.getColumnIndexOrThrow("order_item_json");
                int orderDetailJsonIndex = cursor.getColumnIndexOrThrow("order_detail_json");
                // Only the first matching row is read; further matches are ignored.
                if (cursor.moveToFirst()) {
                    storedOrder = new SalesOrderModel2();
                    storedOrder.setId(cursor.getInt(idIndex));
                    storedOrder.setUser_id(cursor.getString(userIdIndex));
                    storedOrder.setOrder_id(cursor.getString(orderIdIndex));
                    storedOrder.setOrder_item_json(cursor.getString(orderItemJsonIndex));
                    storedOrder.setOrder_detail_json(cursor.getString(orderDetailJsonIndex));
                } else {
                    storedOrder = null;
                }
            } finally {
                cursor.close();
            }
            salesOrderModel2 = storedOrder;
            // mList is replaced only when a row with stored JSON was found; otherwise it keeps its
            // earlier contents, which leads to the no-data view when still empty.
            if (salesOrderModel2 != null && salesOrderModel2.getOrder_detail_json() != null) {
                mList = (ArrayList<SalesOrderValueModel>) gson.fromJson(salesOrderModel2.getOrder_detail_json(), type);
            }
        }
        // Runs even when the database handle is null, so the screen still settles on a visible
        // state.
        updateAdapterCommon();
    }


    private void updateAdapterCommon() {
        // An empty or null list hides both the chips and the details and shows the no-data text
        // instead.
        if (mList != null && mList.size() > 0) {
            recycler_view_prescription.setVisibility(View.VISIBLE);
            scrl_main.setVisibility(View.VISIBLE);
            txt_no_data.setVisibility(View.GONE);
            generateGridArray();
            setData();
        } else {
            recycler_view_prescription.setVisibility(View.GONE);
            scrl_main.setVisibility(View.GONE);
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * which 7 drives the prism row ll7 and 8 the base row ll8; any other value changes nothing.
     * For example, "-" and "-" hides the row, while "-" and "1.5" keeps it visible.
     */
    private void checkTextViewToHide(TextView txt_one, TextView txt_two, int which) {
        // which=7-prism, which=8 -base
        if (which == 7) {
            if (txt_one.getText().toString().equalsIgnoreCase("-") && txt_two.getText().toString().equalsIgnoreCase("-")) {
                ll7.setVisibility(View.GONE);
            } else {
                ll7.setVisibility(View.VISIBLE);
            }
        } else if (which == 8) {
            if (txt_one.getText().toString().equalsIgnoreCase("-") && txt_two.getText().toString().equalsIgnoreCase("-")) {
                ll8.setVisibility(View.GONE);
            } else {
                ll8.setVisibility(View.VISIBLE);
            }
        }

    }

    private void generateGridArray() {
        // Chips appear only for two or more prescriptions. For three it adds "# 1", "# 2" and "#
        // 3", flagging the one at selected_prescription; a single prescription hides the row.
        if (mList != null && mList.size() > 1) {
            for (int i = 0; i < mList.size(); i++) {
                TopCityModel obj = new TopCityModel();
                obj.setCity_name("# " + (i + 1));

                if (i == selected_prescription) {
                    obj.setSelected(true);
                } else {
                    obj.setSelected(false);
                }
                mListGrid.add(obj);
            }
            topCityAdapter.updateAdapter(mListGrid);
            recycler_view_prescription.setVisibility(View.VISIBLE);
        } else {
            recycler_view_prescription.setVisibility(View.GONE);
        }

    }

    private void setUpRecyclerView() {

        // On a tap, every chip is flagged again so that exactly the tapped one is selected, the
        // adapter is refreshed, and the matching prescription is loaded into the fields.
        topCityAdapter = new TopCityAdapter(context, mListGrid, new TopCityAdapter.TopCityAdapterInterface() {
            @Override
            public void onItemClicked(int position) {

                for (int i = 0; i < mListGrid.size(); i++) {
                    if (i == position) {
                        mListGrid.get(i).setSelected(true);
                    } else {
                        mListGrid.get(i).setSelected(false);
                    }
                }
                topCityAdapter.updateAdapter(mListGrid);
                selected_prescription = position;
                setData();
            }
        });
        // Horizontal layout so the numbered chips form one scrolling row.
        recycler_view_prescription.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        recycler_view_prescription.setHorizontalScrollBarEnabled(false);
        // Nested scrolling is turned off on the chip row.
        recycler_view_prescription.setNestedScrollingEnabled(false);
        recycler_view_prescription.setAdapter(topCityAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recorded on every resume, so returning to this screen counts as another view.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.prescriptionsLabel);
    }
}
