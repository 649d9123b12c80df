package br.com.ralnolor.ui.helpers

import android.view.View
import android.widget.EditText
import android.widget.TextView

// Extension forms of the UiUtils statics, for the Kotlin callers that call them on a receiver.

fun EditText.isEmptyText(): Boolean = UiUtils.isEmptyText(this)

fun TextView.setTextIfNotNull(text: CharSequence?) = UiUtils.setTextIfNotNull(this, text)

fun View.showRequiredFieldError(fieldName: CharSequence?) = UiUtils.showRequiredFieldError(this, fieldName)

fun View.showSnackbarResIdPlain(messageResId: Int) = UiUtils.showSnackbarResIdPlain(this, messageResId)
