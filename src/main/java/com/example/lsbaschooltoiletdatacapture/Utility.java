/*
 * Provides static helpers shared by the activities: alert-dialog building, GPS coordinates and
 * reverse geocoding, device ID, Wi-Fi signal and network-type checks, calendar values and a thread
 * sleep. The location helpers ask for the fine-location permission, then read coordinates from a
 * fresh GpsTracker; getCurrentLocation chains both into a Geocoder lookup. The network helpers
 * query the system ConnectivityManager and WifiManager on each call and keep nothing between
 * calls. The public static fields are process-wide mutable state that any activity can read or
 * overwrite.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utility {
    public static String ver="ver 1.2";
    public static String msg="";
    public static boolean db_status=false;
    public static boolean ismsg=false;
    /**
     * Returns an unshown builder so callers can add or replace buttons before calling show(); the
     * "OK" button has a null listener, so pressing it only dismisses the dialog, and a later
     * setPositiveButton call replaces it.
     */
    public static AlertDialog.Builder msgdlg(Activity cntx, String title, String msg){
        AlertDialog.Builder bldr=new AlertDialog.Builder(cntx);
        bldr.setMessage(msg);
        bldr.setPositiveButton("OK",null);
        bldr.setCancelable(true);
        bldr.create();
        bldr.setTitle(title);
        return bldr;
    }
    public static double getLat(Activity act){
        double lat=0.0;
        try {
            // requestPermissions is asynchronous and does not wait for the user, so a call made
            // before the permission is granted carries on at once and can still return 0.0.
            if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // A new tracker is built on every call; 0.0 is returned whenever canGetLocation() is
        // false.
        GpsTracker gpsTracker=new GpsTracker(act);
        if (gpsTracker.canGetLocation()){
            lat = gpsTracker.getLatitude();
        }
        return lat;
    }
    public static double getLong(Activity act){
        double lon=0.0;
        try {
            if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        GpsTracker gpsTracker=new GpsTracker(act);
        if (gpsTracker.canGetLocation()){
            lon = gpsTracker.getLongitude();
        }
        return lon;
    }
    /**
     * Latitude and longitude come from two separate calls, each with its own permission check and
     * tracker.
     */
    public static String getCurrentLocation(Activity a){
        String address="";
        double lat=getLat(a);
        double lon=getLong(a);
        Geocoder geocoder = new Geocoder(a, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            // An empty result list makes get(0) throw; that exception, like a geocoder failure, is
            // swallowed and an empty string is returned.
            address=addresses.get(0).getAddressLine(0);
        }catch (Exception e){}
        return address;
    }
    /**
     * Settings.Secure.ANDROID_ID is a per-device hex string read through the activity's content
     * resolver.
     */
    public static String getDeviceUniqueID(Activity _a){
        return Settings.Secure.getString(_a.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    /**
     * Returns the same fixed text on every call and never reads the activity.
     */
    public static String get_mobile_location(Activity act){
        return "Patna";
    }
    /**
     * The scan loop only overwrites a local string on each pass; the value returned comes from the
     * current connection below.
     */
    public static int get_wifi_net_speed(Activity act){
        WifiManager wifiManager=(WifiManager)act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int result=0;
        String str="";
        List <ScanResult> wifiList=wifiManager.getScanResults();
        for(ScanResult scanresult:wifiList){
            int level = WifiManager.calculateSignalLevel(scanresult.level, 5);
            str=String.valueOf(level);
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        int rssi=info.getRssi();
        int level = WifiManager.calculateSignalLevel(rssi, 5);
        str=String.valueOf(rssi);
        // The raw RSSI of the connected access point is returned, in dBm, so it is usually a
        // negative number.
        result=rssi;
        return result;
    }
    //mbl net type detector
    public static String get_internet_type_mobile(Activity act){
        // This local msg shadows the static Utility.msg, so the shared field is left untouched.
        String msg="";
        ConnectivityManager cm=(ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni=cm.getActiveNetworkInfo();
        if (ni!=null && ni.getType()==ConnectivityManager.TYPE_WIFI){
            msg="WIFI";
        } else if (ni!=null && ni.getType()==ConnectivityManager.TYPE_MOBILE){
            // Only the listed mobile subtypes are mapped; any other subtype, or no active network
            // at all, returns an empty string.
            if (ni.getSubtype()==TelephonyManager.NETWORK_TYPE_UMTS || ni.getSubtype()==TelephonyManager.NETWORK_TYPE_HSDPA || ni.getSubtype()==TelephonyManager.NETWORK_TYPE_HSPA
                    || ni.getSubtype()==TelephonyManager.NETWORK_TYPE_HSPA || ni.getSubtype()==TelephonyManager.NETWORK_TYPE_HSUPA){
                msg="3G";
            } else if (ni.getSubtype()==TelephonyManager.NETWORK_TYPE_LTE || ni.getSubtype()==TelephonyManager.NETWORK_TYPE_IWLAN){
                msg="4G";
            } else if (ni.getSubtype()==TelephonyManager.NETWORK_TYPE_UNKNOWN){
                msg="UNKNOWN";
            }
        }
        return msg;
    }
    public static boolean check_network_Available(Activity cntx){
        boolean isAvail=false;
        ConnectivityManager cm=(ConnectivityManager)cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni=cm.getActiveNetworkInfo();
        // A network that is present but still connecting counts as unavailable.
        if (ni!=null && ni.isConnected()){
            isAvail=true;
        }
        return isAvail;
    }
    public static long total_days_till_31_march_2018(){//this will give total days difference between today and  31 march 2018
        long result;
        //target date
        Calendar cal_to=Calendar.getInstance();
        cal_to.set(Calendar.DATE, 31);
        cal_to.set(Calendar.MONTH, Calendar.MARCH);
        cal_to.set(Calendar.YEAR, 2018);
        //system date
        Calendar cal_from=Calendar.getInstance();
        // Integer division truncates toward zero, so 36 hours left gives 129600000 / 86400000 = 1,
        // and once the target has passed the result turns negative.
        result=(cal_to.getTimeInMillis()-cal_from.getTimeInMillis())/(1000 * 60 * 60 * 24);
        return result;
    }
    public static int get_current_year(){
        return Calendar.getInstance().get(Calendar.YEAR);
    }
    public static int get_current_month(){
        // Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
        return Calendar.getInstance().get(Calendar.MONTH);
    }
    public static int get_current_days(){
        return Calendar.getInstance().get(Calendar.DATE);
    }
    /**
     * Blocks the calling thread, so a call on the UI thread freezes the screen; an interrupt is
     * swallowed and simply ends the wait early.
     */
    public static void sleep(int millis){
        //this function will sleep the current thread for the passed number of milliseconds
        try{
            Thread.sleep(millis);
        }catch (Exception e){}
    }
}
