/*
 * STAND-IN for the Wireless Messaging API (JSR-120); see Message.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String text);
}
