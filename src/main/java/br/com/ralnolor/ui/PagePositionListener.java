package br.com.ralnolor.ui;

/**
 * Implementers receive each page position change together with its positionDelta.
 */
public interface PagePositionListener {
  void onPositionChanged(int position, int positionDelta);

}
