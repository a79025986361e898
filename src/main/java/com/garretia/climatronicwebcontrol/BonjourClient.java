/*
 * Finds a DNS-SD service of type _ipp._tcp named WebControl-C through Android's NsdManager and
 * reports its address in a broadcast. initServiceSearch must run first, because it stores the
 * context and NsdManager that every later step uses; until then, startServiceDiscovery and
 * stopServiceDiscovery do nothing. Discovery runs until the named service is found and is then
 * stopped. Only after onDiscoveryStopped confirms the stop is the service resolved.
 * onServiceResolved sends an ACTION_SERVICE_RESOLVED intent that carries the address under the
 * SERVICE_IP_ADDRESS extra.
 */
package com.garretia.climatronicwebcontrol;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

// BonjourClient is used to resolve services which are advertised by a DNS SD server. Only for Android version >= API-Level 16.
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class BonjourClient implements NsdManager.DiscoveryListener, NsdManager.ResolveListener {
		
	/**
	 * Service type used both for discovery and for the resolve request.
	 */
	private static final String SERVICE_TYPE_IPP_TCP = "_ipp._tcp";

	private static final String SERVICE_NAME_WEBCONTROL = "WebControl-C";
    public static final String SERVICE_IP_ADDRESS = "Service-IP-Address";
	
	public static final String ACTION_SERVICE_RESOLVED = "NSDManagerServiceResolved";
	
    private Context context = null;
    private NsdManager nsdManager = null;
    
    /**
     * Set in onDiscoveryStarted and cleared in onDiscoveryStopped; stopServiceDiscovery asks
     * NsdManager to stop only while it is true.
     */
    private boolean b_isServiceDiscoveryActive = false;
    /**
     * Set when the named service is found, so that onDiscoveryStopped knows to resolve it; cleared
     * once it resolves.
     */
    private boolean b_isWebConServiceWaitingForResolve = false;
			        
    public void initServiceSearch(Context c) {            			
            			
    	context = c;
    	nsdManager = (NsdManager)context.getSystemService(Context.NSD_SERVICE);	        	       
	}
                
    public void startServiceDiscovery() {
          	
    	if ( nsdManager != null ) {
    		
    		nsdManager.discoverServices(SERVICE_TYPE_IPP_TCP, NsdManager.PROTOCOL_DNS_SD, this);
    	}
    }
    
    public void stopServiceDiscovery() {
    	
    	if ( nsdManager != null ) {
    		
    		if ( b_isServiceDiscoveryActive )
    			nsdManager.stopServiceDiscovery(this);
    	}
    }
    	        	        	    
    // implement NsdManager.DiscoveryListener methods    
    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {    	    	
    }
    
    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
             	       	
    	stopServiceDiscovery();
    }
    
    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
    }
    
    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {           
             	         
    	// Services of the same type with another name are ignored, and discovery keeps running.
    	if ( serviceInfo.getServiceName().equals(SERVICE_NAME_WEBCONTROL) ) {
    		    		    		    		    		   
    		b_isWebConServiceWaitingForResolve = true;
                                    
            // Resolution waits for discovery to stop; the resolve call is made from
            // onDiscoveryStopped.
            nsdManager.stopServiceDiscovery(this);
    	}
    }
    
    @Override
    public void onDiscoveryStopped(String serviceType) {
    	    
    	b_isServiceDiscoveryActive = false;
    	
    	if ( b_isWebConServiceWaitingForResolve ) {
    		// resolve service info    		    		
    		NsdServiceInfo serviceInfoWebControl = new NsdServiceInfo();
    		
            // A new NsdServiceInfo holding only the name and type is resolved, not the instance
            // that was passed to onServiceFound.
            serviceInfoWebControl.setServiceName(SERVICE_NAME_WEBCONTROL);
            serviceInfoWebControl.setServiceType(SERVICE_TYPE_IPP_TCP);
            
            nsdManager.resolveService(serviceInfoWebControl, this);    		    		
    	}
    }
    
    @Override
    public void onDiscoveryStarted(String serviceType) {
    	
    	b_isServiceDiscoveryActive = true;
    }
    // end implementation NsdManager.DiscoveryListener methods
    
    // implement NsdManager.ResolveListener methods    
    @Override
    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
    }

    @Override
    public void onServiceResolved(NsdServiceInfo serviceInfo) {
    	    	    	
    	String s_serviceName = serviceInfo.getServiceName();
    	String s_serviceIPAddress = serviceInfo.getHost().toString().substring(1);    			
        
    	if ( s_serviceName.equals(SERVICE_NAME_WEBCONTROL) ) {
    		
    		b_isWebConServiceWaitingForResolve = false;
    		
    		Intent intent = new Intent();
        	
        	intent.setAction(ACTION_SERVICE_RESOLVED);
        	intent.putExtra(SERVICE_IP_ADDRESS, s_serviceIPAddress);     	
        	        
            // Uses the context stored by initServiceSearch; receivers registered for
            // ACTION_SERVICE_RESOLVED receive the address.
            context.sendBroadcast(intent);                                                         	            		            	            
    	}
    }
    // end implementation NsdManager.ResolveListener methods    
}
