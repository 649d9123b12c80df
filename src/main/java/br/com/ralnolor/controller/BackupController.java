package br.com.ralnolor.controller;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import br.com.ralnolor.provider.RalnolorProvider;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The Class BackupController.
 */
public class BackupController
{

    // CONSTRUCTORS

    /**
     * Instantiates a new backup controller.
     *
     * @param context
     */
    public BackupController(Context context)
    {
        // DO NOTHING
    }

    // PUBLIC METHODS

    /**
     * Get a list of all backups available in the backups folder.
     *
     * @return A list of all backups available in the backups folder.
     */
    public String[] getAllBackups()
    {
        try
        {
            File sd = Environment.getExternalStorageDirectory();
            File backupDBDir = new File(sd, "/ralnolor/backups/");

            String[] allBackupsList = backupDBDir.list();
            if ((allBackupsList != null) && (allBackupsList.length > 0))
            {
                List<String> backupList = Arrays.asList(allBackupsList);
                Collections.sort(backupList, Collections.reverseOrder());
                return backupList.toArray(allBackupsList);
            }
        }
        catch (Exception e)
        {
            Log.e("BackupController", "Could not list all backups: " + e.getMessage());
        }

        return null;
    }

    /**
     * Creates the backup.
     *
     * @param automatic <code>true</code> if the backup should be created in automatic mode; <code>false</code> otherwise.
     *
     * @return The name of the created backup, or <code>null</code> if it could not be created.
     */
    public String createBackup(boolean automatic)
    {
        String backupName;
        if (automatic)
        {
            backupName = "automatic_backup.back";
        }
        else
        {
            backupName = DateFormat.format("yyyyMMddkkmmss", new Date()) + ".back";
        }

        try
        {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite())
            {
                File backupFile = new File(sd, "/ralnolor/backups/" + backupName);

                // Creates the needed directory structure
                File dir = backupFile.getParentFile();
                dir.mkdirs();

                if (RalnolorProvider.createBackup(backupFile.getAbsolutePath()))
                {
                    return backupName;
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("BackupController", "It was not possible to create the backup: " + ex.getMessage());
        }

        return null;
    }

    /**
     * Creates the backup on manual mode.
     */
    public String createBackup()
    {
        return createBackup(false);
    }

    /**
     * Restores the backup by using the file name provided.
     *
     * @return <code>true</code> if the backup was successfully restored; <code>false</code> otherwise.
     */
    public boolean restoreBackup(String backupName)
    {
        try
        {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite())
            {
                File backupFile = new File(sd, "/ralnolor/backups/" + backupName);
                return RalnolorProvider.restoreBackup(backupFile.getAbsolutePath());
            }
        }
        catch (Exception ex)
        {
            Log.e("BackupController", "Could not restore the backup file: " + ex.getMessage());
        }

        return false;
    }
}
