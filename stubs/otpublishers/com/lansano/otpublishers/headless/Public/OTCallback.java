/*
 * Stand-in for the consent SDK's start callback (OTCallback of com.lansano.otpublishers.headless,
 * the vendor's consent SDK under a renamed package), which no registry serves: only what
 * onetrust/manager/OneTrustManager calls.
 */
package com.lansano.otpublishers.headless.Public;

import com.lansano.otpublishers.headless.Public.Response.OTResponse;

/** Answered once per startSDK call, on the main thread. */
public interface OTCallback {
    void onSuccess(OTResponse response);

    void onFailure(OTResponse response);
}
