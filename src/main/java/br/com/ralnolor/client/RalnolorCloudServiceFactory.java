package br.com.ralnolor.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;

/**
 * A factory for creating RalnolorCloudService objects.
 */
public class RalnolorCloudServiceFactory
{
	// FIELDS

	private Context mContext;
	private HessianProxyFactory mProxyFactory;

	// CONSTRUCTORS

	/**
	 * The constructor.
	 *
	 * @param context The application context.
	 */
	public RalnolorCloudServiceFactory(Context context)
	{
		mContext = null;
		mProxyFactory = null;

		if (context == null)
		{
			Log.e("RalnolorCloudServiceFactory", "Passed null as application context is not allowed");
			throw new IllegalArgumentException("RalnolorCloud: Application context cannot be NULL");
		}

		this.mContext = context;
		init();
	}

	// PRIVATE METHODS

	/**
	 * Initializes this object.
	 */
	private void init()
	{
		mProxyFactory = new HessianProxyFactory();
		mProxyFactory.setChunkedPost(false);
		mProxyFactory.setHessian2Reply(false);
		mProxyFactory.setDebug(false);
	}

	// PUBLIC METHODS

	/**
	 * Creates a new Ralnolor service.
	 *
	 * @param serviceAPI The service method signature.
	 * @param servicePath  The path to the service.
	 *
	 * @return A Java object representing the Ralnolor service.
	 */
	@SuppressWarnings("unchecked")
	public <T> T createService(Class<T> serviceAPI, String servicePath)
	{
		T service = null;

		if ((serviceAPI == null) || (TextUtils.isEmpty(servicePath)) )
		{
			return service;
		}

		try
		{
			service = (T)mProxyFactory.create(serviceAPI, "http://backup-cloud.example" + servicePath, mContext.getClassLoader());
		}
		catch (MalformedURLException e)
		{
			service = null;
		}

		return service;
	}
}
