/*
 * Receives the non-null response of a finished request; CallbackRegistry holds these only softly.
 */
package sdk.handler;

import annotation.NonNull;

import model.BaseResponse;

public interface ResultCallback {
   void onResult(@NonNull BaseResponse result);
}
