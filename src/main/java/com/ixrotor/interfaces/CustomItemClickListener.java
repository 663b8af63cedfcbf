/*
 * Callback that receives a clicked list item's view and its position.
 */
package com.ixrotor.interfaces;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View view, int position);
}
