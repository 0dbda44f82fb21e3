/*
 * Checks the SDK request built from a library request, read through the stub's toString: with the
 * flag set the device id is the only test device and no keywords go, otherwise only the keyword
 * outdoor goes.
 */
package c1x.lib.adhive.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import c1x.lib.adhive.HostTest;
import c1x.lib.adhive.example.Device;

import org.junit.Test;

public class AdRequestTest extends HostTest {

    @Test
    public void testRequestsNameTheDeviceAndOthersSendKeywords() {
        Context context = Device.start(ANDROID_ID, null, null, null);
        assertEquals("keywords=[] testDevices=[" + DEVICE_ID + "]",
                request("banner", true).getDFPServerRequest(context).build().toString());
        assertEquals("keywords=[outdoor] testDevices=[]",
                request("banner", false).getDFPServerRequest(context).build().toString());
    }
}
