package com.sina.licaishi_discover.event;

/**
 * A topic was followed (attention true) or unfollowed (false).
 */
public class TopicAttentionEvent {

    private int topicId;
    private boolean attention;

    public TopicAttentionEvent(int topicId, boolean attention) {
        this.topicId = topicId;
        this.attention = attention;
    }

    public int getTopicId() {
        return topicId;
    }

    public boolean isAttention() {
        return attention;
    }
}
