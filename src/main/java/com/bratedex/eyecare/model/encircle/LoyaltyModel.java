/*
 * Read-only wrapper that reaches a list of loyalty program details through res_data. Each entry
 * holds lifetime and current points as ints.
 */
package com.bratedex.eyecare.model.encircle;

import java.util.List;

public class LoyaltyModel {

     private ResData res_data;

     public ResData getRes_data() {
          return res_data;
     }

     /**
      * Both nested classes are inner, not static, so creating one needs an enclosing LoyaltyModel
      * instance.
      */
     public class ResData {

          private List<GroupLoyaltyProgramDetails> groupLoyaltyProgramDetails;

          /**
           * Returns the list as held, which may be null.
           */
          public List<GroupLoyaltyProgramDetails> getGroupLoyaltyProgramDetails() {
               return groupLoyaltyProgramDetails;
          }

     }

     public class GroupLoyaltyProgramDetails {

          private int lifetimePoints;
          private int loyaltyPoints;


          public int getLifetimePoints() {
               return lifetimePoints;
          }

          public int getLoyaltyPoints() {
               return loyaltyPoints;
          }

     }

}
