// Stand-in for the meeting SDK's notification content: title, text and extra data (JSON) of one
// notification, built with its Builder.
package us.zoom.proguard;

public class NotificationContent {
    public final int id;
    public final String title;
    public final String content;
    public final String extraData;
    public final String senderId;

    NotificationContent(Builder builder) {
        id = builder.id;
        title = builder.title;
        content = builder.content;
        extraData = builder.extraData;
        senderId = builder.senderId;
    }

    public static class Builder {
        private final int id;
        private final String senderId;
        private String title;
        private String content;
        private String extraData;

        public Builder(int id, String senderId) {
            this.id = id;
            this.senderId = senderId;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public String getContents() {
            return "id=" + id + ", title=" + title + ", content=" + content + ", extraData=" + extraData;
        }

        public NotificationContent build() {
            return new NotificationContent(this);
        }
    }
}
