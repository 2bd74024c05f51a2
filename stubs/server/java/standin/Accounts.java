/*
 * Stand-in for the app's web API (test support, not app code): the accounts. Users, passwords,
 * tokens, confirm codes, recipients and card numbers live in memory, seeded from catalog.json's
 * users, and Account/*, Profile/* and Recipient/* are answered from them and the request. There
 * is no SMS service: each confirm code is generated here and kept in confirmCodes, where a test or
 * a run reads it from the server object.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer.Answer;
import standin.StandInServer.HttpError;
import standin.StandInServer.Request;

public class Accounts {

    /** The latest confirm code sent to each mobile number. */
    public final Map<String, String> confirmCodes = new ConcurrentHashMap<>();

    final StandInServer server;
    final Catalog catalog;
    final SecureRandom random = new SecureRandom();
    final AtomicInteger nextUserId = new AtomicInteger(1);
    final AtomicInteger nextRecipientId = new AtomicInteger(1);
    /** Users signed up by phone whose code is not confirmed yet: they can't sign in. */
    final Set<Integer> unconfirmed = ConcurrentHashMap.newKeySet();
    /** Guids of IsForgetPasswordTokenValid, each good for one ChangePasswordByGuid. */
    final Map<String, Catalog.User> resetGuids = new ConcurrentHashMap<>();
    /** The latest photo each user uploaded (Profile/UploadImage), by user id. */
    public final Map<Integer, byte[]> photos = new ConcurrentHashMap<>();

    Accounts(StandInServer server) {
        this.server = server;
        this.catalog = server.catalog;
        // Others read users by token while sign-ups add to them.
        catalog.users = new CopyOnWriteArrayList<>(catalog.users);
        for (Catalog.User user : catalog.users) {
            nextUserId.set(Math.max(nextUserId.get(), user.id + 1));
            for (JsonObject r : user.recipients) {
                r.addProperty("Id", nextRecipientId.getAndIncrement());
                r.addProperty("UserId", user.id);
            }
        }
    }

    /** The user of the request's Token header; an unknown or stale token gets 401. */
    Catalog.User signedIn(Request request) {
        Catalog.User user = catalog.userByToken(request.header("Token"));
        if (user == null) throw new HttpError(401, "Session expired");
        return user;
    }

    Catalog.User userByMobile(String mobile) {
        if (mobile == null) return null;
        for (Catalog.User u : catalog.users) {
            if (u.userName.equals(mobile.trim()) || mobile.trim().equals(string(u.person, "MobilePhoneNo"))) return u;
        }
        return null;
    }

    Catalog.User userById(String id) {
        for (Catalog.User u : catalog.users) {
            if (String.valueOf(u.id).equals(id)) return u;
        }
        return null;
    }

    /** A new five-digit code for the number, as the SMS would carry it. */
    void sendCode(String mobile) {
        confirmCodes.put(mobile, String.format(Locale.ROOT, "%05d", random.nextInt(100000)));
    }

    static boolean isMobile(String s) {
        return s != null && s.trim().matches("09\\d{9}");
    }

    static String string(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    JsonObject loginResult(Catalog.User user) {
        JsonObject result = new JsonObject();
        result.addProperty("UserId", user.id);
        result.addProperty("UserName", user.userName);
        result.addProperty("Guid", user.token);
        result.addProperty("RemainingDigibonCredit", user.digibonCredit);
        result.addProperty("AdditionalDataIsComplete", user.additionalDataIsComplete);
        result.add("PersonInfo", user.person);
        return result;
    }

    Catalog.User newUser(String userName, String password, String email, String mobile) {
        Catalog.User user = new Catalog.User();
        user.id = nextUserId.getAndIncrement();
        user.userName = userName;
        user.password = password;
        user.token = UUID.randomUUID().toString();
        JsonObject person = new JsonObject();
        person.addProperty("Id", user.id);
        person.addProperty("Name", "");
        person.addProperty("LastName", "");
        person.addProperty("FullName", "");
        person.addProperty("IsMan", false);
        person.addProperty("BirthDate", "");
        person.addProperty("NationalCode", "");
        person.addProperty("Email", email);
        person.addProperty("PhoneNo", "");
        person.addProperty("MobilePhoneNo", mobile);
        person.addProperty("Province", "");
        person.addProperty("City", "");
        person.addProperty("IsForeigner", false);
        person.addProperty("EmailIsEditable", email.isEmpty());
        person.addProperty("PhoneIsEditable", mobile.isEmpty());
        user.person = person;
        catalog.users.add(user);
        return user;
    }

    /*---------------
        Account/*
     -----------------*/

    Answer account(Request request, String action) {
        switch (action) {
            case "getencryptionseed": {
                request.require("GET");
                // An AES key of 16 characters, fixed for each client (or signed-in user).
                String who = request.header("Token").isEmpty() ? request.header("ClientId") : request.header("Token");
                return server.success(new JsonPrimitive(StandInServer.md5Hex(catalog.encryptionSalt + ":" + who).substring(0, 16)));
            }
            case "login": {
                request.require("POST");
                Catalog.User user;
                String userName = request.param("UserName");
                if (userName != null) {
                    user = catalog.userByName(userName);
                    if (user == null || !user.password.equals(request.param("Password"))) {
                        return server.fail("نام کاربری یا کلمه عبور اشتباه است.");
                    }
                    if (unconfirmed.contains(user.id)) {
                        return server.fail("شماره موبایل شما هنوز تایید نشده است.");
                    }
                } else {
                    user = catalog.userByToken(request.header("Token"));
                    if (user == null) {
                        return server.fail("نشست شما به پایان رسیده است. لطفاً دوباره وارد شوید.");
                    }
                }
                return server.success(loginResult(user));
            }
            case "newclientid": {
                request.require("POST");
                int clientId = server.nextClientId.getAndIncrement();
                server.carts.put("client:" + clientId, new StandInServer.Cart(server.nextCartId.getAndIncrement()));
                return server.success(new JsonPrimitive(clientId));
            }
            case "logout": {
                // The token goes stale: the next sign-in with the password gets a new one.
                Catalog.User user = signedIn(request);
                user.token = UUID.randomUUID().toString();
                return server.success(new JsonPrimitive(true));
            }
            case "checkexistusername":
                request.require("GET");
                return server.success(new JsonPrimitive(catalog.userByName(request.param("userName")) != null));
            case "checkexistcellphone":
                request.require("GET");
                return server.success(new JsonPrimitive(userByMobile(request.param("cellphone")) != null));
            case "signup": {
                request.require("POST");
                String email = request.param("Email");
                String password = request.param("Password");
                if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
                    return server.fail("ایمیل و کلمه عبور را وارد کنید.");
                }
                if (catalog.userByName(email) != null) {
                    return server.fail("این ایمیل قبلاً ثبت شده است.");
                }
                return server.success(loginResult(newUser(email.trim(), password, email.trim(), "")));
            }
            case "signupwithphone": {
                request.require("POST");
                String mobile = request.param("Cellphone");
                String password = request.param("Password");
                if (!isMobile(mobile) || password == null || password.isEmpty()) {
                    return server.fail("شماره موبایل و کلمه عبور را وارد کنید.");
                }
                if (userByMobile(mobile) != null) {
                    return server.fail("این شماره موبایل قبلاً ثبت شده است.");
                }
                Catalog.User user = newUser(mobile.trim(), password, "", mobile.trim());
                unconfirmed.add(user.id);
                sendCode(user.userName);
                return server.success(loginResult(user));
            }
            case "sendnewconfirmcode": {
                request.require("POST");
                Catalog.User user = userById(request.param("userId"));
                if (user == null) return server.fail("کاربر یافت نشد.");
                sendCode(string(user.person, "MobilePhoneNo"));
                return server.success(new JsonPrimitive(true));
            }
            case "iscellphoneconfirmcodevalid": {
                request.require("POST");
                Catalog.User user = userById(request.param("userId"));
                String mobile = user == null ? "" : string(user.person, "MobilePhoneNo");
                boolean valid = user != null && String.valueOf(request.param("code")).equals(confirmCodes.get(mobile));
                if (valid) {
                    confirmCodes.remove(mobile);
                    unconfirmed.remove(user.id);
                }
                return server.success(new JsonPrimitive(valid));
            }
            case "forgetpassword": {
                // A mobile number gets a confirm code; an email address would get a mail.
                request.require("POST");
                String userName = request.param("userName");
                Catalog.User user = isMobile(userName) ? userByMobile(userName) : catalog.userByName(userName);
                if (user == null) return server.fail("کاربری با این مشخصات یافت نشد.");
                if (isMobile(userName)) sendCode(userName.trim());
                return server.success(new JsonPrimitive(true));
            }
            case "isforgetpasswordtokenvalid": {
                request.require("POST");
                String mobile = String.valueOf(request.param("cellphone")).trim();
                Catalog.User user = userByMobile(mobile);
                if (user == null || !String.valueOf(request.param("code")).equals(confirmCodes.get(mobile))) {
                    return server.success(new JsonPrimitive(""));
                }
                confirmCodes.remove(mobile);
                String guid = UUID.randomUUID().toString();
                resetGuids.put(guid, user);
                return server.success(new JsonPrimitive(guid));
            }
            case "changepasswordbyguid": {
                request.require("POST");
                Catalog.User user = resetGuids.remove(String.valueOf(request.param("Guid")));
                String password = request.param("Password");
                if (user == null || password == null || password.isEmpty()) return server.fail("درخواست تغییر کلمه عبور معتبر نیست.");
                user.password = password;
                return server.success(new JsonPrimitive(true));
            }
            case "changepassword": {
                request.require("POST");
                Catalog.User user = signedIn(request);
                if (!user.password.equals(request.param("OldPassword"))) return server.fail("کلمه عبور فعلی اشتباه است.");
                String password = request.param("NewPassword");
                if (password == null || password.isEmpty()) return server.fail("کلمه عبور جدید را وارد کنید.");
                user.password = password;
                return server.success(new JsonPrimitive(true));
            }
            default:
                throw StandInServer.notFound(request);
        }
    }

    /*---------------
        Profile/*
     -----------------*/

    Answer profile(Request request, String action) {
        switch (action) {
            case "getpersonaddresslocationlist": {
                // Type 2: the provinces; 5: the cities of a province; District: a city's districts.
                request.require("GET");
                String type = String.valueOf(request.param("personLocationType"));
                int parent = StandInServer.number(String.valueOf(request.param("personAddressLocationId")));
                List<Catalog.Location> found = new ArrayList<>();
                if (type.equals("2")) {
                    found = catalog.locations;
                } else {
                    for (Catalog.Location province : catalog.locations) {
                        if (type.equals("5") && province.id == parent) found = province.children;
                        for (Catalog.Location city : province.children) {
                            if (type.equalsIgnoreCase("District") && city.id == parent) found = city.children;
                        }
                    }
                }
                JsonArray list = new JsonArray();
                for (Catalog.Location l : found) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", l.id);
                    o.addProperty("Title", l.title);
                    list.add(o);
                }
                return server.success(list);
            }
            case "updateadditionalinfo": {
                request.require("POST");
                Catalog.User user = signedIn(request);
                JsonObject p = user.person;
                String name = String.valueOf(request.param("firstName")).trim();
                String lastName = String.valueOf(request.param("lastName")).trim();
                p.addProperty("Name", name);
                p.addProperty("LastName", lastName);
                p.addProperty("FullName", (name + " " + lastName).trim());
                p.addProperty("IsMan", Boolean.parseBoolean(request.param("gender")));
                p.addProperty("BirthDate", String.valueOf(request.param("birthDate")));
                p.addProperty("NationalCode", String.valueOf(request.param("nationalId")));
                p.addProperty("PhoneNo", String.valueOf(request.param("phoneNumber")));
                if (p.get("PhoneIsEditable").getAsBoolean()) p.addProperty("MobilePhoneNo", String.valueOf(request.param("mobile")));
                if (p.get("EmailIsEditable").getAsBoolean()) p.addProperty("Email", String.valueOf(request.param("email")));
                p.addProperty("IsForeigner", Boolean.parseBoolean(request.param("isForeigner")));
                for (Catalog.Location province : catalog.locations) {
                    if (String.valueOf(province.id).equals(request.param("provinceId"))) {
                        p.addProperty("Province", province.title);
                        for (Catalog.Location city : province.children) {
                            if (String.valueOf(city.id).equals(request.param("cityId"))) p.addProperty("City", city.title);
                        }
                    }
                }
                user.additionalDataIsComplete = true;
                return server.success(p);
            }
            case "getcardno":
                request.require("GET");
                return server.success(new JsonPrimitive(signedIn(request).cardNo));
            case "updatecardno": {
                request.require("POST");
                Catalog.User user = signedIn(request);
                String cardNo = String.valueOf(request.param("cardNo")).trim();
                if (!cardNo.isEmpty() && !cardNo.matches("\\d{16}")) return server.fail("شماره کارت باید ۱۶ رقم باشد.");
                user.cardNo = cardNo;
                return server.success(new JsonPrimitive(true));
            }
            case "uploadimage":
                // The photo is the request's body as sent (image/jpeg).
                request.require("POST");
                photos.put(signedIn(request).id, request.bytes);
                return server.success(new JsonPrimitive(true));
            default:
                throw StandInServer.notFound(request);
        }
    }

    /*---------------
        Recipient/*
     -----------------*/

    Answer recipient(Request request, String action) {
        Catalog.User user = signedIn(request);
        if (action.equals("get")) {
            request.require("GET");
            JsonArray list = new JsonArray();
            for (JsonObject r : user.recipients) list.add(r);
            return server.success(list);
        }
        request.require("POST");
        JsonObject found = null;
        String id = action.startsWith("delete/") ? action.substring("delete/".length()) : request.param("Id");
        for (JsonObject r : user.recipients) {
            if (string(r, "Id").equals(id)) found = r;
        }
        switch (action.startsWith("delete/") ? "delete" : action) {
            case "add": {
                JsonObject r = new JsonObject();
                r.addProperty("Id", nextRecipientId.getAndIncrement());
                r.addProperty("UserId", user.id);
                fill(r, request, user);
                user.recipients.add(r);
                return server.success(new JsonPrimitive(true));
            }
            case "edit":
                if (found == null) return server.fail("آدرس یافت نشد.");
                fill(found, request, user);
                return server.success(new JsonPrimitive(true));
            case "delete":
                if (found == null) return server.fail("آدرس یافت نشد.");
                user.recipients.remove(found);
                return server.success(new JsonPrimitive(true));
            default:
                throw StandInServer.notFound(request);
        }
    }

    /** The form fields of Recipient/Add and Recipient/Edit; a new default clears the others'. */
    void fill(JsonObject r, Request request, Catalog.User user) {
        for (String name : new String[]{"FullName", "PhoneCode", "Phone", "Mobile", "PostalCode", "Address", "Description",
                "ProvinceTitle", "CityTitle", "MapLatitudeMobile", "MapLongitudeMobile"}) {
            r.addProperty(name, request.param(name) == null ? "" : request.param(name));
        }
        for (String name : new String[]{"ProvinceId", "CityId", "DistrictId"}) {
            r.addProperty(name, Math.max(0, StandInServer.number(String.valueOf(request.param(name)))));
        }
        boolean isDefault = Boolean.parseBoolean(request.param("IsDefault"));
        if (isDefault) {
            for (JsonObject other : user.recipients) other.addProperty("IsDefault", false);
        }
        r.addProperty("IsDefault", isDefault);
    }
}
