/*
 * Backs an alphabetic pick list: updateItems gives each item a section letter from the first
 * character of its name, sorts by that letter and refreshes the view. Rows show a letter header
 * only on the first row of each section, found by getPositionForLetter, which the side-bar handler
 * also uses to jump to a section. Row taps go to itemClickListener, which the owner must set
 * before any row is tapped.
 */
package com.ng.loan.dompet.commonui.widget.selectlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ng.loan.dompet.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectListAdapter<T extends ISelectModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List items = new java.util.ArrayList();
    public SelectOnItemClickListener itemClickListener;

    public void updateItems(List list) {
        // Null or empty input is ignored: the previous items stay and no refresh is sent.
        if (list == null || list.size() <= 0) {
            return;
        }
        // The caller's list is kept by reference and sorted in place below, so the caller sees the
        // new order and letters.
        this.items = list;
        if (list.size() != 0) {
            for (int i2 = 0; i2 < this.items.size(); i2++) {
                // Each name needs at least one character for substring(0, 1). Example: "bank"
                // gives "B"; "1st" and "édition" fail the [A-Z] test and get "#".
                String upperCase = ((ISelectModel) this.items.get(i2)).getName().substring(0, 1).toUpperCase();
                if (upperCase.matches("[A-Z]")) {
                    ((ISelectModel) this.items.get(i2)).setLetter(upperCase.toUpperCase());
                } else {
                    ((ISelectModel) this.items.get(i2)).setLetter("#");
                }
            }
            // Collections.sort is stable, so items sharing a letter keep their incoming order.
            // Example: letters B, #, A, B sort to A, B, B, #.
            Collections.sort(this.items, new Comparator<ISelectModel>() {
                // "@" sorts first, "#" last, the rest by letter
                @Override
                public int compare(ISelectModel iSelectModel, ISelectModel iSelectModel2) {
                    return iSelectModel.getLetter().equals(iSelectModel2.getLetter()) ? 0 : iSelectModel.getLetter().equals("@") || iSelectModel2.getLetter().equals("#") ? -1 : (iSelectModel.getLetter().equals("#") || iSelectModel2.getLetter().equals("@")) ? 1 : iSelectModel.getLetter().compareTo(iSelectModel2.getLetter());
                }
            });
        }
        notifyDataSetChanged();
    }

    public interface SelectOnItemClickListener {
        void onItemClick(ISelectModel iSelectModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_select_list, viewGroup, false);
        SelectListViewHolder selectListViewHolder = new SelectListViewHolder(inflate);
        selectListViewHolder.divider = inflate.findViewById(R.id.divider);
        selectListViewHolder.txtName = (TextView) inflate.findViewById(R.id.name);
        selectListViewHolder.tag = (TextView) inflate.findViewById(R.id.tag);
        return selectListViewHolder;
    }

    /**
     * Linear scan for the first item whose letter starts with the given character code; because
     * items are sorted, that is the top of its section. Returns -1 if no section matches.
     */
    public int getPositionForLetter(int i) {
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            if (((ISelectModel) this.items.get(i2)).getLetter().toUpperCase().charAt(0) == i) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        SelectListViewHolder selectListViewHolder = (SelectListViewHolder) viewHolder;
        // Example: letters A, A, B give headers at positions 0 and 2, while position 1 hides its
        // tag (0 is VISIBLE, 8 is GONE).
        if (i == getPositionForLetter(((ISelectModel) this.items.get(i)).getLetter().charAt(0))) {
            selectListViewHolder.tag.setVisibility(0);
            selectListViewHolder.tag.setText(((ISelectModel) this.items.get(i)).getLetter());
        } else {
            selectListViewHolder.tag.setVisibility(8);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i2 = i;
                // The position is captured at bind time; the bounds check stops a tap on a stale
                // row from indexing past a list that has since shrunk.
                if (i2 < 0 || i2 >= SelectListAdapter.this.items.size()) {
                    return;
                }
                SelectListAdapter.this.itemClickListener.onItemClick((ISelectModel) SelectListAdapter.this.items.get(i));
            }
        });
        // The last row drops its divider.
        selectListViewHolder.divider.setVisibility(i == this.items.size() - 1 ? 8 : 0);
        selectListViewHolder.txtName.setText(((ISelectModel) this.items.get(i)).getName());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class SelectListViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public TextView tag;
        public TextView txtName;

        public SelectListViewHolder(View view) {
            super(view);
        }
    }
}
