/*
 * Stand-in for the consent SDK's OTResponse (com.lansano.otpublishers.headless, not served by any
 * registry): the answer handed to OTCallback.
 */
package com.lansano.otpublishers.headless.Public.Response;

/** Type ("OT_SUCCESS" / "OT_ERROR"), code and message of a startSDK answer. */
public final class OTResponse {
    private final String responseType;
    private final int responseCode;
    private final String responseMessage;

    public OTResponse(String responseType, int responseCode, String responseMessage) {
        this.responseType = responseType;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public String getResponseType() { return responseType; }

    public int getResponseCode() { return responseCode; }

    public String getResponseMessage() { return responseMessage; }

    @Override
    public String toString() {
        return "OTResponse{type=" + responseType + ", code=" + responseCode + ", message=" + responseMessage + "}";
    }
}
