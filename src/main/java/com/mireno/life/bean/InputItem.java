package com.mireno.life.bean;

/**
 * One token of the calculator input: its text and its kind (operand, operator, ...).
 */
public class InputItem {

	private String input;
	private int type;

	public InputItem(String input, int type) {
		this.input = input;
		this.type = type;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
