/*
 * Keeps one lazily created factory and resolves HTTP service objects by name. getService checks
 * the inherited getServiceInstances() map first; on a miss, only "default_service" is built, as an
 * HttpServiceRoot on Constants.BAND_SERVER_URL with "MyController", and passed to addServices. Any
 * other unknown name returns null.
 */
package com.mimetra.rtring_c.http;

import com.eva.android.platf.corex.HttpServiceFactory4A;
import com.eva.epc.core.endc.HttpServiceRoot;
import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.config.Constants;

/**
 * http服务管理器的实地实现
 */
public class HttpServiceFactory4AImpl extends HttpServiceFactory4A
{
	private static HttpServiceFactory4AImpl instance = null;


    public static HttpServiceFactory4AImpl getInstance() {
        if(instance == null){
            // Runs only on the first call, setting the inherited failure message to the localized
            // network-failure string.
            defaultTipMsgIfFail = BodyBuildingApplication.getInstance(null).getString(R.string.general_network_faild);
            instance = new HttpServiceFactory4AImpl();
        }
        return instance;
    }

    @Override
    public HttpServiceRoot getService(String serviceName)
    {
        HttpServiceRoot serviceInstance = (HttpServiceRoot) getServiceInstances().get(serviceName);
		if (serviceInstance == null)
		{
			// 默认服务
            if ("default_service".equals(serviceName))
            {
            	serviceInstance = new HttpServiceRoot(serviceName, Constants.BAND_SERVER_URL, "MyController");
            	addServices(serviceName, serviceInstance);
            }
		}

		return serviceInstance;

	}
}
