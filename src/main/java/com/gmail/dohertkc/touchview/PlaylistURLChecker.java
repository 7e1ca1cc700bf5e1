/*
 * Checks in the background whether a URL answers with HTTP 200 by sending it a HEAD request. When
 * it does not, an error dialog is shown on the settings screen. doInBackground yields the status
 * code, or -1 when the connection fails, and onPostExecute compares that value with HTTP_OK on the
 * UI thread.
 */
package com.gmail.dohertkc.touchview;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlaylistURLChecker extends AsyncTask<String,Void,Integer>{

    private SettingsActivityOne settings_activity_one;
    public PlaylistURLChecker(SettingsActivityOne sa_one){
        settings_activity_one=sa_one;
    }

    @Override
    protected Integer doInBackground(String... url_to_check) {
        Integer resultCode=null;

        try{
            // Stays -1 when the request throws an IOException, so such failures reach
            // onPostExecute as a non-200 code.
            Integer result=-1;
            HttpURLConnection huc=null;
            try{
                URL myurl=new URL(url_to_check[0]);
                huc=(HttpURLConnection)myurl.openConnection();
                huc.setRequestMethod("HEAD");
                huc.setRequestProperty("Accept-Encoding", "");
                result = huc.getResponseCode();
                huc.disconnect();
            }catch(IOException e){
                if(huc!=null){
                    huc.disconnect();
                }
            }
            resultCode=result;
        }catch(Exception e){
            resultCode=-1;
        }

        return resultCode;
    }



    @Override
    protected void onPostExecute(Integer result){

        // Any code except 200 counts as missing, including redirects and the -1 failure value.
        if(result!=HttpURLConnection.HTTP_OK){
            settings_activity_one.LaunchErrorAlertDialog("The entered URL does not appear to exist");
        }else{

            super.onPostExecute(result);
        }

    }


}
