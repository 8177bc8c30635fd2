/*
 * Decides whether to show an EU consent panel and records the user's choice in the default shared
 * preferences. The country is found from the first source that yields a two-letter code: the SIM
 * country, then the network country (skipped for CDMA or no-phone devices), and finally a time
 * zone check. needsConsent is a static check that returns true only for an EU result without
 * stored acceptance. showIfNeeded repeats the same detection, loads the stored consent, and then
 * either shows the panel or calls onDismissed. On the panel, the radio buttons write the ad choice
 * into the shared flags, and the agree button stores both values and calls onAgreed. Failures are
 * reported to onFailed with a step label.
 */
package consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kapron.ap.evlenor.R;

import java.util.TimeZone;

public class ConsentManager {
  public ConsentFlags flags;
  public Activity activity;
  public ConsentCallback callback;

  /**
   * Null until loadConsent runs; showIfNeeded loads it only while it is null and reuses it after
   * that.
   */
  public Boolean accepted = null;

  /**
   * onShown and onDismissed default to doing nothing; subclasses must handle onAgreed and
   * onFailed.
   */
  abstract public static class ConsentCallback {
    public void onShown() {}

    public void onDismissed() {}

    public abstract void onAgreed();

    public abstract void onFailed(String step, Exception e);
  }

  public ConsentManager(ConsentFlags flags, Activity activity, ConsentCallback callback) {
    this.flags = flags;
    this.callback = callback;
    this.activity = activity;
  }

  /**
   * Returns false on any exception or for non-EU results, and true only when the country is EU and
   * the stored acceptance flag is not true.
   */
  static public boolean needsConsent(final Activity activity) {
    try {
      boolean euChecked = false;
      // the first source that yields a country code decides
      boolean countryKnown = false;
      try {
        TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryCode = tm.getSimCountryIso();
        // A code is used only when it has exactly two characters, so an empty or null SIM code
        // falls through to the next source.
        if(simCountryCode != null && simCountryCode.length() == 2) { //SIM country code is available
          euChecked = EuCountries.isEuCountry(simCountryCode.toUpperCase());
          countryKnown = true;
        }
      }
      catch (Exception e) {
      }
      if (!countryKnown) { // no SIM -> WiFi or Unknown
        try {
          // If we want to check network provider territory
          TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
          // For CDMA or no-phone devices the network code is not read; countryKnown stays false,
          // so the time zone check still runs.
          if( telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
              || telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
            euChecked = false;
          }
          else{
            String networkCountryCode = telephonyManager.getNetworkCountryIso();
            if(networkCountryCode != null && networkCountryCode.length() == 2) { // network country code is available
                euChecked = EuCountries.isEuCountry(networkCountryCode.toUpperCase());
                countryKnown = true;
            }
          }
        }
        catch (Exception e) {
        }
      }
      if (!countryKnown) {
        try {
          // For example, "Europe/Berlin" becomes "europe/berlin", which contains "euro" and counts
          // as EU, while "America/New_York" does not.
          euChecked = TimeZone.getDefault().getID().toLowerCase().contains("euro");
        }
        catch (Exception e) {
        }
      }

      // The key is the same one that loadConsent reads and the agree button writes.
      if (euChecked) {
        // EEA country
        return !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("EU_GDPR_Consent_Accepted_2", false);
      }
    }
    catch (Exception ignore) {
    }
    return false;
  }

