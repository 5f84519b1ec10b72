package com.mireno.life.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows each typed digit of the receive code in its own box and hands the code on once all four
 * boxes are filled.
 */
final class ReceiveCodeTextWatcher implements TextWatcher {

	final CustomerReceiveCodeEdittext edittext;

	ReceiveCodeTextWatcher(CustomerReceiveCodeEdittext edittext) {
		this.edittext = edittext;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String code = s.toString();
		TextView[] tips = { edittext.tipOne, edittext.tipTwo, edittext.tipThree, edittext.tipFour };
		for (int i = 0; i < tips.length; i++) {
			tips[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
		}
		if (code.length() == tips.length && edittext.editCompleteListener != null) {
			edittext.editCompleteListener.onComplete(code);
		}
	}
}
