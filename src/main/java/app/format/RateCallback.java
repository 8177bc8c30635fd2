package app.format;

/**
* The callback that is called when a button on rate app dialog is clicked
*/
public interface RateCallback {
  /**
   * Called on dialog button click
   * @param which The button clicked
   */
  void onButtonClicked(int which);
}
