/*
 * Read-only customer summary: name, email, mobile, an int customerId and text values for orders,
 * prescription, wishlisted items, titanICare and store credit balance. There are no setters.
 */
package com.bratedex.eyecare.model.homenew;

public class DrawerModel {

     private String orders, prescription, wishlisted_item, titanICare, firstname, lastname, email,
               cust_mob,
     store_credit_balance;
     /**
      * customerId is an int, so it reads 0 when never filled, while the string fields read null.
      */
     private int customerId;


     public String getCust_mob() {
          return cust_mob;
     }

     public int getCustomerId() {
          return customerId;
     }

     public String getEmail() {
          return email;
     }

     public String getFirstname() {
          return firstname;
     }

     public String getLastname() {
          return lastname;
     }

     public String getOrders() {
          return orders;
     }

     public String getPrescription() {
          return prescription;
     }

     public String getStore_credit_balance() {
          return store_credit_balance;
     }

     public String getTitanICare() {
          return titanICare;
     }

     public String getWishlisted_item() {
          return wishlisted_item;
     }
}
