package br.com.ralnolor.ui;

interface RangeListener {
  /**
   * Package-private, and nothing here requires minYear to be at most maxYear.
   */
  void onRangeChanged(int minYear, int maxYear);

  void onReset();
}
