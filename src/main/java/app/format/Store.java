package app.format;

/**
* Application store
*/
public enum Store {
  /**
   * Any value other than GOOGLEPLAY opens the Amazon store link.
   */
  GOOGLEPLAY, AMAZON
}
