/*
 * Turns three free-text fields into the filter's result: the confirm button copies each field,
 * unchecked and possibly empty, into the result intent and then closes the screen.
 */
package com.ixlavik.bodybuilding.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixlavik.bodybuilding.R;

/**
 * The club filter: returns the sport type code, its name and the order code (codeMx).
 */
public class ClubScreeningActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_screening);
		findViewById(R.id.club_screening_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("sportType", text(R.id.club_screening_sportType));
				data.putExtra("sportName", text(R.id.club_screening_sportName));
				data.putExtra("codeMx", text(R.id.club_screening_codeMx));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * Returns the EditText's text as typed, without trimming; an empty field gives an empty
	 * string, not null.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}
}
