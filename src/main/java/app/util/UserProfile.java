/*
 * Holds one user's profile and registration details as public strings, with accessors and a toMap
 * that writes all sixteen fields under "User"-prefixed keys. In that map the password entry is the
 * value CommonUtils.hashPassword returns for the password and uid, not the stored field itself.
 */
package app.util;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UserProfile {
    /**
     * uid is both the "UserUID" entry and the second input to the password hash, so it must be set
     * before toMap.
     */
    public String uid;
    public String bookId;
    public String installationType;
    public String viewerTypePref;
    public String regDays;
    public String userName;
    public String phoneNumber;
    public String emailAddress;
    public String eventDay;
    public String notes;
    public String viewContacts;
    /**
     * Holds the value given to setPassword unchanged; only toMap's output carries the hashed form.
     */
    public String password;
    public String deviceName;
    public String imeiNumber;
    public String regDate;
    public String regTime;

    /**
     * Keys are paired with fields by hand and some differ from the field names, such as
     * emailAddress under "UserEmailAddr" and imeiNumber under "UserIMEINumber", so each new field
     * needs its own put here.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("UserUID", uid);
        result.put("UserBookID", bookId);
        result.put("UserInstallationType", installationType);
        result.put("UserRegDays", regDays);
        result.put("UserEmailAddr", emailAddress);
        result.put("UserDeviceName", deviceName);
        result.put("UserIMEINumber", imeiNumber);
        result.put("UserRegDate", regDate);
        result.put("UserRegTime", regTime);
        result.put("UserViewerTypePref", viewerTypePref);
        result.put("UserName", userName);
        result.put("UserPhoneNumber", phoneNumber);
        result.put("UserEventDay", eventDay);
        result.put("UserNotes", notes);
        // setPassword must come before toMap, or a null password is passed to hashPassword; with
        // both password and uid set, the stored value is whatever hashPassword computes from that
        // pair.
        result.put("UserPassword", CommonUtils.hashPassword(password, uid));
        result.put("UserViewContacts", viewContacts);
        return result;
    }

    /**
     * uid, password, deviceName, imeiNumber, regDate and regTime have no getters and reach callers
     * only through the public fields or toMap.
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    public String getInstallationType() {
        return installationType;
    }

    public String getUserName() {
        return userName;
    }

    public String getNotes() {
        return notes;
    }

    public String getEventDay() {
        return eventDay;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRegDays() {
        return regDays;
    }

    public String getBookId() {
        return bookId;
    }

    public String getViewContacts() {
        return viewContacts;
    }

    public String getViewerTypePref() {
        return viewerTypePref;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public void setInstallationType(String installationType) {
        this.installationType = installationType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEventDay(String eventDay) {
        this.eventDay = eventDay;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setRegDays(String regDays) {
        this.regDays = regDays;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setViewContacts(String viewContacts) {
        this.viewContacts = viewContacts;
    }

    public void setViewerTypePref(String viewerTypePref) {
        this.viewerTypePref = viewerTypePref;
    }
}
