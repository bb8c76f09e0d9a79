/*
 * Builds two spinners from every code in 0 to 0xFF that Util can label, preselects the button's
 * current pair, and on OK reports the chosen codes to the listener. Code lists and label lists are
 * filled side by side, so a spinner position maps straight to its code.
 */
package com.zalnenix.keyboard.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.inter.KeyboardDialogListener;
import com.zalnenix.keyboard.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the keyboard key (HID usage code) and the second key (modifier) of one button.
 * keyData is {key, modifier}; OK passes the label Util gives for the pair.
 */
public class KeyboardDialog extends Dialog implements android.view.View.OnClickListener {

	private String keyName;
	/**
	 * Read only in init to choose the starting selections; the dialog never writes back into it.
	 */
	private int[] keyData;
	private KeyboardDialogListener mKeyboardDialogListener;
	private Context context;
	private Spinner keySpinner, modifierSpinner;
	/**
	 * Parallel to the key spinner's labels: entry n is the code shown at spinner position n.
	 */
	private List<Integer> keyCodes = new ArrayList<Integer>();
	/**
	 * Parallel to the modifier spinner's labels; entry 0 is always 0 for "None".
	 */
	private List<Integer> modifierCodes = new ArrayList<Integer>();

	public KeyboardDialog(Context context, String keyName, int[] keyData, KeyboardDialogListener listener) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.keyName = keyName;
		this.keyData = keyData;
		this.mKeyboardDialogListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_keyboard);
		// Runs after setContentView, since it looks up views in that layout.
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.dialog_keyboard_title)).setText(keyName);
		keySpinner = (Spinner) findViewById(R.id.dialog_keyboard_key);
		modifierSpinner = (Spinner) findViewById(R.id.dialog_keyboard_modifier);
		findViewById(R.id.dialog_keyboard_yesTV).setOnClickListener(this);
		findViewById(R.id.dialog_keyboard_cancelTV).setOnClickListener(this);
		// Every code Util has a label for: keys from keyMove2Key, second keys from keyMove2SpecialKey.
		List<String> keyLabels = new ArrayList<String>();
		List<String> modifierLabels = new ArrayList<String>();
		// Added before the loop so that "None" sits at position 0 and maps to code 0.
		modifierCodes.add(0);
		modifierLabels.add("None");
		// Checks all 256 codes; an empty label means Util has no name for the code, so the code is
		// left out.
		for (int code = 0; code <= 0xFF; code++) {
			// Each key is labelled with modifier 0, so only the key's own name decides whether it
			// is listed.
			String key = Util.keyMove2Key(new int[]{code, 0});
			if (key.length() > 0) {
				keyCodes.add(code);
				keyLabels.add(key);
			}
			String modifier = Util.keyMove2SpecialKey(code);
			if (modifier.length() > 0) {
				modifierCodes.add(code);
				modifierLabels.add(modifier);
			}
		}
		keySpinner.setAdapter(newAdapter(keyLabels));
		modifierSpinner.setAdapter(newAdapter(modifierLabels));
		// indexOf gives -1 for a code that is not listed, and Math.max turns that into 0, so an
		// unknown key falls back to the first listed key and an unknown modifier to "None".
		keySpinner.setSelection(Math.max(0, keyCodes.indexOf(keyData[0])));
		modifierSpinner.setSelection(Math.max(0, modifierCodes.indexOf(keyData[1])));
	}

	private ArrayAdapter<String> newAdapter(List<String> labels) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_keyboard_yesTV:
			// Spinner positions index the parallel code lists, turning the selected labels back
			// into codes.
			int key1 = keyCodes.get(keySpinner.getSelectedItemPosition());
			int key2 = modifierCodes.get(modifierSpinner.getSelectedItemPosition());
			// Dismissed before the callback, so the listener runs with the dialog already closed.
			dismiss();
			mKeyboardDialogListener.keyboardBack(Util.keyMove2Key(new int[]{key1, key2}), key1, key2);
			break;
		case R.id.dialog_keyboard_cancelTV:
			dismiss();
			break;
		default:
			break;
		}
	}
}
