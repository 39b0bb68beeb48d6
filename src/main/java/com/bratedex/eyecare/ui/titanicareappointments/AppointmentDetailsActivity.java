/*
 * Shows the appointment details screen, with the shared bottom button relabelled to confirm the
 * appointment.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import android.os.Bundle;
import android.widget.TextView;

import com.bratedex.eyecare.R;

import androidx.appcompat.app.AppCompatActivity;

public class AppointmentDetailsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);
        initViews();
    }

    private void initViews(){
        TextView txtButton = findViewById(R.id.txt_btn_title);
        txtButton.setText(getString(R.string.confirm_appointment));
        // Each tap builds and shows a new ConfirmDialog from three string resources. Nothing is
        // sent or saved here.
        txtButton.setOnClickListener(view -> new ConfirmDialog(AppointmentDetailsActivity.this,
                getString(R.string.done),
                getString(R.string.appointment_confirmed),
                getString(R.string.appointment_confirmed_msg)).show());
    }
}
