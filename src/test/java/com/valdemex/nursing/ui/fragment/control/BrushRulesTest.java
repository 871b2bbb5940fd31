/*
 * Checks the calculations the toothbrush screens rely on, with no device or server involved. It
 * covers byte order when reading record slots, the area and voice prompt for a given second of
 * brushing, the score as a share of the set time, and the bounds of week and month ranges. Each
 * test calls the utility methods directly with chosen numbers, and the expected results are worked
 * out in the assertions.
 */
package com.valdemex.nursing.ui.fragment.control;

import com.valdemex.nursing.R;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.model.bean.DateStartEnd;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.ByteUtils;
import com.valdemex.nursing.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The rules the toothbrush jobs rest on: record frames, areas and prompts, scores, history ranges. */
@RunWith(RobolectricTestRunner.class)
public class BrushRulesTest {

    @Test
    public void aRecordSlotReadsTimeLowByteFirstOnFourAreaBrushesAndHighByteFirstOnSixAxisOnes() {
        // Bytes 3 to 6 hold a time value. Read little-endian, 0x10, 0x20, 0x30, 0x40 give
        // 0x40302010; read big-endian they give 0x10203040.
        byte[] slot = {19, 6, 1, 0x10, 0x20, 0x30, 0x40, 2, (byte) 0x96, 0, 120, 0, 1, 2, 0, 0x34, 0x56, 0x78, (byte) 0x90};
        assertEquals(0x40302010, ByteUtils.readIntLE(slot, 3));
        assertEquals(0x10203040, ByteUtils.readIntBE(slot, 3));
        // Bytes 8 and 9 are 0x96 and then 0, which give 150 as an unsigned little-endian short;
        // the byte cast of 0x96 must not make the result negative.
        assertEquals(150, ByteUtils.readUnsignedShortLE(slot, 8));
        assertEquals(0x34567890, ByteUtils.readIntBE(slot, 15));
    }

    @Test
    public void areasFollowTheStartAreaEveryQuarterOfTheSession() {
        // 30 s areas: 70 s from area 2 is two areas on, wrapping to 0
        assertEquals(0, BrushUtils.calcAreaIndex(70, 30, 2));
        // 45 s is one 30 s area past area 2, which gives 3.
        assertEquals(3, BrushUtils.calcAreaIndex(45, 30, 2));
        assertEquals(1, BrushUtils.calcAreaIndex(35, 30, 0));
        // a second round starts over
        assertEquals(1, BrushUtils.calcAreaIndex(125, 30, 1));
        // inside an area of 30 s: three prompts spaced by a third, none in its last 5 s
        assertEquals(R.raw.brush_area_1, BrushUtils.getVoiceRes(36, 30));
        // 36 s falls 6 s into the second area and maps to the first prompt. 12 s maps to the
        // second prompt and 20 s to the third.
        assertEquals(R.raw.brush_area_2, BrushUtils.getVoiceRes(12, 30));
        assertEquals(R.raw.brush_area_3, BrushUtils.getVoiceRes(20, 30));
        // 27 s is inside the last 5 s of a 30 s area, so no prompt plays.
        assertEquals(-1, BrushUtils.getVoiceRes(27, 30));
    }

    @Test
    public void theScoreIsTheShareOfTheSetTimeRoundedUpFromAHalfPercentAndCappedAt100() {
        assertEquals(80, BrushingUtils.getBrushingPercent(new BrushingRecord(1, 0L, 95, 120)));
        // 90 of 120 s is exactly 75%.
        assertEquals(75, BrushingUtils.getBrushingPercent(new BrushingRecord(1, 0L, 90, 120)));
        // 150 s against a set 120 s would be 125%, which is capped at 100.
        assertEquals(100, BrushingUtils.getBrushingPercent(new BrushingRecord(1, 0L, 150, 120)));
        // A set time of 0 gives a score of 0 instead of a division by zero.
        assertEquals(0, BrushingUtils.getBrushingPercent(new BrushingRecord(1, 0L, 95, 0)));
    }

    @Test
    public void historyRangesCoverWholeWeeksAndMonths() {
        long week = 7 * 86400000L;
        // A week range ends 1 ms before the next week starts, so end minus start is 7 days less 1
        // ms.
        assertEquals(week - 1, DateUtils.getWeekEndOffset(0) - DateUtils.getWeekStartOffset(0));
        assertEquals(DateUtils.getWeekStartOffset(0) - week, DateUtils.getWeekStartOffset(-1));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(DateUtils.getWeekStartOffset(0));
        // The week starts on the default calendar's first day of the week.
        assertEquals(start.getFirstDayOfWeek(), start.get(Calendar.DAY_OF_WEEK));
        // Hour, minute and second are never negative, so a zero sum means the week starts at
        // midnight.
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) + start.get(Calendar.SECOND));

        // February of a leap year, months counted from 0
        DateStartEnd february = DateUtils.getMonthStartEnd(2024, 1);
        Calendar first = Calendar.getInstance();
        // clear() resets every field, so after set() the value is midnight on the 1st.
        first.clear();
        first.set(2024, Calendar.FEBRUARY, 1);
        assertEquals(first.getTimeInMillis(), february.getSdate().getTime());
        first.set(2024, Calendar.MARCH, 1);
        // The month range ends 1 ms before the 1st of the next month.
        assertEquals(first.getTimeInMillis() - 1, february.getEdate().getTime());
        assertEquals(29, DateUtils.getMonthAxisData("dd", 2024, 1).size());
        // Month 3, counted from 0, has 30 days.
        assertEquals(30, DateUtils.getMonthAxisData("dd", 2024, 3).size());
    }
}
