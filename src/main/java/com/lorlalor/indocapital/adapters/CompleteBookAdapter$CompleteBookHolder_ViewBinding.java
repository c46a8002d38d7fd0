/*
 * Binds the six text views of a complete book row, three for the buy side and three for the sell
 * side, into the holder and clears them on unbind. The constructor looks each one up by id within
 * the row. Any view that is missing or is not a TextView makes construction throw and names the
 * field, so the layout and the holder must stay in step.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class CompleteBookAdapter$CompleteBookHolder_ViewBinding implements Unbinder {
  private CompleteBookAdapter.CompleteBookHolder target;

  public CompleteBookAdapter$CompleteBookHolder_ViewBinding(CompleteBookAdapter.CompleteBookHolder target,
      View source) {
    this.target = target;

    target.txtBfreq = Utils.findRequiredViewAsType(source, R.id.txt_bfreq, "field 'txtBfreq'", TextView.class);
    target.txtBvol = Utils.findRequiredViewAsType(source, R.id.txt_bvol, "field 'txtBvol'", TextView.class);
    target.txtBprice = Utils.findRequiredViewAsType(source, R.id.txt_bprice, "field 'txtBprice'", TextView.class);
    target.txtSprice = Utils.findRequiredViewAsType(source, R.id.txt_sprice, "field 'txtSprice'", TextView.class);
    target.txtSvol = Utils.findRequiredViewAsType(source, R.id.txt_svol, "field 'txtSvol'", TextView.class);
    target.txtSfreq = Utils.findRequiredViewAsType(source, R.id.txt_sfreq, "field 'txtSfreq'", TextView.class);
  }

  @Override
  public void unbind() {
    CompleteBookAdapter.CompleteBookHolder target = this.target;
    // Clearing target first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBfreq = null;
    target.txtBvol = null;
    target.txtBprice = null;
    target.txtSprice = null;
    target.txtSvol = null;
    target.txtSfreq = null;
  }
}