  /**
   * Missing keys read as false, so a fresh install counts as not accepted and as wanting
   * personalized ads.
   */
  public final void loadConsent() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    accepted = prefs.getBoolean("EU_GDPR_Consent_Accepted_2", false);
    flags.nonPersonalizedAds = prefs.getBoolean("EU_Consent_Non_Personalized_Adds", false);
  }

  public final void showConsentPanel() {
    // The callback runs before any view is looked up or changed.
    callback.onShown();
    final View consentLayout = activity.findViewById(R.id.euCookieConsentPanel);
    consentLayout.setVisibility(View.VISIBLE);
    final TextView consentLink = activity.findViewById(R.id.euCookieConsentMoreInfoLink);
    final ScrollView scrollView = activity.findViewById(R.id.euConsentScroll);
    // Posted so the scroll runs after layout and reaches the bottom of the panel content.
    scrollView.post(new Runnable() {
      @Override
      public void run() {
        scrollView.fullScroll(View.FOCUS_DOWN);
      }
    });

    RadioButton personalizedAdsButton = activity.findViewById(R.id.gdprConsentPersonalizedAddsButton);
    personalizedAdsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean checked = ((RadioButton)v).isChecked();
            if (checked) {
                flags.nonPersonalizedAds = false;
            }
        }
    });
    // Listeners are attached first and the checked states are then set from the flags; setChecked
    // is not a click, so it does not fire the click listeners.
    personalizedAdsButton.setChecked(!flags.nonPersonalizedAds);

    RadioButton nonPersonalizedAdsButton = activity.findViewById(R.id.gdprConsentNonPersonalizedAddsButton);
    nonPersonalizedAdsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean checked = ((RadioButton)v).isChecked();
            if (checked) {
                flags.nonPersonalizedAds = true;
            }
        }
    });
    nonPersonalizedAdsButton.setChecked(flags.nonPersonalizedAds);

    Button consentAgree = activity.findViewById(R.id.euCookieConsentAgreeButton);
    consentAgree.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // The panel is hidden before anything is saved, so it stays hidden even if saving fails
          // and onFailed runs.
          consentLayout.setVisibility(View.GONE);

          if (flags != null) {
            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            prefsEditor.putBoolean("EU_GDPR_Consent_Accepted_2", true);
            prefsEditor.putBoolean("EU_Consent_Non_Personalized_Adds", flags.nonPersonalizedAds);
            prefsEditor.apply();
            callback.onAgreed();
          }
          else {
            // A null flags object is routed to the catch below and reported as a failure of the
            // policy agree step.
            throw new NullPointerException();
          }
        }
        catch (Exception e) {
          callback.onFailed("policy agree", e);
        }
      }
    });

    // The more-info link view may be absent from the layout; in that case no handler is attached.
    if (consentLink != null) {
      consentLink.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-maker.example/mobile-applications-policy.html"));
            activity.startActivityForResult(sendIntent, 101);
          }
          catch (Exception e) {
            callback.onFailed("google policy read", e);
          }
        }
      });
    }
  }

  public void showIfNeeded() {
        boolean showConsentPanel = false;
        try {
            // EU consent
            boolean euChecked = false;
            // the first source that yields a country code decides
            boolean countryKnown = false;
            try {
                TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
                String simCountryCode = tm.getSimCountryIso();
                if(simCountryCode != null && simCountryCode.length() == 2) { //SIM country code is available 
                    euChecked = EuCountries.isEuCountry(simCountryCode.toUpperCase());
                    countryKnown = true;
                }
            }
            catch (Exception e) {
            }
            if (!countryKnown) { // no SIM -> WiFi or Unknown
                try {
                    // If we want to check network provider territory
                    TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    if( telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                    || telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
                        euChecked = false;
                    }
                    else{
                        String networkCountryCode = telephonyManager.getNetworkCountryIso();
                        if(networkCountryCode != null && networkCountryCode.length() == 2) { // network country code is available
                            euChecked = EuCountries.isEuCountry(networkCountryCode.toUpperCase());
                            countryKnown = true;
                        }
                    }
                }
                catch (Exception e) {
                }
            }
            if (!countryKnown) {
                try {
                    euChecked = TimeZone.getDefault().getID().toLowerCase().contains("euro");
                }
                catch (Exception e) {
                }
            }
            // asked is set only for an EU result; otherwise showConsentPanel stays false and
            // onDismissed runs.
            if(euChecked) {
                flags.asked = true;
                try {
                    if (accepted == null) {
                        loadConsent();
                    }
                    // accepted is unboxed here. If loadConsent throws, the value stays false and
                    // the negation below shows the panel, so a failed read counts as no consent.
                    showConsentPanel = accepted;
                }
                catch (Exception e) {
                    callback.onFailed("policy already agreed", e);
                }
                // the panel is shown unless consent was read as given
                showConsentPanel = !showConsentPanel;
            }
        }
          catch (Exception e) {
              callback.onFailed("policy consent?", e);
          }

          // Reached even after the outer catch; in that case showConsentPanel is still false and
          // onDismissed runs.
          if (showConsentPanel) {
            showConsentPanel();
          } 
          else {
            callback.onDismissed();
          }
    }
}
