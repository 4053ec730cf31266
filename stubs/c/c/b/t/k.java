// Stand-in for Firebase Messaging's topic operation: the topic a subscription names.
package c.c.b.t;

public class k {
    public final String topic;

    public k(String topic) {
        this.topic = topic;
    }
}
