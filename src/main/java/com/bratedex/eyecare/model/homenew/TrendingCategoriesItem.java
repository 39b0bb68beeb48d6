/*
 * Read-only pair of an int category id and an image URL string, with no setters.
 */
package com.bratedex.eyecare.model.homenew;

public class TrendingCategoriesItem {
     private int category_id; 
     
     private String image_url;

     public int getCategoryId() {
          return category_id;
     }

     public String getImageUrl() {
          return image_url;
     }
}
