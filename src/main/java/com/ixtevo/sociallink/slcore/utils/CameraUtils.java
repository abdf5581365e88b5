/*
 * Answers whether the device declares camera hardware by asking the package manager for the
 * FEATURE_CAMERA system feature.
 */
package com.ixtevo.sociallink.slcore.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraUtils {

    public static boolean checkCameraHardware(Context context)
    {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
