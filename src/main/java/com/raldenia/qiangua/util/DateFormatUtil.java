/*
 * Turns millisecond timestamps held as text into display strings. formatRelativeTime picks a label
 * by age (under three minutes, the same day, one or two calendar days back, or older) and gets the
 * calendar-day count from daysBetween. Every formatter uses the device's default time zone and
 * locale.
 */
package com.raldenia.qiangua.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateFormatUtil {
	
	/**
	 * Counts calendar days, not 24-hour spans: 23:00 to 01:00 on the next day gives 1. smdate must
	 * not fall in a later year than bdate.
	 */
	public static int daysBetween(Date smdate,Date bdate){//算两个日期之间相差的天数  
	    Calendar cal1 = new GregorianCalendar();   
	    cal1.setTime(smdate);   
	    Calendar cal2 = new GregorianCalendar();   
	    cal2.setTime(bdate);  
	    // Difference in day of year. It is negative when bdate's day of year is smaller, and the
	    // year loop below corrects that.
	    int spday = cal2.get(Calendar.DAY_OF_YEAR)-cal1.get(Calendar.DAY_OF_YEAR);  
	    
	    
	    int year1 = cal1.get(Calendar.YEAR);   
	    int year2 = cal2.get(Calendar.YEAR);   
	    if(year1 != year2){  
	        // Adds the length of each year from smdate's year onward: last day of a 365-day year
	        // to the next first day gives 1 - 365 + 365 = 1.
	        do{   
	            spday = spday+cal1.getActualMaximum(Calendar.DAY_OF_YEAR);   
	            cal1.add(Calendar.YEAR, 1);   
	        }while(cal1.get(Calendar.YEAR) != year2);  
	    }  
	    
	    return spday;   
	}  
	
	//显示：2013-4-18
	public static String formatDate(String str){
		
		// M leaves the month unpadded while dd pads the day, so April 8 shows as 2013-4-08.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd");
		// str must be epoch milliseconds; non-numeric text throws NumberFormatException.
		return formatter.format(new java.util.Date(Long.parseLong(str)));
		
	}
	
	//显示：4月18日
	public static String formatMonthDay(String str){
		
		SimpleDateFormat formatter = new SimpleDateFormat("M月dd日");
		return formatter.format(new java.util.Date(Long.parseLong(str)));
		
	}
	
	//mode: 0->天数显示，1->日期显示
	public static String formatRelativeTime(String str, int mode){
		
		
		// As in formatDate, non-numeric text throws NumberFormatException here.
		Long time = Long.parseLong(str);
		String mydate = "";
		Date now = new Date();
		
		/*3分钟以内,显示刚刚*/
		if((System.currentTimeMillis() - time) / 1000 < 3 * 60){
			
			mydate = "刚刚";
			
		}else{
			
			Date then = new Date(Long.parseLong(str));
			// then comes first, so days is zero or more for times in the past.
			int days = daysBetween(then, now);
			SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
			SimpleDateFormat dayFormatter = new SimpleDateFormat("MM-dd");
			// Example: ten minutes ago today gives days 0 and HH:mm. At 00:10, a time of 23:50 the
			// night before gives days 1, although only twenty minutes have passed.
			switch (days) {
			/*大于3分钟且是今天,显示时间*/
			case 0:
				mydate = timeFormatter.format(then);
				break;
				
			case 1://昨天+时间
				mydate = "昨天"+timeFormatter.format(then);
				break;
			case 2://前天+时间
				mydate = "前天"+timeFormatter.format(then);
				break;
				
			/*其余显示天数或日期*/
			default:
				
				// Example: a time five days back gives 5天前 with mode 0, and its MM-dd date with
				// any other mode.
				if(mode == 0){
					
					mydate = days+"天前";
					
				}else{
					
					mydate = dayFormatter.format(then);
				}
				
				break;
			}
			
		}

		return mydate;
	}

}
