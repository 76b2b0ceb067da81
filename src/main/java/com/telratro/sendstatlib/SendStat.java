/*
 * Connects ServerDataExchange to the AdvLayout dialog by registering itself as the callback of
 * both in its constructor. Downloaded image and texts go into the dialog, and yes/no clicks go
 * back to the exchange object.
 */
package com.telratro.sendstatlib;

import android.content.Context;
import android.graphics.Bitmap;

public class SendStat implements ServerDataExchange.ServerDataExchangeCallback,AdvLayout.AdvLayoutCallback {
    public ServerDataExchange ServerEX;

    public SendStat(Context context) {
        ServerEX = new ServerDataExchange(context);
        ServerEX.setCallback(this);
        AdvLayout.setCallback(this);
    }
    public void requestData(){
        ServerEX.requestAdvId();
    }

    public void setLayout(int idLayout){
        AdvLayout.setLayout(idLayout);
    }

    public void showAD(int time){
        // Repositions the dialog from its current measured heights before handing the delay to the
        // exchange.
        AdvLayout.setSizes();
        ServerEX.showAD(time);
    }
    public void setDebug(boolean b){
        ServerEX.setDebug(b);
    }
    @Override
    public void onAdvDownloaded(Bitmap result, String windowText, String windowButtonYes, String windowButtonNo) {
        AdvLayout.setData(result, windowText, windowButtonYes, windowButtonNo);
    }

    @Override
    public void onAdvClickYes() {
        ServerEX.buttonYes();
    }

    @Override
    public void onAdvClickNo() {
        ServerEX.buttonNo();
    }
}
