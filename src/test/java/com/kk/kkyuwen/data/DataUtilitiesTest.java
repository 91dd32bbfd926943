package com.kk.kkyuwen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataUtilitiesTest {

    private static class Calls implements PhoneStateMonitor.CallStateListener {
        final List<String> heard = new ArrayList<String>();

        @Override
        public void onRinging(String phoneNumber) {
            heard.add("ringing " + phoneNumber);
        }

        @Override
        public void onIdle(String phoneNumber) {
            heard.add("idle " + phoneNumber);
        }

        @Override
        public void onOffhook(String phoneNumber) {
            heard.add("offhook " + phoneNumber);
        }
    }

    @Test
    public void phoneStateMonitorTellsItsListenersUntilStopped() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateMonitor monitor = PhoneStateMonitor.getInstance(context);
        Calls kept = new Calls();
        Calls removed = new Calls();
        monitor.addListener(kept);
        monitor.addListener(removed);
        monitor.removeListener(removed);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        // the platform gives the number with the ringing state only
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        monitor.stopListening();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10010");
        assertEquals("[ringing 10086, offhook null, idle null]", kept.heard.toString());
        assertTrue(removed.heard.isEmpty());

        // stopped, the next getInstance listens again; a second stop is harmless
        monitor.stopListening();
        Calls next = new Calls();
        PhoneStateMonitor.getInstance(context).addListener(next);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10000");
        PhoneStateMonitor.getInstance(context).stopListening();
        assertEquals("[ringing 10000]", next.heard.toString());
    }

    @Test
    public void sha1OfBytesAndFilesInLowercaseHex() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Utils.sha1Hex("abc".getBytes("UTF-8")));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "abc.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Utils.sha1OfFile(file.getPath()));
        assertEquals("", Sha1Utils.sha1OfFile(file.getPath() + ".missing"));
    }

    @Test
    public void performanceLoggerWritesUnderItsTagAndNothingForAnEmptyTag() {
        PerformanceLogger logger = PerformanceLogger.getInstance();
        logger.logStart("", "load");
        logger.logStart("perf", "load");
        logger.logInserted("perf", "load");
        logger.logEnd("perf", "load");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("perf");
        assertEquals(4, logs.size());
        assertEquals("perform - method load start at: ", logs.get(0).msg);
        assertEquals("perform - method load inserted at: ", logs.get(1).msg);
        assertTrue(logs.get(2).msg, logs.get(2).msg.startsWith("perform - method load execute with: "));
        assertTrue(ShadowLog.getLogsForTag("").isEmpty());
    }

    @Test
    public void textTransformerWithItsHiddenTablesAppendsTheDefaultMark() {
        // The tables and affixes are empty in this build, so every input takes the first affix branch.
        assertEquals("hao3", TextTransformer.transform("hao"));
        assertEquals("3", TextTransformer.transform(""));
        assertTrue(TextTransformer.isLowerAlpha('a'));
        assertTrue(TextTransformer.isLowerAlpha('z'));
        assertFalse(TextTransformer.isLowerAlpha('A'));
        assertFalse(TextTransformer.isLowerAlpha('{'));
    }
}
