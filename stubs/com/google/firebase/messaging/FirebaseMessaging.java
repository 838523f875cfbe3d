// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: topic subscriptions, kept in a set
// that tests can read (getSubscribedTopics). No message comes from outside: a test or a start hands
// one to the app's FirebaseMessagingService. Shrunk names: p() getInstance, H subscribe, E unsubscribe.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The topics subscribed to in this process, for tests. */
    public static Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }

    /** getInstance */
    public static FirebaseMessaging p() {
        return getInstance();
    }

    /** unsubscribeFromTopic */
    public Task<Void> E(String topic) {
        return unsubscribeFromTopic(topic);
    }

    /** subscribeToTopic */
    public Task<Void> H(String topic) {
        return subscribeToTopic(topic);
    }
}
