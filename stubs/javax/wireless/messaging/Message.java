/*
 * STAND-IN for the Wireless Messaging API (JSR-120), which MicroEmulator lacks:
 * only the members SmsConfirmScreen uses. No connection can be opened
 * (Connector.open("sms://...") fails), so nothing is ever sent.
 */
package javax.wireless.messaging;

public interface Message {

    void setAddress(String address);
}
