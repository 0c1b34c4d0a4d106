package com.appspot.sohguanh.SealChopAd;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.adcash.mobileads.AdcashBannerView;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.smaato.soma.BannerView;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

/**
 * Home screen. It opens the new-seal and view-seals screens, rotates two pairs of banners, and
 * paces interstitials through the static counter and timestamp.
 */
public class SealChop extends ActionBarActivity {
	
	private static String TAG = "SealChop";
	
	private Resources m_resources;
	private ScrollView m_scrollview;
	private LinearLayout m_scrollLayout;
	private Button m_btnNew;
	private Button m_btnView;
	private Button m_btnExit;
	private AdView adView;
	private BannerView adView2;
	private AppBrainBanner adView3;
	private AdcashBannerView adView5;
	
	private Handler m_handler;
	private Runnable m_runnable;

	private InterstitialAd interstitial;
	private Interstitial smaatoInterstitial;
	
	/**
	 * These are static, so the count and the last show time are shared by every instance of this
	 * activity; init resets the count to -1 on each creation.
	 */
	public static int loadAdCnt;
	public static long loadAdTime;
	public static int INTERSTITIAL_AD_MAX = 5;
	public static int INTERSTITIAL_AD_SPAN = 15; // interstitial ad span in minutes
	
	/**
	 * Returning true also advances the count and stamps the time, so each true result uses up one
	 * of the INTERSTITIAL_AD_MAX allowed shows.
	 */
	private boolean showInterstitialAd() {
		// first condition, page count < INTERSTITIAL_AD_MAX
		// second condition, show interstitial ad time is every x minutes
					
		boolean loadAd = false;
		
		// Once the count reaches the max, this always returns false. Minutes are whole because of
		// integer division: a 14 min 59 s gap truncates to 14 and fails a span of 15.
		if ( loadAdCnt < INTERSTITIAL_AD_MAX) {
			
			// A count of exactly 0 shows at once with no wait and starts the interval clock.
			if ( loadAdCnt == 0 ) {
				// first time start up interstitial ad time (lazy loading) so need to set time 
				loadAdTime = System.currentTimeMillis();
				loadAdCnt++;
				loadAd = true;
			} else {
				// get current epoch time in milliseconds
				long elapsedTime = System.currentTimeMillis();

				// check if time difference is more than interstitial ad span time in minutes
				if ( (((elapsedTime - loadAdTime)/1000)/60) >= INTERSTITIAL_AD_SPAN ) {
					loadAdTime = elapsedTime;
					loadAdCnt++;
					loadAd = true;
				}
			}
		} 
					    	
		return loadAd;
	}
	
	private void showAd( boolean showInterstitialAd ) {
		// Show interstitial ad
		if ( showInterstitialAd ) {
			
			// Even counts load an AdMob interstitial and odd counts a Smaato one, so successive
			// shows alternate between the two.
			if ( loadAdCnt % 2 == 0) {
				interstitial = new InterstitialAd(this);
			    interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
			    AdRequest adRequest = new AdRequest.Builder()
		        .build();
			    interstitial.loadAd(adRequest);
			    // The ad is shown only from the load callback, and only if it reports loaded; a
			    // failed load shows nothing.
			    interstitial.setAdListener(new AdListener() {
			      public void onAdLoaded() {
			        if ( interstitial.isLoaded() ) {
				        interstitial.show();
			        }
			      }
			      
			      @Override
			      public void onAdFailedToLoad(int errorCode) {}
			      @Override
			      public void onAdOpened() {}
			      @Override
			      public void onAdClosed() {}
			      @Override
			      public void onAdLeftApplication() {}
			    });		
			} else {
		    	smaatoInterstitial = new Interstitial(this);
		    	smaatoInterstitial.getAdSettings().setPublisherId(1100003701);
		    	smaatoInterstitial.getAdSettings().setAdspaceId(130019536);
				smaatoInterstitial.asyncLoadNewBanner();
				smaatoInterstitial.setInterstitialAdListener(new InterstitialAdListener () {
					public void onFailedToLoadAd() {}
					// Smaato is shown only once it reports ready, matching the AdMob path.
					public void onReadyToShow() {
						if ( smaatoInterstitial.isInterstitialReady() ) {
							smaatoInterstitial.show();
						}
					}
					public void onWillShow() {}
					public void onWillClose() {}
					public void onWillOpenLandingPage() {}
				});
			}
		}
	}
	
	private void startNewSeal() {
		Intent newIntent = new Intent(); 
		newIntent.setClass(SealChop.this, SealChopNewSeal.class);
        startActivity(newIntent);
	}
	
	private void startViewSeals() {
		Intent displayIntent = new Intent(); 
		displayIntent.setClass(SealChop.this, SealChopDisplay.class);
        startActivity(displayIntent);
	}
	
