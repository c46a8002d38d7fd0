/*
 * Generated ButterKnife binder that fills ActMain's eight @BindView fields from a view tree and
 * clears them again. The one-argument constructor uses the window's decor view as the root. unbind
 * nulls the fields and the target reference, so the binder and activity stop holding the views.
 */
package com.lorlalor.indocapital.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class ActMain_ViewBinding implements Unbinder {
  private ActMain target;

  @UiThread
  public ActMain_ViewBinding(ActMain target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActMain_ViewBinding(ActMain target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view is not of the given class; the
    // quoted field name appears in that error message.
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    target.btnSell = Utils.findRequiredViewAsType(source, R.id.btn_sell, "field 'btnSell'", Button.class);
    target.btnOrder = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'btnOrder'", Button.class);
    target.btnTrade = Utils.findRequiredViewAsType(source, R.id.btn_trade, "field 'btnTrade'", Button.class);
    target.btnPortfolio = Utils.findRequiredViewAsType(source, R.id.btn_portfolio, "field 'btnPortfolio'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActMain target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTime = null;
    target.txtUsername = null;
    target.btnBuy = null;
    target.btnSell = null;
    target.btnOrder = null;
    target.btnTrade = null;
    target.btnPortfolio = null;
  }
}
