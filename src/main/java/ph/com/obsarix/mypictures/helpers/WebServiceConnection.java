/*
 * post and download both funnel into request, which differs only in whether it gets form
 * parameters and a parser or a target file. request starts one new thread per call. It streams the
 * response into memory for JSON parsing or into the file. It then posts the Result back through a
 * main-looper Handler. Calls are independent, with no queue, reuse or cancellation.
 */
package ph.com.obsarix.mypictures.helpers;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import ph.com.obsarix.mypictures.models.Result;

/**
 * Makes one HTTP request off the main thread and hands its Result to the callback on the main
 * thread. The server answers {"Success": ..., "Message": ..., "Data": [...]}; an unreachable
 * server or an unreadable answer gives a failed Result with a message.
 */
public class WebServiceConnection {

    public interface ResultCompletionCallback {
        void onResult(Result result);
    }

    /**
     * Turns one item of the answer's Data into the model the caller expects.
     */
    public interface ItemParser {
        Object parse(JSONObject jsonObject);
    }

    /**
     * Posts the parameters as a form and parses the answer's items with the parser.
     */
    public static void post(String url, Map<String, String> params, ItemParser parser, ResultCompletionCallback callback) {
        request(url, params, parser, null, callback);
    }

    /**
     * Saves what the URL serves into the file.
     */
    public static void download(String url, File file, ResultCompletionCallback callback) {
        request(url, null, null, file, callback);
    }

    private static void request(final String url, final Map<String, String> params, final ItemParser parser,
                                final File file, final ResultCompletionCallback callback) {
        // The Handler is bound to the main looper, not the caller's thread, so request can be
        // called from any thread and the callback still runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Only post passes parameters. Setting setDoOutput and writing them makes
                    // HttpURLConnection send a POST, while download, with no parameters, stays a
                    // GET.
                    if (params != null) {
                        StringBuilder form = new StringBuilder();
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            form.append(form.length() > 0 ? "&" : "").append(param.getKey()).append('=')
                                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                        }
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
                    }

                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    OutputStream output = file != null ? new FileOutputStream(file) : body;
                    // For an HTTP error status getInputStream throws IOException, which ends as a
                    // failed Result.
                    InputStream input = connection.getInputStream();
                    byte[] buffer = new byte[8192];
                    for (int read; (read = input.read(buffer)) != -1; ) {
                        output.write(buffer, 0, read);
                    }
                    output.close();
                    connection.disconnect();

                    ArrayList<Object> items = new ArrayList<>();
                    // A download has no JSON answer, so success just means every byte was copied;
                    // the message is empty and there are no items.
                    if (file != null) {
                        result = new Result(true, "", items);
                    } else {
                        JSONObject answer = new JSONObject(body.toString("UTF-8"));
                        // A missing Data gives no items, a missing Success counts as failure, and
                        // a missing Message gives an empty string.
                        JSONArray data = answer.optJSONArray("Data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            items.add(parser.parse(data.getJSONObject(i)));
                        }
                        result = new Result(answer.optBoolean("Success", false), answer.optString("Message", ""), items);
                    }
                } catch (IOException | JSONException e) {
                    // Network, stream and JSON errors all end here, with the exception's own
                    // message appended.
                    result = new Result(false, "Could not reach myPictures: " + e.getMessage(), new ArrayList<>());
                }

                // Copied into a final local so that the posted Runnable can capture it.
                final Result finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalResult);
                    }
                });
            }
        }).start();
    }
}
