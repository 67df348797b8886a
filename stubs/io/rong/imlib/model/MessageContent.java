// Stand-in for RongCloud IM's MessageContent (messaging service, not served): the body of a message.
package io.rong.imlib.model;

public abstract class MessageContent {
}
