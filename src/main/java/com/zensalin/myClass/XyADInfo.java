/*
 * Plain mutable holder for advertising settings: on/off status values, counts, a countdown, two
 * placement ID strings and two home-screen limits, each exposed through a getter and a setter with
 * no checks. An instance built without calling any setter keeps the field defaults: statuses,
 * counts and the banner value are 1, Countdown and HomeMaxIndex are 5, HomeEndMaxTime is 30, and
 * both ID strings are empty.
 */
package com.zensalin.myClass;

public class XyADInfo {
    /**
     * Every status value defaults to 1; nothing in this class interprets the numbers, so readers
     * decide what each value means.
     */
    private  int AllStatus =1;
    private  int SplashStatus=1;
    /**
     * The countdown defaults to 5, with no unit fixed here.
     */
    private  int Countdown=5;
    private  int FeedStatus=1;
    private  int FeedCount=1;
    /**
     * Defaults to an empty string rather than null, so string methods can be called on a fresh
     * instance without a null check; FeedNativePOSID below behaves the same way.
     */
    private  String FeedPOSID="";
    private  int FeedNativeStatus=1;
    private  int FeedNativeCount=1;
    private  String FeedNativePOSID="";
    private  int MorinBanner=1;
    private  int HomeDialogStatus=1;
    private  int DownDialogStatus=1;
    private  int DownVideoStatus=1;
    /**
     * myVar has separately initialised statics homeMaxIndex (5) and homeEndMaxTime (1); nothing
     * here copies values between those and these fields.
     */
    private  int HomeMaxIndex=5;
    private  int HomeEndMaxTime=30;

    public int getAllStatus() {
        return AllStatus;
    }

    /**
     * Setters store any int unchecked, including zero and negative values.
     */
    public void setAllStatus(int allStatus) {
        AllStatus = allStatus;
    }

    public int getSplashStatus() {
        return SplashStatus;
    }

    public void setSplashStatus(int splashStatus) {
        SplashStatus = splashStatus;
    }

    public int getCountdown() {
        return Countdown;
    }

    public void setCountdown(int countdown) {
        Countdown = countdown;
    }

    public int getFeedStatus() {
        return FeedStatus;
    }

    public void setFeedStatus(int feedStatus) {
        FeedStatus = feedStatus;
    }

    public int getFeedCount() {
        return FeedCount;
    }

    public void setFeedCount(int feedCount) {
        FeedCount = feedCount;
    }

    public String getFeedPOSID() {
        return FeedPOSID;
    }

    public void setFeedPOSID(String feedPOSID) {
        FeedPOSID = feedPOSID;
    }

    public int getFeedNativeStatus() {
        return FeedNativeStatus;
    }

    public void setFeedNativeStatus(int feedNativeStatus) {
        FeedNativeStatus = feedNativeStatus;
    }

    public int getFeedNativeCount() {
        return FeedNativeCount;
    }

    public void setFeedNativeCount(int feedNativeCount) {
        FeedNativeCount = feedNativeCount;
    }

    public String getFeedNativePOSID() {
        return FeedNativePOSID;
    }

    public void setFeedNativePOSID(String feedNativePOSID) {
        FeedNativePOSID = feedNativePOSID;
    }

    public int getMorinBanner() {
        return MorinBanner;
    }

    public void setMorinBanner(int morinBanner) {
        MorinBanner = morinBanner;
    }

    public int getHomeDialogStatus() {
        return HomeDialogStatus;
    }

    public void setHomeDialogStatus(int homeDialogStatus) {
        HomeDialogStatus = homeDialogStatus;
    }

    public int getDownDialogStatus() {
        return DownDialogStatus;
    }

    public void setDownDialogStatus(int downDialogStatus) {
        DownDialogStatus = downDialogStatus;
    }

    public int getDownVideoStatus() {
        return DownVideoStatus;
    }

    public void setDownVideoStatus(int downVideoStatus) {
        DownVideoStatus = downVideoStatus;
    }

    public int getHomeMaxIndex() {
        return HomeMaxIndex;
    }

    public void setHomeMaxIndex(int homeMaxIndex) {
        HomeMaxIndex = homeMaxIndex;
    }

    public int getHomeEndMaxTime() {
        return HomeEndMaxTime;
    }

    public void setHomeEndMaxTime(int homeEndMaxTime) {
        HomeEndMaxTime = homeEndMaxTime;
    }
}
