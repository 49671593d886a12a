/*
 * Long-press handler that offers actions on a history row. It builds an AlertDialog whose items
 * come from the optiontype string array. The dialog is stored in the fragment's optionDialog so it
 * can be cancelled later, and the raw row position goes to OptionClickListener.
 */
package com.brarifen.mall.bbc.order;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.R;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Package-private so OptionClickListener can reach the fragment as owner.owner.
     */
    HistoryFragment owner;
    HistoryItemLongClickListener(HistoryFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            parent.getItemAtPosition(position);
            Log.i("listview", parent.getItemAtPosition(position) + "");
            String[] optionstype = null;

            // A detached fragment has no activity, so no dialog is shown but the press is still
            // consumed.
            if (owner.getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
                builder.setTitle("\u64cd\u4f5c");

                optionstype = owner.getResources().getStringArray(R.array.optiontype);

                builder.setItems(optionstype, new OptionClickListener(this, position));
                // 实例化dialog并显示操作选项
                owner.optionDialog = builder.create();
                owner.optionDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // true不触发其他的事件
        return true;
    }
}
