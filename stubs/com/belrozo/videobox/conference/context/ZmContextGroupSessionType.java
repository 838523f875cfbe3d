// Stand-in for the meeting SDK's context session types; an activity names one by its ordinal
// in the extra "context_session_type".
package com.belrozo.videobox.conference.context;

public enum ZmContextGroupSessionType {
    MAIN_MEETING,
    SHARE,
    CHAT
}
