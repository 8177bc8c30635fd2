/*
 * Checks how ConsentManager.needsConsent finds the user's country. It looks first at the SIM, then
 * at the network, then at the default time zone, and a stored acceptance turns the answer off. The
 * helper needs sets all three sources on Robolectric's telephony shadow and in the JVM default
 * zone before each call, so many cases can run one after another against one activity.
 */
package consent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    final TimeZone zone = TimeZone.getDefault();
    final Activity activity = Robolectric.buildActivity(Activity.class).get();
    final ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));

    /**
     * The default time zone is shared by the whole JVM, so it is restored after each test to keep
     * other tests unaffected.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    boolean needs(String sim, String network, int phoneType, String zoneId) {
        phone.setSimCountryIso(sim);
        phone.setNetworkCountryIso(network);
        phone.setPhoneType(phoneType);
        TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
        return ConsentManager.needsConsent(activity);
    }

    @Test
    public void countryComesFromSimThenNetworkThenTimeZone() {
        int gsm = TelephonyManager.PHONE_TYPE_GSM;
        int cdma = TelephonyManager.PHONE_TYPE_CDMA;
        assertTrue(needs("de", "us", gsm, "America/New_York"));
        // An upper-case SIM code is accepted too, and an empty network code does not matter once
        // the SIM gives a country.
        assertTrue(needs("GB", "", gsm, "UTC"));
        assertFalse(needs("us", "de", gsm, "Europe/Berlin"));
        // An empty SIM code falls through to the network code, which wins over the time zone: fr
        // needs consent even in New York, and us does not even in Berlin.
        assertTrue(needs("", "fr", gsm, "America/New_York"));
        assertFalse(needs("", "us", gsm, "Europe/Berlin"));
        // a CDMA phone's network code is not trusted: the time zone decides
        assertFalse(needs("", "fr", cdma, "UTC"));
        assertTrue(needs("", "us", cdma, "Europe/Warsaw"));
        // With no phone radio and no codes, only the time zone decides; Asia/Tokyo below gives no
        // consent.
        assertTrue(needs("", "", TelephonyManager.PHONE_TYPE_NONE, "Europe/Warsaw"));
        assertFalse(needs("", "", gsm, "Asia/Tokyo"));

        // Once the acceptance flag is stored, even a SIM from de no longer needs consent.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("EU_GDPR_Consent_Accepted_2", true).commit();
        assertFalse(needs("de", "", gsm, "UTC"));
    }
}
