/*
 * Carries a result code, status, message, tag and arguments. The varargs constructor fixes status
 * at 200 and leaves message null, and toString prints only code and status.
 */
package com.mireno.life.event;

public final class ResponseMessage {
	public int code;
	public int status;
	public String message;
	public String tag;
	public Object[] args;

	public ResponseMessage(int code, int status, String message) {
		this.code = code;
		this.status = status;
		this.message = message;
	}

	public ResponseMessage(int code, Object... args) {
		this.code = code;
		this.status = 200;
		this.args = args;
	}

	@Override
	public final String toString(){
		return "[" + this.code + ", " + this.status + "]";
	}
}
