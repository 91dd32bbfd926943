/*
 * Registers one PhoneStateListener with the TelephonyManager and passes every call-state change on
 * to the registered CallStateListener objects. getInstance builds the monitor on first use with
 * double-checked locking, and the constructor starts listening at once through the application
 * context. stopListening unregisters the system listener and clears the singleton, so the next
 * getInstance builds and registers a new monitor. Listeners added to the old monitor are not
 * carried over.
 */
package com.kk.kkyuwen.data;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class PhoneStateMonitor {

    private static PhoneStateMonitor instance;

    /**
     * addListener keeps this list free of duplicates, and dispatch follows the order in which
     * listeners were added.
     */
    private List<CallStateListener> listeners = new ArrayList<>();

    private TelephonyManager telephonyManager;

    private PhoneCallStateListener phoneListener;

    private PhoneStateMonitor(Context context) {
        telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new PhoneCallStateListener();
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public static PhoneStateMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneStateMonitor.class) {
                if (instance == null) {
                    instance = new PhoneStateMonitor(context);
                }
            }
        }
        return instance;
    }

    public void addListener(CallStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallStateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Each listener gets the one callback that matches state, in list order; a state outside the
     * three constants reaches no listener.
     */
    private void dispatchCallState(int state, String phoneNumber) {

        for (CallStateListener listener : listeners) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    listener.onIdle(phoneNumber);
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    listener.onRinging(phoneNumber);
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    listener.onOffhook(phoneNumber);
                    break;
            }
        }

    }

    public void stopListening() {
        // The field is null after an earlier stop, so a second call does nothing.
        if (telephonyManager == null) {
            return;
        }
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        phoneListener = null;
        telephonyManager = null;
        // the next getInstance starts a monitor that listens again
        instance = null;
    }

    private class PhoneCallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            PhoneStateMonitor.this.dispatchCallState(state, incomingNumber);
        }
    }

    public interface CallStateListener {
        void onRinging(String phoneNumber);
        void onIdle(String phoneNumber);
        void onOffhook(String phoneNumber);
    }


}
