/*
 * Shows the game's preference screen with a list of the ten highest stored scores and a reset
 * entry. Scores are read from the "PrefScores" file. In it, each key is "d" plus a rank plus "|"
 * plus a label, and each value is the score, as written by MemoryProActivity.setScores. The reset
 * entry clears the score files and sets level, max score and last score back to their defaults. It
 * then opens the game through the intent attached to it.
 */
package gr.fenlanix.memorypro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Set;

public class PrefsActivity extends PreferenceActivity {
	
	/**
	 * These names must match the ones MemoryProActivity uses, or this screen reads and clears
	 * different files than the game writes.
	 */
	public static final String PREF_FILE_NAME = "PrefScores";
	public static final String PREF_FILE_SCORES = "LastScores";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		Preference button = findPreference("setdefault");
		 Intent intent = new 
	       Intent(this, MemoryProActivity.class); 
		 button.setIntent(intent);
		 button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
	            @Override
	            public boolean onPreferenceClick(Preference preference) {
	            	resetValues();
					// Returning false lets the preference go on to start its intent, so the game
					// activity opens after the reset.
					return false;
	            }
	        });
		 getScores();
	}
	
	private void resetValues(){
		
		PreferenceScreen scoreList = (PreferenceScreen)findPreference("scoreList");
		scoreList.removeAll();
		
		 //reset scores
	    SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, 
	     Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.clear();
	    editor.commit();
	    
	    //read scores
		getScores();
		
	     //set default preferences
	     SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	     SharedPreferences.Editor prefsEditor = prefs.edit();
	     // Level "1" with the last-five file cleared below gives an average of 0 in
	     // setLevelFromAuto, which stays at level 1 because it needs more than 70 to move up.
	     prefsEditor.putString("level", "1");
	     prefsEditor.putString("maxscore", "0");
	     prefsEditor.putString("lastscore", "0");
	     prefsEditor.commit();
	     
	     //set last scores to zero
	     SharedPreferences lastscore = getSharedPreferences(PREF_FILE_SCORES, Context.MODE_PRIVATE);
	     SharedPreferences.Editor lastscoreEditor = lastscore.edit();
	     lastscoreEditor.clear();
	     lastscoreEditor.commit();
	    	 
	    String resetDefault = getString(R.string.resetdefault);
	    Toast.makeText(this, resetDefault, Toast.LENGTH_SHORT).show();
	}
	
	

	 /**
	  * Read scores from prefs and list them
	  * This function uses a data structure of strings, in order to store highscores. 
	  * The key used is the concatenation of two variables: "d"+position+"|"
	  */
	 private void getScores(){
		 PreferenceScreen scoreList = (PreferenceScreen)findPreference("scoreList");
		 scoreList.removeAll();
		 //score management
	     int numberOfScores = 10;
	    
	     //get scores
	      SharedPreferences scorepref = getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	      
	      //save to array
	      int[] myScores = new int[numberOfScores];
	      String[] myDates = new String[numberOfScores];
	      // The key order from getAll is not sorted, which is why the scores are sorted below.
	      Set<String> keySet = scorepref.getAll().keySet();
	      Iterator<String> it = keySet.iterator();
	      int j, count = 0;
	       while ((it.hasNext()) && (count < numberOfScores)){
	          String key = it.next();
	          int theValue = scorepref.getInt(key,0);
	          // separate date from score
	          myScores[count] = theValue;
	          // Strips the rank prefix for ranks 0 to 9, so "d3|Level 2, ..." becomes "Level 2,
	          // ...".
	          for(j=0;j<numberOfScores;j++){
	        	  key = key.replace("d"+j+"|", "");
	        	  
	          }
	          myDates[count++] = key;
	       }
	       
	       //sort max to min
	       for(int i=0;i<numberOfScores;i++){
	    	   for(j=i;j<numberOfScores;j++){
	    		   // Each later, larger score is swapped forward with its label, leaving the array
	    		   // highest first.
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
	       
	       //create as many preferences as the number of scores
	       Preference textPref;
	       // All ten rows are always added. With fewer stored scores, the extra rows show 0 and a
	       // null summary.
	       for(int i=0;i<numberOfScores;i++){
	        textPref = new Preference(this);
	       
	        //set values
	       textPref.setTitle(Integer.toString(myScores[i]));
	       textPref.setSummary(myDates[i]);
	       scoreList.addPreference(textPref);
	       }
	 }

}
