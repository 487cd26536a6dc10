/*
 * Answers the Kuaishou SDK's KsCustomController queries by passing each permission check and each
 * device value read to DeviceInfoProvider, using the static Config context. The location and
 * installed-package reads catch their own exceptions and return null in place of a value.
 */
package com.pelvavik.plugin;

import android.location.Location;
import android.location.LocationManager;

import com.kwad.sdk.api.KsCustomController;

import java.util.List;

public class DeviceInfoController extends KsCustomController {
    @Override
    public boolean canReadLocation() {
        return DeviceInfoProvider.isLocationAllowed();
    }

    @Override
    public Location getLocation() {
        try {
            Location location = null;
            // A null array from readLocation throws at value.length; the catch below turns that
            // into a null location.
            double[] value = DeviceInfoProvider.readLocation(Config.context);
            // A location is built only from a two-element array with both values strictly
            // positive. For example {0, 116.4} or a one-element array yields null, so zero or
            // negative coordinates count as unavailable.
            if (value.length == 2 && value[0] > 0d && value[1] > 0d) {
                location = new Location(LocationManager.NETWORK_PROVIDER);
                location.setLatitude(value[0]);
                location.setLongitude(value[1]);

            }

            return location;
        } catch (Exception ignored) {
        }

        return null;
    }

    @Override
    public boolean canUsePhoneState() {
        return DeviceInfoProvider.isPhoneStateAllowed();
    }

    @Override
    public String getImei() {
        return DeviceInfoProvider.readImei(Config.context);
    }

    @Override
    public boolean canUseMacAddress() {
        return DeviceInfoProvider.isMacAllowed();
    }

    @Override
    public String getMacAddress() {
        return DeviceInfoProvider.readMacAddress(Config.context);
    }

    @Override
    public String getOaid() {
        return DeviceInfoProvider.readOaid(Config.context);
    }

    @Override
    public boolean canReadInstalledPackages() {
        return DeviceInfoProvider.isPackageListAllowed();
    }

    @Override
    public List<String> getInstalledPackages() {
        try {
            // The permission is checked again here, so the package list is returned only while
            // DeviceInfoProvider still allows it, whatever the SDK asked before.
            if (DeviceInfoProvider.isPackageListAllowed()) {
                return Config.packageManager.getInstalledPackages();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

}
