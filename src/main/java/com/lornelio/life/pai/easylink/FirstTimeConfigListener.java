package com.lornelio.life.pai.easylink;

/**
 * Callback for the outcome of the first time config thread; the exception is set when an error
 * occurs.
 */
public interface FirstTimeConfigListener {
    /*
    * notify which event FTC thread triggered
    * @param event
    * */
    public enum FtcEvent{FTC_SUCCESS, FTC_ERROR, FTC_TIMEOUT}

    /**
     * callback for event, control here after event has been triggered.
     * @param event, FtcEvent triggered by procedure
     * @param e, if error occures, pass the error here
     */
    public void onFirstTimeConfigEvent(FtcEvent event, Exception e);
}
