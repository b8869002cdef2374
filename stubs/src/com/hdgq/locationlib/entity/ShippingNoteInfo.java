/*
 * Stand-in for the freight platform's location SDK (com.hdgq.locationlib), which no registry here
 * serves: this build's own small working replacement, whose answers come from what it is given.
 */
package com.hdgq.locationlib.entity;

/** A shipping note whose vehicle position is reported, as the web page gives it. */
public class ShippingNoteInfo {
    private String shippingNoteNumber;
    private String serialNumber;

    /** The note's number and its serial number, which together name it. */
    public String getKey() {
        return shippingNoteNumber + "/" + serialNumber;
    }
}
