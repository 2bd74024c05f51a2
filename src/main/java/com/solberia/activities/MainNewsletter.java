/*
 * Declares a newsletter screen that only runs the base onCreate; it sets no layout and leaves its
 * four view fields unassigned.
 */
package com.solberia.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class MainNewsletter extends BaseActivity {
    TextView textView, btnDontWant;
    Button btnIWant, btnNotNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
