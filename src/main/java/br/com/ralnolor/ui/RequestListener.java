/*
 * Callbacks signalling a request to move to the next or to the previous.
 */
package br.com.ralnolor.ui;

interface RequestListener {
    void onNextRequested();

    void onPreviousRequested();
}
