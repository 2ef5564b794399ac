package gr.fenlanix.memorypro;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Grid state for one game. currentImgs holds what each cell shows (backImg or a face) and
 * solutionImgs holds each cell's hidden face. A cell counts as open when the two match.
 */
public class ImageAdapterPro extends BaseAdapter {
	
	//Random
    Random r = new Random();

	//game parameters
	private int myLevel = 2;
	private int LengthOfList = 12;
	private int howManyColumns = 3;
	private int howManyRows = 4;
	private int deviceOrientation = Configuration.ORIENTATION_PORTRAIT;
	private int gameSpeed = 800;
	
	private boolean isFirstCard = true;
	private int previousCard = -1;
	
	//Context
	private Context mContext;
	
	//grid image size
	int widthC = 85;
	int heightC = 85;
	
	//arrays for images
	int[] currentImgs;
	int[] solutionImgs;
	
	//Tiger images
	private int[] tigerImg = {
		R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6,
		R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10, R.drawable.t11, R.drawable.t12,	
		R.drawable.t13, R.drawable.t14, R.drawable.t15
	};
	//Bird images
	private int[] birdImg = {
		R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, 
		R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12,
		R.drawable.b13, R.drawable.b14, R.drawable.b15
	};
	//Butterfly images
	private int[] butterflyImg = {
		R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6,
		R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12,
		R.drawable.f13, R.drawable.f14, R.drawable.f15
	};
	
	//backgrounds
	private int[] BgImg = {
		R.drawable.bgchecker, R.drawable.bgwood, R.drawable.bggreen1, R.drawable.bggreen2,
		R.drawable.bggreen3, R.drawable.bgbricks
	};
	
	private int backImg = R.drawable.bgchecker;
	
	
	public ImageAdapterPro(Context c){
		initAll();
		mContext = c;
	}
	
	
	private void initAll(){
		setParams();
		setSolution();
	}
	
	
	/**
	 * Set level and params 
	 */
	public void setLevel(int level){
		if(myLevel != level){
			myLevel = level;
			initAll();
		}
	}
	
	
	/**
	 * @return current level
	 */
	public int getLevel(){
		return myLevel;
	}
	
	/**
	 * @return current speed
	 */
	public int getSpeed(){
		return gameSpeed;
	}
	
	
	/**
	 * Set orientation and params
	 */
	public void setOrientation(int orient){
		if(deviceOrientation != orient){
			deviceOrientation = orient;
			initAll();
		}
	}
	
	
	/**
	 * sets game params according to level
	 */
	private void setParams(){
		//check orientation
		if(deviceOrientation == Configuration.ORIENTATION_LANDSCAPE){
			//check level
			switch(myLevel){
				case 1:
					howManyColumns = 4;
					howManyRows = 2;
					gameSpeed = 800;
					break;
				case 2:
					howManyColumns = 4;
					howManyRows = 3;
					gameSpeed = 500;
					break;
				case 3:
					howManyColumns = 5;
					howManyRows = 4;
					gameSpeed = 500;
					break;
				case 4:
					howManyColumns = 6;
					howManyRows = 5;
					gameSpeed = 400;
					break;
				case 7:
					howManyColumns = 8;
					howManyRows = 5;
					gameSpeed = 50;
					break;
				default:
					howManyColumns = 5;
					howManyRows = 4;
					gameSpeed = 500;
					break;
			}
		}else{
			//check level
			switch(myLevel){
				case 1:
					howManyColumns = 2;
					howManyRows = 4;
					gameSpeed = 800;
					break;
				case 2:
					howManyColumns = 3;
					howManyRows = 4;
					gameSpeed = 500;
					break;
				case 3:
					howManyColumns = 4;
					howManyRows = 5;
					gameSpeed = 500;
					break;
				case 4:
					howManyColumns = 5;
					howManyRows = 6;
					gameSpeed = 400;
					break;
				case 7:
					howManyColumns = 5;
					howManyRows = 8;
					gameSpeed = 50;
					break;
				default:
					howManyColumns = 4;
					howManyRows = 5;
					gameSpeed = 500;
					break;
			}
		}
		//set length
		LengthOfList = howManyColumns*howManyRows;
		
		//select background
		backImg = selectBackground();
		
		//initialize grid arrays
		currentImgs = new int[LengthOfList];
		solutionImgs = new int[LengthOfList];
		Arrays.fill(currentImgs, backImg);
		// Solution cells stay 0 until setSolution places the pairs.
		Arrays.fill(solutionImgs, 0);
	}
	
	
	/**
	 * 
	 * @return number of columns
	 */
	public int getCols(){
		return howManyColumns;
	}
	
	
	/**
	 * Change adapter data
	 */
	public void changeImages(){
		notifyDataSetChanged();
	}
	
	/**
	 * 
	 * @return images data
	 */
	public ArrayList<Object> getData(){
		// setData reads these back by index, so the order here and there must stay the same.
		ArrayList<Object> data = new ArrayList<Object>();
		data.add(currentImgs);
		data.add(solutionImgs);
		data.add(backImg);
		data.add(previousCard);
		data.add(isFirstCard);
		return data;
	}
	
	/**
	 * Set images data
	 */
	public void setData(ArrayList<Object> data){
		// The restored arrays replace the fresh ones as they are, so their length must equal
		// LengthOfList for the current level.
		currentImgs =  (int[])data.get(0);
		solutionImgs =  (int[])data.get(1);
		backImg = (Integer)data.get(2);
		previousCard = (Integer)data.get(3);
		isFirstCard = (Boolean)data.get(4);
	}
	

