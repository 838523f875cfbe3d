/*
 * Shows the organizer contact layout with an up button in the action bar, and has no other
 * behavior of its own.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

public class OrganizerContactActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organizer_contact);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
