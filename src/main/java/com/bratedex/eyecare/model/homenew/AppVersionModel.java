/*
 * Carries ten string values named for an app version entry, each with a plain getter and setter.
 * Nothing is parsed or checked, so flags, version numbers and timestamps all stay text. Any
 * conversion or comparison is left to callers, and every value is null until set.
 */
package com.bratedex.eyecare.model.homenew;

public class AppVersionModel {
     private String app_type,contentlastchanged,created_at,download_link,id,is_optional,message,platform,
               updated_at,version;

     public String getApp_type() {
          return app_type;
     }

     public String getContentlastchanged() {
          return contentlastchanged;
     }
     public String getCreated_at() {
          return created_at;
     }
     public String getDownload_link() {
          return download_link;
     }
     public String getId() {
          return id;
     }
     /**
      * is_optional is text, not a boolean, so callers decide which strings count as true.
      */
     public String getIs_optional() {
          return is_optional;
     }
     public String getMessage() {
          return message;
     }
     public String getPlatform() {
          return platform;
     }
     public String getUpdated_at() {
          return updated_at;
     }
     /**
      * version is a string, so plain string ordering would rank "10" below "9"; a numeric
      * comparison must split and parse it.
      */
     public String getVersion() {
          return version;
     }
     public void setApp_type(String app_type) {
          this.app_type = app_type;
     }
     public void setContentlastchanged(String contentlastchanged) {
          this.contentlastchanged = contentlastchanged;
     }
     public void setCreated_at(String created_at) {
          this.created_at = created_at;
     }
     public void setDownload_link(String download_link) {
          this.download_link = download_link;
     }
     public void setId(String id) {
          this.id = id;
     }
     public void setIs_optional(String is_optional) {
          this.is_optional = is_optional;
     }
     public void setMessage(String message) {
          this.message = message;
     }
     public void setPlatform(String platform) {
          this.platform = platform;
     }
     public void setUpdated_at(String updated_at) {
          this.updated_at = updated_at;
     }
     public void setVersion(String version) {
          this.version = version;
     }


}
