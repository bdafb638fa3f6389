/*
 * Stand-in for the box's DRM (a device), as a Robolectric shadow of android.media.MediaDrm: the
 * HDCP level of the connected display is the one its caller sets (MediaDrm.HDCP_* constants).
 * Registered with @Config(shadows = ShadowMediaDrm.class) by the start command, the example and
 * tests.
 */
package boxdrm;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

@Implements(MediaDrm.class)
public class ShadowMediaDrm {
    private static volatile int connectedHdcpLevel = MediaDrm.HDCP_LEVEL_UNKNOWN;

    public static void setConnectedHdcpLevel(int level) {
        connectedHdcpLevel = level;
    }

    @Implementation
    protected void __constructor__(UUID uuid) {
    }

    @Implementation
    protected int getConnectedHdcpLevel() {
        return connectedHdcpLevel;
    }

    /** The stand-in holds no DRM resources, so there is nothing to release. */
    @Implementation
    protected void close() {
    }
}
