/*
 * Contract for cloud backup: create or look up a CloudAccount, read that account's CloudBackup,
 * and store a backup, with success reported as a boolean.
 */
package br.com.ralnolor.remote.service;

import br.com.ralnolor.core.CloudAccount;
import br.com.ralnolor.core.CloudBackup;

public interface BackupService
{
    CloudBackup getBackup(CloudAccount account);
    
    CloudAccount createCloudAccount(String uuid);
    
    CloudAccount getCloudAccountByCode(String cloudCode);
    
    boolean createBackup(CloudBackup cloudBackup);
    
}
