/*
 * Models a loyalty-points reply as nested read-only objects: res_data holds a list of program
 * details, and each entry carries a current and a lifetime point count.
 */
package com.bratedex.eyecare.model.neucoins;

import java.util.List;

public class NeuCoinsModel {

    public ResData getRes_data() {
        return res_data;
    }

    private ResData res_data;


    public class ResData{
        public List<GroupLoyaltyProgramDetails> getGroupLoyaltyProgramDetails() {
            return groupLoyaltyProgramDetails;
        }

        private List<GroupLoyaltyProgramDetails> groupLoyaltyProgramDetails;
    }

    public class GroupLoyaltyProgramDetails {

        public int getLoyaltyPoints() {
            return loyaltyPoints;
        }

        public int getLifetimePoints() {
            return lifetimePoints;
        }

        /**
         * No constructor or setter assigns these counts, so an entry that is never filled reads 0
         * for both.
         */
        private int loyaltyPoints;
        private int lifetimePoints;
    }
}
