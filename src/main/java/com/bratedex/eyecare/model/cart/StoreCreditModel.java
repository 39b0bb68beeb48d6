/*
 * Mutable holder for one store credit record: four string values, all null until their setters
 * run, each with a getter and setter.
 */
package com.bratedex.eyecare.model.cart;

public class StoreCreditModel {
	
	/**
	 * Credit amounts and the remaining balance are stored as text, so any arithmetic on them needs
	 * parsing by the caller.
	 */
	private String store_credit_id,customer_id,store_credit,remainingBalance;

     public String getCustomer_id() {
          return customer_id;
     }

     public String getRemainingBalance() {
          return remainingBalance;
     }

     public String getStore_credit() {
          return store_credit;
     }

     public String getStore_credit_id() {
          return store_credit_id;
     }

     public void setCustomer_id(String customer_id) {
          this.customer_id = customer_id;
     }

     public void setRemainingBalance(String remainingBalance) {
          this.remainingBalance = remainingBalance;
     }

     public void setStore_credit(String store_credit) {
          this.store_credit = store_credit;
     }

     public void setStore_credit_id(String store_credit_id) {
          this.store_credit_id = store_credit_id;
     }
}
