/*
 * Collects one user's sign-up details as strings, each filled through its own setter; everything
 * except the password can also be read back through a getter.
 */
package com.bratedex.eyecare.model.user;

/**
 * The sign-up form's user.
 */
public class UserModel {
    private String salutation;
    private String first_name;
    private String last_name;
    private String mobile;
    private String email;
    /**
     * Has setPassword but no getter, so code outside this class cannot read the value back through
     * this class's methods.
     */
    private String password;

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
