/*
 * Copies the sell screen's widgets into FragmentSell's fields and nulls them on unbind. Most ids
 * match the buy screen's binding; btnAllLot, txtMaxSell and txtReceivable are specific to selling.
 * The fragment may read these fields only between construction of this binding and unbind.
 */
package com.lorlalor.indocapital.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentSell_ViewBinding implements Unbinder {
  private FragmentSell target;

  /**
   * findRequiredViewAsType throws if an id is absent from source or the view has another class,
   * and the quoted field name appears in that error. Some field names differ from their ids, such
   * as fieldVolume reading R.id.txt_volume, so a renamed layout id must be updated here.
   */
  public FragmentSell_ViewBinding(FragmentSell target, View source) {
    this.target = target;

    target.fieldAccountId = Utils.findRequiredViewAsType(source, R.id.field_account_id, "field 'fieldAccountId'", EditText.class);
    target.fieldStockCode = Utils.findRequiredViewAsType(source, R.id.field_stock_code, "field 'fieldStockCode'", EditText.class);
    target.btnAllLot = Utils.findRequiredViewAsType(source, R.id.btn_all_lot, "field 'btnAllLot'", Button.class);
    target.radioRegular = Utils.findRequiredViewAsType(source, R.id.radio_regular, "field 'radioRegular'", RadioButton.class);
    target.radioCash = Utils.findRequiredViewAsType(source, R.id.radio_cash, "field 'radioCash'", RadioButton.class);
    target.radioDay = Utils.findRequiredViewAsType(source, R.id.radio_day, "field 'radioDay'", RadioButton.class);
    target.radioSession = Utils.findRequiredViewAsType(source, R.id.radio_session, "field 'radioSession'", RadioButton.class);
    target.fieldPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'fieldPrice'", EditText.class);
    target.fieldVolume = Utils.findRequiredViewAsType(source, R.id.txt_volume, "field 'fieldVolume'", EditText.class);
    target.txtMaxSell = Utils.findRequiredViewAsType(source, R.id.txt_max_sell, "field 'txtMaxSell'", TextView.class);
    target.txtStockValue = Utils.findRequiredViewAsType(source, R.id.txt_stock_value, "field 'txtStockValue'", TextView.class);
    target.txtTransFee = Utils.findRequiredViewAsType(source, R.id.txt_trans_fee, "field 'txtTransFee'", TextView.class);
    target.txtReceivable = Utils.findRequiredViewAsType(source, R.id.txt_receivable, "field 'txtReceivable'", TextView.class);
    target.btnExecute = Utils.findRequiredViewAsType(source, R.id.btn_execute, "field 'btnExecute'", Button.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_orderbook, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FragmentSell target = this.target;
    // Because target is set to null first, a repeated unbind throws IllegalStateException instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null so FragmentSell keeps no reference to views from the layout it was
    // bound to.
    target.fieldAccountId = null;
    target.fieldStockCode = null;
    target.btnAllLot = null;
    target.radioRegular = null;
    target.radioCash = null;
    target.radioDay = null;
    target.radioSession = null;
    target.fieldPrice = null;
    target.fieldVolume = null;
    target.txtMaxSell = null;
    target.txtStockValue = null;
    target.txtTransFee = null;
    target.txtReceivable = null;
    target.btnExecute = null;
    target.btnClear = null;
    target.txtTitle = null;
    target.mListView = null;
  }
}
