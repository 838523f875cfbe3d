/*
 * Holds one new profile as sixty plain strings, set one at a time through setters or by direct
 * assignment, since every field is public. toMap reads all fields at the moment it runs and copies
 * them into a HashMap under record keys. Most of these keys are ProfileFieldKeys names, whose
 * wording often differs from the field names. No setter checks, trims or converts its input, and
 * getId is the only getter. Setting a field after toMap has run leaves a map that was already
 * built unchanged.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A newly registered profile as it is uploaded to UsersBioData/<registration id>. toMap keys
 * each value with the ProfileFieldKeys name that the profile record is stored under, the same
 * keys EditMyProfile writes to that node. Two values have no ProfileFieldKeys name and use the
 * keys below.
 */
public class ServerDataPayload {
    /**
     * Not final: toMap reads it on each call, so occupationContactDetails is written under
     * whatever string this holds at that time.
     */
    public static String OCCUPATION_CONTACT_DETAILS = "occupation_contact_details";
    /**
     * The same holds for this key, which carries registrationFee.
     */
    public static String REGISTRATION_FEE = "registration_fee";
    /**
     * Also put under ProfileFieldKeys.regId, so the id sits inside the record as well as being its
     * key.
     */
    public String registrationId;
    public String bookId;
    public String profileRegisteredFor;
    public String fullName;
    public String gender;
    public String birthDate;
    public String birthTime;
    public String birthPlace;
    public String age;
    public String isMangal;
    public String isMarried;
    public String isMarriedDescription;
    public String isDisability;
    public String isDisabilityDescription;
    public String height;
    public String weight;
    public String complexion;
    public String bloodGroup;
    public String aboutMe;
    public String eduCategory;
    public String educationDescription;
    public String occupationType;
    public String occupationEmployer;
    public String workDescription;
    public String occupationContactDetails;
    public String workCity;
    public String annualIncome;
    public String familyStatus;
    public String fatherDetails;
    public String motherDetails;
    public String fatherOccupation;
    public String fatherOccupationDescription;
    public String motherOccupation;
    public String lastName;
    public String sakha;
    public String brothers;
    public String sisters;
    public String address;
    public String city;
    public String state;
    public String nativeCity;
    public String fatherMobile;
    public String candidateMobile;
    public String candidateEmail;
    public String alternateNumber;
    public String relative1;
    public String relative2;
    public String relative3;
    public String matchPatrika;
    public String partnerPreference;
    public String imageUrl;
    public String randomNumber;
    public String registrationFee;
    public String createdAt;
    public String statusDescription;
    public String aadharNumber;
    public String marketingMedium;
    public String extraField1;
    public String extraField2;
    public String ipAddress;

    /**
     * The registration id, which is also the record's key under UsersBioData.
     */
    public String getId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Stored under ProfileFieldKeys.profileFor.
     */
    public void setProfileRegisteredFor(String profileRegisteredFor) {
        this.profileRegisteredFor = profileRegisteredFor;
    }

    /**
     * Goes out under ProfileFieldKeys.name; lastName is kept apart under surname.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Kept as text and passed on unparsed by toMap, as are birthTime and age.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Written under ProfileFieldKeys.mangalik.
     */
    public void setIsMangal(String isMangal) {
        this.isMangal = isMangal;
    }

    /**
     * Despite the field name, toMap puts this value under ProfileFieldKeys.divorcee.
     */
    public void setIsMarried(String isMarried) {
        this.isMarried = isMarried;
    }

    /**
     * Paired with setIsMarried but keyed ProfileFieldKeys.maritalStatusDescription.
     */
    public void setIsMarriedDescription(String isMarriedDescription) {
        this.isMarriedDescription = isMarriedDescription;
    }

    public void setIsDisability(String isDisability) {
        this.isDisability = isDisability;
    }

