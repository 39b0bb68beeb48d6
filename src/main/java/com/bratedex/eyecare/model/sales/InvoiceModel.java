/*
 * Mutable holder for one invoice's values: identifier, paid amount, store, purchase date, sales
 * order number, item description and count, template, bill id and URL, each with a plain getter
 * and setter.
 */
package com.bratedex.eyecare.model.sales;

public class InvoiceModel {

    /**
     * All ten fields are Strings, including paidAmount and itemCount, so nothing here checks that
     * a value parses as a number or date. An unset field reads as null.
     */
    private String invoice;
    private String paidAmount;
    private String storeName;
    private String purchaseDate;
    private String salesOrderNumber;
    private String itemDescription;
    private String itemCount;
    private String template;
    private String billId;
    private String url;

    public String getBillId() {
        return billId;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getSalesOrderNumber() {
        return salesOrderNumber;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTemplate() {
        return template;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters overwrite without validation and accept null. None touches another field, so fields
     * may be filled in any order.
     */
    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setSalesOrderNumber(String salesOrderNumber) {
        this.salesOrderNumber = salesOrderNumber;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
