/*
 * Outcome of sending a message, built only through the ok and fail factories. ok sets success with
 * a message id and leaves the error fields null. fail leaves success false and carries an error
 * code and message, with a null message id. No setters exist, so a result does not change after
 * creation.
 */
package com.bririrex.app.sdk.bz.agent.model;

public class SendMessageResult {

    private boolean success;
    private String messageId;
    private String errorCode;
    private String errorMessage;

    public static SendMessageResult fail(String errorCode, String errorMessage) {
        SendMessageResult result = new SendMessageResult();
        result.success = false;
        result.errorCode = errorCode;
        result.errorMessage = errorMessage;
        return result;
    }

    public static SendMessageResult ok(String messageId) {
        SendMessageResult result = new SendMessageResult();
        result.success = true;
        result.messageId = messageId;
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isSuccess() {
        return success;
    }
}
