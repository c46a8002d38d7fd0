package com.lorlalor.indocapital.adapters;

import android.content.Context;

import com.lorlalor.indocapital.models.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock rows showing code and name, as DialogStockAdapter draws them. It starts empty and grows
 * through addObjects.
 */
public class DialogBuyStockAdapter extends DialogStockAdapter {

    public DialogBuyStockAdapter(Context context) {
        super(context, new ArrayList<Stock>());
    }

    public void addObjects(List<Stock> newList) {
        allObjects.addAll(newList);
        resetData();
    }
}
