/*
 * Handles the confirm button of the warning dialog: it dismisses the dialog first, then asks the
 * held activity to open the share chooser.
 */
package com.ixrotor;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ShareAppClickListener implements SweetAlertDialog.OnSweetClickListener {
    final TournamentDetailActivity activity;

    ShareAppClickListener(TournamentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        activity.shareTextUrl();
    }
}
