package com.pelvavik.plugin;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the package names installed on the device, through Config.context.
 */
public class InstalledApps {
    public List<String> getInstalledPackages() {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : Config.context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
