package cn.norrovia.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULCountManager;
import cn.norrovia.utils.ULQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Daily counters (ULCountManager), counters per refresh mode (ULCountTool), condition checks (ULCheckManager). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ULApplication.class)
public class ULCountAndCheckTest {
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void setUp() {
        ULCountManager.countMap.clear();
        ULCountManager.countMaxMap.clear();
        ULCountManager.countTimeMap.clear();
        ULCountTool.countMap.clear();
        ULCountTool.countMaxMap.clear();
        ULCountTool.countTimeMap.clear();
        ULCountTool.countIntervalModeMap.clear();
        ULCountTool.countIntervalMap.clear();
    }

    @Test
    public void countManagerCapsPerDay() {
        ULCountManager counts = ULCountManager.getInstance();
        counts.post("free", 5);
        assertFalse(counts.checkOverload("free"));

        counts.setMax("video", 2);
        counts.post("video", 1);
        assertFalse(counts.checkOverload("video"));
        counts.post("video", 1);
        assertTrue(counts.checkOverload("video"));
        assertTrue(counts.checkOverload());
        assertFalse(counts.checkOverload(Collections.singletonList("free")));

        // yesterday's count does not hold today
        ULCountManager.countTimeMap.put("video", 20000101);
        assertFalse(counts.checkOverload("video"));
    }

    @Test
    public void countToolCapsPerMode() {
        ULCountTool tool = ULCountTool.getInstance();
        tool.setMax("day", 2, ULCountTool.DATA_FLUSH_INTERVAL_MODE_DAY, 0);
        tool.post("day", 2);
        assertFalse(tool.checkOverload("day", 0));
        assertTrue(tool.checkOverload("day", 1));
        assertEquals(2, tool.get("day", ULCountTool.MAP_KEY).intValue());
        ULCountTool.countTimeMap.put("day", System.currentTimeMillis() - DAY);
        assertFalse(tool.checkOverload("day", 2));
        assertEquals(0, tool.get("day", ULCountTool.MAP_KEY).intValue());

        tool.setMax("interval", 1, ULCountTool.DATA_FLUSH_INTERVAL_MODE_UNCERTAINLY_INTERVAL, 60000);
        tool.post("interval", 1);
        assertTrue(tool.checkOverload("interval", 1));
        ULCountTool.countTimeMap.put("interval", System.currentTimeMillis() - 120000);
        assertFalse(tool.checkOverload("interval", 1));

        tool.setMax("once", 1, ULCountTool.DATA_FLUSH_INTERVAL_MODE_ONCE, 0);
        tool.post("once", 1);
        ULCountTool.countTimeMap.put("once", System.currentTimeMillis() - 400 * DAY);
        assertTrue(tool.checkOverload("once", 1));

        tool.setMax("none", 1, ULCountTool.DATA_FLUSH_INTERVAL_MODE_NO_LIMIT, 0);
        tool.post("none", 5);
        assertFalse(tool.checkOverload("none", 5));
    }

    private static Map<String, Object> level(int n) {
        Map<String, Object> m = new HashMap<>();
        m.put("level", n);
        return m;
    }

    @Test
    public void checkManagerCombinesChecks() {
        ULICheck atLeast3 = c -> c instanceof Map && (Integer) ((Map<?, ?>) c).get("level") >= 3
                || "on".equals(c);
        ULCheckManager checks = ULCheckManager.getInstance();
        assertTrue(checks.checkConditionString("on", atLeast3));
        assertFalse(checks.checkConditionMap(level(1), atLeast3));
        assertTrue(checks.checkConditionListByAnd(Arrays.asList(level(3), level(5)), atLeast3));
        assertFalse(checks.checkConditionListByAnd(Arrays.asList(level(3), level(1)), atLeast3));
        assertTrue(checks.checkConditionListByOr(Arrays.asList(level(1), level(5)), atLeast3));
        assertFalse(checks.checkConditionListByOr(Arrays.asList(level(1), level(2)), atLeast3));

        ULQueue queue = new ULQueue();
        queue.enQueue(Collections.singletonList(level(1)));
        queue.enQueue(Arrays.asList(level(2), level(4)));
        assertTrue(checks.checkConditionQueueByOr(queue, atLeast3));
        assertEquals(0, queue.QueueLength());

        List<Map<String, Object>> high = Arrays.asList(level(3), level(9));
        queue.enQueue(high);
        queue.enQueue(Collections.singletonList(level(2)));
        assertFalse(checks.checkConditionQueueByAnd(queue, atLeast3));
        queue.enQueue(high);
        assertTrue(checks.checkConditionQueueByAnd(queue, atLeast3));
    }
}
