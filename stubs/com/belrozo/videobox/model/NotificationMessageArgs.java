// Stand-in for the meeting SDK's notification arguments: the chat session a notification opens,
// kept as its extra data (JSON).
package com.belrozo.videobox.model;

public class NotificationMessageArgs {
    private String sessionID;
    private String sessionName;
    private String channeloption;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setChanneloption(String channeloption) {
        this.channeloption = channeloption;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getChanneloption() {
        return channeloption;
    }
}
