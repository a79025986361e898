/*
 * Finds the WebControl-C web server and shows its pages in one of two WebViews, falling back from
 * a fixed host name to DNS-SD discovery and then to an IP address typed by the user. Each
 * candidate URL is probed with a background HTTP GET; a 1 s timer or an exception leads to
 * urlIsNotReachable, which picks the next fallback, while a 200 response loads the page on the UI
 * thread. On the first failure, on API 16 and above, a BonjourClient is started and a 3 s timer
 * bounds the search; a resolved address arrives as a broadcast and is probed like any other URL.
 * Later failures show an error text and the address field. The page always loads into the hidden
 * WebView, which is swapped in when loading finishes. Only the newest request may act, because
 * each new request invalidates the previous one through its b_isValid flag.
 */
package com.garretia.climatronicwebcontrol;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FindAndLoadWebsite_Activity extends Activity implements View.OnClickListener {

	/**
	 * Length of the DNS-SD window started by startServiceTimer; if it ends without success, manual
	 * entry is offered.
	 */
	private static final int SEARCH_SERVICE_TIME_MAX_MS = 3000;
	/**
	 * Delay after which startURLSearchTimer declares the current URL unreachable, whether or not
	 * its request has returned.
	 */
	private static final int SEARCH_URL_TIME_MAX_MS = 1000;	

	/**
	 * First URL probed in onCreate, reaching the device by host name.
	 */
	private static final String URL_CLIMATRONIC_WEBCONTROL = "http://webcontrol-c";
	
	private static final int IP_ADDRESS_LENGTH_MAX = 15;

	/**
	 * Each octet alternative covers one range: [01]?\d\d? gives 0 to 199 (so '7', '07' and '199'),
	 * 2[0-4]\d gives 200 to 249, and 25[0-5] gives 250 to 255; three octets with dots are followed
	 * by a fourth without one.
	 */
	private static final String ipv4Pattern = "(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}"
  		  + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])";
		  
	private static Pattern VALID_IPV4_PATTERN = null;
	
	static{
      try{
    	  VALID_IPV4_PATTERN = Pattern.compile(ipv4Pattern, Pattern.CASE_INSENSITIVE);      		  
      }catch( PatternSyntaxException ex){
      }
	}	
	
	/**
	 * Limits DNS-SD to one attempt: cleared when BonjourClient starts, so the next failure goes to
	 * manual entry.
	 */
	private boolean b_firstConnectionError = true;
			
	private BonjourClient bonjourClient = null;	
	private BroadcastReceiver bonjourClientBroadcastReceiver = null;	
	/**
	 * Current request; each loadHTTPContentFromServer call replaces it and invalidates the old
	 * one.
	 */
	private LoadHTTPContentFromServer httpContentServerThread = null;
	/**
	 * Non-null while the DNS-SD window runs; in that window a failed request stays silent, and
	 * this timer decides the fallback.
	 */
	private Timer searchServiceTimer = null;
	/**
	 * Set by onReceivedError; while it is true, onPageFinished hides the spinners but does not
	 * swap in the finished WebView.
	 */
	private boolean b_errorLoadingReceived = false;
	/**
	 * Set after the first 200 response; from then on urlIsNotReachable only shows the error,
	 * without DNS-SD or manual entry.
	 */
	private boolean b_alreadyConnected = false;
	
	private Timer searchURLTimer = null;
	
	private WebView webview_1 = null;
	private WebView webview_2 = null;	
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_and_load_website);
									
		initScreenLayout();
		
		// create WebViews
		webview_1 = new WebView(this);
		webview_2 = new WebView(this);
		
		initWebView(webview_1);
		initWebView(webview_2);
		
		initLocalizationStrings();
		
		findViewById(R.id.btnIPSearch).setOnClickListener(this);		
		
		useKeyboardDonePressedForTxtIPAddress();			
									
		// The receiver is registered before the first probe, so it is in place before any
		// BonjourClient can broadcast; the same API check guards unregisterReceiver in onDestroy.
		if ( ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) &&
			 ( bonjourClientBroadcastReceiver == null ) ) {
						
			useBonjourClientBroadcastReceiver();
			
			// register broadcast receiver
			final IntentFilter intentFilter = new IntentFilter();
	        
	        intentFilter.addAction(BonjourClient.ACTION_SERVICE_RESOLVED);
	        
	        registerReceiver(bonjourClientBroadcastReceiver, intentFilter);
		}
		
		loadHTTPContentFromServer(URL_CLIMATRONIC_WEBCONTROL);							
	}
	
	/**
	 * Invalidating the request keeps a late response or exception from touching the ended
	 * activity, and cancelling both timers stops their posted urlIsNotReachable calls.
	 */
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		// stop pending request and timers
		if ( httpContentServerThread != null )
			httpContentServerThread.invalidateHTTPContentFromServer();
		
		stopURLSearchTimer();
		stopServiceTimer();
		
		// stop DNS SD
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
			
			if ( bonjourClient != null )
				bonjourClient.stopServiceDiscovery();
			
			if ( bonjourClientBroadcastReceiver != null )
				unregisterReceiver(bonjourClientBroadcastReceiver);
		}
	}
	
	private void initLocalizationStrings()
	{
		((TextView)findViewById(R.id.tvInfo_1)).setText(getResources().getString(R.string.suche_webcontrol));
		((TextView)findViewById(R.id.tvInfo_2)).setText(getResources().getString(R.string.siehe_bedienungsanleitung));
	}
	
	private void initScreenLayout()
	{				
		findViewById(R.id.tvInfo_1).setVisibility(View.VISIBLE);
		// tvInfo_2 becomes visible only when a connection error is reported.
		findViewById(R.id.tvInfo_2).setVisibility(View.INVISIBLE);
		
		hideAndDisableIPElements();
		
		((EditText)findViewById(R.id.txtIPAddress)).setFilters(new InputFilter[] {new InputFilter.LengthFilter(IP_ADDRESS_LENGTH_MAX)});
	}
	
	private void showInfoNoConnectionToWebControl()
	{		
		((TextView)findViewById(R.id.tvInfo_1)).setText(getResources().getString(R.string.keine_verbindung_zum_webcontrol));
		findViewById(R.id.tvInfo_1).setVisibility(View.VISIBLE);
		
		((TextView)findViewById(R.id.tvInfo_2)).setText(getResources().getString(R.string.siehe_bedienungsanleitung));
		findViewById(R.id.tvInfo_2).setVisibility(View.VISIBLE);
	}
		
	private void showAndEnableIPElements()
	{		
		findViewById(R.id.txtIPAddress).setEnabled(true);
		findViewById(R.id.txtIPAddress).setVisibility(View.VISIBLE);
		
		findViewById(R.id.btnIPSearch).setEnabled(true);
		((Button)findViewById(R.id.btnIPSearch)).setTextColor(getResources().getColor(R.color.garretia_red));
		findViewById(R.id.btnIPSearch).setVisibility(View.VISIBLE);
	}
	
	private void hideAndDisableIPElements()
	{		
		findViewById(R.id.txtIPAddress).setEnabled(false);
		findViewById(R.id.txtIPAddress).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.btnIPSearch).setEnabled(false);
		((Button)findViewById(R.id.btnIPSearch)).setTextColor(getResources().getColor(R.color.gray));
		findViewById(R.id.btnIPSearch).setVisibility(View.INVISIBLE);				
	}
	
	/**
	 * Each WebView gets a full-size RelativeLayout as its first child, holding a centred spinner;
	 * getChildAt(0) elsewhere in this class refers to that layer. The WebView is added over the
	 * screen layout, starts hidden and has its cache cleared.
	 */
	private void initWebView(WebView webview)
	{	
		// create loading indicator
		final RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.find_and_load_website);
		final RelativeLayout.LayoutParams layoutParamsMatchParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		final RelativeLayout.LayoutParams layoutParamsWrapContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		final ProgressBar activityIndicator = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		final RelativeLayout helpCenterLayout = new RelativeLayout(this);
				
		helpCenterLayout.setLayoutParams(layoutParamsMatchParent);
		
		layoutParamsWrapContent.addRule(RelativeLayout.CENTER_IN_PARENT);
		activityIndicator.setLayoutParams(layoutParamsWrapContent);
		
		helpCenterLayout.addView(activityIndicator);
		helpCenterLayout.setVisibility(View.INVISIBLE);
		
		webview.addView(helpCenterLayout);
				
		webview.setBackgroundColor(getResources().getColor(R.color.background_color));			
		webview.setVisibility(View.INVISIBLE);	
		
		// clear cache
		webview.clearCache(true);
		
		rootLayout.addView(webview, layoutParamsMatchParent);
				
		WebSettings webviewSettings = webview.getSettings();
						
		webviewSettings.setJavaScriptEnabled(true);
		webviewSettings.setBuiltInZoomControls(true);
		webviewSettings.setDisplayZoomControls(false);    
		
		webviewSettings.setLoadWithOverviewMode(false);
		webviewSettings.setUseWideViewPort(false);
		
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
						
		webview.setWebViewClient( new WebViewClient() {
				                
	        // Links in a page are not followed by the WebView itself: returning true hands the URL
	        // to the probe, which loads it into the hidden WebView on success.
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String s_newUrl)
	        {
	        	// start server request
	        	loadHTTPContentFromServer(s_newUrl);
	            
	            return true;
	        }
	        
	        // After 200 ms both spinners are hidden. Unless an error was received, the WebView
	        // that finished is shown if it was hidden, and the other one is hidden; a view that is
	        // already visible is left as it is.
	        @Override
			public void onPageFinished(final WebView view, final String s_url) {
				
				// hide loading indicators and show the loaded WebView after a short delay
				 new Handler().postDelayed(new Runnable() {
					
					@Override 
					public void run() {
						
						webview_1.getChildAt(0).setVisibility(View.INVISIBLE);						
						webview_2.getChildAt(0).setVisibility(View.INVISIBLE);	
						
						if ( !b_errorLoadingReceived ) {
							
							if ( ( webview_1.getVisibility() == View.INVISIBLE ) && ( view.equals(webview_1) ) ) {
								
								webview_1.setVisibility(View.VISIBLE);	
								webview_2.setVisibility(View.INVISIBLE);
							}
							else if ( ( webview_2.getVisibility() == View.INVISIBLE ) && ( view.equals(webview_2) ) ) {
								
								webview_2.setVisibility(View.VISIBLE);	
								webview_1.setVisibility(View.INVISIBLE);
							}
						}
					}
				 }, 200);	
			}
			
			// Hides both WebViews and shows the no-connection text in both info lines.
			@Override
			public void onReceivedError(WebView view, int i_errorCode, String s_description, String s_failingUrl) {
				                
				b_errorLoadingReceived = true;
				
				webview_1.setVisibility(View.INVISIBLE);
				webview_2.setVisibility(View.INVISIBLE);
				
				showInfoNoConnectionToWebControl();											
			}						
	    });
	}
			
	/**
	 * Invalidating first means the superseded thread, possibly still blocked in its request,
	 * neither loads a page nor reports a failure when it returns.
	 */
	private void loadHTTPContentFromServer(String s_url)
	{
		// invalidate pending request and start a new one
		if ( httpContentServerThread != null )
			httpContentServerThread.invalidateHTTPContentFromServer();
		
		httpContentServerThread = new LoadHTTPContentFromServer(s_url);
		
		final Thread thread = new Thread(httpContentServerThread);	
		thread.start();
	}
	
	private class LoadHTTPContentFromServer implements Runnable {
		
		String s_url;
		
		/**
		 * Cleared from the UI thread by invalidateHTTPContentFromServer and read by run() on the
		 * worker thread before and after its blocking call.
		 */
		boolean b_isValid;

		/**
		 * Defaults to the fixed host URL.
		 */
		private LoadHTTPContentFromServer()
		{
			this(URL_CLIMATRONIC_WEBCONTROL);			
		}
		
		private LoadHTTPContentFromServer(String s_url)
		{
			this.s_url = s_url;
			this.b_isValid = true;			
		}
		
		private void invalidateHTTPContentFromServer()
		{
			this.b_isValid = false;
		}
				
		@Override
		public void run() {
			
			if ( b_isValid ) {
								
				try {               		
            						
					// The 1 s timer is armed before connecting; if it fires first,
					// urlIsNotReachable invalidates this request, so its later outcome is ignored.
					startURLSearchTimer();
					
					HttpParams httpParameters = new BasicHttpParams();
										
		    		// Connecting and reading each give up after 500 ms.
		    		HttpConnectionParams.setConnectionTimeout(httpParameters, 500);
		    		HttpConnectionParams.setSoTimeout(httpParameters, 500);
					
            		HttpClient httpclient = new DefaultHttpClient(httpParameters);            		             		
            		                            
            		HttpGet httpRequest = new HttpGet(s_url);
                                
            		HttpResponse httpResponse = httpclient.execute(httpRequest);										
            								
            		// The timer belongs to the newest request once this one is invalidated.
            		if ( b_isValid )
            			stopURLSearchTimer();
            		
            		// Only status 200 counts as finding the server.
            		final boolean b_IPWasFound = ( ( httpResponse != null ) && ( httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ) );								
            		
            		httpclient.getConnectionManager().shutdown();
            		
            		// A superseded request loads nothing.
            		if ( ( b_IPWasFound ) && ( b_isValid ) ) {
            			
            			runOnUiThread(new Runnable() {
            				
            				@Override
            				public void run() {
            								
            					b_alreadyConnected = true;
               					            					            					
            					// Ends the DNS-SD window so that its timer cannot later switch to
            					// manual entry.
            					stopServiceTimer();
            					
            					loadAndShowWebsiteWithURL(s_url);
            				}
            			});
            		}
            		          		
            	  }catch (Exception e) {
            		  
            		if ( b_isValid )
            			stopURLSearchTimer();
            			
            		// While the DNS-SD window is open, a failed request is silent and the window's
            		// timer handles the fallback.
            		if ( ( b_isValid ) && ( searchServiceTimer == null ) ) {
            			
            			runOnUiThread(new Runnable() {
        				
            				@Override
            				public void run() {
            					
            					urlIsNotReachable();
            				}
            			});
            		}
            	  }
            }                           
		}
	}
	
	/**
	 * Picks the fallback for a failed request. Trace: the host-name probe fails on API 16 or above
	 * while b_firstConnectionError is true, so DNS-SD starts; if 3 s pass without success, the
	 * service timer calls here again, the flag is now false, and the error text and address field
	 * appear. Below API 16 the first failure goes straight to manual entry.
	 */
	private void urlIsNotReachable()
	{
		// stop pending thread
		if ( httpContentServerThread!= null)
			httpContentServerThread.invalidateHTTPContentFromServer();
		
		if ( b_alreadyConnected ) {
			
			// display information message
			showInfoNoConnectionToWebControl();
			
			// hide input address elements
			hideAndDisableIPElements();
			
			webview_1.setVisibility(View.INVISIBLE);
			webview_2.setVisibility(View.INVISIBLE);
		}
		else {
			
			// use bonjour for first connection error
    		if ( ( b_firstConnectionError ) && ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) ) {
    			    			
    			// Cancels any pending 1 s timer so that it cannot call here again during the
    			// DNS-SD window.
    			stopURLSearchTimer();
    			
    			b_firstConnectionError = false;
    			
    			bonjourClient = new BonjourClient();
    			     			
    			// Application context, which BonjourClient keeps in order to send its broadcast.
    			bonjourClient.initServiceSearch(getApplicationContext());
    			bonjourClient.startServiceDiscovery();
            	    
    			startServiceTimer();
    		}
    		else {
    			
    			// display information message
    			showInfoNoConnectionToWebControl();
    			    		
    			// show elements which can be filled in
    			showAndEnableIPElements();
    			
    			showKeyboardForIPAddress();    			
    		}
		}
	}
	
	/**
	 * Loads into the hidden WebView and shows a spinner until onPageFinished swaps the views.
	 * First load: both views are hidden, so webview_1 loads while webview_2 is shown as a blank
	 * background with its spinner; when webview_1 finishes, it becomes visible and webview_2 is
	 * hidden. The next load goes into webview_2 while webview_1 shows its spinner.
	 */
	private void loadAndShowWebsiteWithURL(String s_url)
	{
		// hide IP address textfield and button
		hideAndDisableIPElements();
		
		if ( webview_1.getVisibility() == View.INVISIBLE )
		{
			webview_1.loadUrl(s_url);
			
			webview_2.setVisibility(View.VISIBLE);
			webview_2.getChildAt(0).setVisibility(View.VISIBLE);
		}
		else {
			
			webview_2.loadUrl(s_url);
			
			webview_1.getChildAt(0).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Called from the worker thread. The one-shot task posts urlIsNotReachable to the UI thread
	 * after SEARCH_URL_TIME_MAX_MS, and any earlier timer is cancelled first, so at most one is
	 * pending.
	 */
	private void startURLSearchTimer()
    {		
    	stopURLSearchTimer();
    	    	    	
    	searchURLTimer = new Timer();
    
    	searchURLTimer.schedule(new TimerTask() {  
    		
    		@Override  
    		public void run() {		    			    				    				    			
    			
    			runOnUiThread(new Runnable() {
    				
    				@Override
    				public void run() {
    							    					
    					urlIsNotReachable();
    				}
    			});    				    			
		    }  
	    }, SEARCH_URL_TIME_MAX_MS);  	    		    
    }
	
	private void stopURLSearchTimer()
	{
		if ( searchURLTimer != null ) {
      	    
			searchURLTimer.cancel();  
			searchURLTimer = null;
      	}
	}
				
	/**
	 * Bounds the DNS-SD search to SEARCH_SERVICE_TIME_MAX_MS; a successful request or onDestroy
	 * stops it.
	 */
	private void startServiceTimer()
    {		
    	stopServiceTimer();
    	    	    	
    	searchServiceTimer = new Timer();
    
    	searchServiceTimer.schedule(new TimerTask() {  
    		
    		@Override  
    		public void run() {		    			    				    				    			
    			
    			// The DNS SD window has ended without a successful request; b_firstConnectionError
    			// is already false, so this falls through to manual entry. From now on a failed
    			// request reports itself.
    			runOnUiThread(new Runnable() {
    				
    				@Override
    				public void run() {
    							    					    					
    					stopServiceTimer();
    					
    					urlIsNotReachable();
    				}
    			});    				    			
		    }  
	    }, SEARCH_SERVICE_TIME_MAX_MS);  	    		    
    }
	
	/**
	 * Nulling the field turns error reporting back on in run(), which tests searchServiceTimer for
	 * null.
	 */
	private void stopServiceTimer()
	{
		if ( searchServiceTimer != null ) {
      	    
			searchServiceTimer.cancel();  
			searchServiceTimer = null;
      	}
	}

	private void useBonjourClientBroadcastReceiver()
	{
		bonjourClientBroadcastReceiver = new BroadcastReceiver() {
        	            	
        	@Override
        	public void onReceive(final Context context, Intent intent) {
        		
        		final String action = intent.getAction();                
        		            		
        		if ( action.equals(BonjourClient.ACTION_SERVICE_RESOLVED) ) {
        			
        			final String s_serviceIPAddress = intent.getStringExtra(BonjourClient.SERVICE_IP_ADDRESS);                				        							
        			
        			loadHTTPContentFromServer("http://" + s_serviceIPAddress);
        		}
        	}
	    };
	}
	
	@Override
	public void onClick(View view) {	
		
		if ( view.equals(findViewById(R.id.btnIPSearch) ) ) {
			
			final EditText txtIPAddress = (EditText)findViewById(R.id.txtIPAddress);
			
			final String s_ipAddress = txtIPAddress.getText().toString();
				
			// An invalid entry only changes tvInfo_1 to the format message; the field keeps its
			// text for correction.
			if ( isValidIPv4Address(s_ipAddress) ) {
								
				// hide keyboard for IP address
				hideKeyboardForIPAddress();
				
				// start thread to connect to given IP address
				loadHTTPContentFromServer("http://" + s_ipAddress);
			}
			else
				((TextView)findViewById(R.id.tvInfo_1)).setText(getResources().getString(R.string.format_ip_adresse_falsch));
		}							
	}
	
	private void showKeyboardForIPAddress()
	{		  		
		final EditText txtIPAddress = (EditText)findViewById(R.id.txtIPAddress);
						
		// use phone keypad for IP address input
		txtIPAddress.setInputType(InputType.TYPE_CLASS_PHONE);
				
		// open soft keyboard		
	    txtIPAddress.requestFocus();
	    
	    txtIPAddress.postDelayed(new Runnable() {
		
	        @Override
	        public void run() {
	        	
	            final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.showSoftInput(txtIPAddress, InputMethodManager.SHOW_IMPLICIT);
	        }
	    }, 200);
	}
	
	private void hideKeyboardForIPAddress()
	{		  		
		final EditText txtIPAddress = (EditText)findViewById(R.id.txtIPAddress);				   				
				
		// hide soft keyboard
		final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);		
		// HIDE_IMPLICIT_ONLY hides the keyboard only if it was not explicitly opened by the user.
		imm.hideSoftInputFromWindow(txtIPAddress.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY); 	    
	}
	
	private boolean isValidIPv4Address(String ipv4Address){

		    return VALID_IPV4_PATTERN.matcher(ipv4Address).matches();
	 }
	
	private void useKeyboardDonePressedForTxtIPAddress()
	{
		final EditText txtIPAddress = (EditText)findViewById(R.id.txtIPAddress);
		
		txtIPAddress.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {
				
				boolean b_doneButtonPressed = false;
				
				// The Done action or IME_NULL acts like tapping the search button, and returning
				// true marks the event as handled; any other action returns false, so default
				// handling continues.
				if ( ( textview.equals(findViewById(R.id.txtIPAddress)) ) &&
					 ( ( actionId == EditorInfo.IME_ACTION_DONE ) || ( actionId == EditorInfo.IME_NULL ) ) ) {										
				
					// perform click on button to start thread for connection search
					findViewById(R.id.btnIPSearch).performClick();
								
					b_doneButtonPressed = true;
				}
				
				return b_doneButtonPressed;
			}
		});
	}	
  
}
