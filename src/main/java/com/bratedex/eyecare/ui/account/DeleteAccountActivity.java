/*
 * Shows the account-deletion screen with a customer-care email taken from the session's general
 * info, a delete button and a cancel link. Pressing delete posts the customer's id, email and
 * mobile from AppSession to the delete-account endpoint. While the call runs, a non-cancelable
 * progress dialog is shown. On a string success the dialog is closed and AppHelper logs the user
 * out. On error the dialog is closed and any non-empty error code is shown in a toast. Cancel just
 * performs back navigation.
 */
package com.bratedex.eyecare.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.PrefsStore;

public class DeleteAccountActivity extends BaseActivityNew {
   /**
    * Set in init and used inside the API callback to reach AppHelper for logout.
    */
   public Context context;
   public ProgressBarDialog progressBarDialog;
   private PrefsStore appPreferences;
   private LinearLayout liDeleteBtn;
   private GeneralInfoMainModel generalInfoMainModel;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_delete_account);
      init();
   }

   private void init() {
      context = this;
      // Not cancelable, so the user cannot dismiss it while the delete request is running. Only
      // the callbacks close it.
      progressBarDialog = new ProgressBarDialog(DeleteAccountActivity.this,R.style.ProgressDialogTheme);
      progressBarDialog.setCancelable(false);
      appPreferences = new PrefsStore(DeleteAccountActivity.this);
      generalInfoMainModel = AppSession.getInstance(DeleteAccountActivity.this).getGeneralInfoMainModel();
      // The email line is filled only when both the general info and its inner model are present.
      // Otherwise the layout's default text stays.
      if (generalInfoMainModel!=null){
         GeneralInfoModel generalInfoModel = generalInfoMainModel.getGenralInfo();
         if (generalInfoModel!=null){
            TextView textViewEmail = findViewById(R.id.txt_delete_customer_care);
            textViewEmail.setText(generalInfoModel.getEmail());
         }
      }
      liDeleteBtn = findViewById(R.id.ll_button_default);
      TextView btnText = findViewById(R.id.txt_btn_title);
      btnText.setText(getResources().getString(R.string.menu_delete_account));
      // An empty title is passed, so the toolbar shows only the back control.
      setTitleWithBack("");
      setListeners();
   }

   private void setListeners() {
      liDeleteBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            deleteAccountAPI();
         }
      });
      findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            onBackPressed();
         }
      });
   }

   private void deleteAccountAPI() {
      // Shown before the request is built. Both onSuccess(String, String) and onError dismiss it.
      progressBarDialog.show();
      JSONObject jsonObject = new JSONObject();
      try {
         // All three identifiers are read from the current session at the moment of the tap, so
         // they describe the signed-in customer.
         jsonObject.put("customerId", AppSession.getInstance(DeleteAccountActivity.this).getCustomerId());
         jsonObject.put("email", AppSession.getInstance(DeleteAccountActivity.this).getCustomerEmail());
         jsonObject.put("mobile", AppSession.getInstance(DeleteAccountActivity.this).getCustomerMobile());
      } catch (JSONException e) {
         Objects.requireNonNull(AppHelper.getInstance(DeleteAccountActivity.this));
      }


      // The request is sent with this activity as context and two null arguments, and the callback
      // below handles the response.
      ApiClient.getInstance(DeleteAccountActivity.this).postJson(AppConstants.deleteCustomerAccountUrl,
              jsonObject, null, null, DeleteAccountActivity.this, new ApiCallback() {
                 @Override
                 public void onSuccess(String result, String responseCode) {
                    progressBarDialog.dismiss();
                    // A successful deletion ends the session through the shared logout path.
                    AppHelper.getInstance(context).logout(context);
                 }

                 @Override
                 public void onSuccess(Object object, String result) {
                 }

                 @Override
                 public void onError(String code) {
                    progressBarDialog.dismiss();
                    // A null or empty error code still closes the dialog, but no toast is shown.
                    if (code != null && !code.isEmpty())
                       Toast.makeText(DeleteAccountActivity.this, code, Toast.LENGTH_SHORT).show();
                 }
              });
   }

}
