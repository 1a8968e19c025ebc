/*
 * Holds one public int network type, left at 0 unless set.
 */
package ng.service.lib.device;

public class LoanNetWorkInfo {

    public int type;

}
