package app.model;

/**
 * One contact view: whose contact details were opened, when (unix seconds) and from which device.
 * The fields match the CandidateRegID, ContactViewedTime and DeviceDetails values stored under
 * CandidateDetailedProfileViewed, and fill the myid, viewedTime and deviceId columns of the local
 * DetailedContacts table.
 */
public class ContactInfo {
    public String candidateRegId;
    public String contactViewedTime;
    public String deviceDetails;

    public String getCandidateRegId() {
        return candidateRegId;
    }

    public String getContactViewedTime() {
        return contactViewedTime;
    }

    public String getDeviceDetails() {
        return deviceDetails;
    }

    public void setCandidateRegId(String candidateRegId) {
        this.candidateRegId = candidateRegId;
    }

    public void setContactViewedTime(String contactViewedTime) {
        this.contactViewedTime = contactViewedTime;
    }

    public void setDeviceDetails(String deviceDetails) {
        this.deviceDetails = deviceDetails;
    }
}
