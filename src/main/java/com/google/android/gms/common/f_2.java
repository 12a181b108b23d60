package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import com.google.android.gms.common.internal.al_2;

public class f_2
  extends DialogFragment
{
  private Dialog at;
  private DialogInterface.OnCancelListener au;
  
  public f_2()
  {
    this.at = null;
    this.au = null;
  }
  
  public static f_2 a(Dialog dialog)
  {
    return a(dialog, null);
  }
  
  public static f_2 a(Dialog dialog, DialogInterface.OnCancelListener cancelListener)
  {
    f_2 fragment = new f_2();
    Dialog checkedDialog = al_2.a(dialog, "Cannot display null dialog");
    checkedDialog.setOnCancelListener(null);
    checkedDialog.setOnDismissListener(null);
    fragment.at = checkedDialog;
    if (cancelListener != null) {
      fragment.au = cancelListener;
    }
    return fragment;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedState)
  {
    if (this.at == null) {
      setShowsDialog(false);
    }
    return this.at;
  }
  
  @Override
  public void show(FragmentManager manager, String tag)
  {
    super.show(manager, tag);
  }
  
  @Override
  public void onCancel(DialogInterface dialogInterface)
  {
    if (this.au != null) {
      this.au.onCancel(dialogInterface);
    }
  }
}
