package br.com.ralnolor.ui.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ralnolor.R;
import br.com.ralnolor.ui.scrim.ScrimTransformation;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

/**
 * Shared UI utilities.
 */
public final class UiUtils {

    /**
     * Unanchored and indefinite; a non-null listener gets the try-again action, null gets the OK
     * action.
     */
    public static void showSnackbarAction(View containerView, String message, View.OnClickListener actionListener) {
        showSnackbarWithAnchor(containerView, message, null, actionListener);
    }

    /**
     * Shows an indefinite snackbar with given text, optionally anchored to given button.
     *
     * @param containerView The view that will hold the snackbar.
     * @param message       Message to display on the snackbar.
     * @param buttonView    Button (FAB) over which the snackbar will sit. Can be null.
     * @param retryCallback Optional callback for the retry action. If null, an OK action dismisses the snackbar.
     */
    public static void showSnackbarWithAnchor(final View containerView, String message,
                                              final View buttonView, View.OnClickListener retryCallback) {
        final Snackbar snack = Snackbar.make(containerView, message, Snackbar.LENGTH_INDEFINITE);
        if (retryCallback != null) {
            // The label is always the try-again string, whatever the callback actually does.
            snack.setAction(R.string.action_try_again, retryCallback);
        } else {
            // snack is final so this listener acts on the same instance it belongs to.
            snack.setAction(android.R.string.ok, view -> snack.dismiss());
        }
        if (buttonView != null) {
            // The snackbar is placed above this view instead of at the container's bottom edge.
            snack.setAnchorView(buttonView);
        }
        snack.show();
    }

    public static void showSnackbarResId(View containerView, int messageRes) {
        // Indefinite length with no action set, unlike showSnackbarWithAnchor, which always sets
        // one.
        Snackbar.make(containerView, messageRes, Snackbar.LENGTH_INDEFINITE).show();
    }

    public static void showSnackbarStringRes(View view, int messageRes) {
        String message = view.getResources().getString(messageRes);
        showSnackbarAnchored(view, message, null);
    }

    public static void showSnackbarMessage(View view, String message) {
        showSnackbarAnchored(view, message, null);
    }

    public static void showSnackbarAnchored(View view, String message, View buttonView) {
        showSnackbarOptional(view, message, buttonView, false);
    }

    public static void showSnackbarOptional(View view, String message, View buttonView, final boolean paused) {
        // paused true gives an indefinite snackbar with an OK action; false gives LENGTH_LONG and
        // no action.
        final Snackbar snack = Snackbar.make(view, message, paused ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        if (buttonView != null) {
            snack.setAnchorView(buttonView);
        }
        if (paused) {
            snack.setAction(android.R.string.ok, view1 -> snack.dismiss());
        }
        snack.show();
    }

    /**
     * Animates a FAB's visibility.
     *
     * @param fab     fab to animate
     * @param visible is fab visible?
     */
    public static void animateFabVisibility(final FloatingActionButton fab, boolean visible) {
        if (visible) {
            // Made visible before the bounce starts, otherwise the animation would run unseen.
            fab.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.BounceInUp).duration(300).playOn(fab);
        } else {
            YoYo.with(Techniques.SlideOutDown)
                    .duration(200)
                    .onEnd(animator -> fab.setVisibility(View.INVISIBLE))
                    .playOn(fab);
        }
    }

