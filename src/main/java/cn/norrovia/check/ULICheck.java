package cn.norrovia.check;

/**
 * 条件检查
 */
public interface ULICheck {
    boolean checkResult(Object condition);
}
