/*
 * Callback pair for reporting a request's error message or response.
 */
package dorneno.mobileapp.Helpers;

public interface VolleyResponseListener {
    void onError(String message);

    void onResponse(Object response);
}
