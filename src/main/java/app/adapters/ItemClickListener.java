/*
 * Callback that receives the clicked view together with the item it shows.
 */
package app.adapters;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, T t);
}
