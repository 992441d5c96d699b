// Part of the stand-in server: accounts: login, sign-up with OTP, passwords, the push token.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

class Account {

    /** An OTP is good for this long, and only the newest one sent to a mobile counts. */
    static final long OTP_MILLIS = 10 * 60 * 1000;

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        Store db = s.store;

        // headers u, p, type ("user" | "company"): the account's row
        s.on("user/login.php", r -> {
            JSONObject a = db.account(r);
            if (a == null) return StubServer.Reply.error("Invalid user name or password");
            return StubServer.Reply.ok(new JSONArray().put(Store.visible(a)));
        });

        s.on("user/user_category.php", r -> StubServer.Reply.ok(new JSONArray(db.rows("categories"))));

        // {salutation, CategoryIDF, fname, lname, mobile, email, password, otp}: otp "" sends an OTP, else creates the account
        s.on("user/registration.php", r -> {
            String mobile = r.str("mobile"), email = r.str("email");
            if (r.str("otp").isEmpty()) {
                if (db.find("users", "Contact1", mobile) != null || db.find("users", "Email1", email) != null) {
                    return StubServer.Reply.error("This mobile number or email is already registered");
                }
                sendOtp(db, mobile);
                return StubServer.Reply.ok("OTP sent to " + mobile);
            }
            if (!otpMatches(db, mobile, r.str("otp"))) return StubServer.Reply.error("Invalid or expired OTP");
            if (db.find("users", "Contact1", mobile) == null) {
                JSONObject u = new JSONObject()
                        .put("Username", mobile).put("Password", r.str("password")).put("Salutation", r.str("salutation"))
                        .put("FirstName", r.str("fname")).put("LastName", r.str("lname")).put("Contact1", mobile)
                        .put("Email1", email).put("CategoryIDP", r.str("CategoryIDF")).put("Designation", "")
                        .put("Photo", "").put("Profile", "").put("RegistrationNumber", "").put("Address", "")
                        .put("CreditPoints", "0");
                db.insert("users", "UserIDP", u);
            }
            return StubServer.Reply.ok("Registration successful. Log in with your mobile number " + mobile);
        });

        // {username}: an OTP to the account's mobile
        s.on("user/forgot_password_otp.php", r -> {
            JSONObject u = byName(db, r.str("username"));
            if (u == null) return StubServer.Reply.error("No account found with this user name");
            sendOtp(db, u.getString("Contact1"));
            return StubServer.Reply.ok("OTP sent to your registered mobile number");
        });

        // {username, otp, newpassword}
        s.on("user/change_password_forgot.php", r -> {
            JSONObject u = byName(db, r.str("username"));
            if (u == null) return StubServer.Reply.error("No account found with this user name");
            if (!otpMatches(db, u.getString("Contact1"), r.str("otp"))) return StubServer.Reply.error("Invalid or expired OTP");
            u.put("Password", r.str("newpassword"));
            return StubServer.Reply.ok("Password changed. Log in with your new password");
        });

        // {UserIDP, newpassword}; headers u / p carry the old password
        s.on("user/change_password.php", r -> {
            JSONObject u = db.account(r);
            if (u == null || !u.optString("UserIDP").equals(r.str("UserIDP"))) {
                return StubServer.Reply.error("Your current password is not correct");
            }
            u.put("Password", r.str("newpassword"));
            return StubServer.Reply.ok("Password changed successfully. Please log in again");
        });

        // {UserIDP, UserType, Token, DeviceType}: the device's push token, one row a token, for the account of
        // the headers (IDP "" while logged out)
        s.on("user/fcm_token.php", r -> {
            JSONObject a = db.account(r);
            JSONObject row = db.find("fcm_tokens", "Token", r.str("Token"));
            if (row == null) db.table("fcm_tokens").put(row = new JSONObject().put("Token", r.str("Token")));
            row.put("UserType", r.str("UserType")).put("DeviceType", r.str("DeviceType"))
                    .put("IDP", a == null ? "" : a.optString(r.header("type").equals("company") ? "CompanyIDP" : "UserIDP"));
            return StubServer.Reply.ok("Token saved");
        });
    }

    static JSONObject byName(Store db, String name) {
        for (JSONObject u : db.rows("users")) {
            if (name.equalsIgnoreCase(u.optString("Username")) || name.equals(u.optString("Contact1"))
                    || name.equalsIgnoreCase(u.optString("Email1"))) {
                return u;
            }
        }
        return null;
    }

    private static void sendOtp(Store db, String mobile) throws Exception {
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        db.table("otps").put(new JSONObject().put("mobile", mobile).put("otp", otp).put("time", System.currentTimeMillis()));
        db.sendSms(mobile, "<#> Your Event Prime OTP is " + otp);
    }

    private static boolean otpMatches(Store db, String mobile, String otp) {
        JSONObject newest = null;
        for (JSONObject o : db.where("otps", "mobile", mobile)) newest = o;
        return newest != null && newest.optString("otp").equals(otp.trim())
                && System.currentTimeMillis() - newest.optLong("time") < OTP_MILLIS;
    }
}
