/*
 * Callback that receives the clicked view; RowViewHolder uses it to report drawer row clicks.
 */
package com.velsarel.servicecenter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v);
}
