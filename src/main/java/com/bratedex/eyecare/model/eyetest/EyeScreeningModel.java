/*
 * Holds the state of one eye screening item: sight, value, the user's answer and an image as text,
 * size and angle as ints, and three flags.
 */
package com.bratedex.eyecare.model.eyetest;

public class EyeScreeningModel {

	private String sight, value, answer_user, image;

	/**
	 * isCorrect and isIncorrect are separate flags, so "both false" is a distinct state from
	 * either being true.
	 */
	private boolean isCorrect, isIncorrect, isFinish;

	private int size, angle;

	/**
	 * Every item starts with all three flags false, size and angle at 0, and strings at null.
	 */
	public EyeScreeningModel() {

		isCorrect = false;
		isIncorrect = false;
		isFinish = false;
	}

	public int getAngle() {
		return angle;
	}

	public String getAnswer_user() {
		return answer_user;
	}

	public String getImage() {
		return image;
	}

	public String getSight() {
		return sight;
	}

	public int getSize() {
		return size;
	}

	public String getValue() {
		return value;
	}

	public boolean isCorrect() {
		return isCorrect;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public boolean isIncorrect() {
		return isIncorrect;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public void setAnswer_user(String answer_user) {
		this.answer_user = answer_user;
	}

	/**
	 * Setter names drop the "is" prefix: setCorrect writes isCorrect, which is read back through
	 * isCorrect().
	 */
	public void setCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIncorrect(boolean isIncorrect) {
		this.isIncorrect = isIncorrect;
	}

	public void setSight(String sight) {
		this.sight = sight;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
