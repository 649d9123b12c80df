package br.com.ralnolor.ui;

interface RangeListener {
  /**
   * Package-private. Both arguments are color resources for the toolbar and the status bar.
   */
  void onScreenColorsChanged(int colorPrimary, int colorPrimaryDark);

  void onScreenColorsReset();
}
