/*
 * Extracts a device id from deviceName. A name containing the device string resource followed by
 * "-" yields the trimmed text after its first hyphen, an all-digit name yields itself, and any
 * other name yields null.
 */
package com.quaritec.udivinev.Utils;

import android.content.res.Resources;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

public class DeviceInfo {
    String deviceName;


    public String parseDeviceId() {
        String s2Compare = deviceName;
        // split("-")[1] keeps only the second segment: "<device>-12-3" gives "12", "123" gives
        // "123", "abc" gives null. A null deviceName throws here.
        String result = s2Compare.contains(globalPool.getInstance().getString(R.string.device) + "-")?
                s2Compare.split("-")[1].trim():s2Compare.matches("[0-9]+")?s2Compare:null;
        return result;
    }



}
