// Stand-in for the Oneway SDK (mobi.oneway.export.enums.OnewaySdkError): the kind of an SDK error.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    INITIALIZE_FAILED, SHOW_ERROR
}
