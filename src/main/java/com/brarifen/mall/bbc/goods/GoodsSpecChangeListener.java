/*
 * Reacts to a spec option picked in one of GoodsBuyFragment's radio groups. It stores the chosen
 * value under the group's position in specValueMap, joins all stored values into a comma-separated
 * key ordered by position, and passes that key to selectProduct.
 */
package com.brarifen.mall.bbc.goods;

import android.widget.RadioGroup;

import com.brarifen.mall.bbc.utils.model.SpecItem;

final class GoodsSpecChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    private GoodsBuyFragment host;

    GoodsSpecChangeListener(GoodsBuyFragment host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup reports -1 when a check is cleared, so cleared checks are ignored here.
        if (checkedId >= 0) {
            String specPosition = String.valueOf(group.getTag());
            // The tag holds a 1-based spec position and checkedId a 1-based option index;
            // both are shifted to index specOptionLists.
            SpecItem specItem = host.specOptionLists.get(Integer.parseInt(specPosition) - 1).get(checkedId - 1);
            host.specValueMap.put(specPosition, specItem.getValue().toString());
            String key = "";

            // Values are looked up under the keys "1" to size in order. For example, red under "1"
            // and XL under "2" give the key "red,XL", with no comma after the last value.
            for (int i = 0; i < host.specValueMap.size(); i++) {
                String position = String.valueOf(i + 1);
                if (i == host.specValueMap.size() - 1) {
                    key = key + host.specValueMap.get(position);
                } else {
                    key = key + host.specValueMap.get(position) + ",";
                }

            }
            host.selectProduct(key);
        }
    }
}
