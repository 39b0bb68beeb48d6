/*
 * Product card data: image, mrp and selling price as text, sku, name, an int id and an int
 * wishlist marker.
 */
package com.bratedex.eyecare.model.homenew;

public class ProductsItem {
     /**
      * Only is_wishlist and sku can change after creation; the other fields have getters only.
      */
     private int is_wishlist;
     private String image, mrp, sku, selling_price, product_name;
     private int product_id;

     public String getImage() {
          return image;
     }

     public int getIs_wishlist() {
          return is_wishlist;
     }

     public String getMrp() {
          return mrp;
     }

     /**
      * Getter names are camelCase while the fields are snake_case, for example getProductId reads
      * product_id.
      */
     public int getProductId() {
          return product_id;
     }

     public String getProductName() {
          return product_name;
     }

     public String getSellingPrice() {
          return selling_price;
     }

     public String getSku() {
          return sku;
     }
     public void setIs_wishlist(int is_wishlist) {
          this.is_wishlist = is_wishlist;
     }

     public void setSku(String sku) {
          this.sku = sku;
     }
}