	public int getCount() {
		return currentImgs.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public void setSize(Point size){
		// Keeps 7 px of width and 1% of height as margin around the grid.
		widthC = size.x-7;
		heightC = (int)(0.99*size.y);
	}
	
	
	/**
	 * Image adpter implementation
	 */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // Cell size is the available area split by columns and rows, minus spacing. For
            // example, 480 px wide with 3 columns gives 480/3-5 = 155 px. Recycled views keep the
            // size they were created with.
            imageView.setLayoutParams(new AbsListView.LayoutParams(widthC/howManyColumns-5, heightC/howManyRows-6));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(currentImgs[position]);
        return imageView;
    }
    
    
    /**
     * 
     * @return true if the game is solved
     */
    public boolean isSolved(){
    	boolean res = true;
    	for(int i=0;i<LengthOfList;i++){
    		if(currentImgs[i] != solutionImgs[i]){
    			res = false;
    			break;
    		}
	    }
    	return res;
    }
    
    
    /**
     * A click has occurred
     * @param pos	the position of the image
     * @return -1 if there is nothing to close,
     * otherwise the position of the previously opened image
     * when the two opened images do not match
     */
    public int myClick(int pos){
    	
    	int res = -1;
    	//check if selected image is not already selected
    	if(currentImgs[pos] != solutionImgs[pos]){
    		
    		//show selected image
    		currentImgs[pos] = solutionImgs[pos];
    		
    		// The first pick is only remembered. The second is compared with it, and the
    		// first/second toggle resets either way.
    		if(isFirstCard){
    			previousCard = pos;
    			isFirstCard = false;
    		}else{
    			//check cards
    			if(currentImgs[previousCard] != currentImgs[pos]){
    				// On a mismatch, the caller receives the other cell so it can close both. A
    				// match leaves both open.
    				res = previousCard;
    			}
    			isFirstCard = true;
    		}
	    }
    	return res;
    }
    
    
    /**
     * Close the two selected images
     * @param p1
     * @param p2
     */
    public void closeImg(int p1, int p2){
    	currentImgs[p1] = backImg;
		currentImgs[p2] = backImg;
		// isFirstCard was already set back to true by the second click in myClick.
		previousCard = -1;
    }
    
    
    /**
     * random generator
     * @param min
     * @param max
     * @return min <= number <= max
     */
    private Integer nrand(int min, int max) {
        // Both bounds are inclusive. max must be at least min, or nextInt gets a bound below 1 and
        // throws.
        return r.nextInt(max - min + 1) + min;
    }
    
    
    /**
     * data concatenation
     * @param A
     * @param B
     * @param len
     * @return C= [A B]
     */
    private int[] concat(int[] A, int[] B, int len) {
    	   int[] C= new int[len];
    	   int max = len;
    	   // Copies at most len values. If len exceeds both arrays together, the remaining cells
    	   // stay 0. Each set pair gives 30 images, enough for the 20 pairs of a 40-cell grid.
    	   if(len > (A.length+B.length)) max = A.length + B.length;
    	   for(int i=0;i<max;i++){
    		   if(i < A.length){
    			   C[i] = A[i];
    		   }else{
    			   C[i] = B[i-A.length];
    		   }
    	   }
    	   return C;
    }
    
    
    /**
     * Create solution
     */
    private void setSolution(){
    	
    	// Picks one of three pairs of image sets. Only the first LengthOfList/2 images of the pair
    	// are used.
    	int set = nrand(0,2);
    	int[] imgSet;
    	switch(set){
    		case 1:
    			imgSet = concat(tigerImg, butterflyImg, LengthOfList/2);
    			break;
    		case 2:
    			imgSet = concat(butterflyImg, birdImg, LengthOfList/2);
    			break;
    		default:
    			imgSet = concat(birdImg, tigerImg, LengthOfList/2);
    	}
    	
    	ArrayList<Integer> positions = new ArrayList<Integer>();
    	int i;
    	for(i=0;i<LengthOfList;i++){
    		positions.add(i);
    	}
    	
    	ArrayList<Integer> pictures = new ArrayList<Integer>();
    	for(i=0;i<imgSet.length;i++){
    		pictures.add(imgSet[i]);
    	}
    	
    	//reduce choice set
    	while(pictures.size() > (LengthOfList/2)){
    		Integer y = nrand(0,pictures.size()-1);
    		Integer pic = pictures.get(y);
    		pictures.remove(pic);
    	}
    	
    	// Each image goes to two distinct free cells picked at random, then leaves the list, so
    	// get(0) is always the next unplaced image.
    	for(i=0;i<(LengthOfList/2);i++){
    		//take the next image
    		Integer pic = pictures.get(0);
    		//select a random position
    		Integer y = nrand(0,positions.size()-1);
    		Integer pos = positions.get(y);
    		solutionImgs[pos] = pic;
    		// pos is an Integer, so this removes by value, not by index. Unboxing it to int would
    		// remove the wrong entry.
    		positions.remove(pos);
    		//select a second position for the same image
    		y = nrand(0,positions.size()-1);
    		pos = positions.get(y);
    		//remove position and image
    		solutionImgs[pos] = pic;
    		positions.remove(pos);
    		pictures.remove(pic);
    		
    	}
    }
    
   
    /**
     * Select random background image
     * @return background image
     */
    private Integer selectBackground(){
    	// The background doubles as the card back drawn on every closed cell.
    	int x = nrand(0,BgImg.length-1);
    	return BgImg[x];
    }
    
}
