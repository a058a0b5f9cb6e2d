// Stand-in for the app's QR scanner screen on ZXingLite (the camera is a device, not rebuilt): shows the title given in
// the "SCAN_TITLE_KEY" extra and scans nothing.
package com.king.zxing;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CustomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(getIntent().getStringExtra("SCAN_TITLE_KEY"));
        setContentView(title);
    }
}