    /**
     * Keyed ProfileFieldKeys.disabilitySpecification, next to disability, which holds the
     * setIsDisability value.
     */
    public void setIsDisabilityDescription(String isDisabilityDescription) {
        this.isDisabilityDescription = isDisabilityDescription;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setComplexion(String complexion) {
        this.complexion = complexion;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    /**
     * Sent as ProfileFieldKeys.hobbies, not under a key named after the field.
     */
    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    /**
     * Maps to ProfileFieldKeys.eduField.
     */
    public void setEduCategory(String eduCategory) {
        this.eduCategory = eduCategory;
    }

    /**
     * Maps to ProfileFieldKeys.eduLevel, so the category and description pair becomes field and
     * level.
     */
    public void setEducationDescription(String educationDescription) {
        this.educationDescription = educationDescription;
    }

    public void setOccupationType(String occupationType) {
        this.occupationType = occupationType;
    }

    /**
     * The employer goes out as ProfileFieldKeys.occupationName.
     */
    public void setOccupationEmployer(String occupationEmployer) {
        this.occupationEmployer = occupationEmployer;
    }

    /**
     * Keyed ProfileFieldKeys.occupationDescription.
     */
    public void setWorkDescription(String workDescription) {
        this.workDescription = workDescription;
    }

    /**
     * This is one of the two values keyed by this class's own constants, here
     * OCCUPATION_CONTACT_DETAILS.
     */
    public void setOccupationContactDetails(String occupationContactDetails) {
        this.occupationContactDetails = occupationContactDetails;
    }

    public void setWorkCity(String workCity) {
        this.workCity = workCity;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public void setFamilyStatus(String familyStatus) {
        this.familyStatus = familyStatus;
    }

    /**
     * Written under ProfileFieldKeys.fatherName; motherDetails likewise goes to motherName.
     */
    public void setFatherDetails(String fatherDetails) {
        this.fatherDetails = fatherDetails;
    }

    public void setMotherDetails(String motherDetails) {
        this.motherDetails = motherDetails;
    }

    public void setFatherOccupation(String fatherOccupation) {
        this.fatherOccupation = fatherOccupation;
    }

    public void setFatherOccupationDescription(String fatherOccupationDescription) {
        this.fatherOccupationDescription = fatherOccupationDescription;
    }

    public void setMotherOccupation(String motherOccupation) {
        this.motherOccupation = motherOccupation;
    }

    /**
     * Keyed ProfileFieldKeys.surname.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setSakha(String sakha) {
        this.sakha = sakha;
    }

    /**
     * Brothers and sisters go to brotherInfo and sisterInfo.
     */
    public void setBrothers(String brothers) {
        this.brothers = brothers;
    }

    public void setSisters(String sisters) {
        this.sisters = sisters;
    }

    /**
     * Keyed permanentAddress, while city and state go to addressCity and addressState.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setNativeCity(String nativeCity) {
        this.nativeCity = nativeCity;
    }

    public void setFatherMobile(String fatherMobile) {
        this.fatherMobile = fatherMobile;
    }

    public void setCandidateMobile(String candidateMobile) {
        this.candidateMobile = candidateMobile;
    }

    public void setCandidateEmail(String candidateEmail) {
        this.candidateEmail = candidateEmail;
    }

    /**
     * Despite its name, this lands under ProfileFieldKeys.fatherContactNo, beside fatherMobileNo
     * from setFatherMobile.
     */
    public void setAlternateNumber(String alternateNumber) {
        this.alternateNumber = alternateNumber;
    }

    public void setRelative1(String relative1) {
        this.relative1 = relative1;
    }

    public void setRelative2(String relative2) {
        this.relative2 = relative2;
    }

    public void setRelative3(String relative3) {
        this.relative3 = relative3;
    }

    public void setMatchPatrika(String matchPatrika) {
        this.matchPatrika = matchPatrika;
    }

    public void setPartnerPreference(String partnerPreference) {
        this.partnerPreference = partnerPreference;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * This value is what toMap writes under ProfileFieldKeys.password.
     */
    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    /**
     * Keyed REGISTRATION_FEE, the second of the class's own keys.
     */
    public void setRegistrationFee(String registrationFee) {
        this.registrationFee = registrationFee;
    }

    /**
     * Sent as ProfileFieldKeys.userRegTimestamp and kept as given, with no format imposed.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Sent as ProfileFieldKeys.databaseStatus.
     */
    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    /**
     * Sent as ProfileFieldKeys.aboutEventMarketing.
     */
    public void setMarketingMedium(String marketingMedium) {
        this.marketingMedium = marketingMedium;
    }

    /**
     * Written under ProfileFieldKeys.sampraday.
     */
    public void setExtraField1(String extraField1) {
        this.extraField1 = extraField1;
    }

    /**
     * Written under ProfileFieldKeys.sampradayDetails.
     */
    public void setExtraField2(String extraField2) {
        this.extraField2 = extraField2;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Builds a new HashMap on each call, so changes to the returned map never reach this object,
     * and its iteration order need not follow the order of the puts.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // Fields that were never set are put too, with null values, which HashMap accepts, so an
        // unset field still yields its key mapped to null.
        result.put(ProfileFieldKeys.regId, registrationId);
        result.put(ProfileFieldKeys.bookId, bookId);
        result.put(ProfileFieldKeys.profileFor, profileRegisteredFor);
        result.put(ProfileFieldKeys.name, fullName);
        result.put(ProfileFieldKeys.gender, gender);
        result.put(ProfileFieldKeys.birthDate, birthDate);
        result.put(ProfileFieldKeys.birthTime, birthTime);
        result.put(ProfileFieldKeys.birthPlace, birthPlace);
        result.put(ProfileFieldKeys.age, age);
        result.put(ProfileFieldKeys.mangalik, isMangal);
        result.put(ProfileFieldKeys.divorcee, isMarried);
        result.put(ProfileFieldKeys.maritalStatusDescription, isMarriedDescription);
        result.put(ProfileFieldKeys.disability, isDisability);
        result.put(ProfileFieldKeys.disabilitySpecification, isDisabilityDescription);
        result.put(ProfileFieldKeys.height, height);
        result.put(ProfileFieldKeys.weight, weight);
        result.put(ProfileFieldKeys.complexion, complexion);
        result.put(ProfileFieldKeys.bloodGroup, bloodGroup);
        result.put(ProfileFieldKeys.hobbies, aboutMe);
        result.put(ProfileFieldKeys.eduField, eduCategory);
        result.put(ProfileFieldKeys.eduLevel, educationDescription);
        result.put(ProfileFieldKeys.occupationType, occupationType);
        result.put(ProfileFieldKeys.occupationName, occupationEmployer);
        result.put(ProfileFieldKeys.occupationDescription, workDescription);
        result.put(OCCUPATION_CONTACT_DETAILS, occupationContactDetails);
        result.put(ProfileFieldKeys.workingCity, workCity);
        result.put(ProfileFieldKeys.annualIncome, annualIncome);
        result.put(ProfileFieldKeys.familyStatus, familyStatus);
        result.put(ProfileFieldKeys.fatherName, fatherDetails);
        result.put(ProfileFieldKeys.motherName, motherDetails);
        result.put(ProfileFieldKeys.fatherOccupation, fatherOccupation);
        result.put(ProfileFieldKeys.fatherOccupationDescription, fatherOccupationDescription);
        result.put(ProfileFieldKeys.motherOccupation, motherOccupation);
        result.put(ProfileFieldKeys.surname, lastName);
        result.put(ProfileFieldKeys.sakha, sakha);
        result.put(ProfileFieldKeys.brotherInfo, brothers);
        result.put(ProfileFieldKeys.sisterInfo, sisters);
        result.put(ProfileFieldKeys.permanentAddress, address);
        result.put(ProfileFieldKeys.addressCity, city);
        result.put(ProfileFieldKeys.addressState, state);
        result.put(ProfileFieldKeys.nativeCity, nativeCity);
        result.put(ProfileFieldKeys.fatherMobileNo, fatherMobile);
        result.put(ProfileFieldKeys.candidateMobileNo, candidateMobile);
        result.put(ProfileFieldKeys.candidateEmailId, candidateEmail);
        result.put(ProfileFieldKeys.fatherContactNo, alternateNumber);
        result.put(ProfileFieldKeys.relative1, relative1);
        result.put(ProfileFieldKeys.relative2, relative2);
        result.put(ProfileFieldKeys.relative3, relative3);
        result.put(ProfileFieldKeys.matchPatrika, matchPatrika);
        result.put(ProfileFieldKeys.partnerPreference, partnerPreference);
        result.put(ProfileFieldKeys.imageUrl, imageUrl);
        result.put(ProfileFieldKeys.password, randomNumber);
        result.put(REGISTRATION_FEE, registrationFee);
        result.put(ProfileFieldKeys.userRegTimestamp, createdAt);
        result.put(ProfileFieldKeys.databaseStatus, statusDescription);
        result.put(ProfileFieldKeys.aadhar, aadharNumber);
        result.put(ProfileFieldKeys.aboutEventMarketing, marketingMedium);
        result.put(ProfileFieldKeys.sampraday, extraField1);
        result.put(ProfileFieldKeys.sampradayDetails, extraField2);
        result.put(ProfileFieldKeys.ipAddress, ipAddress);
        // Each put reads a different field, so reordering the puts changes nothing unless two keys
        // hold the same string, in which case the later put wins.
        return result;
    }
}
