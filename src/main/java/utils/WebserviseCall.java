/*
 * Sends HTTP requests and reports each outcome through a WebserviceCallback, passing the caller's
 * request code back so one callback can serve several requests. Two Volley methods queue string
 * requests, one with caller-supplied headers and one form-posting a single encoded field with
 * credential headers; each first cancels the previous tagged request and then tags the new one
 * with its code. A successful body must be JSON holding a server time and API version, which are
 * saved to preferences before the update check and the callback. Multipart file uploads run on an
 * AsyncTask with Apache HttpClient and report percentages to a static listener.
 */
package utils;

import Model.DiscussionForum.Model_image_upload;

import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jaltalix.eventinfo.JaltaLixInfo;

import interfaces.WebserviceCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class WebserviseCall {

    /**
     * Each instance builds its own Volley queue from the application context, so cancelRequest
     * only reaches requests added through this instance.
     */
    RequestQueue requestqueue = Volley.newRequestQueue(JaltaLixInfo.mContext);

    // Tag used to cancel the request
    String CANCEL_TAG = "";
    /**
     * Static, so one listener is shared by every instance and upload, and the last one set
     * receives all progress updates.
     */
    public static ProgressUpdateListener progressListener;
    /**
     * Total multipart body length in bytes, set just before the upload executes and used as the
     * divisor for progress percentages.
     */
    long totalSize = 0;


    /**
     * cancel Method
     */
    public void cancelRequest() {

        // Volley cancels requests whose tag is this same object, comparing by reference; requests
        // added with makerequest true carry no tag and keep running.
        requestqueue.cancelAll(CANCEL_TAG);

    }


    /**
     * Request with the given method and headers
     */
    public void withParameter(final String url, int method, final int Res_code, final WebserviceCallback wc, final Map<String, String> headerParams, final boolean makerequest) {
        // For example, Res_code 7 cancels the previous call's tagged request and then becomes tag
        // "7"; the callback receives either the raw body with true, or an empty body, false and an
        // error text.
        final PrefManager pref = new PrefManager(JaltaLixInfo.mContext);
        // Must run before CANCEL_TAG is reassigned, because it targets the previous call's tag
        // object.
        cancelRequest();
        CANCEL_TAG = String.valueOf(Res_code);
        Global_variable.Printdata("URL :  " + url);

        StringRequest mystringrequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Global_variable.Printdata("RESPONSE :  " + response);
                try {
                    // The body must parse as a JSON object with ServerDateTime and apiversion
                    // string fields; if either is missing, the catch reports failure even though
                    // the HTTP call succeeded.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    pref.setCurrentDate(jsonObject.getString("ServerDateTime"));
                    pref.setAPIVersion(jsonObject.getString("apiversion"));
                    Global_variable.UpdateApp();
                    wc.WebserviceResponse(response, true, "", Res_code);
                } catch (JSONException e) {
                    e.printStackTrace();
                    wc.WebserviceResponse("", false, e.toString(), Res_code);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Global_variable.Printdata("RESPONSE :  " + error);
                // Volley calls this once retries are used up or on an error it does not retry; the
                // message is the error's toString.
                wc.WebserviceResponse("", false, error.toString(), Res_code);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headerParams;
            }
        };

        // Starts with a 20-second timeout and allows up to three retries; with the default
        // multiplier of 1 each retry doubles it, so attempts wait 20, 40, 80 and then 160 seconds.
        mystringrequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // When offline nothing is queued, and the callback fires at once on the calling thread
        // with "internet unavailable".
        if (Global_variable.isConnectingToInternet()) {
            // Only requests sent with makerequest false get the tag, so only those can be
            // cancelled by the next call on this instance.
            if (!makerequest) {
                mystringrequest.setTag(CANCEL_TAG);
            }
            requestqueue.add(mystringrequest);

        } else
            wc.WebserviceResponse("", false, "internet unavailable", Res_code);
    }


    /**
     * AppWithParameter Method
     */
    public void withBodyParameter(final String url, final int Res_code, final WebserviceCallback wc, final String EncodeObj, final boolean makerequest) {
        // Always a POST that sends EncodeObj as the single form field getjson, with credentials
        // taken from Global_variable rather than from the caller; response, retry and offline
        // handling match withParameter.
        final PrefManager pref = new PrefManager(JaltaLixInfo.mContext);
        cancelRequest();
        CANCEL_TAG = String.valueOf(Res_code);
        Global_variable.Printdata("URL :  " + url);
        Global_variable.Printdata("Encoded Object.." + EncodeObj);

        StringRequest mystringrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Global_variable.Printdata("RESPONSE :  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    pref.setCurrentDate(jsonObject.getString("ServerDateTime"));
                    pref.setAPIVersion(jsonObject.getString("apiversion"));
                    Global_variable.UpdateApp();
                    wc.WebserviceResponse(response, true, "", Res_code);
                } catch (JSONException e) {
                    e.printStackTrace();
                    wc.WebserviceResponse("", false, e.toString(), Res_code);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Global_variable.Printdata("RESPONSE :  " + error);
                wc.WebserviceResponse("", false, error.toString(), Res_code);
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                // Read when Volley performs the request, so the values reflect the stored user at
                // send time, on each retry as well.
                header.put("u", Global_variable.getUserName());
                header.put("p", Global_variable.getPassword());
                header.put("type", Global_variable.getUserType());
                return header;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body in UTF-8, which matches the
                // content type declared below.
                Map<String, String> params = new HashMap<String, String>();
                params.put("getjson", EncodeObj);


                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        mystringrequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        if (Global_variable.isConnectingToInternet()) {
            if (!makerequest) {
                mystringrequest.setTag(CANCEL_TAG);
            }
            requestqueue.add(mystringrequest);
        } else
            wc.WebserviceResponse("", false, "internet unavailable", Res_code);
    }


    /**
     * Image Upload call Method
     *
     * @param mImgUpload
     */

    public void UploadFileswithBodyParameter(Model_image_upload mImgUpload) {
        // The outcome arrives only through the callback held by the model, never as a return
        // value.
        new UploadImagesAsync(mImgUpload).execute();
    }


    /**
     * Replaces the shared static listener for every instance, so it needs to be set before an
     * upload publishes progress.
     */
    public void setOnProgressUpdateListener(ProgressUpdateListener listener) {
        progressListener = listener;
    }


    class UploadImagesAsync extends AsyncTask<Void, Integer, List<String>> {


        private Model_image_upload obj_Upload;

        UploadImagesAsync(Model_image_upload obj_Upload) {
            this.obj_Upload = obj_Upload;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // Runs on the worker thread, so every callback made inside uploadFile also runs off
            // the main thread.
            return uploadFile(obj_Upload);
        }

        @Override
        protected void onPostExecute(List<String> result) {


        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread with the integer percentage published by the transfer
            // callback.
            progressListener.onProgressUpdate(Integer.parseInt(values[0].toString()));
        }


        /**
         * Builds a multipart POST with the model's headers and one file part per path, then runs
         * it synchronously; it returns a flag string ("true" or "false") followed by the body or
         * error text, and also reports through the model's callback.
         */
        private List<String> uploadFile(Model_image_upload mImgUpload) {
            List<String> responseString = new ArrayList<>();
            WebserviceCallback wc = mImgUpload.getWebserviceCallback();
            int res_code = mImgUpload.getRequestCode();
            PrefManager pref = new PrefManager(JaltaLixInfo.mContext);
            Global_variable.Printdata("headers.." + mImgUpload.getHeaderParams().keySet());
            Global_variable.Printdata("URL :  " + mImgUpload.getUrl());
            HttpClient httpclient;
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Only connection setup is limited, to 30 seconds; no socket read timeout is set here.
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            httpclient = new DefaultHttpClient(httpParameters);

            HttpPost httppost = new HttpPost(mImgUpload.getUrl());
            Set<Entry<String, String>> set = mImgUpload.getHeaderParams().entrySet();
            Iterator<Entry<String, String>> i = set.iterator();
            while (i.hasNext()) {
                Map.Entry<String, String> me = i.next();
                httppost.addHeader(me.getKey(), me.getValue());
            }
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // The result is num divided by totalSize, times 100, truncated to an int;
                        // for example, 512 of 2048 gives 25.
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });
                for (int i1 = 0; i1 < mImgUpload.getListFilePath().size(); i1++) {

                    File sourceFile = new File(mImgUpload.getListFilePath().get(i1));
                    // Part names are the file type followed by a 1-based index, so type T with
                    // three paths yields T1, T2 and T3.
                    entity.addPart(mImgUpload.getFileType() + String.valueOf(i1 + 1), new FileBody(sourceFile));
                    Global_variable.Printdata("Filename" + mImgUpload.getFileType() + String.valueOf(i1 + 1));
                }

                // Must be set after all parts are added and before execute, because the transfer
                // callback divides by it while the body is written.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // The check comes after the entity is built, so the files are attached even when
                // the call is then skipped as offline.
                if (Global_variable.isConnectingToInternet()) {
                    // Making server call
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity r_entity = response.getEntity();

                    int statusCode = response.getStatusLine().getStatusCode();
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, yields "Error occurred! Status Code: " followed by the code.
                    if (statusCode == 200) {
                        // Server response
                        responseString = new ArrayList<>();
                        responseString.add("true");
                        responseString.add(EntityUtils.toString(r_entity));
                        Global_variable.Printdata("response....data....." + responseString.get(1));
                        JSONObject jsonObject = new JSONObject(String.valueOf(responseString.get(1)));
                        pref.setCurrentDate(jsonObject.getString("ServerDateTime"));
                        pref.setAPIVersion(jsonObject.getString("apiversion"));
                        Global_variable.UpdateApp();
                        wc.WebserviceResponse(responseString.get(1), true, "", res_code);

                    } else {
                        // Server response
                        Global_variable.Printdata("Serverresponse....." + statusCode);
                        responseString = new ArrayList<>();
                        responseString.add("false");
                        responseString.add("Error occurred! Status Code: " + statusCode);
                        wc.WebserviceResponse("", false, "Error occurred! Status Code: " + statusCode, res_code);
                    }

                } else {
                    responseString = new ArrayList<>();
                    responseString.add("false");
                    responseString.add("internet unavailable");
                    wc.WebserviceResponse("", false, "internet unavailable", res_code);
                }
            } catch (ClientProtocolException e) {
                // ClientProtocolException is a subclass of IOException, so it must be caught first
                // to reach this branch; both branches report the exception text.
                Global_variable.Printdata("Serverresponse....." + e.toString());
                responseString = new ArrayList<>();
                responseString.add("false");
                responseString.add(e.toString());
                wc.WebserviceResponse("", false, e.toString(), res_code);
            } catch (IOException e) {
                responseString = new ArrayList<>();
                responseString.add("false");
                responseString.add(e.toString());
                Global_variable.Printdata("Serverresponse....." + e.toString());
                wc.WebserviceResponse("", false, e.toString(), res_code);
            } catch (JSONException e) {
                e.printStackTrace();
                // responseString is not rebuilt here, so after a JSON failure the returned list
                // still holds "true" and the body.
                wc.WebserviceResponse("", false, e.toString(), res_code);
            }
            return responseString;
        }

    }

    public interface ProgressUpdateListener {
        /**
         * Receives the upload percentage on the main thread.
         */
        void onProgressUpdate(int percentageComplete);
    }
}
