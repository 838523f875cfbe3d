-- Schema of the masterdb asset that MasterDbHelper.copyDatabaseFromAssets copies on first run.
-- scripts/build-masterdb.py builds target/assets/masterdb from this file. CREATE TABLE only:
-- every table the code reads or writes, with the columns it reads, writes and orders by.

-- The candidate list, in two copies: the sync fills the inactive one from the server's dump
-- (INSERT INTO "CompleteData" lines, renamed for CompleteData1) and PREF_TABLE_VERSION picks
-- the one the screens read. The columns are MasterDbHelper.completeDataTableSql's.
CREATE TABLE CompleteData (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    reg_id TEXT NOT NULL UNIQUE,
    book_id TEXT NOT NULL UNIQUE,
    profile_managed_by TEXT,
    name TEXT,
    gender TEXT,
    birth_date TEXT,
    birth_time TEXT,
    birth_place TEXT,
    age TEXT,
    mangalik TEXT,
    maritial_status TEXT,
    maritial_description TEXT,
    disability TEXT,
    disability_specification TEXT,
    height TEXT,
    weight TEXT,
    complexion TEXT,
    blood_group TEXT,
    about_me TEXT,
    edu_field TEXT,
    edu_level TEXT,
    college_university_name TEXT,
    occupation_type TEXT,
    occupation_name TEXT,
    occupation_job_profile TEXT,
    present_address TEXT,
    working_city TEXT,
    annual_income TEXT,
    family_status TEXT,
    father_name TEXT,
    mother_name TEXT,
    father_occupation TEXT,
    father_occupation_description TEXT,
    mother_occupation TEXT,
    surname TEXT,
    sakha TEXT,
    brother_info TEXT,
    sister_info TEXT,
    permanent_address TEXT,
    permanent_address_city TEXT,
    permanent_address_state TEXT,
    native_city TEXT,
    parent_mobile TEXT,
    primary_mobile TEXT,
    primary_email TEXT,
    alternate_number TEXT,
    relative_1 TEXT,
    relative_2 TEXT,
    relative_3 TEXT,
    match_patrika TEXT,
    kundali_parameters TEXT,
    partner_preference TEXT,
    image_url TEXT,
    biodata_url TEXT,
    profile_reference TEXT,
    password TEXT,
    user_sequence INTEGER,
    user_reg_timestamp INTEGER,
    user_last_online TEXT,
    extra_1 TEXT,
    extra_2 TEXT,
    extra_3 TEXT,
    extra_4 TEXT,
    extra_5 TEXT,
    extra_6 TEXT,
    extra_7 TEXT,
    extra_8 TEXT,
    extra_9 TEXT,
    extra_10 TEXT
);

CREATE TABLE CompleteData1 (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    reg_id TEXT NOT NULL UNIQUE,
    book_id TEXT NOT NULL UNIQUE,
    profile_managed_by TEXT,
    name TEXT,
    gender TEXT,
    birth_date TEXT,
    birth_time TEXT,
    birth_place TEXT,
    age TEXT,
    mangalik TEXT,
    maritial_status TEXT,
    maritial_description TEXT,
    disability TEXT,
    disability_specification TEXT,
    height TEXT,
    weight TEXT,
    complexion TEXT,
    blood_group TEXT,
    about_me TEXT,
    edu_field TEXT,
    edu_level TEXT,
    college_university_name TEXT,
    occupation_type TEXT,
    occupation_name TEXT,
    occupation_job_profile TEXT,
    present_address TEXT,
    working_city TEXT,
    annual_income TEXT,
    family_status TEXT,
    father_name TEXT,
    mother_name TEXT,
    father_occupation TEXT,
    father_occupation_description TEXT,
    mother_occupation TEXT,
    surname TEXT,
    sakha TEXT,
    brother_info TEXT,
    sister_info TEXT,
    permanent_address TEXT,
    permanent_address_city TEXT,
    permanent_address_state TEXT,
    native_city TEXT,
    parent_mobile TEXT,
    primary_mobile TEXT,
    primary_email TEXT,
    alternate_number TEXT,
    relative_1 TEXT,
    relative_2 TEXT,
    relative_3 TEXT,
    match_patrika TEXT,
    kundali_parameters TEXT,
    partner_preference TEXT,
    image_url TEXT,
    biodata_url TEXT,
    profile_reference TEXT,
    password TEXT,
    user_sequence INTEGER,
    user_reg_timestamp INTEGER,
    user_last_online TEXT,
    extra_1 TEXT,
    extra_2 TEXT,
    extra_3 TEXT,
    extra_4 TEXT,
    extra_5 TEXT,
    extra_6 TEXT,
    extra_7 TEXT,
    extra_8 TEXT,
    extra_9 TEXT,
    extra_10 TEXT
);

-- The candidates' relatives, one row per relative (the relative_1..3 text of CompleteData),
-- emptied and refilled by the sync together with CompleteData / CompleteData1.
CREATE TABLE RelativeData (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    book_id TEXT,
    relative TEXT
);

CREATE TABLE RelativeData1 (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    book_id TEXT,
    relative TEXT
);

-- Event-day meeting table of each candidate (TableAllocationSync, CommonUtils.getFieldForId).
CREATE TABLE TableAllocation (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT,
    tableallocated TEXT
);

-- Attendance on the event day: type "3" present, "2" only parents (AttendanceSync,
-- CommonUtils.getRecordType).
CREATE TABLE MeltavioPresentUser (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT,
    type TEXT
);

-- Meeting requests and their answers, one candidate id per row (MyMeetingSchedulerService,
-- CandidateViewPagerActivity, CommonUtils.isRecordExists / insertMyId / deleteRecord).
CREATE TABLE MeetingRequestSent (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT
);

CREATE TABLE MeetingRequestReceived (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT
);

CREATE TABLE MeetingMyReceivedDay (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT
);

CREATE TABLE MyAcceptedMeetings (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT
);

CREATE TABLE MeetingDeclinedByMe (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT
);

CREATE TABLE MeetingDeclinedByThem (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT
);

-- Contact details the user opened: viewedTime in unix seconds, read back as text and sorted
-- as text (ContactDbWriter, CandidateViewPagerActivity.recordContactView, DetailedProfileViewed).
CREATE TABLE DetailedContacts (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT,
    viewedTime TEXT,
    deviceId TEXT
);

-- The user's shortlist and the profiles the user opened (ShortlistedActivity, DeletionSync,
-- RecentVisitedFragment, CandidateViewPagerActivity).
CREATE TABLE ShortListed (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT
);

CREATE TABLE ProfileViewed (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT
);

-- Who shortlisted or viewed this user: MasterDbHelper.shortlistedToMeTableSql and
-- viewedMyProfileTableSql (ViewedProfileSync, RecentVisitorsFragment).
CREATE TABLE ShortlistedToMe (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT NOT NULL UNIQUE
);

CREATE TABLE ViewedMyProfile (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    myid TEXT NOT NULL UNIQUE
);
