/*
 * Checks generationOf over every listed TelephonyManager type and over values it must leave
 * unnamed.
 */
package app.network;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetworkHelperTest {

    @Test
    public void namesEachGeneration() {
        for (int type : new int[]{NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE, NETWORK_TYPE_CDMA, NETWORK_TYPE_1xRTT,
                NETWORK_TYPE_IDEN, NETWORK_TYPE_GSM}) {
            assertEquals("2G", NetworkHelper.generationOf(type));
        }
        for (int type : new int[]{NETWORK_TYPE_UMTS, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_HSDPA,
                NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_EHRPD, NETWORK_TYPE_HSPAP,
                NETWORK_TYPE_TD_SCDMA}) {
            assertEquals("3G", NetworkHelper.generationOf(type));
        }
        assertEquals("4G", NetworkHelper.generationOf(NETWORK_TYPE_LTE));
        // NR, IWLAN, UNKNOWN and -1, which is no type at all, must give null, so only 2G, 3G and
        // LTE types get a name.
        for (int type : new int[]{NETWORK_TYPE_UNKNOWN, NETWORK_TYPE_IWLAN, NETWORK_TYPE_NR, -1}) {
            assertEquals(null, NetworkHelper.generationOf(type));
        }
    }
}
