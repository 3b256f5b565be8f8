/*
 * Evaluates condition data through a caller-supplied ULICheck, either as one condition or as lists
 * of conditions combined with AND or OR. Every method hands each condition object to
 * iCheck.checkResult and only combines the boolean results. The queue variants take lists from a
 * ULQueue with deQueue and flatten them into one AND or OR over all contained conditions. The
 * single shared instance is created lazily by getInstance and holds no state.
 */
package cn.norrovia.check;

import cn.norrovia.utils.ULQueue;

import java.util.List;
import java.util.Map;

/**
 * Developer common condition checking tool for judging preset
 * JSON attribute value-score results
 */
public class ULCheckManager {

    private static final String TAG = "ULCheckManager";

    private static ULCheckManager instance;

    /**
     * Lazy creation without synchronization, so the single-instance guarantee holds only when the
     * first call comes from one thread.
     */
    public static ULCheckManager getInstance() {
        if (instance == null) {
            instance = new ULCheckManager();
        }
        return instance;
    }


    @Deprecated
    public boolean checkConditionString(String condition, ULICheck iCheck) {
        // Passes the raw string straight to the checker, so how it is parsed is decided entirely
        // by the ULICheck implementation.
        return iCheck.checkResult(condition);
    }

    public boolean checkConditionMap(Map<String, Object> condition, ULICheck iCheck) {
        return iCheck.checkResult(condition);
    }

    public boolean checkConditionListByAnd(List<Map<String, Object>> condition, ULICheck iCheck) {
        // Every entry is checked even after a failure, so checkResult runs once per condition and
        // any side effects it has happen for all of them.
        int checkCount = 0;
        for (Object conditionMap : condition) {
            boolean result = iCheck.checkResult(conditionMap);
            if (result) {
                checkCount++;
            }
        }
        // An empty list gives 0 == 0 and therefore returns true.
        return checkCount == condition.size();
    }

    public boolean checkConditionListByOr(List<Map<String, Object>> condition, ULICheck iCheck) {
        // Stops at the first passing condition; an empty list returns false.
        for (Object conditionMap : condition) {
            boolean result = iCheck.checkResult(conditionMap);
            if (result) {
                return true;
            }
        }
        return false;
    }

    public boolean checkConditionQueueByOr(ULQueue condition, ULICheck iCheck) {
        // The length is read once before the loop, so the loop calls deQueue exactly that many
        // times even if deQueue changes what QueueLength would report.
        int queueLength = condition.QueueLength();
        for (int i = 0; i < queueLength; i++) {
            // Each queue element must be a list of condition maps; any other element type fails
            // this unchecked cast where the list is used.
            List<Map<String, Object>> list = (List<Map<String, Object>>) condition.deQueue();
            for (Object conditionMap : list) {
                boolean result = iCheck.checkResult(conditionMap);
                if (result) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean checkConditionQueueByAnd(ULQueue condition, ULICheck iCheck) {
        // Counts passes and totals across all dequeued lists, so the result is one AND over every
        // condition in the queue rather than per list.
        int queueLength = condition.QueueLength();
        int checkCount = 0;
        int allCount = 0;
        for (int i = 0; i < queueLength; i++) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) condition.deQueue();
            for (Object conditionMap : list) {
                boolean result = iCheck.checkResult(conditionMap);
                if (result) {
                    checkCount++;
                }
            }
            allCount += list.size();
        }
        // Example: lists of sizes 2 and 3 with 5 passes gives 5 == 5 and true; a queue of length
        // zero, or only empty lists, gives 0 == 0 and also true.
        return checkCount == allCount;
    }


    /**
     * Checking result callback interface
     */
    public interface ULCheckResultInterface {
        /**
         * Verification successfully returned object
         *
         * @param object Returned data object
         */
        void checkSuccess(Object object);

        /**
         * Verification failed returned object
         *
         * @param object Returned data object
         */
        void checkFailed(Object object);
    }

}
