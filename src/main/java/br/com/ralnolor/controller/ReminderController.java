package br.com.ralnolor.controller;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import br.com.ralnolor.core.Car;
import br.com.ralnolor.core.Reminder;
import br.com.ralnolor.provider.model.ReminderModel;
import br.com.ralnolor.util.ImprovedCalendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes one car's reminders through the content resolver, using the per-car reminder
 * URI from ReminderModel, and tells which reminders are due.
 */
public class ReminderController {

	/**
	 * A reminder is due this much distance before its mileage (the hint of the reminder list says
	 * so, with ALERT_DAYS).
	 */
	public static final int ALERT_MILEAGE = 500;

	/**
	 * A reminder is due this many days before its date.
	 */
	public static final int ALERT_DAYS = 2;

	private Context mContext = null;

	public ReminderController(Context context){
		this.mContext = context;
	}

	public Uri insertReminder(Reminder reminder){
		ContentValues values = new ContentValues();

		// _id is sent only when positive; otherwise the provider assigns it.
		if (reminder.getId() > 0){
			values.put("_id", reminder.getId());
		}
		fillValues(reminder, values);
		return this.mContext.getContentResolver().insert(ReminderModel.getContentUri(reminder.getCarId()), values);
	}

	public int updateReminder(Reminder reminder) {
		Uri 			updateUri 	= ContentUris.withAppendedId(ReminderModel.getContentUri(reminder.getCarId()), reminder.getId());
		ContentValues 	values 		= new ContentValues();

		fillValues(reminder, values);
		return this.mContext.getContentResolver().update(updateUri, values, null, null);
	}

	public int deleteReminder(long reminderId, long carId) {
		Uri uri = ContentUris.withAppendedId(ReminderModel.getContentUri(carId), reminderId);

		return this.mContext.getContentResolver().delete(uri, null, null);
	}

	/**
	 * Reminders ordered by mileage, then date, then _id; those without a mileage come first.
	 */
	public Cursor getReminderList(long carId) {
		return mContext.getContentResolver().query(
									ReminderModel.getContentUri(carId),
									ReminderModel.DEFAULT_PROJECTION,
									null,
									null,
									"mileage ASC, date ASC, _id ASC");
	}

	public List<Reminder> getAllReminders(long carId){
		List<Reminder> 	reminderList 	= new ArrayList<Reminder>();
		Cursor 			c 				= this.getReminderList(carId);

		try {
			if (c != null && c.moveToFirst()) {
				do {
					reminderList.add(fillReminder(c));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return reminderList;
	}

	public Reminder getReminderById(long reminderId, long carId){
		Uri reminderUri = ContentUris.withAppendedId(ReminderModel.getContentUri(carId), reminderId);

		return getFirstReminder(this.mContext.getContentResolver().query(reminderUri, ReminderModel.DEFAULT_PROJECTION, null, null, null));
	}

	/**
	 * Returns the reminder an oil change created for itself, or null. Maintenance reminders keep
	 * their maintenance's _id in the same item column, so only oil reminders are looked at.
	 */
	public Reminder getReminderByItemId(long carId, long itemId){
		return getFirstReminder(this.mContext.getContentResolver().query(
									ReminderModel.getContentUri(carId),
									ReminderModel.DEFAULT_PROJECTION,
									"item_id = ? AND type = ?",
									new String[] { String.valueOf(itemId), String.valueOf(Reminder.ReminderType.OIL.getValue()) },
									"_id ASC"));
	}

	/**
	 * Returns the reminders that are due: those whose mileage is at most ALERT_MILEAGE ahead of
	 * the car's current mileage (the highest of the car's own and of its records), and those
	 * whose date is at most ALERT_DAYS ahead of today or already past.
	 */
	public Reminder[] getActiveReminders(long carId){
		CarController 		carController 	= new CarController(this.mContext);
		Car 				car 			= carController.getCarById(carId);
		int 				mileage 		= carController.getCurrentMileage(carId);
		ImprovedCalendar 	today 			= new ImprovedCalendar(System.currentTimeMillis());
		List<Reminder> 		activeList 		= new ArrayList<Reminder>();

		if (car != null && car.getMileage() > mileage) {
			mileage = car.getMileage();
		}
		for (Reminder reminder : getAllReminders(carId)) {
			boolean mileageDue = reminder.getMileage() > 0 && mileage >= reminder.getMileage() - ALERT_MILEAGE;
			boolean dateDue = reminder.getDate() != null
					&& today.diffDayPeriods(new ImprovedCalendar(reminder.getDate().getTime())) <= ALERT_DAYS;
			if (mileageDue || dateDue) {
				activeList.add(reminder);
			}
		}
		return activeList.toArray(new Reminder[activeList.size()]);
	}

	/**
	 * Builds a reminder from the cursor's current row, which must hold the columns of
	 * ReminderModel.DEFAULT_PROJECTION. A null date stays null; a null mileage or item reads 0.
	 */
	public static Reminder fillReminder(Cursor c){
		Reminder 	reminder 	= new Reminder();
		int 		dateIdx 	= c.getColumnIndex("date");

		reminder.setId(c.getLong(c.getColumnIndex("_id")));
		reminder.setCarId(c.getLong(c.getColumnIndex("car_id")));
		reminder.setItemId(c.getLong(c.getColumnIndex("item_id")));
		reminder.setDate(c.isNull(dateIdx) ? null : new Date(c.getLong(dateIdx)));
		reminder.setMileage(c.getInt(c.getColumnIndex("mileage")));
		reminder.setType(Reminder.ReminderType.getType(c.getInt(c.getColumnIndex("type"))));
		reminder.setDetails(c.getString(c.getColumnIndex("detail")));
		return reminder;
	}

	private Reminder getFirstReminder(Cursor c) {
		Reminder reminder = null;
		try {
			if(c.moveToFirst()){
				reminder = fillReminder(c);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return reminder;
	}

	/**
	 * A mileage of 0 and a null date are stored as NULL, so a trigger cleared in the editor is
	 * cleared in the table too. The item link is written only when set: editing a reminder does
	 * not know it and must not drop it.
	 */
	private void fillValues(Reminder reminder, ContentValues values) {
		values.put("type", reminder.getType().getValue());
		if (reminder.getItemId() > 0) {
			values.put("item_id", reminder.getItemId());
		}
		if (reminder.getDate() != null) {
			values.put("date", reminder.getDate().getTime());
		} else {
			values.putNull("date");
		}
		if (reminder.getMileage() > 0) {
			values.put("mileage", reminder.getMileage());
		} else {
			values.putNull("mileage");
		}
		values.put("detail", reminder.getDetails());
	}
}
