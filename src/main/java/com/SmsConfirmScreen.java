package com;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Screen that sends a text message and shows its progress.
 */
public final class SmsConfirmScreen {

    /**
     * Status: prompts the user to send a message.
     */
    static final int ST_CONFIRM = 0;

    /**
     * Status: Send.
     */
    static final int ST_SENDING = 1;

    /**
     * Status: Sent successfully.
     */
    static final int ST_SENT_SUCCESS = 2;

    /**
     * Status: Sending failed.
     */
    static final int ST_SEND_FAIL = 3;

    /**
     * Status: Idle status.
     */
    static final int ST_IDLE = 4;

    /**
     * Status: Activation succeeded.
     */
    static final int ST_ACTIVATED = 5;

    private GameCanvas owner;

    /**
     * Horizontal text margin.
     */
    private int marginX;

    /**
     * Vertical text margin.
     */
    private int marginY;

    /**
     * Text display area height.
     */
    private int listHeight;

    /**
     * The number of text lines visible in the display text area.
     */
    int visibleRows;

    /**
     * Scroll arrow animation frame.
     */
    private byte blinkFrame;

    /**
     * Current state.
     */
    int state;

    /**
     * Number of messages sent.
     */
    private int sendAttempts;

    /**
     * Phone number.
     */
    private String phoneNumber;

    /**
     * Message code.
     */
    private String messageCode;

    /**
     * Option screen content list.
     */
    private String[] choiceLabels;

    /**
     * The content of the option on the screen (returned if pressed).
     */
    private String[] choiceValues;

    /**
     * List of options on screen (used to describe the selected content).
     */
    private String[] choiceNotes;

    /**
     * Prompt the content of the descriptive text during user interaction.
     */
    String[] lines;

    /**
     * Index of the first visible text line.
     */
    int scrollOffset;

    /**
     * User confirmation callback.
     */
    private Callback listener;

    public SmsConfirmScreen(GameCanvas c) {

        this.marginX = 5;
        this.marginY = 5;
        owner = c;
        listHeight = owner.screenHeight - (marginY << 1) - 44;
        visibleRows = listHeight / 22;

        // Resource format: message code|phone number
        String m = owner.utils.readText("/test.txt");
        int l = m.indexOf('|');
        messageCode = m.substring(0, l);
        phoneNumber = m.substring(l + 1);

        setState(ST_IDLE);
        if (!phoneNumber.equals(String.valueOf(106678881))) {
            return;
        }
    }

    /**
     * Paint on the canvas.
     */
    public final void paint(Graphics g) {
        owner.utils.fillRect(g, 0, 0, 0,
                owner.screenWidth, owner.screenHeight);
        switch (state) {
            case ST_IDLE: // IDLE state
                break;

            case ST_CONFIRM: { // Confirm the sending state
                int base = 0;
                int y = marginY;
                drawLines(g, marginX, y);

                int textY = y + listHeight;
                int remaining = base - sendAttempts;
                GraphicsUtil.drawString(g, Constants.font, "Cần gửi" + (remaining + 1) + "Điều", 0xFF0000, marginX, textY, 20);
                break;
            }

            case ST_SENDING:
                GraphicsUtil.drawString(g, Constants.font, "Đang gửi ...", 0xFF, owner.screenWidth >> 1, owner.screenHeight
                        - 22 >> 1, 17);
                break;

            case ST_SENT_SUCCESS: { // Successfully sent status
                drawLines(g, marginX, marginY);
                break;
            }

            case ST_SEND_FAIL: { // Failed to send status
                drawLines(g, marginX, marginY);
                break;
            }

            case ST_ACTIVATED: { // Activation succeeded
                GraphicsUtil.drawString(g, Constants.font, "Đã khai thông thành công", 0xFFFFFF, owner.screenWidth >> 1,
                        owner.screenHeight - 22 >> 1, 17);
                break;
            }
        }
    }

