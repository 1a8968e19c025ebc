/*
 * Full-screen dialog that shows a drill-down chain of lists, using SelectListAdapter for rows and
 * a SideBar for letter jumps. Callers add levels with pushList; listStack and titleStack grow
 * together. Back presses pop one level until only one list is left, then dismiss. Item taps and
 * side-bar touches go through SelectListEventHandler to the OnClickListener given at construction,
 * which also receives null when a back press returns to the previous level.
 */
package com.ng.loan.dompet.commonui.widget.selectlist;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.LayoutCompat;

import com.ng.loan.dompet.R;
import com.ng.loan.dompet.commonui.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class SelectListDialog extends AppCompatDialog {
    public final SelectListAdapter adapter;
    public final OnClickListener clickListener;
    public final LinearLayoutManager layoutManager;
    public final ImageView leftView;
    public final RecyclerView recyclerView;
    public final SideBar sideBar;
    public final TextView sideBarDialog;
    public final TextView titleView;
    public static final int INITIAL_VALUE = 0;
    /**
     * titleStack starts one entry ahead of listStack because the constructor pushes the initial
     * title without a list.
     */
    public final ArrayList listStack = new ArrayList();
    public final ArrayList titleStack = new ArrayList();

    public interface OnClickListener {
        void onItemSelected(ISelectModel iSelectModel);
    }

    public SelectListDialog(Context context, String str, OnClickListener onClickListener) {
        super(context, R.style.dialog_black_bg);
        this.clickListener = onClickListener;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.common_select_list_activity);
        this.recyclerView = (RecyclerView) findViewById(R.id.SelectListData);
        this.sideBar = (SideBar) findViewById(R.id.MySideBar);
        this.sideBarDialog = (TextView) findViewById(R.id.SideBarDialog);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.leftView = (ImageView) findViewById(R.id.ivBack);
        View findViewById = findViewById(R.id.vStatus);
        if (findViewById != null) {
            ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
            // Sizes the spacer view to the system status bar height, so content starts below the
            // transparent status bar that show() sets up.
            layoutParams.height = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
            findViewById.setLayoutParams(layoutParams);
        }
        this.titleStack.add(str);
        this.adapter = new SelectListAdapter();
        this.layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        SelectListAdapter selectListAdapter = this.adapter;
        // Taps and side-bar touches each get their own handler instance; both reach this dialog's
        // adapter, layout manager and listener.
        selectListAdapter.itemClickListener = new SelectListEventHandler(this);
        this.sideBar.setTextView(this.sideBarDialog);
        this.sideBar.setOnTouchingLetterChangedListener(new SelectListEventHandler(this));
        this.leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectListDialog.this.onBackPressed();
            }
        });
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Clearing after super.dismiss also drops the initial title, so a dialog shown again
        // starts with both stacks empty and equal in size.
        this.listStack.clear();
        this.titleStack.clear();
    }

    /**
     * Each call adds one level and shows it. Example: after construction with "T0", pushList(L1,
     * "T1") leaves lists [L1] and titles [T0, T1].
     */
    public final void pushList(List list, String str) {
        this.listStack.add(list);
        this.titleStack.add(str);
        this.titleView.setText(str);
        this.adapter.updateItems(list);
    }

    @Override
    public final void onBackPressed() {
        try {
            if (!isShowing()) {
                super.onBackPressed();
            } else if (this.listStack.size() > 1 && this.titleStack.size() > 1) {
                // The previous list is shown before the top entry is removed, so both reads use
                // index size - 2.
                this.adapter.updateItems((List) this.listStack.get(this.listStack.size() - 2));
                this.listStack.remove(this.listStack.size() - 1);
                this.titleView.setText((CharSequence) this.titleStack.get(this.titleStack.size() - 2));
                this.titleStack.remove(this.titleStack.size() - 1);
                // null tells the listener the user went back a level rather than choosing an item.
                this.clickListener.onItemSelected(null);
            } else {
                dismiss();
            }
        } catch (Exception e) {
            // Any exception during navigation is printed and swallowed, leaving the dialog in
            // whatever state it had reached.
            e.printStackTrace();
        }
    }

    @Override
    public final void show() {
        Window window = getWindow();
        // With FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and color 0, the status bar is transparent over the
        // content.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // MATCH_PARENT in both directions makes the dialog fill the screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, the window may extend into a display cutout on the short edges,
            // matching the full-screen layout.
            LayoutCompat.setCutoutModeShortEdges(attributes);
        }
        getWindow().setAttributes(attributes);
        super.show();
    }
}
