// Stand-in for the Oneway SDK (mobi.oneway.export.enums.OnewayAdCloseType): how a reward video ended.
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    SKIPPED, COMPLETED, ERROR
}
