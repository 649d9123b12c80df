/*
 * Finds the send-mail button in TranslationFragment's layout and routes its debounced clicks to
 * sendTranslationEmail, setting no view fields on the target.
 */
package br.com.ralnolor.ui;

import android.view.View;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class TranslationFragment_ViewBinding implements Unbinder {
  private View viewSendMail;

  public TranslationFragment_ViewBinding(final TranslationFragment target, View source) {
    View view;
    // The lookup throws if btn_send_mail is absent, naming the method in the message.
    view = Utils.findRequiredView(source, R.id.btn_send_mail, "method 'sendTranslationEmail'");
    viewSendMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendTranslationEmail();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
