/*
 * Watches GoodsBuyFragment's quantity field and caps the number entered at defaultStock by
 * rewriting the text to that stock. Checks run only when both getBuyLimit() and defaultStock
 * differ from -1. afterTextChanged also shows the cap in a toast and moves the cursor to the end.
 */
package com.brarifen.mall.bbc.goods;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.brarifen.mall.bbc.utils.CommonUtils;

final class QuantityWatcher implements TextWatcher {
    private GoodsBuyFragment host;
    private final EditText editText;

    QuantityWatcher(GoodsBuyFragment host, EditText editText) {
        this.host = host;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable != null && !editable.equals("") && host.getBuyLimit() != -1 && host.defaultStock != -1) {
            int quantity = 0;
            try {
                // Text that is not a whole number, such as an empty field, counts as 0 and so
                // never exceeds the stock.
                quantity = Integer.parseInt(editable.toString());
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            // With defaultStock 10, typing 12 shows the toast and rewrites the field to 10.
            // setText triggers this watcher again, which then finds 10 within the cap and stops.
            if (quantity > host.defaultStock) {
                Toast.makeText(host.getActivity(), "最多只能购买" + host.defaultStock + "件哟", Toast.LENGTH_SHORT).show();
                editText.setText(String.valueOf(host.defaultStock));
                editText.setSelection(editText.length());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only edits with start above 1, meaning a third or later character, are checked here.
        if (start > 1 && host.getBuyLimit() != -1 && host.defaultStock != -1) {
            // Non-numeric text counts as zero, as in afterTextChanged.
            int buyCount = CommonUtils.toQuantity(text.toString());
            if (buyCount > host.defaultStock) {
                String str = String.valueOf(host.defaultStock);
                editText.setText(str);
            } else if (buyCount < host.getBuyLimit()) {
                String str = String.valueOf(host.getBuyLimit());
            }
        }
    }
}
