package com.mireno.life.view;

/**
 * Told by CustomerReceiveCodeEdittext when the whole receive code has been typed.
 */
public interface EditCompleteListener {

	void onComplete(String code);
}
