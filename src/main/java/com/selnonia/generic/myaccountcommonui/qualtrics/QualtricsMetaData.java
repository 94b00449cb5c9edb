/*
 * Static holder for the line (esn, cell number, sim) that the next survey or feedback concerns. It
 * is shared by the whole process, so the last screen to set a value wins. The setters turn null
 * into "", so the getters never return null.
 */
package com.selnonia.generic.myaccountcommonui.qualtrics;

/**
 * The line a survey or feedback is about, set by the screen that opens it.
 */
public class QualtricsMetaData {

    /**
     * Starts as "" so reads before any setter still give a non-null value.
     */
    private static String esn = "";
    private static String cellNum = "";
    private static String sim = "";

    public static String getEsn() {
        return esn;
    }

    public static void setEsn(String value) {
        esn = value == null ? "" : value;
    }

    public static String getCellNum() {
        return cellNum;
    }

    public static void setCellNum(String value) {
        cellNum = value == null ? "" : value;
    }

    public static String getSim() {
        return sim;
    }

    public static void setSim(String value) {
        sim = value == null ? "" : value;
    }
}
