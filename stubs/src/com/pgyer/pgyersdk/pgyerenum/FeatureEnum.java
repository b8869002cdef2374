/*
 * Stand-in for the Pgyer SDK (com.pgyer.pgyersdk), an update-check service that is not to be had
 * here: a plain stand-in; the feature that the app enables.
 */
package com.pgyer.pgyersdk.pgyerenum;

public enum FeatureEnum {
    CHECK_UPDATE
}
