/*
 * Holds a tracked-concern response: a status and a list of ConcernData records whose nested parts
 * arrive loosely typed and are decoded by getters on each call. Each decoding getter builds a
 * fresh default Gson, which maps JSON keys to fields by exact name.
 */
package com.bratedex.eyecare.model.raiseconcern;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class TrackConcernList {

    private String status;
    private List<ConcernData> concern_data;

    public List<ConcernData> getConcern_data() {
        return concern_data;
    }

    public String getStatus() {
        return status;
    }

    public class ConcernData{
        private String complaint_id;
        private String order_id;
        private String concern_title;
        private String concern_option;
        private String is_online;
        private String status;
        private DataOption data;
        private String message;
        private String raised_on;
        private String item_id;

        public String getComplaint_id() {
            return complaint_id;
        }

        // concern_option holds a JSON string that is parsed on demand
        public ConcernOption getConcern_option() {
            try {
                // Null and empty text both give null without parsing. Otherwise
                // {"concern_type":"x"} yields concern_type x and null issue_data, and every call
                // parses again and returns a new instance.
                if (concern_option != null && !concern_option.isEmpty()) {
                    Gson gson = new Gson();
                    return gson.fromJson(concern_option, ConcernOption.class);
                }else{
                    return null;
                }
            }catch (Exception e){
                return null;
            }
        }

        public String getConcern_title() {
            return concern_title;
        }

        public DataOption getData() {
            return data;
        }

        public String getIs_online() {
            return is_online;
        }

        public String getMessage() {
            return message;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getRaised_on() {
            return raised_on;
        }

        public String getStatus() {
            return status;
        }
    }

    public class ConcernOption{
        private String concern_type;
        private Object issue_data;

        public String getConcern_type() {
            return concern_type;
        }

        /**
         * Turns the untyped issue_data back into compact JSON text. An object with key a and value
         * 1 comes back as {"a":1.0}, because Gson reads untyped numbers as Double. An empty string
         * returns null. Any other non-object value makes getAsJsonObject throw
         * IllegalStateException, which reaches the caller.
         */
        public String getIssue_data() {
            if(issue_data != null && !String.valueOf(issue_data).isEmpty()){
                JsonElement jsonElement = new Gson().toJsonTree(issue_data).getAsJsonObject();
                if(jsonElement!=null){
                    return jsonElement.toString();
                }
            }
            return null;
        }
    }

    public class DataOption{
        private Object item_details;

        // Gson deserializes the untyped item_details object as a LinkedTreeMap
        public ItemDetails getItem_details() {

          // A string value yields null, since only a map is converted into ItemDetails here.
          if(item_details instanceof String){
              return  null;
          }else if(item_details != null){
              try {
                  // Other non-map shapes, such as a list, fail the cast, and the catch turns that
                  // into null. The map is converted to a tree, printed and parsed again, so its
                  // keys must equal ItemDetails field names exactly, procuct_name included.
                  LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) item_details;
                  JsonElement tree = new Gson().toJsonTree(treeMap).getAsJsonObject();
                  ItemDetails details = new Gson().fromJson(tree.toString(),ItemDetails.class);
                  return details;

              }catch (Exception e){
                  return null;
              }

          }else{
              return null;
          }
        }
    }

    public class ItemDetails{
        private String product_image;
        private String product_brand;
        private String frame_type;
        private String procuct_name;
        private String size;
        /**
         * Primitive, so an absent key leaves 0.0, which cannot be told apart from a real zero.
         */
        private double price;

        public String getFrame_type() {
            return frame_type;
        }

        public double getPrice() {
            return price;
        }

        public String getProcuct_name() {
            return procuct_name;
        }

        public String getProduct_brand() {
            return product_brand;
        }

        public String getProduct_image() {
            return product_image;
        }

        public String getSize() {
            return size;
        }
    }
}
