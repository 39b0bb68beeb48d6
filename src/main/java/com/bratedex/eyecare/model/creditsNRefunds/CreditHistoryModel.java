/*
 * Read-only credit history entry made of four text values and an int transaction id, which reads 0
 * if never filled; there are no setters.
 */
package com.bratedex.eyecare.model.creditsNRefunds;

public class CreditHistoryModel {

	private String action;
	private String change;
	private String date;
	private String newBalance;
	private int transactionId;
	public String getAction() {
		return action;
	}
	public String getChange() {
		return change;
	}
	public String getDate() {
		return date;
	}
	public String getNewBalance() {
		return newBalance;
	}
	public int getTransactionId() {
		return transactionId;
	}
}
