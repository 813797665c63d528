/*
 * Shows the about screen by inflating activity_about, with no other behavior of its own.
 */
package com.IxmeLin.fathalqoribterjemah;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class aboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
