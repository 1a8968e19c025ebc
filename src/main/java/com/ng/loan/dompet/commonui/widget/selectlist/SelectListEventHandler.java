/*
 * Routes the dialog's row taps to its OnClickListener. Side-bar letter touches scroll the first
 * row of that letter's section to the top of the list, and letters with no section are ignored.
 */
package com.ng.loan.dompet.commonui.widget.selectlist;

import com.ng.loan.dompet.commonui.widget.SideBar;

public final class SelectListEventHandler implements SelectListAdapter.SelectOnItemClickListener, SideBar.OnTouchingLetterChangedListener {
    public final SelectListDialog dialog;

    public SelectListEventHandler(SelectListDialog selectListDialog) {
        this.dialog = selectListDialog;
    }

    @Override
    public void onItemClick(ISelectModel iSelectModel) {
        this.dialog.clickListener.onItemSelected(iSelectModel);
    }

    @Override
    public void onTouchingLetterChanged(String str) {
        int positionForLetter = this.dialog.adapter.getPositionForLetter(str.charAt(0));
        if (positionForLetter != -1) {
            this.dialog.layoutManager.scrollToPositionWithOffset(positionForLetter, 0);
        }
    }
}
