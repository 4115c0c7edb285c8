package com.android.telmerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The first-run help: its button opens the first post (AddShowPhotoAct), which finishes this
 * screen through onlyactivity once the post is sent or cancelled.
 */
public class OnlyActivity extends BaseActivity {
	public static Activity onlyactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reassigned on every create, so AddShowPhotoAct finishes the most recent help screen.
		onlyactivity = this;
		setContentView(R.layout.onlyonehelp);
		findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OnlyActivity.this, AddShowPhotoAct.class);
				// Tells AddShowPhotoAct that it was opened from this screen.
				intent.putExtra("iscomeonly", true);
				startActivity(intent);
			}
		});
	}
}
