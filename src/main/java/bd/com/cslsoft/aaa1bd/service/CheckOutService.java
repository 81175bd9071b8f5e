/*
 * Performs one check-out check: once a location fix is known, if it lies farther than the stored
 * radius from the stored central point, a check-out request is sent to the web service. onCreate
 * connects a Google Play services location client and requests fused location updates if GPS is
 * on; each start command posts a message whose handler starts a 180 s CountDownTimer. The timer's
 * ticks stop the service after a check-out made elsewhere, ask HomeActivity to show a GPS settings
 * prompt, or begin updates once GPS turns on; onFinish runs the distance check when a fresh fix
 * exists. A successful response clears the stored check-in status; onDestroy then stops updates,
 * the timer and the handler thread.
 */
package bd.com.cslsoft.aaa1bd.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import bd.com.cslsoft.aaa1bd.gps.GPSManager;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.receiver.CheckOutReceiver;
import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.utility.DateUtilities;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckOutService extends Service implements WebServiceCallBack, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String TAG = "CheckOutService";
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    private Context cxt;
    private InternetConnectionManager internet;
    private SharedPrefsHandler sharedPref;
    /**
     * Counts onFinish rounds while checked in; when it reaches 3 the service stops without a
     * check.
     */
    private int counter;
    private GPSManager gpsManager;
    //===========GPS===========
    private boolean isUpdateGPS=false;
    /**
     * Starts as the last known location from onConnected and is replaced by each update;
     * checkCheckOut reads it without a null check, so onFinish guards it.
     */
    protected Location mCurrentLocation;
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    /**
     * True once updates have been requested or will be on connect, so onTick requests them at most
     * once after GPS turns on.
     */
    private Boolean isEnableLocationService = false ;
    /**
     * Raised before the test in onLocationChanged: starting at 1, the fifth fix makes it 6 and
     * removes the updates.
     */
    private int gpsUpateCount = 1;
    /**
     * Updates are asked for every 10 s at high accuracy but may arrive as often as every 5 s.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * Set once the GPS prompt has gone to HomeActivity so later ticks do not send it again; reset
     * in onDestroy.
     */
    private boolean isPassReqtoHomeActivity = false;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        System.out.println("CheckOutService -> onCreate");
        cxt = this;
        internet = new InternetConnectionManager(this);
        sharedPref = new SharedPrefsHandler(this);
        //==============================
        buildGoogleApiClient();
        // connect() is asynchronous, so the isConnected() test below is normally false and updates
        // then begin in onConnected, which reads isEnableLocationService.
        mGoogleApiClient.connect();
        //==============================
        counter = 0;
        gpsManager = new GPSManager(cxt);
        if (gpsManager.isEnableGPS())
        {
            isEnableLocationService = true;
            if (mGoogleApiClient.isConnected())
                startLocationUpdates();
        }
        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", android.os.Process.THREAD_PRIORITY_DEFAULT);
        thread.start();
        // Get the HandlerThread's Looper and use it for our Handler
        mServiceLooper = thread.getLooper();
        // Start requests are handled on this background looper instead of the main thread.
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // For each start request, send a message to start a job and deliver the
        // start ID with it
        Message msg = mServiceHandler.obtainMessage();
        // The start ID travels with the message but handleMessage ignores it; each start only
        // calls Timer.start(). START_STICKY makes the system recreate the service after the
        // process is killed, posting a new message and restarting the timer.
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);
        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    private final class ServiceHandler extends Handler
    {
        public ServiceHandler(Looper looper)
        {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg)
        {
            System.out.println("ServiceHandler -> handleMessage");
            // The service's real work happens in the timer's onTick and onFinish, not in this
            // handler.
            Timer.start();
        }
    }

    private void checkCheckOut()
    {
        // The central point is stored as text and parsed here; a non-numeric value throws
        // NumberFormatException.
        int distance = distFrom(Double.valueOf(sharedPref.getCentralLat()), Double.valueOf(sharedPref.getCentralLon()), mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        // Strictly greater: a fix exactly on the radius counts as inside, and the service just
        // stops.
        if(distance > sharedPref.getCentralRadius())
        {
            onSendCheckOutDataToWebService();
        }else
        {
            stopService();
        }
    }

    /**
     * Haversine great-circle distance in meters on a sphere of radius 6371 km; for example (0, 0)
     * to (0.01, 0) is 6371000 × 0.000174533 ≈ 1111.9, returned as 1111.
     */
    public static int  distFrom(double lat1, double lng1, double lat2, double lng2)
    {
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng/2) * Math.sin(dLng/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        // The cast truncates toward zero, so distances are whole meters rounded down.
        int dist = (int) (earthRadius * c);
        return dist;
    }

    private void showSettingsAlert()
    {
        // Prompts only while a session token is stored; without one the flag stays false and each
        // tick repeats this test.
        if(sharedPref.getToken()!=null)
        {
            isPassReqtoHomeActivity = true;

            Intent goToHome = new Intent(this,HomeActivity.class);
            goToHome.putExtra("showSettingsAlert","CheckOutService");
            // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
            goToHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToHome);
        }
    }

    private void stopService()
    {
        stopSelf();
    }

    @Override
    public void onDestroy()
    {
        System.out.println("CheckOutService -> onDestroy");
        gpsManager = null;
        // Ends the handler thread started in onCreate.
        mServiceLooper.quit();
        // Stops any pending onTick or onFinish after the service is gone.
        Timer.cancel();

        // removeLocationUpdates requires a connected client.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }

        mGoogleApiClient.disconnect();
        isPassReqtoHomeActivity = false;
        super.onDestroy();
    }

    /**
     * Runs for 180 s and ticks every 30 s. Each tick stops the service if the user has checked out
     * elsewhere, or asks once for GPS to be enabled, or requests the location updates once it has
     * been enabled. The distance check happens in onFinish.
     */
    private CountDownTimer Timer = new CountDownTimer(180000, 30000)
    {
        public void onTick(long millisUntilFinished)
        {
            // Order matters: a check-out recorded elsewhere wins over the GPS prompt, and updates
            // are only requested once GPS is on and not already requested.
            if(!sharedPref.getCheckInStatus())
            {
                stopSelf();
            }else if(!gpsManager.isEnableGPS() && !isPassReqtoHomeActivity)
            {
                showSettingsAlert();
            }else if(gpsManager.isEnableGPS() && !isEnableLocationService)
            {
                // GPS was turned on after the service started: request the updates now.
                isEnableLocationService = true;
                if (mGoogleApiClient.isConnected())
                    startLocationUpdates();
            }
        }
        public void onFinish()
        {
            System.out.println(" CheckOutService -> Timer ->  onFinish");
            if(sharedPref.getCheckInStatus())
            {
                // Each round without a fix restarts the timer and raises counter, so up to four
                // 180 s windows (12 minutes) run; the fourth onFinish sees counter 3 and stops.
                if(counter < 3)
                {
                    // Needs at least one fresh update; a last known location from onConnected
                    // alone does not pass.
                    if(isUpdateGPS && mCurrentLocation!=null)
                    {
                        // Without a connection the service stops now; the check-in status stays
                        // set, so the next alarm starts another check.
                        if(internet.isConnectingToInternet())
                        {
                            checkCheckOut();
                        }else
                        {
                            stopService();
                        }
                    }
                    else
                    {
                        Timer.start();
                    }
                    counter++;
                }else
                {
                    stopService();
                }
            }else
            {
                stopSelf();
            }
        }
    };


    private void setCheckOutIntervalTimeAlarm()
    {
        SimpleDateFormat hourF = new SimpleDateFormat("HH");
        SimpleDateFormat minuteF = new SimpleDateFormat("mm");
        long AlarmTime = 0;
        Calendar cal = Calendar.getInstance();
        int CurHour = Integer.valueOf(hourF.format(cal.getTime()));
        int CurMinute;

        if (Integer.valueOf(minuteF.format(cal.getTime())) >= 30)//for 1 hour.
        {
            CurHour++;
            CurMinute = 0;
        }else //for Half hour
        {
            CurMinute = 30;
        }
        AlarmTime = DateUtilities.get30MinuteIntervalTime(CurHour, CurMinute);

        //#####################
        AlarmManager am = (AlarmManager) getSystemService(this.ALARM_SERVICE);
        Intent intent = new Intent(this, CheckOutReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, 101, intent, 0);
        am.set(AlarmManager.RTC_WAKEUP, AlarmTime, sender);
        Log.d("PIN", "30MinuteInterval Alart set Successfully! Alart Time" + AlarmTime);
        //#####################
    }

    /*******************************************
     *                                         *
     *          Sending Check-OUT Data         *
     *                                         *
     *******************************************/
    private void onSendCheckOutDataToWebService()
    {
        if(internet.isConnectingToInternet())
        {
            try
            {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // The request carries only the app key and the stored session token.
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));

                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, sharedPref.getToken()));

                WebServiceManager webServiceManager = new WebServiceManager();
                // The reply is delivered to onTakenWebServiceResponce on this service.
                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.CHECK_OUT);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            }
            catch (Exception e)
            {
                Log.d("onSend", ""+e.getMessage());
                // Any failure while building or starting the request stops the service with the
                // check-in status unchanged.
                stopService();
            }
        }
        else
        {
            Log.d("InternetConnection ", "Plase check your Internet Connetion.");
            stopService();
        }
    }

    @Override
    public void onTakenWebServiceResponce(String responce)
    {
        Log.d("HomeActivity", ""+responce);
        if (responce != null) {
            JSONParser jsonParser = new JSONParser();
            jsonParser.setJSONObject(responce);
            // Accepted only when the reply's action echoes CHECK_OUT and its status is true; any
            // other reply, or none, just stops the service.
            if(jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_OUT))
            {
                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    // Clearing the status also makes the next CheckOutReceiver alarm cancel itself
                    // and disable the boot receiver.
                    sharedPref.setCheckInStatus(false);
                    stopSelf();
                } else {
                    stopService();
                }
            }else {
                stopService();
            }
        }else {
            stopService();
        }
    }

    protected synchronized void buildGoogleApiClient()
    {
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        createLocationRequest();
    }

    protected void createLocationRequest()
    {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy favours GPS, matching the GPS check in onCreate and onTick.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void startLocationUpdates()
    {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    protected void stopLocationUpdates()
    {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        Log.i(TAG, "Connected to GoogleApiClient");
        // Use the last known location until fresh updates arrive.
        if (mCurrentLocation == null)
        {
            // getLastLocation can return null when no fix is cached; onFinish then waits for
            // updates.
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        if (isEnableLocationService)
        {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        // The connection to Google Play services was lost for some reason. We call connect() to attempt to re-establish the connection.
        Log.i(TAG, "Connection suspended");
        // Reconnects; onConnected runs again and requests updates if they were enabled.
        mGoogleApiClient.connect();
    }

    /**
     * Only logs; no updates arrive, so onFinish rounds run out and the service stops.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in onConnectionFailed.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    @Override
    public void onLocationChanged(Location location)
    {
        gpsUpateCount++;
        isUpdateGPS=true;
        mCurrentLocation = location;

        // After five fixes the updates are removed; mCurrentLocation keeps the last one for
        // onFinish.
        if (gpsUpateCount > 5)
        {
            if (mGoogleApiClient.isConnected())
            {
                stopLocationUpdates();
            }
        }
        System.out.println("Latitude : " + location.getLatitude()+" , Longitude : "+location.getLongitude());
    }
}