	/**
	 * Starting at -1 means the first navigation click raises the count to 0, which
	 * showInterstitialAd treats as an ad with no wait.
	 */
	private void init( Bundle savedInstanceState ) {
		
		// Init load ad count
		SealChop.loadAdCnt = -1; // start up page no need to count at first, subsequent it will fire off interstitial ad
		
		// Get application resource file
	    m_resources = getResources();
	    
		// Get scrollview from UI
        m_scrollview = (ScrollView)findViewById(R.id.scrollView);
                
        // Get New Seal button
        m_btnNew = (Button)findViewById(R.id.btnNew);
        m_btnNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each trip to another screen counts toward ad pacing; Exit does not.
				SealChop.loadAdCnt++;
				showAd(showInterstitialAd());
				startNewSeal();
			} });
        
        // Get View Seals button
        m_btnView = (Button)findViewById(R.id.btnView);
        m_btnView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SealChop.loadAdCnt++;
				showAd(showInterstitialAd());
				startViewSeals();
			} });
        
        // Get Exit button
        m_btnExit = (Button)findViewById(R.id.btnExit);
        m_btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			} });
        
        // Banner Ad Google
        adView = (AdView)findViewById(R.id.adView);
        
        // Banner Ad Smaato
        adView2 = (BannerView)findViewById(R.id.adView2);

        // Banner AppBrain
        adView3 = new AppBrainBanner(this);
        
        // Banner Ad Adcash
        adView5 = (AdcashBannerView)getLayoutInflater().inflate(R.layout.adcash, null);
        adView5.setAdUnitId("YOUR_ADCASH_AD_UNIT_ID");

        // Add banner ad adcash to top
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rlTop);
        
        // adView5 was inflated with no parent, so its layout params are supplied here when it is
        // added.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlTop.addView(adView5,params);
        // Add banner ad appbrain to bottom

        RelativeLayout rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlBottom.addView(adView3,params1);        
        
    	// Each pair (adView/adView5, adView2/adView3) starts with exactly one member showing. The
    	// rotation only swaps whichever one is visible, so if both were hidden neither would come
    	// back.
    	adView.setVisibility(View.VISIBLE);
		adView5.setVisibility(View.GONE);
		adView2.setVisibility(View.VISIBLE);
		adView3.setVisibility(View.GONE);
        
        adView.loadAd(new AdRequest.Builder()
        .build());
        adView2.asyncLoadNewBanner();
        adView5.loadAd();
			
    	// Rotate the top and bottom banners every 15 seconds
    	m_handler = new Handler();
    	// The runnable posts itself again every 15000 ms. A NullPointerException thrown before
    	// that post ends the rotation, because nothing reschedules it.
    	m_runnable = new Runnable() { 
    		public void run() { 
    			try {
        			if ( adView.getVisibility() == View.VISIBLE) {
        				adView.setVisibility(View.GONE);
        				adView5.setVisibility(View.VISIBLE);
        			} else if ( adView5.getVisibility() == View.VISIBLE) {
        				adView5.setVisibility(View.GONE);
        				adView.setVisibility(View.VISIBLE);
        			}

        			if ( adView2.getVisibility() == View.VISIBLE) {
        				adView2.setVisibility(View.GONE);
        				adView3.setVisibility(View.VISIBLE);
        			} else if ( adView3.getVisibility() == View.VISIBLE) {
        				adView3.setVisibility(View.GONE);
        				adView2.setVisibility(View.VISIBLE);
        			}
        			
    	            m_handler.postDelayed(m_runnable, 15000); 
    			} catch (NullPointerException e) {}
    		} 
    	}; 
        // The first swap happens 15 s after creation.
        m_handler.postDelayed(m_runnable, 15000);
        
        AppBrain.init(this);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init's findViewById lookups need it.
        setContentView(R.layout.main);
        init(savedInstanceState);
    }
    
    /** Called to save previous activity state */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
    }

    /** Called to restore previous saved activity state */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
            super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	
    }
    
    @Override
    public void onPause(){
		// Only the AdMob banner gets pause, resume and destroy calls.
		adView.pause();
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        adView.resume();        
    }
    
    @Override
    public void onDestroy() {
		// Removing the callbacks stops the self-posting runnable from touching views after
		// destroy.
		if ( m_handler != null ) {
			m_handler.removeCallbacks(m_runnable);
		}
    	adView.destroy();
    	super.onDestroy();
    }
    
    // This is to create the main menu in the mobile UI
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

		// Handled items return true; anything else goes to the superclass.
		switch (item.getItemId()) {
		case R.id.export: {
			Intent exportIntent = new Intent(); 
			exportIntent.setClass(SealChop.this, SealChopExport.class);
	        startActivity(exportIntent);
			return true;
		}
		case R.id.import2: {
			Intent importIntent = new Intent(); 
			importIntent.setClass(SealChop.this, SealChopImport.class);
	        startActivity(importIntent);
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}
    
}
