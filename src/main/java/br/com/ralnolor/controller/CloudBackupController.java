/*
 * Copies all local vehicle data to a remote backup service and back again. Each method that
 * contacts the service builds a new proxy for the "/backupservice" path through the service
 * factory. createAccount sends a device UUID that is stored in the default shared preferences and
 * reused on later calls, and getCloudAccount looks up an account by its code. createBackup
 * collects every car and each car's child records into one CloudBackup. restoreBackup fetches that
 * backup, deletes the local cars and inserts everything again, and if an exception interrupts this
 * it puts back a local copy taken just before the delete.
 */
package br.com.ralnolor.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import br.com.ralnolor.client.RalnolorCloudServiceFactory;
import br.com.ralnolor.core.Car;
import br.com.ralnolor.core.CloudAccount;
import br.com.ralnolor.core.CloudBackup;
import br.com.ralnolor.core.Expense;
import br.com.ralnolor.core.Insurance;
import br.com.ralnolor.core.Maintenance;
import br.com.ralnolor.core.OilChange;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.core.Reminder;
import br.com.ralnolor.provider.RalnolorProvider;
import br.com.ralnolor.remote.service.BackupService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The class responsible for managing the cloud backup feature.
 */
public class CloudBackupController
{
	// FIELDS

	private Context mContext = null;
	
	// CONSTRUCTORS

	public CloudBackupController(Context context)
	{
		// The context is used for preferences and the cache directory, and it is passed to every
		// controller and factory this class creates.
		mContext = context;
	}

	// PUBLIC METHODS

	/**
	 * Creates a new account on cloud.
	 *
	 * @return A new account on cloud.
	 */
	public CloudAccount createAccount()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		// Checks if a global UUID already exists and if not, creates a new one.
		String uuid = preferences.getString("globalUUID", "");
		// A missing or empty stored value means no UUID has been made yet.
		if (TextUtils.isEmpty(uuid))
		{
			uuid = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("globalUUID", uuid);
			// commit writes the UUID before the remote call, so it stays stored even if creating
			// the account fails.
			editor.commit();
		}

		RalnolorCloudServiceFactory serviceFactory = new RalnolorCloudServiceFactory(mContext);
		BackupService service = serviceFactory.createService(BackupService.class, "/backupservice");

