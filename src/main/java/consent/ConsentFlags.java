/*
 * Shared consent state: the ad choice and whether the EU check applied.
 */
package consent;

public class ConsentFlags {
  public boolean nonPersonalizedAds = false;
  public boolean asked = false;
}
