/*
 * Sizes grid and list views to fit all of their adapter content. Each method reads the adapter,
 * derives a pixel width or height, and writes it back through the view's existing layout params. A
 * null view or a null adapter leaves the view untouched. Grid sizes use fixed dp cells converted
 * by DensityUtil, while list sizes measure every row view the adapter builds.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListSizeUtil {

	
	    /**
	     * Width is 48dp per item laid out in one row, so 5 items give 240dp in pixels and zero
	     * items give width 0. The view must already have layout params, or the assignment below
	     * throws.
	     */
	    public static void setGridWidth(GridView listView) {  
	        
	       if(listView != null){
	    	ListAdapter listAdapter = listView.getAdapter();  
	    	
	    	if(listAdapter != null){
	    	int totalWidth=0;     
	    	int individualWidth=DensityUtil.dp2px(listView.getContext(), 48);
	        int count=listAdapter.getCount();
	        totalWidth += count*individualWidth;
	        ViewGroup.LayoutParams params = listView.getLayoutParams();  
	        params.width = totalWidth;  
	        listView.setLayoutParams(params);  
	    	}
	       }
	    }  
	    
	    public static void setGridHeight(GridView listView,int numColumns) {  
	        
		       if(listView != null){
		    	ListAdapter listAdapter = listView.getAdapter();  
		    	
		    	if(listAdapter != null){
		    		
		    	int rowHeight=DensityUtil.dp2px(listView.getContext(), 40);       
		    	
		        int count=listAdapter.getCount();
		        int totalHeight=rowHeight;  
		        
		        // The row count is count/numColumns rounded up, and each row is 40dp. For example, 7 items
		        // in 3 columns give 3 rows. numColumns must not be zero, or the modulo throws.
		        if(count%numColumns==0){
		        	// When the items fill the last row this is rows times 40dp: 6 items in 3
		        	// columns give 6*40dp/3, which is 2 rows. Zero items also take this branch and
		        	// give height 0.
		        	totalHeight=count*totalHeight/numColumns;
		        }else {
		        	totalHeight=totalHeight*(count/numColumns+1);
				}
		        
		        
		        ViewGroup.LayoutParams params = listView.getLayoutParams();  
		        params.height = totalHeight;  
		        listView.setLayoutParams(params);  
		    	}
		       }
		    } 
	    
	    public static void setListHeight(ListView listView) {  
	        
	       if(listView != null){  
	    	ListAdapter listAdapter = listView.getAdapter();  
	    	
	    	if(listAdapter != null){
	        int totalHeight=0;     
	        
	        for (int i=0;i<listAdapter.getCount();i++) {  
	            // Each row is built fresh with no recycled view and measured with spec 0, which is
	            // UNSPECIFIED, so it reports its natural height.
	            View listItem = listAdapter.getView(i, null, listView);  
	            listItem.measure(0, 0);          
	            totalHeight += listItem.getMeasuredHeight();          
	        }           
	        ViewGroup.LayoutParams params = listView.getLayoutParams();  
	        // Dividers only sit between rows, so there are count-1 of them, and none without rows.
	        params.height = totalHeight+(listView.getDividerHeight()*Math.max(listAdapter.getCount()-1, 0));  
	        listView.setLayoutParams(params);  
	    	}
	       }
	    }  

	    /**
	     * Works like setListHeight but caps the height at 250dp, stopping at the first row that
	     * pushes the sum past the cap. Three 100dp rows pass 250dp at the third row and give 250dp
	     * plus two dividers. Two such rows give 200dp plus one divider.
	     */
	    public static void setListMaxHeight(ListView listView) {  
	       if(listView != null){  
		    	ListAdapter listAdapter = listView.getAdapter();  
		    	
		    	if(listAdapter != null){
		        int totalHeight=0;             
		        for (int i=0;i<listAdapter.getCount();i++) {  
		            View listItem = listAdapter.getView(i, null, listView);  
		            listItem.measure(0, 0);          
		            totalHeight += listItem.getMeasuredHeight(); 
		            if(totalHeight>DensityUtil.dp2px(listView.getContext(), 250)){
			            ViewGroup.LayoutParams params = listView.getLayoutParams();  
				        params.height = DensityUtil.dp2px(listView.getContext(), 250)+listView.getDividerHeight()*(listAdapter.getCount()-1);  
				        listView.setLayoutParams(params); 
				        break;
		            }		            
		        } 
		        // This branch runs only when the loop reached the end without passing the cap;
		        // after a break the total is above 250dp, so it is skipped.
		        if(totalHeight<=DensityUtil.dp2px(listView.getContext(), 250)){
		            ViewGroup.LayoutParams params = listView.getLayoutParams();  
			        params.height = totalHeight+listView.getDividerHeight()*Math.max(listAdapter.getCount()-1, 0);  
			        listView.setLayoutParams(params); 
		        }
		    	}
		       }
	    		    	    	             
	    } 
	
	
	

}
