package com.brarifen.mall.bbc.goods;

import android.widget.RadioGroup;

import com.brarifen.mall.bbc.utils.model.SpecItem;

final class ParamChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    private GoodsBuyFragment host;

    ParamChangeListener(GoodsBuyFragment host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // A negative checkedId means the group was cleared, so no lookup or request happens.
        if (checkedId >= 0) {
            String paramId = String.valueOf(group.getTag());
            // The tag holds a 1-based parameter position and checkedId a 1-based option index;
            // both are shifted to index specOptionLists.
            SpecItem specItem = host.specOptionLists.get(Integer.parseInt(paramId) - 1).get(checkedId - 1);
            host.specValueMap.put(paramId, specItem.getValue().toString());
            String paramString = "";

            // This builds a comma-joined list in key order "1", "2", ... up to the map size. With
            // {"1":"7","2":"9"} the result is "7,9". A missing key appends the text "null".
            for (int i = 0; i < host.specValueMap.size(); i++) {
                String param = String.valueOf(i + 1).toString();
                if (i == host.specValueMap.size() - 1) {
                    paramString = paramString + host.specValueMap.get(param);
                } else {
                    paramString = paramString + host.specValueMap.get(param) + ",";
                }

            }
            host.selectProduct(paramString);
        }
    }
}
