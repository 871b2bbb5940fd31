package com.valdemex.nursing.ui.fragment.control;

import com.valdemex.nursing.JobSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the four-area brush home. */
@RunWith(RobolectricTestRunner.class)
public class BrushingHomeTest extends BrushJob {

    @Test
    public void connectSyncsTheClockShowsBatteryAndHeadDaysAndUploadsTheStoredRecords() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class,
                brush().setBattery(62).addRecord(now - 90000, 1, 95, 120, 0, 3)
                        .addRecord(now - 120, 1, 118, 120, 0, 3).addRecord(now - 60, 2, 150, 150, 1, 2));
        JobSupport.idle(1000);
        // the device counts from 2000-01-01 UTC+8
        assertTrue(Math.abs(device.getClock() - (System.currentTimeMillis() / 1000 - 946656000L)) < 30);
        List<String> texts = JobSupport.texts(home.getView());
        System.out.println(texts);
        assertTrue(texts.contains("62%"));
        // three sessions since the head was fitted: (180 - 3) / 2 days
        assertTrue(texts.contains("88.5"));
        JSONArray stored = new JSONArray(job.server.recordsJson(MAC));
        assertEquals(3, stored.length());
        assertEquals(150, stored.getJSONObject(2).getInt("BrushingTime"));
    }
}
