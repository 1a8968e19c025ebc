/*
 * Maps order statuses to a display string resource and a color resource for showing an order's
 * state. Each constant holds a numeric code, the text key it is matched by, and the two resource
 * IDs. Several statuses share a label: INIT, TRANSACTION, PASSED, EXECUTING and APPLY all use
 * commonLib_approval. Lookups scan values() in declaration order and compare the text key exactly.
 */
package com.ng.loan.dompet.enumerate;

import com.ng.loan.dompet.R;

public enum OrderStatus {
    INIT(0, "INIT", R.string.commonLib_approval, R.color.common_all_3),
    REFUSE(1, "REFUSE",R.string.commonLib_rejected, R.color.common_all_9),
    CANCEL(2, "CANCEL", R.string.commonLib_cancel, R.color.common_all_9),
    TRANSACTION(3, "TRANSACTION", R.string.commonLib_approval, R.color.common_yellow),
    FAIL(4, "FAIL", R.string.commonLib_lending_failure, R.color.common_red),
    NOTREPAID(5, "NOTREPAID", R.string.commonLib_prepare_pay, R.color.common_all_3),
    OVERDUE(6, "OVERDUE", R.string.commonLib_overdue,R.color.common_red),
    PARTIAL(7, "PARTIAL", R.string.commonLib_overdue, R.color.common_red),
    NORMAL(8, "NORMAL", R.string.commonLib_finish, R.color.common_all_3),
    OVERDUEREPAYMENT(9, "OVERDUEREPAYMENT", R.string.commonLib_finish, R.color.common_all_3),
    PARTIALSETTLEMENT(10, "PARTIALSETTLEMENT", R.string.commonLib_finish, R.color.common_all_3),
    WRITEOFF(11, "WRITEOFF", R.string.commonLib_finish, R.color.common_all_3),
    PASSED(12, "PASSED", R.string.commonLib_approval, R.color.common_yellow),
    REFUSED(13, "REFUSED", R.string.commonLib_rejected, R.color.common_all_9),
    EXECUTING(14, "EXECUTING", R.string.commonLib_approval, R.color.common_yellow),
    APPLY(15, "APPLY", R.string.commonLib_approval, R.color.common_yellow),
    CANCELED(16, "CANCELED", R.string.commonLib_cancel, R.color.common_all_9),
    LENDING(17, "LENDING", R.string.commonLib_prepare_pay, R.color.common_all_3),
    FINISH(18, "FINISH", R.string.commonLib_finish, R.color.common_all_6);

    /**
     * mDesc equals the constant's own name for every constant. mStatus is not used by either
     * lookup below.
     */
    int mStatus;
    String mDesc;
    int mName;
    int mColor;

    public int getmStatus() {
        return mStatus;
    }

    public String getmDesc() {
        return mDesc;
    }

    public int getmName() {
        return mName;
    }

    public int getmColor() {
        return mColor;
    }

    OrderStatus(int status, String desc, int name, int color) {
        mStatus = status;
        mDesc = desc;
        mName = name;
        mColor = color;
    }

    /**
     * Returns the color resource of the first constant whose mDesc equals desc, case-sensitively.
     * For example, "OVERDUE" gives R.color.common_red. desc must be non-null, since equals is
     * called on it.
     */
    public static int getCurrentColor(String desc){
        for (OrderStatus status : values()) {
            if (desc.equals(status.getmDesc())) {
                return status.getmColor();
            }
        }
        // Returns 0 when nothing matches, for example for "overdue" in lower case. 0 is not a
        // valid resource ID, so callers must check it before use.
        return 0;
    }

    /**
     * Same scan as getCurrentColor but returns the string resource. PARTIAL and OVERDUE both yield
     * commonLib_overdue, so the label alone cannot tell them apart.
     */
    public static int getCurrentName(String desc){
        for (OrderStatus status : values()) {
            if (desc.equals(status.getmDesc())) {
                return status.getmName();
            }
        }
        // Returns 0 for an unknown status, with the same meaning as in getCurrentColor.
        return 0;
    }


}
