package br.com.ralnolor.ui;

/**
 * Implementers receive the colors of the page just shown, as color resource ids.
 */
public interface PagePositionListener {
  void onPageColorsChanged(int pivotColor, int textColor);

}
