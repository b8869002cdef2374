/*
 * Stand-in for the Pgyer SDK (com.pgyer.pgyersdk), an update-check service that is not to be had
 * here: a plain stand-in that keeps what init enabled and finds no update.
 */
package com.pgyer.pgyersdk.pgyerenum;

public enum FeatureEnum {
    CHECK_UPDATE
}
