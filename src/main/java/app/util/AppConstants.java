/*
 * Holds the string names of remote database nodes and setting keys that other code passes to
 * child() lookups or reads as flags; CommonUtils, for example, writes profiles under usersBioData
 * and user records under users. Every field is a public static non-final String, so any class can
 * reassign one at run time and every later reader sees the new text. Several fields hold the same
 * text under different names, but they are separate fields, so reassigning one leaves its
 * duplicates unchanged.
 */
package app.util;

/**
 * App-wide constants used throughout the application.
 * These constants define Firebase paths and other app-wide settings.
 */
public class AppConstants {
    
    /**
     * Each value must match the node name in the remote database exactly, including case, or
     * lookups reach an empty node.
     */
    public static String day = "Day";
    public static String zoomMeeting = "ZoomMeeting";
    public static String zoomMeetingResult = "ZoomMeetingResult";
    public static String mySentMeetings = "MySentMeetings";
    public static String myReceivedMeetings = "MyReceivedMeetings";
    public static String declinedByMe = "DeclinedByMe";
    public static String declinedByThem = "DeclinedByThem";
    public static String tables = "Tables";
    public static String tableAllocatedToCandidates = "TableAllocatedToCandidates";
    public static String tableAssignedToCoordinator = "TableAssignedToCoordinator";
    public static String meetingTimings = "MeetingTimings";
    public static String coordinator = "Coordinator";
    public static String advancedSearchWorkingCityList = "AdvancedSearchWorkingCityList";
    public static String candidateDetailedProfileViewed = "CandidateDetailedProfileViewed";
    public static String appProfileContactViewCount = "AppProfileContactViewCount";
    public static String appSubscriptionOneMonth = "AppSubscriptionOneMonth";
    public static String appSubscriptionThreeMonths = "AppSubscriptionThreeMonths";
    public static String appSubscriptionSixMonths = "AppSubscriptionSixMonths";
    public static String appSubscriptionTwelveMonths = "AppSubscriptionTwelveMonths";
    /**
     * These name configuration entries rather than holding their values; the strings here are only
     * the keys under which those values are looked up.
     */
    public static String serverSyncTime = "ServerSyncTime";
    public static String registrationIdPrefix = "RegistrationIDPrefix";
    public static String appDatabaseUrlPath = "AppDatabaseUrlPath";
    public static String appMasterPasswordForLogin = "AppMasterPasswordForLogin";
    public static String supportEmailId = "SupportEmailID";
    public static String supportPhoneNumber = "SupportPhoneNumber";
    public static String razorpayKey = "RazorpayKEY";
    public static String usersWithBookId = "UsersWithBookID";
    public static String razorpaySecret = "RazorpaySECRET";
    public static String usersBackupForRestore = "UsersBackupForRestore";
    public static String smsAuthKey = "SMSAuthKey";
    /**
     * Unlike most names here, the upper-case values with underscores on this and nearby lines use
     * a different style, so a key typed by hand in the other style will not match.
     */
    public static String reportProfile = "REPORT_PROFILE";
    public static String dashboardUrl = "DashboardUrl";
    public static String newRegisteredProfiles = "NEW_REGISTERED_PROFILES";
    public static String dashboardPassword = "DashboardPassword";
    public static String updatedProfiles = "UPDATED_PROFILES";
    public static String appPaymentDate = "AppPaymentDate";
    public static String paymentReceivedInstamojo = "PAYMENT_RECEIVED_INSTAMOJO";
    public static String isEventDay = "IsEventDay";
    public static String showPresentAbsent = "ShowPresentAbsent";
    public static String isMeltavioApp = "IsMeltavioApp";
    public static String navigateToOwnProfile = "NavigateToOwnProfile";
    public static String editProfileEnabled = "EditProfileEnabled";
    public static String showRegistrationOption = "ShowRegistrationOption";
    public static String usersWithEmailId = "UsersWithEmailID";
    public static String currentUserRegId = "CurrentUserRegID";
    public static String shortlistedProfiles = "ShortlistedProfiles";
    public static String promoCode = "PromoCode";
    /**
     * uploadUserData writes each user's record under this node, while uploadData writes profiles
     * under usersBioData.
     */
    public static String users = "Users";
    public static String registrationConfirmation = "RegistrationConfirmation";
    public static String usersBioData = "UsersBioData";
    public static String meetings = "Meetings";
    public static String profilesViewed = "ProfilesViewed";
    public static String viewedByMe = "ViewedByMe";
    public static String viewedByThem = "ViewedByThem";
    public static String receivedRequests = "ReceivedRequests";
    public static String meetingFeedback = "MeetingFeedback";
    public static String sentRequests = "SentRequests";
    /**
     * Some names below reach the same node as a field above, e.g. NODE_REQUESTS and meetings, or
     * acceptedMeetings and myReceivedMeetings, because different screens use different names.
     */
    public static String meetingMode = "MeetingMode";
    /**
     * Besides the pairs named above, meetingRequests also equals meetings, contactViews equals
     * candidateDetailedProfileViewed, and profileViews equals profilesViewed.
     */
    public static String meetingRequests = "Meetings";
    public static String acceptedMeetings = "MyReceivedMeetings";
    public static String contactViews = "CandidateDetailedProfileViewed";
    public static String profileViews = "ProfilesViewed";
    /**
     * No other field holds this text, so this names a separate node from
     * tableAllocatedToCandidates.
     */
    public static String tableAllocationTable = "TableAllocation";
    public static String NODE_REQUESTS = "Meetings";
    /**
     * NODE_RECEIVED and NODE_SENT match receivedRequests and sentRequests, PROFILES_NODE matches
     * usersBioData, and PROFILE_UPDATES_NODE matches updatedProfiles.
     */
    public static String NODE_RECEIVED = "ReceivedRequests";
    public static String NODE_SENT = "SentRequests";
    public static String PROFILES_NODE = "UsersBioData";
    public static String PROFILE_UPDATES_NODE = "UPDATED_PROFILES";

}
