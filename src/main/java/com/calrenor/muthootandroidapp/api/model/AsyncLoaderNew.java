/*
 * Runs one HTTPS request off the main thread per instance and returns the response body as bytes
 * to registered listeners. A caller builds the loader with a request method and output kind,
 * optionally sets requestMessage, headers and listeners, then calls one of the executeRequest
 * overloads. Those overloads percent-encode the URL and start the AsyncTask. doInBackground opens
 * a connection pinned to a certificate bundled as a raw resource, sends the request and records
 * responseCode, status and state in public fields. onPostExecute, onProgressUpdate and onCancelled
 * read those fields on the main thread to choose which listener callback fires.
 */
package com.calrenor.muthootandroidapp.api.model;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.calrenor.muthootandroidapp.R;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Generic parameters: the single String argument is the URL, Double values are download
 * percentages, and the byte[] result is the raw response body. An AsyncTask runs only once, so
 * each request needs a new instance.
 */
public class AsyncLoaderNew extends AsyncTask<String, Double, byte[]> {
    private static final String TAG = "AsyncLoaderNew";
    private String serviceURL = "";
    /**
     * Body written for the POST, POST_HEADER, DELETE_POST, PUT and POST_HEADER_NO_SEC methods;
     * ignored by the GET variants and SOAP_POST.
     */
    public String requestMessage;
    /**
     * Caller-chosen tag passed back unchanged as the tag argument of every listener callback;
     * stays -1 unless an indexed executeRequest overload sets it.
     */
    public int dataIndex = -1;
    /**
     * Passed only to SectionListener callbacks, so one listener can tell apart requests from
     * different sections.
     */
    public int sectionIndex = -1;
    /**
     * Stays -1 when no response code was read, for example in the IMAGE branch or after an
     * exception before the response arrives.
     */
    public int responseCode = -1;
    /**
     * Set to DOWNLOADING when the background work starts, NOT_DOWNLOAD on most failures, and
     * DOWNLOADED in onPostExecute.
     */
    public State state;
    /**
     * onPostExecute reports success only when this equals SUCCESS; any other value, including an
     * untouched IDEAL, goes to didReceivedError.
     */
    public Status status = AsyncLoaderNew.Status.IDEAL;
    private RequestMethod requestMethod;
    private OutputData ouputType;
    private SectionListener sectionListener;
    private Listener listener;
    /**
     * Created lazily by getHeaders; only the SOAP_POST branch reads it, sending its entries as
     * URL-encoded form fields in the body rather than as HTTP headers.
     */
    public HashMap<String, String> headers;
    public String requestActionMethod;
    /**
     * Static so the static hmacSha1 can read preferences; every constructor overwrites it, so all
     * instances share the last application context passed in.
     */
    private static Context context;

    /**
     * Only the application context is stored, so an Activity passed here is not kept alive by the
     * static field.
     */
    public AsyncLoaderNew(RequestMethod requestMethod, OutputData outputType, Context mContext) {
        this.requestMethod = requestMethod;
        this.ouputType = outputType;
        this.context = mContext.getApplicationContext();
    }


    /**
     * Returns the same map on every call, so callers can fill it before executing and SOAP_POST
     * later reads what they put in.
     */
    public HashMap<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    /**
     * Outcome codes for a request. doInBackground sets SUCCESS, ERROR and ABRUPT, onPostExecute
     * sets NULL, and IDEAL is the starting value.
     */
    public enum Status {
        IDEAL,
        SUCCESS,
        ERROR,
        HTTP_404,
        MALFORMED_URL,
        URISYNTAX_ERROR,
        UNSUPPORTED_ENCODING,
        ABRUPT,
        NULL
    }

    /**
     * Download lifecycle as seen from outside the task.
     */
    public enum State {
        NOT_DOWNLOAD,
        DOWNLOADING,
        DOWNLOADED
    }

    /**
     * Chooses the HTTP verb and how the body and headers are built in doInBackground; the NO_SEC
     * variants skip addSignatureHeaders, and DELETE_GET and DELETE_POST send the DELETE verb.
     */
    public enum RequestMethod {
        GET, POST, POST_HEADER, GET_HEADER, SOAP_POST, POST_HEADER_NO_SEC, GET_HEADER_NO_SEC, DELETE_GET, DELETE_POST, PUT
        //GET - get byte data
        //POST_HEADER - post byte data with header
    }

