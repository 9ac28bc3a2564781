// Stand-in for the com.sm.im IM client library : client settings.
package com.sm.im.client;

public class ClientConfig {

    /**
     * Decides which of the topics offered by the server the client leaves out.
     */
    public interface TopicFilter {

        /**
         * true leaves the topic unsubscribed.
         */
        boolean filter(String topic);
    }

    TopicFilter topicFilter = topic -> false;

    public void setTopicFilter(TopicFilter topicFilter) {
        this.topicFilter = topicFilter;
    }
}
