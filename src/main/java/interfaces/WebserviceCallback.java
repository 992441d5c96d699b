package interfaces;

/**
 * Reply of a WebserviseCall request. status is true with message "" when the server answered,
 * false with the error text otherwise; requestCode is the code the caller passed in.
 */
public interface WebserviceCallback {

    void WebserviceResponse(String response, Boolean status, String message, int requestCode);
}