    /**
     * Draw the lines of text (scrolling the content line by line).
     */
    private void drawLines(Graphics g, int x, int y) {
        if (lines == null) {
            return;
        }
        for (int row = 0; row < visibleRows && row < lines.length; ++row) {
            int index = row + scrollOffset;
            if (index < lines.length) {
                GraphicsUtil
                        .drawString(g, Constants.font, lines[index], 0xFFFFFF, x, y + row * 22, 20);
            }
        }
        int topY = y - blinkFrame;
        if (scrollOffset > 0) {
            GraphicsUtil.fillTriangle(g, owner.screenWidth / 2 - 3, topY, owner.screenWidth / 2 + 3, topY, owner.screenWidth / 2, topY - 4, 0xFFFF00);
        }

        int bottomY = y + visibleRows * 22 + blinkFrame;
        if (scrollOffset + visibleRows < lines.length) {
            GraphicsUtil.fillTriangle(g, owner.screenWidth / 2 - 3, bottomY, owner.screenWidth / 2 + 3, bottomY, owner.screenWidth / 2, bottomY + 4, 0xFFFF00);
        }
    }

    /**
     * Set the interface state.
     */
    private void setState(int s) {
        scrollOffset = 0;
        state = s;
        switch (state) {
            case ST_IDLE: // Idle state
                lines = null;
                owner.setCaptions("", "");
                break;

            case ST_CONFIRM: // Confirmation sending status
                lines = null;
                owner.setCaptions("Gửi", "Hủy");
                break;

            case ST_SENDING: // Sending status
                lines = null;
                owner.setCaptions("", "");
                break;

            case ST_SENT_SUCCESS: // Sent successfully
                lines = null;
                owner.setCaptions("OK", "");
                break;

            case ST_SEND_FAIL: // Send failure status
                lines = null;
                owner.setCaptions("", "Quay lại");
                break;

            case ST_ACTIVATED: // Activation succeeded
                lines = null;
                owner.setCaptions("", "Quay lại");
                break;
        }
    }

    /**
     * Button state refresh cycle.
     */
    public final void tick() {
        if (blinkFrame++ > 3) {
            blinkFrame = 0;
        }
        // The message is sent while in the sending state
        if (state == ST_SENDING) {
            byte result = sendSms(phoneNumber, messageCode);
            switch (result) {
                case 78:
                    sendAttempts++;
                    GraphicsUtil.saveRecord(sendAttempts, null);

                    byte maxAttempt = 0;
                    if (sendAttempts <= maxAttempt) {
                        setState(ST_CONFIRM);
                    } else {
                        setState(ST_SENT_SUCCESS);
                    }
                    break;

                default:
                    setState(ST_SEND_FAIL);
                    break;
            }
        }
    }

    /**
     * Press the OK button to trigger this method.
     */
    public final void onOk() {
        switch (state) {
            case ST_IDLE: // Default status
                break;

            case ST_CONFIRM: // Confirm transmission status
                setState(ST_SENDING);
                break;

            case ST_SENDING: // Sending status
                break;

            case ST_SENT_SUCCESS: // Sent successfully
                reset();
                break;

            case ST_SEND_FAIL: // Failed to send status
                break;

            case ST_ACTIVATED: // Activation succeeded
                break;
        }
    }

    /**
     * Reset parameters, ready to send again.
     */
    private void reset() {
        lines = null;
        choiceLabels = null;
        choiceValues = null;
        choiceNotes = null;
        listener = null;
        setState(ST_IDLE);
    }

    /**
     * Press the [Cancel] button to trigger this method.
     */
    public final void onCancel() {
        switch (state) {
            case ST_IDLE: // IDLE state
                break;

            case ST_CONFIRM: // Confirm transmission status
                reset();
                break;

            case ST_SENDING: // Sending status
                break;

            case ST_SENT_SUCCESS: // Sent successfully
                break;

            case ST_SEND_FAIL: // Failed to send status
                reset();
                break;

            case ST_ACTIVATED: // Activation succeeded
                reset();
                break;
        }
    }

    /**
     * Send SMS.
     * 
     * @param number
     *            String Phone number
     * @param scode
     *            String Message code
     * @return byte 78 when sent, 114 when refused by security, -21 on other errors
     */
    private static byte sendSms(String number, String scode) {
        byte res = 0;
        MessageConnection con = null;
        try {
            // Connector.open connection
            String url = new StringBuffer().append("sms://").append(number).toString();
            con = (MessageConnection) Connector.open(url);
            // Send a text-type message
            TextMessage mes = (TextMessage) con.newMessage("text");
            mes.setAddress(url);
            mes.setPayloadText(scode);
            // send message
            con.send(mes);
            res = 78;
        } catch (SecurityException e) {
            System.out.println("SEND_USERCANCLE");
            res = 114;
        } catch (Exception e) {
            System.out.println("SEND_NOREC");
            res = -21;
        } finally {
            try {
                if (con != null) {
                    con.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return res;

    }
}
