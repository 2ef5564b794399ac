package gr.fenlanix.memorypro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class MemoryProActivity extends Activity {
	
	//variables
	private int howLongToWait = 700;
	private int heightOfTextbox = 0;
	private Boolean firstClick = true;
	private Long startTime = System.currentTimeMillis();
	private Long endTime = System.currentTimeMillis();
	public static final String PREF_FILE_NAME = "PrefScores";
	public static final String PREF_FILE_SCORES = "LastScores";
	
	//preferences
	SharedPreferences prefs;
	
	//adapter
	ImageAdapterPro myImageAdapter;
	

    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        //prefs
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With false, defaults from the prefs XML are written only the first time, so the user's
        // choices are kept.
        PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
        //create
        createGame();
    }	
	
	
	/**
	 * On resume function
	 */
	@Override
	protected void onResume() {
		 super.onResume();
		 //get level
		 int levelFromPrefs = Integer.parseInt(prefs.getString("level", "1"));
		 //check if level must be changed
		 if(levelFromPrefs != myImageAdapter.getLevel()){
			 createGame();
		 }
	}

	/**
	 * Create menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	/**
	 * Control menu items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		switch (item.getItemId()){
			case R.id.newGame:
				createGame();
				break;
			case R.id.itemPrefs:
				startActivity(new Intent(this, PrefsActivity.class));
				break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * sets level according to the last five scores
	 */
	private void setLevelFromAuto(){
		int average = computeAverage();
		// The fallback "0" matches no case, so no level change is written.
		int levelFromPrefs = Integer.parseInt(prefs.getString("level", "0"));
		int newLevel = -1;
		// Levels step 1, 2, 3, 4, 7 on the average of the last five scores. Each step up needs a
		// higher average than the step down below it.
		switch(levelFromPrefs){
			//easy - medium
			case 1:
				if(average > 70) newLevel = 2;
				break;
			//medium - hard
			case 2:
				if(average > 400){ 
					newLevel = 3; 
				}else{
					if(average < 200) newLevel = 1;
				}
				break;
			//hard - fullscreen
			case 3:
				if(average > 500){
					newLevel = 4;
				}else{
					if(average < 300) newLevel = 2;
				}
				break;
			//fullscreen easy - fullscreen medium
			case 4:
				if(average > 1000){
					newLevel = 7;
				}else{
					if(average < 400) newLevel = 3;
				}
				break;
			//fullscreen medium - fullscreen hard
			case 7:
				if(average < 700) newLevel = 4;
				break;
			default:
				break;
		}
		//write results in preferences
		if((newLevel > 0) && (newLevel != levelFromPrefs)){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("level", "" + newLevel);
			editor.commit();
		}
	}
	
	/**
	 * 
	 * @return average of last 5 scores
	 */
	private int computeAverage(){
		SharedPreferences lastscore = getSharedPreferences(PREF_FILE_SCORES, Context.MODE_PRIVATE);
		int[] values = new int[5];
		values[0] = lastscore.getInt("v0", 0);
		values[1] = lastscore.getInt("v1", 0);
		values[2] = lastscore.getInt("v2", 0);
		values[3] = lastscore.getInt("v3", 0);
		values[4] = lastscore.getInt("v4", 0);
		
		// Games not yet played count as 0, so with fewer than five scores the average is lower.
		// For example, a single 400 gives 80.
		return (values[0]+values[1]+values[2]+values[3]+values[4])/5;
	}
	
	/**
	 * Compute score and save it to prefs
	 */
	private int computeScore(){
		endTime = System.currentTimeMillis();
		int levelFromPrefs = Integer.parseInt(prefs.getString("level", "1"));
		// Score grows with the cube of the level and falls with elapsed milliseconds. For example,
		// level 2 in 60 s gives 178.3769*8*10000/60000, about 237. It is floored at 1.
		int score = (int)((178.3769*levelFromPrefs*levelFromPrefs*levelFromPrefs*10000)/(endTime-startTime));
		if(score < 1) score = 1;
		//write results to file
		saveLastScore(score);
		return score;
	}	
	
	/**
	 * saves last five scores
	 */
	private void saveLastScore(int score){
		SharedPreferences lastscore = getSharedPreferences(PREF_FILE_SCORES, Context.MODE_PRIVATE);
		int[] values = new int[5];
		// The newest score goes to v0, older ones shift one slot down, and v4 drops out.
		values[0] = score;
		values[1] = lastscore.getInt("v0", 0);
		values[2] = lastscore.getInt("v1", 0);
		values[3] = lastscore.getInt("v2", 0);
		values[4] = lastscore.getInt("v3", 0);
		
		SharedPreferences.Editor editor = lastscore.edit();
		editor.clear();
        editor.commit();
        
        for(int i=0;i<5;i++){
        	editor.putInt("v" + i, values[i]);
        }
        editor.commit();
}	
	
	
	 /**
	  * Save score to prefs
	  * This function uses a data structure of strings, in order to store highscores. 
	  * The key used is the concatenation of two variables: "d"+position+"|"
	  */
	 private void setScores(){
		 //compute score
		 int score = computeScore();
		 
		 //score management
		 Date date = new Date();
	     // Stored keys are "d"+rank+"|"+label with the score as value. The rank prefix keeps two
	     // scores with the same level and date from sharing a key.
	     int numberOfScores = 10;
	    
	     //get scores
	      SharedPreferences scorepref = getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	      
	      //save to array
	      int[] myScores = new int[11];
	      String[] myDates = new String[11];
	      Arrays.fill(myScores, 0);
	      Arrays.fill(myDates, " ");
	      Set<String> keySet = scorepref.getAll().keySet();
	      Iterator<String> it = keySet.iterator();
	      int j, count = 0;
	       while ((it.hasNext()) && (count < numberOfScores)){
	          String key = it.next();
	          int theValue = scorepref.getInt(key,0);
	          // separate date from score
	          myScores[count] = theValue;
	          // Strips whichever rank prefix the key carries to recover the level-and-date label.
	          for(j=0;j<numberOfScores;j++){
	        	  key = key.replace("d"+j+"|", "");
	        	  
	          }
	          myDates[count++] = key;
	       }
	       //store current score
	       myScores[numberOfScores] = score;
	       
	       //get date
	       int levelFromPrefs = Integer.parseInt(prefs.getString("level", "1"));
	       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	       myDates[numberOfScores] = "Level "+levelFromPrefs+", " + sdf.format(date);
	       
	       //write to prefs
	       SharedPreferences.Editor scoreeditor = scorepref.edit();
	       scoreeditor.clear();
	       
	       //sort max to min
	       for(int i=0;i<11;i++){
	    	   for(j=i;j<11;j++){
	    		   if(myScores[i] < myScores[j]){
	    			   int temp = myScores[i];
	    			   myScores[i] = myScores[j];
	    			   myScores[j] = temp;
	    			   String tempTxt = myDates[i];
		    		   myDates[i] = myDates[j];
		    		   myDates[j] = tempTxt;
	    		   }
	    	   }
	       }
	       
	       for(int i=0;i<numberOfScores;i++){
	    	   scoreeditor.putInt("d"+i+"|"+myDates[i], myScores[i]);
	       }
	       //commit
	       scoreeditor.commit();
	       
	       //set last and max score to default preferences
		   SharedPreferences.Editor editor = prefs.edit();
		   // After the sort, slot 0 holds the highest score.
		   editor.putString("maxscore", Integer.toString(myScores[0]));
		   editor.putString("lastscore", Integer.toString(score));
		   editor.commit();
		   
		   //update score textboxes
		   setScoreTextboxes();
	 }
	 
	 
	 /**
	  * sets values in score textboxes
	  */
	 private void setScoreTextboxes(){
		   //get values from prefs
		   String maxscore = prefs.getString("maxscore", "0");
		   String lastscore = prefs.getString("lastscore", "0");
		   //set texts
		   TextView maxTextbox = (TextView)findViewById(R.id.myCounterMax);
		   maxTextbox.setText(getString(R.string.maxScore)+": "+maxscore);
		   TextView lastTextbox = (TextView)findViewById(R.id.myCounterLast);
		   lastTextbox.setText(getString(R.string.lastScore)+": "+lastscore);
	 }
	 
	 
	 /**
	  * Retains nonConfig instance
	  */
    public Object onRetainNonConfigurationInstance() {
    	// Keeps the board and its timer across a configuration change. createGame hands them back
    	// to the new adapter and activity.
    	ArrayList<Object> data = myImageAdapter.getData();
    	data.add(startTime);
    	data.add(firstClick);
    	return data;
    }
    
    
    /**
     * estimates avaialable screen size in pixels
     * @return
     */
    private Point getSize(){
    	Point size = new Point();
    	// Status bar heights are estimated by screen density. Any other density uses the medium
    	// value.
    	int LOW_DPI_STATUS_BAR_HEIGHT = 19;
        int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
        int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
        
        int statusBarHeight;
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        switch (metrics.densityDpi)
        {
	        case DisplayMetrics.DENSITY_HIGH:
	            statusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;
	            break;
	        case DisplayMetrics.DENSITY_MEDIUM:
	            statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
	            break;
	        case DisplayMetrics.DENSITY_LOW:
	            statusBarHeight = LOW_DPI_STATUS_BAR_HEIGHT;
	            break;
	        default:
	            statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
        }
        //check if a textbox exists
        if(heightOfTextbox == 0){
        	//subtract text box height
        	size.y = metrics.heightPixels - statusBarHeight - (int)(statusBarHeight*0.8); 
        }else{
        	size.y = metrics.heightPixels - statusBarHeight - heightOfTextbox;
        }
        size.x = metrics.widthPixels;
        return size;
    }
    
	
	/**
	 * initialize the game
	 */
   private void createGame(){
	  
	   //initializations
	   setScoreTextboxes();
	   // The timer starts at the first click of the new game, not here.
	   firstClick = true;
	   
	   //check if the level must be automatically selected, for a new board only, not on a turn
	   boolean autoStart = prefs.getBoolean("autoselect", true);
       if(autoStart && getLastNonConfigurationInstance() == null){
    	 setLevelFromAuto();
       }
       
       //get level
       int levelFromPrefs = Integer.parseInt(prefs.getString("level", "1"));

       //create grid view
       GridView gridview = (GridView) findViewById(R.id.gridview);
       // A new adapter per game gives a new random layout. setLevel and setOrientation each
       // rebuild the board only if their value differs.
       myImageAdapter = new ImageAdapterPro(this);
       myImageAdapter.setLevel(levelFromPrefs);
       myImageAdapter.setOrientation(getResources().getConfiguration().orientation);
       
       //fetch height of textbox
       TextView tv = (TextView)findViewById(R.id.myCounterMax);
       heightOfTextbox = tv.getHeight(); 
       
       //estimate available screen size
       myImageAdapter.setSize(getSize());
       
       //speed and number of columns
       howLongToWait = myImageAdapter.getSpeed();
       gridview.setNumColumns(myImageAdapter.getCols());
       
       //retain previous data
       ArrayList<Object> data = (ArrayList<Object>)getLastNonConfigurationInstance();
       // Data is only present after a configuration change. It then replaces the fresh board with
       // the running one and its timer, unless the level was changed meanwhile.
       if(data != null && ((int[])data.get(0)).length == myImageAdapter.getCount()){
    	   myImageAdapter.setData(data);
    	   startTime = (Long)data.get(5);
    	   firstClick = (Boolean)data.get(6);
       }
       
       gridview.setAdapter(myImageAdapter);
       myImageAdapter.changeImages();
       
       //handle clicks on the grid
       gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	  int previousPosition = -1;
    	  int currentPosition = -1;
    	  // While false, clicks are ignored, so no third card opens before a mismatched pair
    	  // closes. A solved board kept over a turn stays blocked.
    	  boolean readyToClick = !myImageAdapter.isSolved();
    	  
    	  final Runnable mMyRunnable = new Runnable(){
    		  public void run(){
    			  myImageAdapter.closeImg(previousPosition, currentPosition);
    			  myImageAdapter.changeImages();
    			  readyToClick = true;
    		  }
    	  };
    	  	    	  
         public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	
        	 //start the game on click.
        	 if(firstClick){
        		 firstClick = false;
        		 startTime = System.currentTimeMillis();
        	 }
        	 
        	 if(readyToClick){
	        	 //reveal the clicked image
	        	 previousPosition = myImageAdapter.myClick(position);
	        	 currentPosition = position;
			     myImageAdapter.changeImages();
	             if(previousPosition != -1){
	        		 readyToClick = false;
	        		 Handler myHandler = new Handler();
	        		 // The delay equals the level's game speed, so harder levels show a mismatched
	        		 // pair for a shorter time.
	        		 myHandler.postDelayed(mMyRunnable, howLongToWait);
	        	 }
		
	        	 //check if the game has ended
	        	 if(myImageAdapter.isSolved()){
	        		 setScores();
	        		 //message
        	         String ywon = getString(R.string.youwon);
        	         Toast.makeText(MemoryProActivity.this, ywon, Toast.LENGTH_LONG).show();
        	         // Blocks further clicks until a new game creates a new listener.
        	         readyToClick = false;
	        	 }
        	 }
         }
       });
   }
    
}
