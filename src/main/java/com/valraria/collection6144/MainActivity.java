/*
 * Hosts one of five game views, chosen by the "idtf" string extra ("1" to "5") of the launching
 * intent, and forwards lifecycle and menu events to whichever one was created. viewId is the
 * shared selector: onDestroy calls that view's save method, and the options menu sends new game
 * and undo to it. A banner ad is added to the layout after the view only on large enough screens,
 * and its pause, resume and destroy follow the activity's.
 */
package com.valraria.collection6144;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
	
	/**
	 * Only the panel matching viewId is ever assigned; the other four stay null, so every use
	 * below is guarded by the same viewId test.
	 */
	GameView3 panelOne;   //defined in GameView3.java
	GameView2 panelTwo;   //defined in GameView2.java
	BoardView panelThree; //defined in BoardView.java
	GameView panelFour;   //defined in GameView.java
	Game2048View panelFive;   //defined in Game2048View.java
	String viewId;
	/**
	 * Stays null when the screen is too small for the banner, which is why onPause, onResume and
	 * onDestroy check it first.
	 */
	private AdView adView;
	
	//onCreate is a method to fulfill when the app booting
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //layout holding the panel and the ad
		LinearLayout layout = findViewById(R.id.linearLayout);
        
        //initializing panels
        Intent intent = getIntent();
        if(null!=intent){
           viewId = intent.getStringExtra("idtf");
           System.out.println("idtf"+viewId);
      
        }
        // The five tests are independent, but since the ids differ at most one matches; an id
        // outside "1" to "5" adds no game view to the layout.
        if (viewId.equalsIgnoreCase("1")) {
              panelOne = new GameView3(this);
              layout.addView(panelOne);
        }
        if (viewId.equalsIgnoreCase("2")) {
              panelTwo = new GameView2(this);
              layout.addView(panelTwo);
          }
        if (viewId.equalsIgnoreCase("3")) {
              panelThree = new BoardView(this);
              layout.addView(panelThree);
        }
        if (viewId.equalsIgnoreCase("4")) {
        	  panelFour =  new GameView(this);
        	  layout.addView(panelFour);
        }
         if (viewId.equalsIgnoreCase("5")) {
         	  panelFive =  new Game2048View(this);
         	  layout.addView(panelFive);
         }
        
		DisplayMetrics dm = getResources().getDisplayMetrics();
		//don't show ad if screen size < 320 width by 370 height
		if (dm.widthPixels >= 320 && dm.heightPixels >= 370) {
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
  
    }
    
    //create options menu entries
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 to 3 are the values onOptionsItemSelected switches on: new game, undo, more
		// apps and quit.
		menu.add(0, 0, 0, getResources().getString(R.string.ng));
		menu.add(0, 1, 0, getResources().getString(R.string.un));
		menu.add(0, 2, 0, getResources().getString(R.string.ma));
		menu.add(0, 3, 0, getResources().getString(R.string.quit));
		return true;
	}
	
    @Override
	protected void onDestroy() {
    	   //call the save method of the shown view
		    if (viewId.equalsIgnoreCase("1")) {
		    	// The view classes expose differently named save methods, saveState or saveGame,
		    	// so each branch calls the one its class has.
		    	panelOne.saveState();
		    }

		    if (viewId.equalsIgnoreCase("2")) {
		    	panelTwo.saveGame();
		    }

		    if (viewId.equalsIgnoreCase("3")) {
		    	panelThree.saveState();
		    }
		    if (viewId.equalsIgnoreCase("4")) {
		    	panelFour.saveGame();
		    }
		    if (viewId.equalsIgnoreCase("5")) {
		    	panelFive.saveGame();
		    }
	    
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
  //handle options menu selection
  	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
  		// Cases 0 to 2 break out and end with return false; only quit returns true, after
  		// finishing the activity.
  		switch (item.getItemId()) {
          case 0:                      //newGame
  			  //call newGame() of each view
  		    if (viewId.equalsIgnoreCase("1")) {
  		    	panelOne.newGame();
  		    }
  		    if (viewId.equalsIgnoreCase("2")) {
  		    	panelTwo.newGame();
  		    }
  		    if (viewId.equalsIgnoreCase("3")) {
  		    	panelThree.newGame();
  		    }
  		    if (viewId.equalsIgnoreCase("4")) {
  		    	panelFour.newGame();
  		    }
  		    if (viewId.equalsIgnoreCase("5")) {
  		    	panelFive.newGame();
  		    }
  			break;
  		case 1: //undo
  			//call undo() of each view
  		    if (viewId.equalsIgnoreCase("1")) {
  		    	panelOne.undo();
  		    }

  		    if (viewId.equalsIgnoreCase("2")) {
  		    	panelTwo.undo();
  		    }

  		    if (viewId.equalsIgnoreCase("3")) {
  		    	panelThree.undo();
  		    }
  		    if (viewId.equalsIgnoreCase("4")) {
  		    	panelFour.undo();
  		    }
  		    if (viewId.equalsIgnoreCase("5")) {
  		    	panelFive.undo();
  		    }
  			break;
  		case 2:              //goto apps list
  			// Resolves the market search URI before launching, so a device with no market app gets
  			// a toast instead of an exception.
  			Intent mrkt = new Intent(Intent.ACTION_VIEW);
  			mrkt.setData(Uri.parse("market://search?q=pub:"
  					+ "WEYE Studio"));
  			if (getPackageManager().queryIntentActivities(mrkt, 0).size() > 0) {
  				startActivity(mrkt);
  			} else {
  				Toast.makeText(getApplicationContext(),
  						"Could not open Android market, please install the market app",
  						Toast.LENGTH_LONG).show();
  			}

  			break;
  		case 3:        	
  			finish();
  			return true;    
  		}
  		return false;
  	}
    
    @Override
    protected void onResume() {
  	  super.onResume();
  	  if (adView != null) {
  		  adView.resume();
  	  }
    }

    @Override
    protected void onPause() {
  	  super.onPause();
  	  if (adView != null) {
  		  adView.pause();
  	  }
    }
}
