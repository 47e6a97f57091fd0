/*
 * A callback that reports a click on a view together with its list position.
 */
package com.raldevan.videoeditor.videomaker.classes;

import android.view.View;

public interface ItemClickListener {
      void onItemClick(View view, int position);
}