    /**
     * Only TEXT and IMAGE have branches in doInBackground; VIDEO and AUDIO return an empty array
     * with status left as it was.
     */
    public enum OutputData {
        TEXT, IMAGE, VIDEO, AUDIO
    }

    public SectionListener getSectionListener() {
        return sectionListener;
    }

    public void setSectionListener(SectionListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts the task without a tag, so listeners receive dataIndex -1.
     */
    public void executeRequest(String url) {
        try {
            url = url.trim();
            // Encode the URL only when it is not already percent-encoded
            if (url.indexOf("%") == -1) {
                URL nullURL = new URL(url);
                URI nullURI = new URI(nullURL.getProtocol(), nullURL.getUserInfo(), nullURL.getHost(), nullURL.getPort(),
                        nullURL.getPath(), nullURL.getQuery(), nullURL.getRef());
                nullURL = nullURI.toURL();
                url = String.valueOf(nullURL);
            }
            // On a parse exception the trimmed but unencoded URL is still executed below, and the
            // failure shows up later in doInBackground.
            NimapUtils.show(TAG, "Input URL -> " + url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            NimapUtils.show("URISyntaxException", "e " + e);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            NimapUtils.show("MalformedURLException", "e " + ex + " URL" + url);
        }
        // AsyncTask.execute can be called once per instance; a second executeRequest on the same
        // loader throws IllegalStateException.
        execute(url);
    }

    /**
     * Same encoding as the one-argument overload, but stores index as the tag returned to
     * listeners and does not log the URL.
     */
    public void executeRequest(String url, int index) {
        dataIndex = index;
        try {
            url = url.trim();
            if (url.indexOf("%") == -1) {
                URL nullURL = new URL(url);
                URI nullURI = new URI(nullURL.getProtocol(), nullURL.getUserInfo(), nullURL.getHost(), nullURL.getPort(),
                        nullURL.getPath(), nullURL.getQuery(), nullURL.getRef());
                nullURL = nullURI.toURL();
                url = String.valueOf(nullURL);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        execute(url);
    }

    /**
     * Also stores sectionIndex, which is only reported through SectionListener callbacks.
     */
    public void executeRequest(String url, int index, int sectionIndex) {
        dataIndex = index;
        this.sectionIndex = sectionIndex;
        try {
            url = url.trim();
            if (url.indexOf("%") == -1) {
                URL nullURL = new URL(url);
                URI nullURI = new URI(nullURL.getProtocol(), nullURL.getUserInfo(), nullURL.getHost(), nullURL.getPort(),
                        nullURL.getPath(), nullURL.getQuery(), nullURL.getRef());
                nullURL = nullURI.toURL();
                url = String.valueOf(nullURL);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        execute(url);
    }

    /**
     * Callbacks for callers that group requests into sections; each carries both the dataIndex tag
     * and the sectionIndex. All run on the main thread.
     */
    public interface SectionListener {
        void didReceivedData(byte[] byteData, int status_code, int tag, int sectionIndex);

        void didReceivedError(Status error, int status_code, int tag, int sectionIndex);

        void didReceivedProgress(Double progress, int tag, int sectionIndex);
    }

    /**
     * Callbacks on the main thread; status_code is responseCode, which is -1 when no response was
     * read.
     */
    public interface Listener {
        void didReceivedData(byte[] byteData, int status_code, int tag);

        void didReceivedError(Status error, int status_code, int tag);

        void didReceivedProgress(Double progress);
    }

    public interface DataIndexErrorListener {
        void didReceivedError(Status error, int tag);
    }

    /**
     * Reads the stream in 1024-byte chunks until end of stream and closes it; returns null on an
     * IOException, which onPostExecute turns into Status.NULL. Callers close the stream again
     * afterwards.
     */
    public byte[] convertInputStreamToByteArray(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            baos.close();
            is.close();
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on a worker thread. The TEXT branch is for API calls and the IMAGE branch is for
     * downloads with progress; any other output type falls through to an empty array.
     */
    @Override
    protected byte[] doInBackground(String... params) {
        NimapUtils.show(TAG, "doInBackground");
        state = AsyncLoaderNew.State.DOWNLOADING;
        serviceURL = params[0];
        InputStream is;
        if (ouputType == OutputData.TEXT) {
            HttpsURLConnection connection = null;
            try {
                URL url = new URL(params[0]);
                NimapUtils.show(TAG, "TEXT " + params[0]);
                // The cast requires an https URL; a plain http URL produces a connection that is
                // not an HttpsURLConnection.
                connection = (HttpsURLConnection) url.openConnection();
                // Replaces the default trust store for this connection, so only server chains that
                // verify against the bundled certificate are accepted.
                connection.setSSLSocketFactory(buildSslSocketFactory(context));

                // Cancellation is checked only here, before any data is sent. A cancel after this
                // point still lets the request finish, and AsyncTask then calls onCancelled
                // instead of onPostExecute.
                if (isCancelled()) {
                    state = AsyncLoaderNew.State.NOT_DOWNLOAD;
                    status = Status.ABRUPT;
                    connection.disconnect();
                    return new byte[0];
                }
                // The GET variants send no body and fall through to the shared response handling
                // below, which sets SUCCESS only for HTTP 200.
                if (requestMethod.equals(RequestMethod.GET) || requestMethod.equals(RequestMethod.DELETE_GET) || requestMethod.equals(RequestMethod.GET_HEADER)) {
                    if (requestMethod.equals(RequestMethod.DELETE_GET)) {
                        connection.setRequestMethod("DELETE");
                    } else {
                        connection.setRequestMethod("GET");
                    }
                    connection.setDoOutput(false);
                    // Must run before the connection is opened, because request properties cannot
                    // be added after connecting.
                    addSignatureHeaders(connection);
                } else if (requestMethod.equals(RequestMethod.POST)) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    addSignatureHeaders(connection);
                    // With no message the POST goes out without a body, but doOutput is already
                    // set.
                    if (requestMessage != null) {
                        PrintWriter pw = new PrintWriter(connection.getOutputStream());
                        pw.print(requestMessage);
                        pw.close();
                    }
                } else if (requestMethod.equals(RequestMethod.POST_HEADER) || requestMethod.equals(RequestMethod.DELETE_POST)) {
                    // The content type and body are set before getOutputStream, which opens the
                    // connection and fixes the headers.
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setDoOutput(true);
                    if (requestMethod.equals(RequestMethod.DELETE_POST)) {
                        connection.setRequestMethod("DELETE");
                    } else {
                        connection.setRequestMethod("POST");
                    }
                    addSignatureHeaders(connection);
                    PrintWriter pw = null;
                    pw = new PrintWriter(connection.getOutputStream());
                    pw.print(requestMessage);
                    pw.close();

                    // This branch and the PUT and POST_HEADER_NO_SEC branches return here and set
                    // SUCCESS for every response code, including error codes. Callers must check
                    // responseCode to tell a 200 from an error body.
                    responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = new BufferedInputStream(connection.getInputStream());
                    } else {
                        is = new BufferedInputStream(connection.getErrorStream());
                    }
                    // If reading the stream fails, the buffer is null, and onPostExecute replaces
                    // SUCCESS with NULL.
                    status = Status.SUCCESS;
                    byte[] buffer = convertInputStreamToByteArray(is);
                    is.close();
                    connection.disconnect();
                    return buffer;
                } else if (requestMethod.equals(RequestMethod.PUT)) {
                    connection.setRequestMethod("PUT");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setDoOutput(true);
                    addSignatureHeaders(connection);
                    PrintWriter pw = null;
                    pw = new PrintWriter(connection.getOutputStream());
                    pw.print(requestMessage);
                    pw.close();


                    responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = new BufferedInputStream(connection.getInputStream());
                    } else {
                        is = new BufferedInputStream(connection.getErrorStream());
                    }

                    status = Status.SUCCESS;
                    byte[] buffer = convertInputStreamToByteArray(is);
                    is.close();
                    connection.disconnect();
                    return buffer;
                } else if (requestMethod.equals(RequestMethod.POST_HEADER_NO_SEC)) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    PrintWriter pw = null;
                    pw = new PrintWriter(connection.getOutputStream());
                    pw.print(requestMessage);
                    pw.close();

                    responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = new BufferedInputStream(connection.getInputStream());
                    } else {
                        is = new BufferedInputStream(connection.getErrorStream());
                    }
                    status = Status.SUCCESS;
                    byte[] buffer = convertInputStreamToByteArray(is);
                    is.close();
                    connection.disconnect();
                    return buffer;
                } else if (requestMethod.equals(RequestMethod.GET_HEADER_NO_SEC)) {
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setDoOutput(false);
                } else if (requestMethod.equals(RequestMethod.SOAP_POST)) {
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("X-API-KEY", "PARSE-REST-KEY");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept", "application/json");
                    Uri.Builder builder = new Uri.Builder();
                    for (String key : getHeaders().keySet()) {
                        builder.appendQueryParameter(key, getHeaders().get(key));
                    }
                    String query = builder.build().getEncodedQuery();
                    OutputStream os = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, StandardCharsets.UTF_8));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();
                }

                // Shared tail for the branches that do not return early: a 200 reads the body
                // stream with SUCCESS, and any other code reads the error stream with ERROR, so
                // listeners get either the data or the error callback.
                responseCode = connection.getResponseCode();
                NimapUtils.show("statusCode", "statusCode " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = new BufferedInputStream(connection.getInputStream());
                    status = Status.SUCCESS;
                } else {
                    is = new BufferedInputStream(connection.getErrorStream());
                    status = Status.ERROR;
                }
                // The body is returned even on ERROR, but onPostExecute passes only the status and
                // code to didReceivedError, not the bytes.
                byte[] buffer = convertInputStreamToByteArray(is);
                is.close();
                connection.disconnect();
                return buffer;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                state = State.NOT_DOWNLOAD;
                status = Status.ERROR;
                NimapUtils.show("exception", "" + e);
            } catch (java.io.UnsupportedEncodingException e) {
                status = Status.UNSUPPORTED_ENCODING;
                status = Status.ERROR;
                if (connection != null) {
                    connection.disconnect();
                }
                NimapUtils.show("exception", "" + e);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                state = State.NOT_DOWNLOAD;
                status = Status.ERROR;
                if (connection != null) {
                    connection.disconnect();
                }
                NimapUtils.show("exception", "" + e);

            } catch (SocketException e) {
                e.printStackTrace();
                state = State.NOT_DOWNLOAD;
                status = Status.ERROR;
                if (connection != null) {
                    connection.disconnect();
                }
                NimapUtils.show("exception", "" + e);

            } catch (IOException e) {
                e.printStackTrace();
                state = State.NOT_DOWNLOAD;
                status = Status.ERROR;
                if (connection != null) {
                    connection.disconnect();
                }
                NimapUtils.show("exception", "" + e);

            } catch (NullPointerException e) {
                e.printStackTrace();
                state = State.NOT_DOWNLOAD;
                status = Status.ERROR;
                if (connection != null) {
                    connection.disconnect();
                }
                NimapUtils.show("exception", "" + e);
            }
        } else if (ouputType == OutputData.IMAGE) {
            // Uses the default GET verb with no signature headers, and never sets responseCode, so
            // listeners see -1.
            HttpsURLConnection connection = null;
            InputStream input = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpsURLConnection) url.openConnection();
                connection.setSSLSocketFactory(buildSslSocketFactory(context));

                // Returns -1 when the server gives no length. In that case no progress is
                // published, but the bytes are still collected.
                int contentLength = connection.getContentLength();
                input = new BufferedInputStream(connection.getInputStream());
                ByteArrayOutputStream output = new ByteArrayOutputStream();

                byte[] data = new byte[1024];
                double total = 0.0;
                int count;
                while (-1 != (count = input.read(data))) {
                    total += count;
                    // The progress is a percentage of the bytes read so far: 512 of 2048 bytes
                    // gives 512 * 100.0 / 2048 = 25.0, delivered to onProgressUpdate on the main
                    // thread.
                    if (contentLength > 0) {
                        publishProgress((total * 100.0 / contentLength));
                    }
                    output.write(data, 0, count);
                }
                output.close();
                input.close();
                connection.disconnect();
                byte[] buffer = output.toByteArray();
                status = Status.SUCCESS;
                return buffer;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                state = State.NOT_DOWNLOAD;
                status = Status.ERROR;
                NimapUtils.show("exception1", "" + e);
                return new byte[0];
            } catch (IOException e) {
                e.printStackTrace();
                state = State.NOT_DOWNLOAD;
                status = Status.ERROR;
                NimapUtils.show("exception2", "" + e);
                return new byte[0];
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // Reached after TEXT failures and for output types without a branch. In the second case
        // status keeps its earlier value, IDEAL for a fresh loader, so the error callback fires.
        return new byte[0];
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the main thread with the background result. A null result becomes NULL so it cannot
     * reach didReceivedData, and when both listeners are set each one is notified.
     */
    @Override
    protected void onPostExecute(byte[] s) {
        super.onPostExecute(s);
        state = AsyncLoaderNew.State.DOWNLOADED;
        if (s == null) {
            status = Status.NULL;
        }
        if (listener != null) {
            if (status.equals(Status.SUCCESS)) {
                listener.didReceivedData(s, responseCode, dataIndex);
            } else {
                listener.didReceivedError(status, responseCode, dataIndex);
            }
        }
        if (sectionListener != null) {
            if (status.equals(Status.SUCCESS)) {
                sectionListener.didReceivedData(s, responseCode, dataIndex, sectionIndex);
            } else {
                sectionListener.didReceivedError(status, responseCode, dataIndex, sectionIndex);
            }
        }
    }

    /**
     * Forwards the percentage from the IMAGE branch. Only SectionListener also receives the tags.
     */
    @Override
    protected void onProgressUpdate(Double... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.didReceivedProgress(values[0]);
        }
        if (sectionListener != null) {
            sectionListener.didReceivedProgress(values[0], dataIndex, sectionIndex);
        }
    }

