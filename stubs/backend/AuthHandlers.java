// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Locale;
import java.util.Map;

/**
 * Tokens, OTP login, registration, email/password login, logout, account deletion, the Magento
 * customers/me record, profile update and the password flows. No SMS or mail can be sent, so
 * every OTP issued is readable through GET /rest/debug/otp?mobile=... or ?email=....
 */
final class AuthHandlers {
    private static final String API = "V2/shop-mobileapi/";
    static final String MSG_INCORRECT_OTP = "Incorrect OTP. Please enter the OTP sent to you.";
    static final String MSG_EXPIRED_OTP = "Incorrect OTP: the OTP has expired, was used up or was not requested. "
            + "Please resend the OTP.";
    static final String MSG_SIGNIN_FAILED = "The account sign-in was incorrect or your account is disabled temporarily. "
            + "Please wait and try again later.";
    static final String MSG_EMAIL_EXISTS = "A customer with the same email address already exists in an associated website.";
    static final String MSG_MOBILE_EXISTS = "A customer with the same mobile number already exists.";

    private AuthHandlers() {
    }

    static void register(Router r) {
        r.add("POST", API + "getadmintoken", AuthHandlers::adminToken);
        r.add("POST", API + "generate-otp", AuthHandlers::generateOtp);
        r.add("POST", API + "verify-otp", AuthHandlers::verifyOtp);
        r.add("POST", API + "registerCustomer", AuthHandlers::registerCustomer);
        r.add("POST", API + "getcustomertoken", AuthHandlers::customerToken);
        r.add("POST", API + "customerSocialLogin", AuthHandlers::socialLogin);
        r.add("POST", API + "customerLogOut", AuthHandlers::logOut);
        r.add("POST", API + "deleteCustomerAccount", AuthHandlers::deleteAccount);
        r.add("GET", "V1/customers/me", AuthHandlers::customersMe);
        r.add("PUT", API + "updateCustomerProfile", AuthHandlers::updateProfile);
        r.add("POST", API + "sendOtpEmail", AuthHandlers::sendOtpEmail);
        r.add("POST", API + "verifyOtpEmail", AuthHandlers::verifyOtpEmail);
        r.add("POST", API + "resetPassword", AuthHandlers::resetPassword);
        r.add("POST", API + "updatepassword", AuthHandlers::updatePassword);
        r.add("POST", API + "customerWhatsappLogin", AuthHandlers::whatsappLogin);
        r.add("GET", "debug/otp", AuthHandlers::debugOtp);
        r.add("GET", "debug/whatsapp", AuthHandlers::debugWhatsapp);
        r.add("POST", API + "ssoGenrateOtp", AuthHandlers::ssoGenerateOtp);
        r.add("POST", API + "ssoVerifyOtp", AuthHandlers::ssoVerifyOtp);
        r.add("POST", API + "ssoupdateProfile", AuthHandlers::ssoUpdateProfile);
        r.add("POST", API + "ssofetchProfile", AuthHandlers::ssoFetchProfile);
        r.add("POST", API + "ssochangeEmail", AuthHandlers::ssoChangeEmail);
        r.add("POST", API + "ssoChangeEmailVerifyOtp", AuthHandlers::ssoChangeEmailVerifyOtp);
        r.add("POST", "debug/sso", AuthHandlers::debugSso);
    }

    /** Adds the login area's own customers (seed-login.json) to the state. */
    static void seed(State s) {
        JsonObject seed = Json.resource("seed-login.json");
        for (JsonElement e : Json.arrOrEmpty(seed, "customers")) s.seedCustomer(e.getAsJsonObject());
    }

    // ---------- tokens ----------

    /** POST getadmintoken (no body): a new admin (guest) token. */
    static JsonElement adminToken(Router.Request req) {
        return Json.obj("status", "1", "message", "", "token", req.state.issueAdminToken());
    }

    // ---------- mobile OTP login ----------

    static String mobileKey(String mobile) {
        return "mobile:" + mobile;
    }

