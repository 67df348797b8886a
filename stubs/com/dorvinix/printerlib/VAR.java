// Stand-in for the printer library's VAR (printer driver constants; the printer is a device): how the
// printer is reached and how wide its print head is.
package com.dorvinix.printerlib;

public class VAR {
    public enum TransType {
        TRANS_BT, TRANS_WIFI
    }

    /** Receipt printers by paper width; dots = pixels across one printed line. */
    public enum PrinterType {
        PRINTER_58MM(384), PRINTER_80MM(576);

        private final int dots;

        PrinterType(int dots) {
            this.dots = dots;
        }

        public int getDots() {
            return dots;
        }
    }
}
