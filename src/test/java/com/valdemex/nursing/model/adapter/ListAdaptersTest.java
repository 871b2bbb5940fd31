/*
 * Builds a BrushingRecordAdapter on a bare Robolectric activity, adds two records to its dataList
 * and inflates each row through getView, then checks the row texts and which parts are hidden. The
 * expected strings come from the same formatting helpers, so only how the adapter combines them is
 * tested.
 */
package com.valdemex.nursing.model.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.util.BrushingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * List adapters bind their items into their own row layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * Every record gets IsOnline 1; the assertion on iv_disconnect relies on it.
     */
    private static BrushingRecord record(long time, int brushed, int goal, int overpressure) {
        BrushingRecord record = new BrushingRecord();
        record.setCompletionTime(time);
        record.setBrushingTime(brushed);
        record.setSettingTime(goal);
        record.setHighPressureNum(overpressure);
        record.setIsOnline(1);
        return record;
    }

    @Test
    public void recordRowsShowScoreTimeDurationAndOneDayHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrushingRecordAdapter adapter = new BrushingRecordAdapter(activity, new DeviceInfo());
        // Any fixed instant serves; the second record, one hour later, falls on the same day as
        // the first.
        long morning = 1715500800000L;
        adapter.dataList.add(record(morning, 96, 120, 0));
        // The second record has two overpressure events and meets its goal, while the first has
        // none and falls short of it.
        adapter.dataList.add(record(morning + 3600_000L, 120, 120, 2));
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);

        assertEquals(2, adapter.getCount());
        // The expected scores agree with brushed time over goal time times 100: 96/120 gives 80
        // and 120/120 gives 100.
        assertEquals("80", ((TextView) first.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("100", ((TextView) second.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(com.dornemex.base.date.DateUtils.formatMillis(morning, "HH:mm:ss"),
                ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(BrushingUtils.formatDurationText(96),
                ((TextView) first.findViewById(R.id.tv_duration)).getText().toString());
        // With a nonzero overpressure count the duration text gets a comma, the overpressure label
        // and the count appended; the first row, with zero, shows the duration alone.
        assertEquals(BrushingUtils.formatDurationText(120) + "," + activity.getString(R.string.new_overpressure) + ":2",
                ((TextView) second.findViewById(R.id.tv_duration)).getText().toString());
        // Only the first row of a day shows the date header; the second row is on the same day, so
        // its header is gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.v_bottom_line).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_disconnect).getVisibility());
    }
}
