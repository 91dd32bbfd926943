/*
 * Shows one sign-up field for editing and sends the trimmed text back to the caller. The "type"
 * extra picks the key of the result. An empty entry is refused with a toast, so the caller never
 * receives a blank value.
 */
package com.kk.kkyuwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.kk.kkyuwen.R;

/**
 * Edits one field of the sign-up form, opened with its "type" (4 to 10) and "input"; save answers
 * the text under the field's key.
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_INPUT = "input";
	/**
	 * Types start at 4, so type minus 4 indexes KEYS: 4 is the name and 10 the postcode, and a
	 * missing type defaults to 4. A type outside 4 to 10 falls outside the array.
	 */
	private static final int FIRST_TYPE = 4;
	private static final String[] KEYS = {BisaiRecordActivity.EXTRA_NAME, BisaiRecordActivity.EXTRA_CHINA_ID,
			BisaiRecordActivity.EXTRA_NATION, BisaiRecordActivity.EXTRA_EMAIL, BisaiRecordActivity.EXTRA_QQ,
			BisaiRecordActivity.EXTRA_ADDRESS, BisaiRecordActivity.EXTRA_POSTCODE};
	private EditText inputText;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		key = KEYS[getIntent().getIntExtra(EXTRA_TYPE, FIRST_TYPE) - FIRST_TYPE];
		inputText = (EditText) findViewById(R.id.edit_input);
		// QQ numbers and postcodes get a number keypad; the other fields keep the layout's input
		// type.
		if (key.equals(BisaiRecordActivity.EXTRA_QQ) || key.equals(BisaiRecordActivity.EXTRA_POSTCODE)) {
			inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		inputText.setText(getIntent().getStringExtra(EXTRA_INPUT));
		findViewById(R.id.edit_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = inputText.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, R.string.edit_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra(key, text);
		setResult(RESULT_OK, data);
		finish();
	}
}
