package br.com.ralnolor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import br.com.ralnolor.R;
import br.com.ralnolor.ui.MainActivity;

import dagger.android.AndroidInjection;

/**
 * Home-screen widget: the name of the vehicle picked in WidgetVehiclePickerActivity, its average
 * efficiency per tank and five quick-add buttons that open MainActivity on an empty refueling,
 * service, expense, income or reminder editor for that vehicle.
 */
public class MainWidget extends AppWidgetProvider {

    /**
     * MainActivity's widget requests, in the order of the buttons.
     */
    private static final int REQUEST_REFUELING = 100;
    private static final int REQUEST_SERVICE = 101;
    private static final int REQUEST_EXPENSE = 102;
    private static final int REQUEST_INCOME = 103;
    private static final int REQUEST_REMINDER = 104;

    private static final int[] BUTTON_IDS = {
            R.id.btn_widget_refueling,
            R.id.btn_widget_service,
            R.id.btn_widget_expense,
            R.id.btn_widget_income,
            R.id.btn_widget_reminder
    };

    private static final int[] REQUESTS = {
            REQUEST_REFUELING,
            REQUEST_SERVICE,
            REQUEST_EXPENSE,
            REQUEST_INCOME,
            REQUEST_REMINDER
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        AndroidInjection.inject(this, context);
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            WidgetEfficiencyStore.deleteEfficiency(context, appWidgetId);
        }
    }

    /**
     * Draws one widget from what WidgetEfficiencyStore holds for its id. Until a vehicle is saved
     * the widget asks for one and its buttons stay without action, since MainActivity needs a
     * vehicle id.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);

        final String vehicleId = WidgetEfficiencyStore.getVehicleId(context, appWidgetId);
        final String vehicleName = WidgetEfficiencyStore.getVehicleName(context, appWidgetId);
        final String efficiency = WidgetEfficiencyStore.getEfficiency(context, appWidgetId);

        if (TextUtils.isEmpty(vehicleId)) {
            views.setTextViewText(R.id.tv_widget_vehicle, context.getString(R.string.vehicle_list_widget));
            views.setViewVisibility(R.id.tv_widget_efficiency, View.GONE);
        } else {
            views.setTextViewText(R.id.tv_widget_vehicle, vehicleName);
            views.setTextViewText(R.id.tv_widget_efficiency,
                    TextUtils.isEmpty(efficiency) ? context.getString(R.string.widget_no_efficiency) : efficiency);
            views.setViewVisibility(R.id.tv_widget_efficiency, View.VISIBLE);

            for (int i = 0; i < BUTTON_IDS.length; i++) {
                views.setOnClickPendingIntent(BUTTON_IDS[i],
                        createRequestIntent(context, appWidgetId, vehicleId, REQUESTS[i], i));
            }
        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * PendingIntents that differ only in extras are the same PendingIntent, so each widget and
     * button gets its own request code.
     */
    private static PendingIntent createRequestIntent(Context context, int appWidgetId, String vehicleId,
                                                     int request, int buttonIndex) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extra_vehicle_id", vehicleId);
        intent.putExtra("extra_request_id", request);
        // An open MainActivity gets the request through onNewIntent, which restarts it with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final int requestCode = appWidgetId * BUTTON_IDS.length + buttonIndex;
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
