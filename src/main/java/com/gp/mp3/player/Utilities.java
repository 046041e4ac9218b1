package com.gp.mp3.player;

public class Utilities {
	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 * */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
           int hours = (int)( milliseconds / (1000*60*60));
           // Example: 3,725,000 ms gives 1 h, 2 min and 5 s, shown as "1:2:05". Minutes are not
           // zero-padded, and the hours part is left out when it is 0.
           int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
           int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
           
        

        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){ 
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

     // return timer string
        return finalTimerString;
    }
        
    /**
     * Function to get Progress percentage
     * @param currentDuration
     * @param totalDuration
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;

        
        // Both values are cut to whole seconds first. Example: 90,500 of 181,000 ms gives 90/181,
        // which is 49. A total under 1 s makes the divisor 0, and intValue then returns 0 for NaN
        // or Integer.MAX_VALUE for Infinity.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        
        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     * @param progress
     * @param totalDuration
     * returns current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // Example: progress 50 with a total of 181,500 ms gives 181 s, then 90 s, so the result is
        // 90,000 ms. The result is always a whole number of seconds.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) (((double)progress / 100) * totalDuration);
       
        // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
