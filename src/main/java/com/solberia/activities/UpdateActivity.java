/*
 * Shows an update screen whose button opens the "url" extra in an ACTION_VIEW intent, so the
 * system chooses the app that handles that link.
 */
package com.solberia.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.solberia.R;

public class UpdateActivity extends AppCompatActivity {
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		mUrl = this.getIntent().getStringExtra("url");

		Button btn = (Button) findViewById(R.id.activityUpdate_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
			}
		});
	}
}
