/*
 * Keeps the request model for each service ID in a single static LinkedHashMap, reached through
 * one eagerly created singleton. isProcessing reports only whether a key is present, so an ID
 * counts as in progress from setModel until removeModel.
 */
package com.linecorp.game.unity.sdk;

import android.annotation.SuppressLint;

import com.linecorp.game.unity.sdk.model.LGUnityRequestModel;

import java.util.LinkedHashMap;

@SuppressLint("UseValueOf")
public class LGServiceContainer {
	private static LGServiceContainer __instance__ = new LGServiceContainer();
	
	private static LinkedHashMap<Integer, LGUnityRequestModel> serviceContainer = new LinkedHashMap<Integer, LGUnityRequestModel>();
	
	public static LGServiceContainer getInstance(){
		return __instance__;
	}
	
	private LGServiceContainer(){
		
	}
	
	public LGUnityRequestModel getModel( int serviceID )
	{
		// Returns null when no model is stored for the ID.
		return serviceContainer.get( new Integer(serviceID) );
	}
	
	public void setModel( int serviceID, LGUnityRequestModel model ){
		// Replaces any earlier model stored under the same ID.
		serviceContainer.put( new Integer(serviceID), model);
	}
	
	public boolean isProcessing( int serviceID )
	{
		return serviceContainer.containsKey( new Integer(serviceID) );
	}
	
	public void removeModel( int serviceID ){
		serviceContainer.remove( new Integer(serviceID) );
	}
}
