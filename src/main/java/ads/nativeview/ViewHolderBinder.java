/*
 * Binds a view group to the layout template numbered templateId.
 */
package ads.nativeview;

import android.view.ViewGroup;

public interface ViewHolderBinder {
    void bindView(ViewGroup viewHolder, int templateId);
}