    static String emailKey(String email) {
        return "email:" + email.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * POST generate-otp {mobile_no [, login_type, platform, accessToken, emailId]}: a new 6-digit
     * OTP for the mobile (replacing an older one), valid 5 minutes, usable once.
     */
    static JsonElement generateOtp(Router.Request req) {
        String raw = Json.first(req.body, "mobile_no", "mobile");
        String mobile = State.normalizeMobile(raw);
        if (mobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
        req.state.issueOtp(mobileKey(mobile));
        return Json.obj("status", "1",
                "message", "OTP has been sent to your mobile number ******" + mobile.substring(6) + ".",
                "refId", "");
    }

    /**
     * POST verify-otp {mobile_no | emailId, otp [, login_type, platform, accessToken, refId]}.
     * Right OTP: a known customer gets a customer token (isRegister "1"); an unknown one gets
     * token "" and isRegister "0", and the mobile counts as verified for registration.
     */
    static JsonElement verifyOtp(Router.Request req) {
        String otp = Json.first(req.body, "otp");
        String mobile = State.normalizeMobile(Json.first(req.body, "mobile_no", "mobile"));
        String email = mobile == null ? Json.first(req.body, "emailId", "email") : null;
        String key;
        State.Customer c;
        if (mobile != null) {
            key = mobileKey(mobile);
            c = req.state.customerByMobile(mobile);
        } else if (email != null && State.validEmail(email)) {
            key = emailKey(email);
            c = req.state.customerByEmail(email);
        } else {
            throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
        }
        checkOtp(req.state, key, otp);
        req.state.markVerified(key);
        if (c == null) {
            return Json.obj("status", "1", "message", "OTP verified. Please complete your registration.",
                    "token", "", "isRegister", "0", "isMobilePresent", mobile != null ? "1" : "0",
                    "isEncircleRegister", "0");
        }
        return loginReply(req.state, c, "You have logged in successfully.");
    }

    /** Throws the "Incorrect OTP" 400 unless otp is the live OTP of key (which is then used up). */
    static void checkOtp(State s, String key, String otp) {
        State.Otp live = s.otps.get(key);
        if (live != null && (otp == null || !otp.matches("[0-9]{6}"))) {
            s.consumeOtp(key, null); // counts as a wrong try
        }
        if (otp == null || !otp.matches("[0-9]{6}")) throw ApiException.badRequest(MSG_INCORRECT_OTP);
        boolean expired = live == null || System.currentTimeMillis() > live.expiresAt;
        if (!s.consumeOtp(key, otp)) {
            throw ApiException.badRequest(expired ? MSG_EXPIRED_OTP : MSG_INCORRECT_OTP);
        }
    }

    /** The login reply every login path gives: a fresh customer token plus the flags the app reads. */
    static JsonObject loginReply(State s, State.Customer c, String message) {
        String token = s.issueCustomerToken(c);
        return Json.obj("status", "1", "message", message, "token", token, "isRegister", "1",
                "isMobilePresent", c.mobile != null ? "1" : "0", "isEncircleRegister", c.isEncircleRegister,
                "customerId", c.id);
    }

    // ---------- registration and email/password login ----------

    /**
     * POST registerCustomer {email, first_name, last_name, mobile, admin_token, type,
     * socialLoginData[{social_id, type}]}. Needs a valid admin token (body admin_token or the
     * bearer). With type "otp" or "Mobile" the mobile must have been verified by verify-otp in the
     * last 30 minutes. Creates the customer with an active quote and logs them in.
     */
    static JsonElement registerCustomer(Router.Request req) {
        State s = req.state;
        String adminToken = Json.first(req.body, "admin_token");
        State.Token at = s.token(adminToken);
        if ((at == null || at.customerId != null) && s.token(req.bearer) == null) throw ApiException.unauthorized();
        String first = Json.first(req.body, "first_name", "firstname");
        String last = Json.first(req.body, "last_name", "lastname");
        String email = Json.first(req.body, "email");
        String mobileRaw = Json.first(req.body, "mobile", "mobile_no");
        String type = Json.first(req.body, "type");
        if (first == null || last == null) throw ApiException.badRequest("Please enter your first name and last name.");
        if (!State.validEmail(email)) throw ApiException.badRequest("Please enter a valid email address.");
        String mobile = State.normalizeMobile(mobileRaw);
        if (mobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
        if (s.customerByEmail(email) != null) throw ApiException.badRequest(MSG_EMAIL_EXISTS);
        if (s.customerByMobile(mobile) != null) throw ApiException.badRequest(MSG_MOBILE_EXISTS);
        if (type != null && (type.equalsIgnoreCase("otp") || type.equalsIgnoreCase("Mobile"))
                && !s.isVerified(mobileKey(mobile))) {
            throw ApiException.badRequest("Please verify your mobile number with the OTP first.");
        }
        State.Customer c = s.createCustomer(email.trim(), first, last, mobile);
        s.verified.remove(mobileKey(mobile));
        for (JsonElement e : Json.arrOrEmpty(req.body, "socialLoginData")) {
            if (e.isJsonObject() && Json.first(e.getAsJsonObject(), "social_id") != null) {
                c.socialLogins.add(e.getAsJsonObject().deepCopy());
            }
        }
        return loginReply(s, c, "Thank you for registering with us.");
    }

    /**
     * POST getcustomertoken {username (email or mobile), password}. Unknown account: token "" and
     * isRegister "0" (the app then offers sign-up). Wrong password: 401 with Magento's sign-in text.
     */
    static JsonElement customerToken(Router.Request req) {
        String user = Json.first(req.body, "username", "email");
        String password = Json.str(req.body, "password");
        if (user == null || password == null || password.isEmpty()) {
            throw ApiException.badRequest("Please enter your email address and password.");
        }
        State.Customer c = req.state.customerByEmail(user);
        if (c == null) c = req.state.customerByMobile(user);
        if (c == null) {
            return Json.obj("status", "0", "message", "No account found with these details. Please sign up.",
                    "token", "", "isRegister", "0", "isMobilePresent", "0", "isEncircleRegister", "0");
        }
        if (!State.checkPassword(c, password)) throw ApiException.of(401, MSG_SIGNIN_FAILED);
        return loginReply(req.state, c, "You have logged in successfully.");
    }

    /**
     * POST customerSocialLogin {social_id, type, email, first_name, last_name}: the customer linked
     * to this social id, else the one with this email (the social id is then linked to them), else
     * token "" and isRegister "0" (registerCustomer with socialLoginData links it later).
     */
    static JsonElement socialLogin(Router.Request req) {
        String socialId = Json.first(req.body, "social_id");
        String type = Json.first(req.body, "type");
        if (socialId == null || type == null) throw ApiException.badRequest("social_id and type are required.");
        for (State.Customer c : req.state.customers.values()) {
            for (JsonElement e : c.socialLogins) {
                JsonObject l = e.getAsJsonObject();
                if (socialId.equals(Json.first(l, "social_id")) && type.equalsIgnoreCase(Json.first(l, "type"))) {
                    return loginReply(req.state, c, "You have logged in successfully.");
                }
            }
        }
        State.Customer c = req.state.customerByEmail(Json.first(req.body, "email"));
        if (c != null) {
            c.socialLogins.add(Json.obj("social_id", socialId, "type", type));
            return loginReply(req.state, c, "You have logged in successfully.");
        }
        return Json.obj("status", "1", "message", "Please complete your registration.", "token", "",
                "isRegister", "0", "isMobilePresent", "0", "isEncircleRegister", "0");
    }

    /**
     * POST customerWhatsappLogin {whatsappToken, whatsapp_check}: a token the shop's WhatsApp chat
     * issued for a mobile, usable once. A known mobile logs in; an unknown one gets token "",
     * isRegister "0" and counts as verified for registration. Both carry mobileNumber.
     */
    static JsonElement whatsappLogin(Router.Request req) {
        String token = Json.first(req.body, "whatsappToken");
        String mobile = token == null ? null : req.state.whatsappTokens.remove(token);
        if (mobile == null) throw ApiException.badRequest("The WhatsApp login link is invalid or was already used.");
        State.Customer c = req.state.customerByMobile(mobile);
        JsonObject reply;
        if (c == null) {
            req.state.markVerified(mobileKey(mobile));
            reply = Json.obj("status", "1", "message", "Please complete your registration.", "token", "",
                    "isRegister", "0", "isMobilePresent", "1", "isEncircleRegister", "0");
        } else {
            reply = loginReply(req.state, c, "You have logged in successfully.");
        }
        reply.addProperty("mobileNumber", mobile);
        return reply;
    }

    // ---------- SSO (the shop's single sign-on, used when general info says ssoLogin "1") ----------

    /** SSO sessions: access token to the identity its OTP proved ("mobile:..." or "email:..."). */
    private static final Map<String, String> SSO_SESSIONS = new java.util.concurrent.ConcurrentHashMap<>();
    /** Change-email requests: refId to "<access token> <email key>". */
    private static final Map<String, String> SSO_EMAIL_REFS = new java.util.concurrent.ConcurrentHashMap<>();
    /** An email a session has also proved (by ssoChangeEmailVerifyOtp): access token to email key. */
    private static final Map<String, String> SSO_EMAIL_PROOFS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The identity key of an SSO request: mobile_no for login_type Mobile, else emailId. */
    static String ssoKey(JsonObject body) {
        if ("Email".equalsIgnoreCase(Json.first(body, "login_type"))) {
            String email = Json.first(body, "emailId", "email");
            if (!State.validEmail(email)) throw ApiException.badRequest("Please enter a valid email address.");
            return emailKey(email);
        }
        String mobile = State.normalizeMobile(Json.first(body, "mobile_no", "mobile"));
        if (mobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
        return mobileKey(mobile);
    }

    static State.Customer ssoCustomer(State s, String key) {
        String v = key.substring(key.indexOf(':') + 1);
        return key.startsWith("mobile:") ? s.customerByMobile(v) : s.customerByEmail(v);
    }

    /** POST ssoGenrateOtp {login_type, platform, mobile_no | emailId}: an OTP, and whether the user is known. */
    static JsonElement ssoGenerateOtp(Router.Request req) {
        String key = ssoKey(req.body);
        req.state.issueOtp(key);
        String to = key.startsWith("mobile:") ? "mobile number ******" + key.substring(13) : "email address " + key.substring(6);
        return Json.obj("status", "1", "message", "OTP has been sent to your " + to + ".",
                "userType", ssoCustomer(req.state, key) != null ? "exist" : "new", "refId", "");
    }

    /**
     * POST ssoVerifyOtp {login_type, platform, mobile_no | emailId, otp}: opens an SSO session for
     * the proved identity. A known customer gets a customer token (sso_user_type "exist",
     * sso_updateProfile "no"); a new one token "" and sso_user_type "new".
     */
    static JsonElement ssoVerifyOtp(Router.Request req) {
        String key = ssoKey(req.body);
        checkOtp(req.state, key, Json.first(req.body, "otp"));
        req.state.markVerified(key);
        String access = java.util.UUID.randomUUID().toString().replace("-", "");
        SSO_SESSIONS.put(access, key);
        State.Customer c = ssoCustomer(req.state, key);
        JsonObject profile = c == null
                ? Json.obj("title", "", "firstname", "", "lastname", "",
                        "email", key.startsWith("email:") ? key.substring(6) : "",
                        "mobile", key.startsWith("mobile:") ? key.substring(7) : "")
                : Json.obj("title", "", "firstname", c.firstname, "lastname", c.lastname, "email", c.email,
                        "mobile", c.mobile == null ? "" : c.mobile);
        JsonObject reply = c == null
                ? Json.obj("status", "1", "message", "OTP verified. Please complete your profile.", "token", "",
                        "isEncircleRegister", "0")
                : loginReply(req.state, c, "You have logged in successfully.");
        reply.addProperty("sso_user_type", c == null ? "new" : "exist");
        reply.addProperty("sso_accessToken", access);
        reply.addProperty("sso_refreshToken", java.util.UUID.randomUUID().toString().replace("-", ""));
        reply.addProperty("sso_customerHash", State.sha256(key));
        reply.addProperty("isRegisterTEP", c == null ? "0" : "1");
        reply.addProperty("sso_updateProfile", c == null ? "yes" : "no");
        reply.add("sso_user_profile_details", profile);
        return reply;
    }

    /**
     * POST ssoupdateProfile {login_type, old_email, title, firstname, lastname, mobile, email,
     * sso_accessToken, ...}: completes the profile of the session's identity, whose mobile or email
     * must be the one sent. Creates the customer when new (else updates the names) and logs in. An
     * email held by another account answers email_exist "yes" with that account's mobile.
     */
    static JsonElement ssoUpdateProfile(Router.Request req) {
        State s = req.state;
        String key = SSO_SESSIONS.get(String.valueOf(Json.first(req.body, "sso_accessToken")));
        if (key == null) throw ApiException.unauthorized();
        String first = Json.first(req.body, "firstname");
        String last = Json.first(req.body, "lastname");
        String email = Json.first(req.body, "email");
        String mobile = State.normalizeMobile(Json.first(req.body, "mobile"));
        if (first == null || last == null) throw ApiException.badRequest("Please enter your first name and last name.");
        if (!State.validEmail(email)) throw ApiException.badRequest("Please enter a valid email address.");
        if (mobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
        if (!key.equals(mobileKey(mobile)) && !key.equals(emailKey(email))) {
            throw ApiException.badRequest("Please verify your mobile number or email address with the OTP first.");
        }
        State.Customer c = ssoCustomer(s, key);
        State.Customer byEmail = s.customerByEmail(email);
        String access = Json.first(req.body, "sso_accessToken");
        if (byEmail != null && byEmail != c && emailKey(email).equals(SSO_EMAIL_PROOFS.get(access))
                && (c == null || c.mobile == null)) {
            // The email's owner proved it: this is their account, which takes the verified mobile.
            SSO_EMAIL_PROOFS.remove(access);
            c = byEmail;
            if (key.startsWith("mobile:")) c.mobile = key.substring(7);
        }
        if (byEmail != null && byEmail != c) {
            return Json.obj("status", "0", "message", MSG_EMAIL_EXISTS, "token", "", "email_exist", "yes",
                    "email_swap", byEmail.mobile != null ? "yes" : "no",
                    "exist_account_mobileNumber", byEmail.mobile != null ? byEmail.mobile : "no", "isEncircleRegister", "0");
        }
        State.Customer byMobile = s.customerByMobile(mobile);
        if (byMobile != null && byMobile != c) throw ApiException.badRequest(MSG_MOBILE_EXISTS);
        boolean created = c == null;
        if (created) {
            c = s.createCustomer(email.trim(), first, last, mobile);
        } else {
            c.firstname = first;
            c.lastname = last;
            c.updatedAt = State.now();
        }
        JsonObject reply = loginReply(s, c, created ? "Thank you for registering with us." : "Your profile has been updated successfully.");
        reply.addProperty("email_exist", "no");
        reply.addProperty("email_swap", "no");
        return reply;
    }

    /** POST ssochangeEmail {emailId, accessToken, platform}: an OTP to the email, for the SSO session; answers refId. */
    static JsonElement ssoChangeEmail(Router.Request req) {
        String access = Json.first(req.body, "accessToken");
        if (access == null || !SSO_SESSIONS.containsKey(access)) throw ApiException.unauthorized();
        String email = Json.first(req.body, "emailId", "email");
        if (!State.validEmail(email)) throw ApiException.badRequest("Please enter a valid email address.");
        req.state.issueOtp(emailKey(email));
        String refId = java.util.UUID.randomUUID().toString().replace("-", "");
        SSO_EMAIL_REFS.put(refId, access + " " + emailKey(email));
        return Json.obj("status", "1", "message", "OTP has been sent to your email address " + email.trim() + ".",
                "refId", refId);
    }

    /** POST ssoChangeEmailVerifyOtp {accessToken, refId, emailId, otp, ...}: the session has proved the email. */
    static JsonElement ssoChangeEmailVerifyOtp(Router.Request req) {
        String access = Json.first(req.body, "accessToken");
        String email = Json.first(req.body, "emailId", "email");
        if (!State.validEmail(email)) throw ApiException.badRequest("Please enter a valid email address.");
        String ref = SSO_EMAIL_REFS.get(String.valueOf(Json.first(req.body, "refId")));
        if (ref == null || !ref.equals(access + " " + emailKey(email))) {
            throw ApiException.badRequest("The email change request was not found. Please resend the OTP.");
        }
        checkOtp(req.state, emailKey(email), Json.first(req.body, "otp"));
        SSO_EMAIL_REFS.remove(Json.first(req.body, "refId"));
        SSO_EMAIL_PROOFS.put(access, emailKey(email));
        return Json.obj("status", "1", "message", "Your email address has been verified.");
    }

    /** POST ssofetchProfile {customerId, platform} (bearer): status "1" while the customer's session is valid. */
    static JsonElement ssoFetchProfile(Router.Request req) {
        State.Customer c = req.requireCustomer();
        return Json.obj("status", "1", "message", "", "customerId", c.id);
    }

    /** POST debug/sso {on}: the shop's SSO switch (general info's ssoLogin). */
    static JsonElement debugSso(Router.Request req) {
        req.state.ssoLogin = "1".equals(Json.first(req.body, "on")) || "true".equals(Json.first(req.body, "on"));
        return Json.obj("ssoLogin", req.state.ssoLogin ? "1" : "0");
    }

    // ---------- logout and deletion ----------

    /** POST customerLogOut {customerId} (bearer): revokes every token of the customer. */
    static JsonElement logOut(Router.Request req) {
        State.Customer c = req.requireCustomer();
        req.state.revokeCustomerTokens(c.id);
        return Json.obj("status", "1", "message", "You have been logged out successfully.");
    }

    /**
     * POST deleteCustomerAccount {customerId, email, mobile} (bearer): email and mobile, when
     * given, must be the account's; removes the customer, their quote and tokens.
     */
    static JsonElement deleteAccount(Router.Request req) {
        State.Customer c = req.requireCustomer();
        String email = Json.first(req.body, "email");
        String mobile = Json.first(req.body, "mobile");
        if (email != null && (c.email == null || !c.email.equalsIgnoreCase(email))) {
            throw ApiException.badRequest("The email address does not match this account.");
        }
        if (mobile != null && !String.valueOf(State.normalizeMobile(mobile)).equals(c.mobile)) {
            throw ApiException.badRequest("The mobile number does not match this account.");
        }
        req.state.deleteCustomer(c);
        return Json.obj("status", "1", "message", "Your account has been deleted successfully.");
    }

    // ---------- customer record and profile ----------

    /** Magento's customer data object; mobile goes out as custom attribute "91" + 10 digits. */
    static JsonObject magentoCustomer(State.Customer c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("group_id", c.groupId);
        String defBilling = null;
        String defShipping = null;
        for (JsonElement a : c.addresses) {
            JsonObject ao = a.getAsJsonObject();
            if (ao.has("default_billing") && ao.get("default_billing").getAsBoolean()) defBilling = Json.str(ao, "id");
            if (ao.has("default_shipping") && ao.get("default_shipping").getAsBoolean()) defShipping = Json.str(ao, "id");
        }
        if (defBilling != null) o.addProperty("default_billing", defBilling);
        if (defShipping != null) o.addProperty("default_shipping", defShipping);
        o.addProperty("created_at", c.createdAt);
        o.addProperty("updated_at", c.updatedAt);
        o.addProperty("created_in", "Default Store View");
        o.addProperty("email", c.email);
        o.addProperty("firstname", c.firstname);
        o.addProperty("lastname", c.lastname);
        o.addProperty("store_id", 1);
        o.addProperty("website_id", c.websiteId);
        o.add("addresses", c.addresses.deepCopy());
        o.addProperty("disable_auto_group_change", 0);
        o.add("extension_attributes", Json.obj("is_subscribed", false));
        JsonArray attrs = new JsonArray();
        if (c.mobile != null) attrs.add(Json.obj("attribute_code", "mobile", "value", "91" + c.mobile));
        for (Map.Entry<String, String> e : c.attributes.entrySet()) {
            attrs.add(Json.obj("attribute_code", e.getKey(), "value", e.getValue()));
        }
        o.add("custom_attributes", attrs);
        return o;
    }

    /** GET V1/customers/me (customer token). */
    static JsonElement customersMe(Router.Request req) {
        return magentoCustomer(req.requireCustomerToken());
    }

    /**
     * PUT updateCustomerProfile {customer:{email, firstname, lastname, website_id,
     * custom_attributes[{attribute_code, value}]}} (bearer). Email and mobile stay unique.
     */
    static JsonElement updateProfile(Router.Request req) {
        State s = req.state;
        State.Customer c = req.requireCustomer();
        JsonObject in = Json.objOrNull(req.body, "customer");
        if (in == null) throw ApiException.badRequest("\"customer\" is required. Enter and try again.");
        String first = Json.str(in, "firstname");
        String last = Json.str(in, "lastname");
        String email = Json.str(in, "email");
        if (first != null && first.trim().isEmpty() || last != null && last.trim().isEmpty()) {
            throw ApiException.badRequest("Please enter your first name and last name.");
        }
        if (email != null) {
            if (!State.validEmail(email.trim())) throw ApiException.badRequest("Please enter a valid email address.");
            State.Customer other = s.customerByEmail(email);
            if (other != null && other.id != c.id) throw ApiException.badRequest(MSG_EMAIL_EXISTS);
        }
        String newMobile = null;
        JsonArray attrs = Json.arrOrEmpty(in, "custom_attributes");
        for (JsonElement e : attrs) {
            JsonObject a = e.getAsJsonObject();
            if ("mobile".equalsIgnoreCase(Json.str(a, "attribute_code"))) {
                newMobile = State.normalizeMobile(Json.str(a, "value"));
                if (newMobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
                State.Customer other = s.customerByMobile(newMobile);
                if (other != null && other.id != c.id) throw ApiException.badRequest(MSG_MOBILE_EXISTS);
            }
        }
        if (first != null) c.firstname = first.trim();
        if (last != null) c.lastname = last.trim();
        if (email != null) c.email = email.trim();
        if (newMobile != null) c.mobile = newMobile;
        for (JsonElement e : attrs) {
            JsonObject a = e.getAsJsonObject();
            String code = Json.str(a, "attribute_code");
            if (code != null && !code.equalsIgnoreCase("mobile")) c.attributes.put(code, Json.str(a, "value"));
        }
        c.updatedAt = State.now();
        return Json.obj("status", "1", "message", "Your profile has been updated successfully.",
                "customer", magentoCustomer(c));
    }

    // ---------- password flows ----------

    /** POST sendOtpEmail {emailId}: an email OTP for an existing account. */
    static JsonElement sendOtpEmail(Router.Request req) {
        String email = Json.first(req.body, "emailId", "email");
        if (!State.validEmail(email)) throw ApiException.badRequest("Please enter a valid email address.");
        if (req.state.customerByEmail(email) == null) {
            throw ApiException.badRequest("No account is registered with this email address.");
        }
        req.state.issueOtp(emailKey(email));
        return Json.obj("status", "1", "message", "OTP has been sent to your email address " + email.trim() + ".");
    }

    /** POST verifyOtpEmail {emailId, otp}: a right OTP allows one resetPassword in the next 30 minutes. */
    static JsonElement verifyOtpEmail(Router.Request req) {
        String email = Json.first(req.body, "emailId", "email");
        if (!State.validEmail(email)) throw ApiException.badRequest("Please enter a valid email address.");
        checkOtp(req.state, emailKey(email), Json.first(req.body, "otp"));
        req.state.markVerified("reset:" + emailKey(email));
        return Json.obj("status", "1", "message", "OTP verified successfully. Please set a new password.");
    }

    /** POST resetPassword {emailId, newPassword, confirmPassword}: after verifyOtpEmail only. */
    static JsonElement resetPassword(Router.Request req) {
        State s = req.state;
        String email = Json.first(req.body, "emailId", "email");
        String pw = Json.str(req.body, "newPassword");
        String confirm = Json.str(req.body, "confirmPassword");
        State.Customer c = email == null ? null : s.customerByEmail(email);
        if (c == null) throw ApiException.badRequest("No account is registered with this email address.");
        if (!s.isVerified("reset:" + emailKey(email))) {
            throw ApiException.badRequest("Please verify the OTP sent to your email address first.");
        }
        checkNewPassword(pw);
        if (!pw.equals(confirm)) throw ApiException.badRequest("New password and confirm password do not match.");
        s.setPassword(c, pw);
        s.verified.remove("reset:" + emailKey(email));
        return Json.obj("status", "1", "message", "Your password has been reset successfully.");
    }

    /** POST updatepassword {customerId, currentPassword, newPassword} (bearer). */
    static JsonElement updatePassword(Router.Request req) {
        State.Customer c = req.requireCustomer();
        String current = Json.str(req.body, "currentPassword");
        String pw = Json.str(req.body, "newPassword");
        if (!State.checkPassword(c, current)) {
            throw ApiException.badRequest("The password doesn't match this account. Verify the password and try again.");
        }
        checkNewPassword(pw);
        req.state.setPassword(c, pw);
        return Json.obj("status", "1", "message", "Your password has been updated successfully.");
    }

    /** The app itself asks for 8 to 16 characters. */
    static void checkNewPassword(String pw) {
        if (pw == null || pw.trim().length() < 8 || pw.trim().length() > 16) {
            throw ApiException.badRequest("The password must be 8 to 16 characters long.");
        }
    }

    // ---------- debug ----------

    /**
     * GET debug/whatsapp?mobile=...: what the shop's WhatsApp chat sends the user (no WhatsApp
     * here): a one-time login token and the app link carrying it. General info's whatsappLoginLink
     * points here; the mobile is the one WhatsApp would know.
     */
    static JsonElement debugWhatsapp(Router.Request req) {
        String mobile = State.normalizeMobile(req.query.get("mobile"));
        if (mobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        req.state.whatsappTokens.put(token, mobile);
        return Json.obj("whatsappToken", token, "link", "https://shop.example/whatsapp-login?data=" + token);
    }

    /** GET debug/otp?mobile=... | ?email=...: the last OTP issued (also after it was used). */
    static JsonElement debugOtp(Router.Request req) {
        String mobileRaw = req.query.get("mobile");
        String email = req.query.get("email");
        String key;
        if (mobileRaw != null) {
            String m = State.normalizeMobile(mobileRaw);
            if (m == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
            key = mobileKey(m);
        } else if (email != null) {
            key = emailKey(email);
        } else {
            throw ApiException.badRequest("Give mobile or email.");
        }
        String code = req.state.lastOtp.get(key);
        if (code == null) {
            throw ApiException.noSuchEntity(mobileRaw != null ? "mobile" : "email", mobileRaw != null ? mobileRaw : email);
        }
        State.Otp live = req.state.otps.get(key);
        boolean usable = live != null && live.code.equals(code) && System.currentTimeMillis() <= live.expiresAt;
        return Json.obj("otp", code, "live", usable);
    }
}
