/*
 * Handles the cancel button of a warning dialog shown by the tournament detail screen: pressing it
 * only dismisses that dialog.
 */
package com.ixrotor;

import cn.pedant.SweetAlert.SweetAlertDialog;

class CancelClickListener implements SweetAlertDialog.OnSweetClickListener {
    final TournamentDetailActivity activity;

    CancelClickListener(TournamentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
