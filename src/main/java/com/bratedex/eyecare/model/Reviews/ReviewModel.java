/*
 * Bundles a product's review data: a per-rating breakdown, an aggregate summary and the individual
 * user reviews. The outer object has only getters, so its three parts are set when the object is
 * filled and only read afterwards; Summary and Users_review also have setters, letting callers
 * adjust entries in place. All three nested types are non-static inner classes, so each instance
 * belongs to a ReviewModel. Counts and scores are mostly text, so numeric use requires parsing.
 */
package com.bratedex.eyecare.model.Reviews;

public class ReviewModel {
    /**
     * One entry per rating level; the array is returned directly and is null if never filled.
     */
    private ScoreArray[] scoreArray;

    private Summary summary;

    private Users_review[] users_review;

    public ScoreArray[] getScoreArray() {
        return scoreArray;
    }

    public Summary getSummary() {
        return summary;
    }

    public Users_review[] getUsers_review() {
        return users_review;
    }

    /**
     * The rating is an int while its review count is a String, so summing counts across entries
     * needs each no_of_review parsed.
     */
    public class ScoreArray {
        private String no_of_review;

        private int rating;

        public String getNo_of_review() {
            return no_of_review;
        }

        public int getRating() {
            return rating;
        }

    }

    /**
     * Keeps organic figures beside overall ones, so average_score and organic_average_score can
     * differ and must not be swapped.
     */
    public class Summary {

        private String average_score;

        private String organic_average_score;

        private String total_organic_reviews;

        private String total_review;

        public String getAverage_score() {
            return average_score;
        }

        public String getOrganic_average_score() {
            return organic_average_score;
        }

        public String getTotal_organic_reviews() {
            return total_organic_reviews;
        }

        public String getTotal_review() {
            return total_review;
        }

        public void setAverage_score(String average_score) {
            this.average_score = average_score;
        }

        public void setOrganic_average_score(String organic_average_score) {
            this.organic_average_score = organic_average_score;
        }

        public void setTotal_organic_reviews(String total_organic_reviews) {
            this.total_organic_reviews = total_organic_reviews;
        }

        public void setTotal_review(String total_review) {
            this.total_review = total_review;
        }

    }

    /**
     * Every field, including score and verified_buyer, is a String, so a check such as verified
     * status compares text rather than a boolean.
     */
    public class Users_review {
        private String content;

        private String created_at;

        private String display_name;

        private String id;

        private String is_social_connected;

        private String score;

        private String title;

        private String user_id;

        private String user_type;

        private String verified_buyer;

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getId() {
            return id;
        }

        public String getIs_social_connected() {
            return is_social_connected;
        }

        public String getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getVerified_buyer() {
            return verified_buyer;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_social_connected(String is_social_connected) {
            this.is_social_connected = is_social_connected;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setVerified_buyer(String verified_buyer) {
            this.verified_buyer = verified_buyer;
        }
    }
}