    public static Drawable createPaddedBackgroundDrawable(Context context, Drawable drawable) {
        Drawable background = context.getResources().getDrawable(R.drawable.bg_round);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.envelope_padding);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, drawable});
        // Layer 1 is the caller's drawable, inset on all four sides so bg_round shows around it.
        layers.setLayerInset(1, padding, padding, padding, padding);
        return layers;
    }

    /**
     * Gets the value of an attribute defined in our theme.
     */
    public static int resolveThemeAttribute(Context context, int attribResourceId) {
        TypedValue tv = new TypedValue();
        // With resolveRefs true, a reference attribute is followed to its final value before data
        // is read.
        context.getTheme().resolveAttribute(attribResourceId, tv, true);
        return tv.data;
    }

    /**
     * Retrieves a decimal value from a text field and parses it into a double.
     * Returns -1 if the field is empty or can't be parsed.
     */
    public static double getDecimalValue(EditText editText) {
        String value = getTrimmedText(editText);
        // A null field gives null text, which isEmpty treats as empty, so null also returns -1.
        if (!TextUtils.isEmpty(value)) {
            try {
                // Expects a dot decimal: "12.5" gives 12.5, while "12,5" fails and returns -1.
                return Double.parseDouble(value);
            } catch (NumberFormatException ex) {
                Log.w("UiUtils", "Couldn't parse decimal value: " + ex.toString());
            }
        }
        // A field holding "-1" returns the same value as an empty or unparsable one.
        return -1;
    }

    /**
     * Creates a sequential transition set lasting the short animation time.
     */
    public static Transition createContentTransition(Context context) {
        // Platform short animation time, in milliseconds.
        final int DURATION = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        TransitionSet set = new TransitionSet();
        set.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        set.addTransition(new ChangeBounds());
        set.addTransition(new Fade(Fade.IN));
        set.setDuration(DURATION);
        return set;
    }

    /**
     * Retrieves an integer value from a text field and parses it into an int.
     * Returns -1 if the field is null, empty or can't be parsed.
     */
    public static int getIntegerValue(EditText editText) {
        String value = getTrimmedText(editText);
        if (editText != null && !TextUtils.isEmpty(value)) {

            try {
                // Decimals are rejected: "12.5" returns -1, as do values beyond the int range.
                return Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                Log.w("UiUtils", "Couldn't parse integer value: " + ex.toString());
            }
        }
        return -1;
    }

    /**
     * Retrieves the trimmed string value for the text in a text field.
     * If the text field is null, returns null.
     */
    public static String getTrimmedText(EditText editText) {
        if (editText == null) {
            // Callers get null here, not an empty string.
            return null;
        }
        CharSequence text = editText.getText();
        // Whitespace-only input becomes "", and " 42 " becomes "42".
        String value = text.toString().trim();

        return value;
    }

    /**
     * Hides the soft keyboard for the given view's window.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even when it was shown explicitly; the view's window token is
        // required.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows a message indicating that the given field must be greater than the given value.
     */
    public static void showGreaterThanError(View containerView, String fieldName, int minValue) {
        // fieldName must be non-null; it is lowercased before being formatted into the message.
        String message = containerView.getResources().getString(
                R.string.greater_than, fieldName.toLowerCase(), minValue);
        // The shake lasts 1000 ms on the whole container, alongside the snackbar.
        YoYo.with(Techniques.Shake).duration(1000).playOn(containerView);
        Snackbar.make(containerView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows a message indicating that the given field must be greater than 0.
     */
    public static void showGreaterThanZeroError(View containerView, String fieldName) {
        String message = containerView.getResources().getString(
                R.string.greater_than_zero, fieldName.toLowerCase());
        YoYo.with(Techniques.Shake).duration(1000).playOn(containerView);
        Snackbar.make(containerView, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showInvalidFieldError(View containerView, String fieldName) {
        String message = containerView.getResources().getString(
                R.string.invalid_field, fieldName.toLowerCase());
        YoYo.with(Techniques.Shake).duration(1000).playOn(containerView);
        Snackbar.make(containerView, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showErrorResource(View view, int stringResId) {
        YoYo.with(Techniques.Shake).duration(1000).playOn(view);
        Snackbar.make(view, stringResId, Snackbar.LENGTH_LONG).show();
    }

    public static void showRequiredFieldError(View containerView, CharSequence fieldName) {
        String message;
        // The unknown-field string takes no argument, so the null case needs its own message.
        if (fieldName == null) {
            message = containerView.getResources().getString(R.string.required_field_unknown);
        } else {
            message = containerView.getResources().getString(
                    R.string.required_field, fieldName.toString().toLowerCase());
        }
        YoYo.with(Techniques.Shake).duration(1000).playOn(containerView);
        Snackbar.make(containerView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows the given error message in a snackbar and shakes the given controls.
     */
    public static void shakeViewsWithMessage(int messageResId, View... views) {
        for (View view : views) {
            YoYo.with(Techniques.Shake).duration(1000).playOn(view);
        }
        // The snackbar is hosted by the first view, so at least one view must be passed.
        Snackbar.make(views[0], messageResId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * returns true if field is null or empty
     */
    public static boolean isEmptyText(EditText edit) {
        // Whitespace-only text counts as empty because the text is trimmed first.
        return edit == null || TextUtils.isEmpty(getTrimmedText(edit));
    }

    /**
     * Checks if the context's configuration is in night mode.
     *
     * @param context Context.
     * @return true if night mode is active, false otherwise.
     */
    public static boolean isDarkMode(Context context) {
        // Masking drops the other uiMode bits; an undefined night mode counts as not dark.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Loads an image from a resource ID into an ImageView, applying a scrim transformation.
     *
     * @param context        Context.
     * @param imageResId     Resource ID of the image.
     * @param imageView      ImageView to load the image into.
     */
    public static void loadImageResource(Context context, int imageResId, ImageView imageView) {
        // Same ScrimTransformation setup as loadImageUri, so resource and URI images render alike.
        Glide.with(context)
                .load(imageResId)
                .transform(new ScrimTransformation(context.getResources()))
                .into(imageView);
    }

    /**
     * Loads an image from a URI into an ImageView, applying a scrim transformation.
     *
     * @param context        Context.
     * @param imageUri       Image uri.
     * @param imageView      ImageView to load the image into.
     */
    public static void loadImageUri(Context context, Uri imageUri, ImageView imageView) {
        Glide.with(context)
                .load(imageUri)
                .transform(new ScrimTransformation(context.getResources()))
                .into(imageView);
    }

    /**
     * Selects the item on the given spinner that matches the given selector.
     */
    public static <T> void selectSpinnerItem(Spinner spinner, T selector) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // equals is called on the item, so a null item throws; the first match wins.
            if (spinner.getItemAtPosition(i).equals(selector)) {
                // With no match, the current selection is left unchanged.
                spinner.setSelection(i);
                break;
            }
        }
    }

    public static void setTextIfNotNull(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setTextOrNotAvailable(TextView view, CharSequence text) {
        if (view != null) {
            // Null or empty text shows the not-available string; whitespace-only text is shown as
            // is.
            if (!TextUtils.isEmpty(text)) {
                view.setText(text);
            } else {
                view.setText(R.string.not_available_short);
            }
        }
    }

    public static void showSnackbarResIdPlain(View containerView, int messageResId) {
        String message = containerView.getResources().getString(messageResId);
        // A null callback here means the snackbar gets the OK action.
        showSnackbarWithAnchor(containerView, message, null, null);
    }

    /**
     * Removes a pager fragment's pages kept from its view destroyed before (an editor opened over
     * it): they show the events as they were then, and the pager, which saves no state, makes new
     * ones.
     */
    public static void removeOldPages(Fragment pagerFragment) {
        FragmentTransaction oldPages = pagerFragment.getChildFragmentManager().beginTransaction();
        for (Fragment page : pagerFragment.getChildFragmentManager().getFragments()) oldPages.remove(page);
        oldPages.commitNow();
    }

    public static void showSnackbarResIdAction(View containerView, int messageResId, View.OnClickListener retryListener) {
        String message = containerView.getResources().getString(messageResId);
        showSnackbarWithAnchor(containerView, message, null, retryListener);
    }

    public static void showSnackbarResIdAnchored(View containerView, int messageResId, View buttonView, View.OnClickListener retryListener) {
        String message = containerView.getResources().getString(messageResId);
        showSnackbarWithAnchor(containerView, message, buttonView, retryListener);
    }
}
