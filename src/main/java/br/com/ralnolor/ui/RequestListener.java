package br.com.ralnolor.ui;

interface RequestListener {
    void onRetry();

    void onDismiss();
}
