/*
 * Runs a one-shot location lookup as a started service. It gets a device fix, reverse-geocodes it
 * into a LocationInfo, saves that through LocationRepo and posts a LocationEvent with the outcome
 * on the default EventBus. onStartCommand starts a one-second timeout ticker and then registers
 * for updates from the network or GPS provider, and each fix goes to reverseGeocode. Each failure
 * and the success path call finishWithResult, which posts the event and stops the service. The
 * locationInfo field doubles as the success signal the timeout handler checks.
 */
package com.sm.pl.service.lbs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sm.pl.data.repository.LocationRepo;
import com.sm.pl.event.LocationEvent;
import com.sm.pl.util.FeatureFlags;
import com.sm.pl.util.Logger;
import com.sm.pl.util.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationService extends Service {

    private LocationManager locationManager;
    private LocationListener locationListener;
    private LocationInfo locationInfo;
    private TimeoutHandler timeoutHandler;
    private int waitSeconds;

    public static Intent createIntent(Context context) {
        return new Intent(context, LocationService.class);
    }

    /**
     * Only enabled providers count, and the network provider wins over GPS when both are on. With
     * neither, null comes back and startLocationUpdates fails at once.
     */
    private String pickProvider(LocationManager manager) {
        List<String> providers = manager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else {
            return null;
        }
    }

    private void reverseGeocode(Location location) {
        Geocoder geocoder = new Geocoder(this);
        List<Address> addresses = null;
        try {
            // Asks for at most one address. An I/O failure from the geocoder ends the run as a
            // failure.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException ioe) {
            Logger.e("LocationService", "getAddress:" + ioe.getMessage());
            finishWithResult(false);
            return;
        }
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            // Setting locationInfo here is what stops the timeout ticker from failing the run. The
            // stored coordinates come from the matched Address, not from the raw fix.
            locationInfo = new LocationInfo();
            locationInfo.setLatitude(address.getLatitude());
            locationInfo.setLongitude(address.getLongitude());
            locationInfo.setCountryCode(address.getCountryCode());
            locationInfo.setCountryName(address.getCountryName());
            locationInfo.setProvince(address.getAdminArea());
            locationInfo.setCity(address.getLocality());
            locationInfo.setStreet(address.getThoroughfare());
            locationInfo.setTimestamp(System.currentTimeMillis());
            Logger.d("LocationService", locationInfo.toString());
            new LocationRepo().save(locationInfo);
            finishWithResult(true);
            // This still runs after finishWithResult, since stopSelf does not destroy the service
            // synchronously. The toast appears only when FeatureFlags.isDisabled() returns true.
            if (FeatureFlags.isDisabled()) {
                ToastUtils.show(this, locationInfo.toString());
            }
        } else {
            finishWithResult(false);
        }
    }

    @SuppressLint("MissingPermission")
    private void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * check location permission, then request updates from the preferred enabled provider
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Below Android M permissions are granted at install, so the check is skipped. From M on,
        // the run fails only when neither fine nor coarse location is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Logger.e("LocationService", "location failed: permission not granted");
                finishWithResult(false);
                return;
            }
        }
        stopLocationUpdates();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String provider = pickProvider(locationManager);
        if (TextUtils.isEmpty(provider)) {
            Logger.e("LocationService", "location failed: provider not found");
            finishWithResult(false);
            return;
        }
        // Zero minimum time and distance ask for fixes as often as the provider delivers them.
        // Callbacks arrive on the looper of the calling thread.
        locationManager.requestLocationUpdates(provider, 0L, 0F, locationListener);
    }

    private void startTimeout() {
        // Resets the counter and discards pending ticks, so a repeated start restarts the timeout
        // instead of running two tickers.
        waitSeconds = 0;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    /**
     * Hands a LocationEvent with the result to EventBus.getDefault().post, then stops the
     * service.
     */
    private void finishWithResult(boolean result) {
        LocationEvent event = new LocationEvent(result);
        EventBus.getDefault().post(event);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("LocationService", "onCreate");
        // Created here, so the handler binds to the looper of the thread running onCreate, which
        // then delivers its ticks.
        timeoutHandler = new TimeoutHandler(this);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Logger.d("LocationService", "onLocationChanged");
                reverseGeocode(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Logger.d("LocationService", String.format("onStatusChanged, provider:%s, status:%d", provider, status));
            }

            @Override
            public void onProviderEnabled(String provider) {
                Logger.d("LocationService", String.format("onProviderEnabled, provider:%s", provider));
            }

            @Override
            public void onProviderDisabled(String provider) {
                Logger.e("LocationService", String.format("onProviderDisabled, provider:%s", provider));
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
        // Removing pending messages keeps a later tick from calling finishWithResult once the
        // service is gone.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("LocationService", "onStartCommand");
        // The timeout starts before updates are requested. If startLocationUpdates fails at once
        // on permission or provider, finishWithResult stops the service and onDestroy clears the
        // queued tick.
        startTimeout();
        startLocationUpdates();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class TimeoutHandler extends Handler {

        /**
         * Weak, so queued ticks do not keep a stopped service alive. If the service has been
         * collected, the tick does nothing.
         */
        private WeakReference<LocationService> serviceRef;

        public TimeoutHandler(LocationService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LocationService service = serviceRef.get();
            if (service == null) {
                return;
            }
            // Once a result is saved, the ticker ends without posting another message.
            if (service.locationInfo != null) {
                return;
            }
            // Each tick adds one second. Trace: ticks at 1 to 6 s raise waitSeconds from 0 to 6.
            // The tick at about 7 s sees 6 > 5, logs "timeout: 6s" and fails the run.
            if (service.waitSeconds > 5) {
                Logger.e("LocationService", String.format("timeout: %ds", service.waitSeconds));
                service.finishWithResult(false);
            } else {
                service.waitSeconds += 1;
                sendEmptyMessageDelayed(0, 1000L);
            }
        }

    }

}
