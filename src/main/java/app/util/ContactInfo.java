/*
 * Plain data holder for one contact's details, with a public field and a matching getter and
 * setter for each of its eight text values.
 */
package app.util;

import androidx.annotation.Keep;

@Keep
public class ContactInfo {
    /**
     * Every value, including age and phone, is stored as unchecked text and stays null until set.
     */
    public String name;
    public String age;
    public String education;
    public String occupation;
    public String address;
    public String phone;
    public String city;
    public String notes;

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getEducation() {
        return education;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getNotes() {
        return notes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
