// Stand-in for Firebase Messaging's topic subscriber: remembers the topics subscribed.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class TopicSubscriber {
    private final Set<String> topics = new LinkedHashSet<>();

    /** Subscribes to the operation's topic. */
    public void p(c.c.b.t.k operation) {
        // Only kept in memory, where Firebase registers the subscription with its servers.
        topics.add(operation.topic);
    }

    public Set<String> getSubscribedTopics() {
        return topics;
    }
}
