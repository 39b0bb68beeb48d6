/*
 * Shows contact-lens content as a vertical list in a RecyclerView. onCreateView inflates the
 * layout and init configures the list. Data arrives through onResponse, which stores the Gender
 * payload and general info and then calls showData. setUserVisibleHint calls showData again from
 * the stored payload whenever the fragment becomes visible after its view exists. showData throws
 * away any existing adapter, then builds a new one from contact-lens media, collections, counts
 * and filtered CMS sections, and appends a fixed "contact" section at the end.
 */
package com.bratedex.eyecare.ui.contactlenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CmsType;
import com.bratedex.eyecare.model.Home.Gender;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.ui.home.HomeFragmentAdapter;
import com.bratedex.eyecare.ui.home.HomeInterface;

public class ContactLensesFragment extends Fragment implements HomeInterface, HomeFragmentAdapter.HomeFragmentInterface {

    /**
     * Pointed at this fragment in onCreateView, so anyone holding it reaches this fragment's
     * onResponse.
     */
    public HomeInterface listener;

    private View root;
    private Gender data;
    private RecyclerView recyclerView;
    private HomeFragmentAdapter adapter;
    private GeneralInfoModel generalInfoModel;
    /**
     * Set by init, so setUserVisibleHint never calls showData before recyclerView has been looked
     * up.
     */
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root =   inflater.inflate(R.layout.fragment_home, container, false);
        listener = this;
        init();
        return root;
    }


    private void init(){
        isLoaded = true;
        recyclerView = root.findViewById(R.id.recycleview_home);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(String type, Object data) {

    }

    @Override
    public void onResponse(boolean status, GeneralInfoModel generalInfoModel, Gender data) {
       this.data = data;
       this.generalInfoModel = generalInfoModel;
       showData(data);
    }

    private void showData(Gender data){

        // The old adapter is cleared and detached first, so a null payload or a missing activity
        // leaves an empty list rather than stale rows.
        if (recyclerView.getAdapter() != null){
            HomeFragmentAdapter currentAdapter = (HomeFragmentAdapter) recyclerView.getAdapter();
            currentAdapter.clear();
            currentAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(null);
        }

        if (data == null){
            return;
        }

        if (getActivity() == null){
            return;
        }

        adapter = null;
        adapter = new HomeFragmentAdapter(getActivity(), getActivity().getResources().getString(R.string.lbl_contact_lenses), this);
        adapter.generalInfoModel = generalInfoModel;

        if (data.getMedia_content() != null && data.getMedia_content().getContact_lenses() != null){
            adapter.listMediaContent = data.getMedia_content().getContact_lenses();
        }

        if (data.getCollections() != null && data.getCollections().getContact_lenses() != null){
            adapter.listCollection = data.getCollections().getContact_lenses();
        }


        adapter.order_count = data.getOrder_count();
        adapter.read_review = data.getRead_review();

        // Returning here leaves the new adapter unattached, so the list stays empty and even the
        // "contact" row is not shown.
        if (data.getCms_type() == null)return;
        if (data.getCms_type().size() <= 0)return;

        // A section is kept only if its trimmed name is in listViewType and it has non-empty
        // contact-lens data. Kept sections stay in payload order.
        for (int i = 0; i < data.getCms_type().size(); i++) {
            CmsType cmsType = data.getCms_type().get(i);
            if (cmsType.getSection_data() == null) continue;
            if (cmsType.getSection_name() == null) continue;
            if (cmsType.getSection_name().isEmpty()) continue;
            if (adapter.listViewType.indexOf(cmsType.getSection_name().trim()) < 0) continue;
            if (cmsType.getSection_data().getContact_lenses() == null) continue;
            if (cmsType.getSection_data().getContact_lenses().size() <= 0) continue;
            adapter.listItem.add(cmsType);
        }

        // This synthetic section has null data and always comes last. The adapter is attached only
        // once listItem is complete.
        CmsType cmsType = new CmsType();
        cmsType.setSection_data(null);
        cmsType.setSection_name("contact");
        adapter.listItem.add(cmsType);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // root is checked because the visibility hint can arrive before onCreateView has run.
        if (isVisibleToUser && isLoaded && root != null){
            showData(data);
        }
    }
}
