/*
 * A fixed set of upper-case country codes, with a membership check that decides whether consent
 * must be asked.
 */
package consent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Country codes (ISO 3166 alpha-2, upper case) where consent is asked: the EU, the EEA and GB.
 */
public class EuCountries {
  public static final Set<String> CODES = new HashSet<>(Arrays.asList(
      "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
      "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
      "IS", "LI", "NO", "GB"));

  /**
   * The match is exact and case-sensitive: "DE" is in, but "de" and " DE" are not. Null is simply
   * absent from the set, so it gives false.
   */
  public static boolean isEuCountry(String code) {
    return CODES.contains(code);
  }
}