    /**
     * Called instead of onPostExecute after cancel. It reports the current status, which is ABRUPT
     * only if cancellation was seen before the request, and leaves state unchanged.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.didReceivedError(status, responseCode, dataIndex);
        }
        if (sectionListener != null) {
            sectionListener.didReceivedError(status, responseCode, dataIndex, sectionIndex);
        }
    }

    /**
     * Builds a TLS socket factory whose only trust anchor is the X.509 certificate in a raw
     * resource. It is called again for every request, and returns null if loading or
     * initialisation throws.
     */
    private static javax.net.ssl.SSLSocketFactory buildSslSocketFactory(Context context) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // The finally below closes the stream even when the certificate cannot be parsed.
            InputStream cain = context.getResources().openRawResource(R.raw.testchatongoin);
            BufferedInputStream bis = new BufferedInputStream(cain);
            Certificate ca;
            try {
                ca = cf.generateCertificate(bis);
            } finally {
                bis.close();
            }

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty in-memory key store, so the bundled certificate
            // is the only entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers send no client certificate; a null SecureRandom lets the provider
            // choose its default.
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void trustEveryone() {
        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new X509TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

            }}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    context.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a Bearer Authorization header when the stored userToken preference is non-empty; an
     * empty or missing token sends none. The request is not stopped if hashing throws.
     */
    private void addSignatureHeaders(HttpURLConnection urlConnection) {
        Long stamp = System.currentTimeMillis() / 1000;
        String timestampStr = stamp.toString();

        SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcDate = format.format( new Date() );
        Log.e("Utc Date",utcDate);

        try {
            // Checked exceptions from hmacSha1 are caught below, so the token step is skipped only
            // when this call throws.
            String signature = hmacSha1(utcDate);

            String token = PreferenceManager.getStringForKey(context,
                    "userToken", "");
            if (!token.equalsIgnoreCase("")) {
                urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a lowercase hex HMAC-SHA1 of the stored mobile number followed by value, keyed with
     * the stored HMAC preference. Missing preferences fall back to "na". Needs context to be set
     * by a constructor first.
     */
    public static String hmacSha1(String value)
            throws java.io.UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException {
        // Get an hmac_sha1 key from the raw key bytes
        String mobileNo = PreferenceManager.getStringForKey(context,
                "mobileNo",
                "na");
        String imeiNo = PreferenceManager.getStringForKey(context,
                "imeiNo",
                "na");
        // The mobile number comes first: mobileNo "98" and value "X" give the message "98X".
        String concatString = mobileNo + value;
        String key = PreferenceManager.getStringForKey(context,
                "HMAC",
                "na");
        // getBytes uses the platform default charset, which is UTF-8 on Android, so key and
        // message bytes depend on it.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

        // Get an hmac_sha1 Mac instance and initialize with the signing key
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        // Compute the hmac on input data bytes
        byte[] rawHmac = mac.doFinal(concatString.getBytes());

        // Hex-encode the hmac
        return bytesToHex(rawHmac);
    }

    /**
     * Writes two characters per byte, so a 20-byte SHA-1 MAC gives 40 hex characters.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // The mask turns the signed byte into 0..255: byte -81 becomes 175, whose high nibble
            // 10 gives 'a' and low nibble 15 gives 'f', so the output is "af".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Lookup table indexed by a 0..15 nibble; its lowercase letters make the output lowercase.
     */
    private static final char[] hexArray = "0123456789abcdef".toCharArray();
}
