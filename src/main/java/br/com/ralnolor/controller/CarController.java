package br.com.ralnolor.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import br.com.ralnolor.core.Car;
import br.com.ralnolor.core.Expense;
import br.com.ralnolor.core.Maintenance;
import br.com.ralnolor.core.OilChange;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.provider.model.CarModel;
import br.com.ralnolor.provider.model.ExpenseModel;
import br.com.ralnolor.provider.model.InsuranceModel;
import br.com.ralnolor.provider.model.MaintenanceModel;
import br.com.ralnolor.provider.model.OilChangeModel;
import br.com.ralnolor.provider.model.RefuelingModel;
import br.com.ralnolor.provider.model.ReminderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The class which controls the {@link Car} entities.
 */
public class CarController
{
	// FIELDS

	private Context mContext = null;

	// CONSTRUCTORS

	/**
	 * The constructor.
	 *
	 * @param context The application context.
	 */
	public CarController(Context context)
	{
		mContext = context;		
	}

	// PUBLIC METHODS

	/**
	 * Gets a cursor with a list of all cars.
	 *
	 * @return A cursor with a list of all cars.
	 */
	public Cursor getCarList()
	{
		return mContext.getContentResolver().query(CarModel.CONTENT_URI, CarModel.DEFAULT_PROJECTION, null, null, null);
	}

	/**
	 * Gets a list with all cars.
	 *
	 * @return A list with all cars.
	 */
	public List<Car> getAllCars()
	{
		List<Car> carList = new ArrayList<Car>();
		Cursor c = getCarList();

		try
		{
			if ((c != null) && (c.moveToFirst()))
			{
				do
				{ 
					carList.add(fillCar(c));
				}
				while(c.moveToNext());
			}    	
		}	
		finally
		{
			if (c != null)
			{
				c.close();
			}			
		}

		return carList;
	}

	/**
	 * Gets a car entity.
	 *
	 * @param id The car id.
	 *
	 * @return The car whose primary key equals to the passed id.
	 */
	public Car getCarById(long id)
	{
		Uri idUri = Uri.withAppendedPath(CarModel.CONTENT_URI, String.valueOf(id));
		Cursor c = mContext.getContentResolver().query(idUri, CarModel.DEFAULT_PROJECTION, null, null, null);
		try
		{
			if (c.moveToFirst())
			{
				return fillCar(c);
			}
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}

		return null;
	}

	/**
	 * Inserts a new car.
	 *
	 * @param car The car to be inserted.
	 *
	 * @return The URI of the inserted car. 
	 */
	public Uri insertCar(Car car)
	{
		ContentValues values = new ContentValues();
		if (car.getId() > 0)
		{
			values.put("_id", car.getId());
		}
		values.put("tag", car.getTag());
		values.put("brand", car.getBrand());
		values.put("model", car.getModel());
		values.put("mileage", car.getMileage());
		values.put("tank_volume", car.getTankVolume());

		return mContext.getContentResolver().insert(CarModel.CONTENT_URI, values);
	}

	/**
	 * Updates a car.
	 *
	 * @param car The car to be updated.
	 */
	public void updateCar(Car car)
	{
		Uri updateUri = Uri.withAppendedPath(CarModel.CONTENT_URI, String.valueOf(car.getId()));

		ContentValues values = new ContentValues();
		values.put("tag", car.getTag());
		values.put("brand", car.getBrand());
		values.put("model", car.getModel());
		values.put("mileage", car.getMileage());
		values.put("tank_volume", car.getTankVolume());

		mContext.getContentResolver().update(updateUri, values, null, null);
	}

	/**
	 * Deletes a car.
	 *
	 * @param id The car id.
	 */
	public void deleteCar(long id)
	{
		Uri deleteCarUri = Uri.withAppendedPath(CarModel.CONTENT_URI, String.valueOf(id));
		Uri deleteRefuelingsUri = RefuelingModel.getContentUri(id);
		Uri deleteOilChangesUri = OilChangeModel.getContentUri(id);
		Uri deleteMaitenancesUri = MaintenanceModel.getContentUri(id);
		Uri deleteRemindersUri = ReminderModel.getContentUri(id);
		Uri deleteInsurancesUri = InsuranceModel.getContentUri(id);
		Uri deleteExpensesUri = ExpenseModel.getContentUri(id);

		mContext.getContentResolver().delete(deleteRefuelingsUri, null, null);
		mContext.getContentResolver().delete(deleteOilChangesUri, null, null);
		mContext.getContentResolver().delete(deleteMaitenancesUri, null, null);
		mContext.getContentResolver().delete(deleteRemindersUri, null, null);
		mContext.getContentResolver().delete(deleteInsurancesUri, null, null);
		mContext.getContentResolver().delete(deleteExpensesUri, null, null);

		mContext.getContentResolver().delete(deleteCarUri, null, null);
	}

	/**
	 * Deletes all cars.
	 */
	public void deleteAllCars()
	{
		Cursor c = getCarList();

		try
		{
			if ((c != null) && (c.moveToFirst()))
			{
				do
				{ 
					long id = c.getLong(c.getColumnIndex("_id"));
					deleteCar(id);
				}
				while(c.moveToNext());
			}		
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
	}

	/**
	 * Gets the last known car mileage.
	 *
	 * @param id The car id.
	 *
	 * @return The last known car mileage.
	 */
	public int getCurrentMileage(long id)
	{
		RefuelingController refController = new RefuelingController(mContext);
		OilChangeController oilController = new OilChangeController(mContext);
		MaintenanceController mtnController = new MaintenanceController(mContext);
		ExpenseController expController = new ExpenseController(mContext);

		Refueling lastRefueling = refController.getLastCarRefuel(id);
		OilChange lastOilChange = oilController.getLastCarOilChange(id);
		Maintenance lastMaintenance = mtnController.getLastCarMaintenance(id);
		Expense lastExpense = expController.getLastCarExpense(id);

		int maxMileage = Integer.MIN_VALUE;

		if ((lastRefueling != null) && (lastRefueling.getMileage() > maxMileage))
		{
			maxMileage = lastRefueling.getMileage();
		}
		if ((lastOilChange != null) && (lastOilChange.getMileage() > maxMileage))
		{
			maxMileage = lastOilChange.getMileage();
		}
		if ((lastMaintenance != null) && (lastMaintenance.getMileage() > maxMileage))
		{
			maxMileage = lastMaintenance.getMileage();
		}
		if ((lastExpense != null) && (lastExpense.getMileage() > maxMileage))
		{
			maxMileage = lastExpense.getMileage();
		}

		return maxMileage;
	}

	// PRIVATE METHODS

	/**
	 * Creates the car object by using the passed database cursor.
	 *
	 * @param c The database cursor.
	 *
	 * @return The car object.
	 */
	private static Car fillCar(Cursor c)
	{
		int id = c.getInt(c.getColumnIndex("_id"));
		String tag = c.getString(c.getColumnIndex("tag"));
		String brand = c.getString(c.getColumnIndex("brand"));
		String model = c.getString(c.getColumnIndex("model"));
		int mileage = c.getInt(c.getColumnIndex("mileage"));
		float tankVolume = c.getFloat(c.getColumnIndex("tank_volume"));

		Car car = new Car(id, tag, brand, model, mileage, tankVolume);

		return car;
	}
}
