// Stand-in for RongCloud IM's Message (messaging service, not served): a received message.
package io.rong.imlib.model;

public class Message {
    private final Conversation.ConversationType conversationType;
    private final MessageContent content;

    public Message(Conversation.ConversationType conversationType, MessageContent content) {
        this.conversationType = conversationType;
        this.content = content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }
}
