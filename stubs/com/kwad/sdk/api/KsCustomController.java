/* Stand-in for the KS SDK's device data controller, which no registry we reach serves. */
package com.kwad.sdk.api;

import android.location.Location;

import java.util.List;

public abstract class KsCustomController {
    public abstract boolean canReadLocation();

    public abstract Location getLocation();

    public abstract boolean canUsePhoneState();

    public abstract String getImei();

    public abstract boolean canUseMacAddress();

    public abstract String getMacAddress();

    public abstract String getOaid();

    public abstract boolean canReadInstalledPackages();

    public abstract List<String> getInstalledPackages();
}
