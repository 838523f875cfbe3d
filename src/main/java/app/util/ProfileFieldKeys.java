/*
 * Lists the snake_case key names under which candidate profile fields are stored and looked up,
 * one public static String per field. The fields are not final, so any class can reassign a key at
 * run time and every later lookup uses the new text.
 */
package app.util;

public class ProfileFieldKeys {
    /**
     * fatherMobileNo and fatherContactNo below are separate keys, so a value saved under one is
     * not found under the other.
     */
    public static String workingCity = "working_city";
    public static String fatherName = "father_name";
    public static String fatherMobileNo = "father_mobileno";
    public static String fatherContactNo = "father_contactno";
    public static String fatherOccupation = "father_occupation";
    public static String fatherOccupationDescription = "father_occupation_description";
    public static String motherName = "mother_name";
    public static String motherOccupation = "mother_occupation";
    public static String brotherInfo = "brother_info";
    public static String sisterInfo = "sister_info";
    /**
     * permanent_address and present_address, near the end, are separate keys, so each address is
     * stored under its own name.
     */
    public static String permanentAddress = "permanent_address";
    public static String sakha = "sakha";
    public static String surname = "surname";
    public static String imageUrl = "image_url";
    public static String password = "password";
    public static String relDetails = "rel_details";
    public static String sampraday = "sampraday";
    public static String sampradayDetails = "sampraday_details";
    public static String bloodGroup = "blood_group";
    public static String hobbies = "hobbies";
    public static String aadhar = "aadhar";
    public static String databaseStatus = "database_status";
    public static String userSequence = "user_sequence";
    public static String userRegTimestamp = "user_reg_timestamp";
    public static String relative1 = "relative_1";
    public static String relative2 = "relative_2";
    /**
     * idKey is plain id, distinct from reg_id and book_id, so these three identifiers live under
     * three different keys.
     */
    public static String idKey = "id";
    public static String relative3 = "relative_3";
    public static String regId = "reg_id";
    public static String gotra = "gotra";
    public static String bookId = "book_id";
    public static String profileFor = "profile_for";
    public static String name = "name";
    public static String lastEditedTime = "last_edited_time";
    public static String gender = "gender";
    public static String aboutEventMarketing = "about_event_marketing";
    public static String birthDate = "birth_date";
    /**
     * The key text is martial_status_description while the field is spelled
     * maritalStatusDescription, so searching the code for one spelling will not find uses of the
     * other.
     */
    public static String maritalStatusDescription = "martial_status_description";
    public static String birthTime = "birth_time";
    public static String disabilitySpecification = "disability_specification";
    public static String age = "age";
    public static String familyStatus = "family_status";
    public static String birthPlace = "birth_place";
    /**
     * address_city and address_state are separate from working_city and native_city, so each city
     * value has its own key.
     */
    public static String addressCity = "address_city";
    public static String mangalik = "mangalik";
    public static String nativeCity = "native_city";
    public static String matchPatrika = "match_patrika";
    public static String addressState = "address_state";
    public static String height = "height";
    public static String ipAddress = "ip_address";
    public static String weight = "weight";
    public static String eduField = "edu_field";
    public static String eduLevel = "edu_level";
    public static String candidateMobileNo = "candidate_mobileno";
    public static String candidateEmailId = "candidate_emailid";
    public static String divorcee = "divorcee";
    public static String complexion = "complexion";
    public static String disability = "disability";
    public static String occupationType = "occupation_type";
    public static String occupationName = "occupation_name";
    public static String occupationDescription = "occupation_description";
    public static String partnerPreference = "partner_preference";
    public static String annualIncome = "annual_income";
    public static String presentAddress = "present_address";
}
