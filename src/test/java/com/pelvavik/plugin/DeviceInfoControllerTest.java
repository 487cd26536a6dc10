/*
 * Checks that DeviceInfoController gives location, IMEI, MAC address, OAID and installed packages
 * only while the matching permissions are granted. Robolectric shadows seed each source: a GPS fix
 * at 30,120, an IMEI, a Wi-Fi MAC, a pps_oaid global setting and one extra installed package.
 * After the fix's latitude is set to 0, getLocation gives null. Once the permissions are denied,
 * every gate reports closed and the package list is null.
 */
package com.pelvavik.plugin;

import static android.Manifest.permission.*;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.location.*;
import android.net.wifi.*;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoControllerTest {
    @After
    public void resetConfig() {
        // Config.context is static, and clearing it keeps this application out of other tests.
        Config.context = null;
    }

    @Test
    public void givesDeviceDataOnlyThroughOpenGates() {
        Application app = RuntimeEnvironment.getApplication();
        // The controller is built with no arguments, so the context is placed on Config before it
        // is created.
        Config.context = app;
        String[] gates = {ACCESS_FINE_LOCATION, READ_PHONE_STATE, ACCESS_WIFI_STATE, QUERY_ALL_PACKAGES};
        shadowOf(app).grantPermissions(gates);
        Location at = new Location(GPS_PROVIDER);
        at.setLatitude(30);
        at.setLongitude(120);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(GPS_PROVIDER, at);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("imei");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        Settings.Global.putString(app.getContentResolver(), "pps_oaid", "oaid");
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other";
        shadowOf(app.getPackageManager()).installPackage(other);

        DeviceInfoController c = new DeviceInfoController();
        assertTrue(c.canReadLocation() && c.canUsePhoneState() && c.canUseMacAddress() && c.canReadInstalledPackages());
        Location got = c.getLocation();
        assertEquals("30.0,120.0", got.getLatitude() + "," + got.getLongitude());
        assertEquals("imei aa:bb oaid", c.getImei() + " " + c.getMacAddress() + " " + c.getOaid());
        assertTrue(c.getInstalledPackages().contains("com.other"));

        at.setLatitude(0);
        assertNull(c.getLocation());
        shadowOf(app).denyPermissions(gates);
        assertFalse(c.canReadLocation() || c.canUsePhoneState() || c.canUseMacAddress() || c.canReadInstalledPackages());
        assertNull(c.getInstalledPackages());
    }
}