		return service.createCloudAccount(uuid);
	}

	/**
	 * Gets the existing cloud account.
	 * 
	 * @param code The code of the cloud account.
	 *
	 * @return The existing cloud account.
	 */
	public CloudAccount getCloudAccount(String code)
	{
		RalnolorCloudServiceFactory serviceFactory = new RalnolorCloudServiceFactory(mContext);
		BackupService service = serviceFactory.createService(BackupService.class, "/backupservice");

		return service.getCloudAccountByCode(code);
	}

	/**
	 * Creates a new backup on cloud.
	 *     
	 * @return <code>true</code> if the backup was sucessfully created; <code>false</code> otherwise.
	 */
	public boolean createBackup(CloudAccount account)
	{
		// A null account returns false without contacting the service.
		if (account != null)
		{
			CarController carController = new CarController(mContext);
			RefuelingController refuelingController = new RefuelingController(mContext);
			OilChangeController oilController = new OilChangeController(mContext);
			MaintenanceController maintenanceController = new MaintenanceController(mContext);
			InsuranceController insuranceController = new InsuranceController(mContext);
			ReminderController reminderController = new ReminderController(mContext);
			ExpenseController expenseController = new ExpenseController(mContext);

			CloudBackup backup = new CloudBackup();
			backup.setAccount(account);

			// Child records are fetched by each car's id, so only records that belong to a listed
			// car go into the backup.
			List<Car> carList = carController.getAllCars();
			List<Refueling> refuelingList = new ArrayList<Refueling>();
			List<OilChange> oilList = new ArrayList<OilChange>();
			List<Maintenance> maintenanceList = new ArrayList<Maintenance>();
			List<Insurance> insuranceList = new ArrayList<Insurance>();
			List<Reminder> reminderList = new ArrayList<Reminder>();
			List<Expense> expenseList = new ArrayList<Expense>();

			// For example, two cars with 3 and 1 refuelings give a refuelingList of 4 entries,
			// kept in car order.
			for (Car car : carList)
			{
				long carId = car.getId();
				refuelingList.addAll(refuelingController.getAllRefuelings(carId));
				oilList.addAll(oilController.getAllOilChanges(carId));
				maintenanceList.addAll(maintenanceController.getAllMaintenances(carId));
				insuranceList.addAll(insuranceController.getAllInsurances(carId));
				reminderList.addAll(reminderController.getAllReminders(carId));
				expenseList.addAll(expenseController.getAllExpenses(carId));
			}

			backup.setVehicles(carList);
			backup.setRefuelings(refuelingList);
			backup.setOilChanges(oilList);
			backup.setMaintenances(maintenanceList);
			backup.setInsurances(insuranceList);
			backup.setReminders(reminderList);
			backup.setExpenses(expenseList);

			RalnolorCloudServiceFactory serviceFactory = new RalnolorCloudServiceFactory(mContext);
			BackupService service = serviceFactory.createService(BackupService.class, "/backupservice");

			return service.createBackup(backup);
		}

		return false;
	}

	/**
	 * Restores the cloud backup.
	 * 
	 * @param account The cloud account to be verified and restored.
	 * 
	 * @return <code>true</code> if the backup was sucessfully restored; <code>false</code> otherwise.
	 */
	public boolean restoreBackup(CloudAccount account)
	{  
		// A copy of the local database taken before the wipe; put back if the restore fails.
		File localCopy = new File(mContext.getCacheDir(), "before_cloud_restore.back");
		// The catch block restores the copy only when it was written, so a snapshot that failed is
		// never loaded over the current data.
		boolean copied = false;
		try
		{
			if (account != null)
			{
				RalnolorCloudServiceFactory serviceFactory = new RalnolorCloudServiceFactory(mContext);
				BackupService service = serviceFactory.createService(BackupService.class, "/backupservice");

				CloudBackup backup = service.getBackup(account);
				// A null backup returns false before any local data is touched.
				if (backup != null)
				{
					CarController carController = new CarController(mContext);
					RefuelingController refuelingController = new RefuelingController(mContext);
					OilChangeController oilController = new OilChangeController(mContext);
					MaintenanceController maintenanceController = new MaintenanceController(mContext);
					InsuranceController insuranceController = new InsuranceController(mContext);
					ReminderController reminderController = new ReminderController(mContext);
					ExpenseController expenseController = new ExpenseController(mContext);

					// The snapshot has to come before deleteAllCars; once the delete runs, the old
					// data exists only in this file.
					copied = RalnolorProvider.createBackup(localCopy.getAbsolutePath());
					// deleteAllCars also deletes each car's refuelings, oil changes, maintenances,
					// reminders, insurances and expenses, so the inserts below start from empty
					// tables.
					carController.deleteAllCars();

					if (backup.getVehicles() != null)
					{
						for (Car car : backup.getVehicles())
						{
							// insertCar keeps any id greater than 0, so the child records inserted
							// next still point to their car. This is why cars are inserted first.
							carController.insertCar(car);
						}
					}

					if (backup.getRefuelings() != null)
					{
						for (Refueling ref : backup.getRefuelings())
						{
							refuelingController.insertRefuel(ref);
						}
					}

					if (backup.getOilChanges() != null)
					{
						for (OilChange oil : backup.getOilChanges())
						{
							oilController.insertOilChange(oil, false);
						}
					}

					if (backup.getMaintenances() != null)
					{
						for (Maintenance mtn : backup.getMaintenances())
						{
							maintenanceController.insertMaintenance(mtn);
						}
					}

					if (backup.getInsurances() != null)
					{
						for (Insurance ins : backup.getInsurances())
						{
							insuranceController.insertInsurance(ins);
						}
					}

					if (backup.getReminders() != null)
					{
						for (Reminder rem : backup.getReminders())
						{
							reminderController.insertReminder(rem);
						}
					}

					if (backup.getExpenses() != null)
					{
						for (Expense exp : backup.getExpenses())
						{
							expenseController.insertExpense(exp);
						}
					}			

					// Any list the backup returns as null is skipped, so true only means that the
					// lists which were present were inserted.
					return true;
				}
			}
		}
		catch (Exception e)
		{
			// An exception from fetching, deleting or inserting ends up here and leaves the data
			// partly replaced until the snapshot is restored.
			Log.e("Ralnolor_CloudBackupController", "Could not restore the cloud backup: " + e.getMessage());
			try
			{
				if (copied)
				{
					// If putting the copy back fails as well, the error is only logged and the
					// method still returns false.
					RalnolorProvider.restoreBackup(localCopy.getAbsolutePath());
				}
			}
			catch (Exception ex)
			{
				Log.e("Ralnolor_CloudBackupController", "Could not put the local data back: " + ex.getMessage());
			}
		}

		// This line is reached for a null account, a null backup, or after any exception.
		return false;
	}
}
