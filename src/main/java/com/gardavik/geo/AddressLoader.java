/*
 * Resolves a URL to a short place-name string and shows it in a TextView, keeping each result in a
 * per-URL cache. showAddress answers from the cache or tags the view with the URL and queues it in
 * pendingViews. flushPending then hands each queued view to a thread pool as a FetchTask. Each
 * task calls getAddress, which checks the cache, fetches and parses the JSON over HTTP, and posts
 * the text to a ResultHandler. That handler writes it only if the view's tag still equals the URL.
 * disableLoading and enableAndFlush let callers hold back and later release queued views.
 */
package com.gardavik.geo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gardavik.device.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressLoader {

    private static AddressLoader instance;

    ExecutorService executor;

    private Map<String, TextView> pendingViews;

    /**
     * Guarded by locking on itself; null results are never stored, so a failed fetch is retried on
     * the next request, while an empty string from a non-200 reply or an empty result list is
     * stored.
     */
    private HashMap<String, String> cache = new HashMap<String, String>();

    private boolean loadingEnabled = true;

    /**
     * Creates the shared instance on first call; the context is passed on but the constructor does
     * not keep it.
     */
    public static AddressLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AddressLoader(context);
        }
        return instance;
    }

    public AddressLoader(Context context) {
        // One thread more than the processor count, e.g. 4 cores give 5 worker threads.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime()
                .availableProcessors() + 1);
        pendingViews = new HashMap<String, TextView>();
    }

    /**
     * Runs on a pool thread; the cache lock is released during the network call, so two tasks for
     * the same URL can both fetch and the later put wins.
     */
    private String getAddress(String url) {
        String result;
        synchronized (cache) {
            result = cache.get(url);
        }
        if (result == null) {
            Logger.info("asyncPositionLoader", url + "result is null, find from nwtwork");
            result = fetchAddress(url);
            if (result != null) {
                synchronized (cache) {
                    cache.put(url, result);
                }
            }
        }

        return result;
    }

    private void submitLoad(String url, TextView view) {
        executor.submit(new FetchTask(new ResultHandler(url, view), url));
    }

    /**
     * Built with the no-argument Handler constructor in submitLoad, so messages are handled on the
     * looper of the thread that called showAddress or enableAndFlush.
     */
    private class ResultHandler extends Handler {
        String key;

        TextView view;

        public ResultHandler(String key, TextView view) {
            this.key = key;
            this.view = view;
        }

        public void handleMessage(Message msg) {
            String addr = null;
            // A later showAddress call can re-tag the same view with another URL; comparing the
            // tag drops results that arrive for the old URL.
            if (view.getTag().equals(key) && msg.obj != null) {
                addr = (String) msg.obj;
                view.setText(addr);
            }
        }
    }

    private class FetchTask implements Callable {

        private String address;

        private Handler handler;

        public FetchTask(Handler handler, String address) {
            this.address = address;
            this.handler = handler;
        }

        /**
         * Posts only non-null text; the returned URL becomes the Future's value, which submitLoad
         * ignores.
         */
        public String fetchAndDeliver() throws Exception {
            Message msg = new Message();
            msg.obj = getAddress(address);
            if (msg.obj != null) {
                handler.sendMessage(msg);
            }
            return address;
        }

        @Override
        public Object call() throws Exception {
            return fetchAndDeliver();
        }

    }

    /**
     * Returns null when any exception is thrown, an empty string when the status is not 200,
     * otherwise the parsed place text; a new client is made and shut down for each call.
     */
    private String fetchAddress(String url) {
        HttpGet request = new HttpGet(url);
        HttpResponse response = null;
        String responseString = "";
        HttpClient httpClient = new DefaultHttpClient();

        try {
            response = httpClient.execute(request);
            String output = "";
            if (response == null
                    || response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The body is decoded as ISO-8859-1 and trimmed before JSON parsing.
                String responseContent = EntityUtils.toString(
                        response.getEntity(), "ISO-8859-1").trim();
                Logger.debug("asyncPositionLoader", "responseContent: "
                        + responseContent);
                output = parseAddress(responseContent);
            }
            responseString = output;
        } catch (Exception e) {
            e.printStackTrace();
            responseString = null;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return responseString;
    }

    /**
     * Returns an empty string unless the response has at least one result. Only the first result
     * is read.
     */
    private String parseAddress(String addr) throws JSONException {
        String result = "";
        JSONObject response;
        JSONObject address = null;
        JSONArray results;
        response = new JSONObject(addr);
        results = response.getJSONArray("results");
        if (results.length() > 0) {

            address = (JSONObject) results.opt(0);

            JSONArray addr_vals = address.getJSONArray("address_components");

            // Walks the components from last to first and looks only at each component's first
            // type, so for a state component A followed by a country component C the result is "C
            // A " with a trailing space.
            for (int i = addr_vals.length() - 1; i >= 0; i--) {
                JSONObject jsonObj = (JSONObject) addr_vals.opt(i);
                JSONArray arr = jsonObj.getJSONArray("types");
                String type = arr.optString(0);
                if (type != null) {
                    if (type.equals("country")
                            || type.equals("administrative_area_level_1")) {
                        result += jsonObj.optString("long_name") + " ";
                    }
                }
            }
        }
        Logger.info("asyncPositionLoader", "address is " + result);
        return result;
    }

    /**
     * Submits each queued view with its current tag while holding the queue lock, then empties the
     * queue; views with a null tag are dropped.
     */
    private void flushPending() {
        synchronized (pendingViews) {
            for (TextView view : pendingViews.values()) {
                if (view != null && view.getTag() != null) {
                    submitLoad((String) view.getTag(), view);
                }
            }
            pendingViews.clear();
        }
    }

    public void enableLoading() {
        loadingEnabled = true;
    }

    /**
     * On a cache hit the text is set at once; on a miss the view is queued even while loading is
     * disabled and waits for the next flush.
     */
    public void showAddress(Context context, TextView view, String url) {
        String result;
        synchronized (cache) {
            result = cache.get(url);
        }
        if (result != null) {
            view.setText(result);
        } else {
            synchronized (pendingViews) {
                if (view != null) {
                    view.setTag(url);
                    // Keyed by the view's hash code, so showing the same view twice keeps one
                    // entry, and its tag holds the latest URL.
                    pendingViews.put(Integer.toString(view.hashCode()), view);
                }
            }

            if (loadingEnabled) {
                flushPending();
            }
        }
    }

    /**
     * Stops only new flushes from showAddress; tasks already submitted still run and deliver.
     */
    public void disableLoading() {
        loadingEnabled = false;
    }

    /**
     * Re-enables loading and submits everything queued while it was disabled.
     */
    public void enableAndFlush() {
        loadingEnabled = true;
        flushPending();
    }

}
