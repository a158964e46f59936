/*
 * Application subclass that the platform creates before any screen, and that serves as the
 * app-wide store of shared state. onCreate records the instance in a static field and builds the
 * single LorrirexApi proxy, so getInstance() and getLorrirexApi() give usable values only after it
 * has run. Every other member is a plain field with a getter and setter, holding session values
 * (pin, name, session id, paging cursor), Cast and MediaRouter objects and UI views that one
 * screen sets and another reads. Nothing is synchronized and setters notify no one, so readers see
 * only the last value written.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.app.Application;
import android.support.multidex.MultiDex;
import android.support.v7.media.MediaRouter;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.api.LorrirexApi;
import lorrirex.admin.com.cliquedadmin.models.HashtagModel;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

import retrofit.RestAdapter;

public class ApplicationController extends Application {

    /**
     * Assigned in onCreate; stays null until the platform has called it.
     */
    private static ApplicationController mSingleton;
    private String pin;
    private String name;
    private String sessionId;
    private LorrirexApi mLorrirexApi;
    private CastDevice castDevice;
    private MediaRouter mediaRouter;
    private GoogleApiClient googleApiClient;
    private Cast.Listener castListener;
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    /**
     * Defaults to false until setIsConnected is called.
     */
    private boolean isConnected;
    private ProgressBar progressBar;
    /**
     * Public, so code can reach the same list directly or through getHashtags/setHashtags; it is
     * null until someone assigns it.
     */
    public List<HashtagModel> hashtags;
    private boolean isSafe;
    private TextView emptyText;
    /**
     * position and counter start at 0 and change only through their setters.
     */
    private int position;
    private String hashtag;
    private int counter;
    /**
     * Null until setCursor stores a value.
     */
    private String cursor;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Set before initRetroFit so the instance is already reachable when the API is being
        // built.
        mSingleton = this;
        initRetroFit();
    }

    /**
     * The endpoint comes from the base_url string resource. LorrirexApi paths are appended to it,
     * e.g. base_url + "/service/items".
     */
    private void initRetroFit() {
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.base_url))
                .build();
        // Built once here; every caller of getLorrirexApi() shares this proxy.
        mLorrirexApi = restAdapter.create(LorrirexApi.class);
    }

    /**
     * Returns the instance stored by onCreate; a call that runs before Application.onCreate
     * receives null.
     */
    public static ApplicationController getInstance() {
        return mSingleton;
    }

    /**
     * The same proxy every time, created once in initRetroFit.
     */
    public LorrirexApi getLorrirexApi() {
        return mLorrirexApi;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public void setCastDevice(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    public MediaRouter getMediaRouter() {
        return mediaRouter;
    }

    public void setMediaRouter(MediaRouter mediaRouter) {
        this.mediaRouter = mediaRouter;
    }

    public Cast.Listener getCastListener() {
        return castListener;
    }

    public void setCastListener(Cast.Listener castListener) {
        this.castListener = castListener;
    }

    public GoogleApiClient.ConnectionCallbacks getConnectionCallbacks() {
        return connectionCallbacks;
    }

    public void setConnectionCallbacks(GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by every other
     * holder of the reference.
     */
    public List<HashtagModel> getHashtags() {
        return hashtags;
    }

    public void setHashtags(List<HashtagModel> hashtags) {
        this.hashtags = hashtags;
    }

    public boolean isSafe() {
        return isSafe;
    }

    public void setIsSafe(boolean isSafe) {
        this.isSafe = isSafe;
    }

    public TextView getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(TextView emptyText) {
        this.emptyText = emptyText;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
