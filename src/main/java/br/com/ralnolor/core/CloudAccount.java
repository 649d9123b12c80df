package br.com.ralnolor.core;

import java.io.Serializable;

/**
 * An account of the cloud backup service (remote/service/BackupService). The service creates it
 * and finds it by its code; this client only passes it back to the service.
 */
public class CloudAccount implements Serializable {

    private static final long serialVersionUID = 1L;
}
