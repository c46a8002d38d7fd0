/*
 * Wires FragmentAbout's two text fields to their views by id, and clears them again on unbind so
 * the fragment keeps no views.
 */
package com.lorlalor.indocapital.fragments.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentAbout_ViewBinding implements Unbinder {
  private FragmentAbout target;

  public FragmentAbout_ViewBinding(FragmentAbout target, View source) {
    this.target = target;

    target.txtAbout = Utils.findRequiredViewAsType(source, R.id.txt_about, "field 'txtAbout'", TextView.class);
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txt_contact, "field 'txtContact'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentAbout target = this.target;
    // The first unbind clears target, so a second call finds it null and throws rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAbout = null;
    target.txtContact = null;
  }
}
