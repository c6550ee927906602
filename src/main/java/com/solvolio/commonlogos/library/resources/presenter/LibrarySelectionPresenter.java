/*
 * Holds the library's multi-select state: whether select mode is on and which resource ids are
 * picked. After every change it runs each registered listener in the order the listeners were
 * added.
 */
package com.solvolio.commonlogos.library.resources.presenter;

import android.content.Context;
import android.widget.Toast;
import com.solvolio.commonlogos.R;
import com.solvolio.utility.android.ApplicationUtility;
import java.util.*;

public class LibrarySelectionPresenter {
    /**
     * Insertion order is kept, so getSelectedIds lists ids in the order they were first selected.
     */
    private final Set<String> m_selectedIds = new LinkedHashSet<>();
    private final List<Runnable> m_changeListeners = new ArrayList<>();
    private boolean m_selectMode;

    public boolean isSelectMode() { return m_selectMode; }

    public void setSelectMode(boolean selectMode) {
        m_selectMode = selectMode;
        // Leaving select mode drops the whole selection, while entering it keeps whatever was
        // already selected.
        if (!selectMode) {
            m_selectedIds.clear();
        }
        notifyChanged();
    }

    public boolean isSelected(String resourceId) { return m_selectedIds.contains(resourceId); }

    public void toggleSelect(String resourceId) {
        // Toggles by trying removal first and adding only when the id was absent.
        if (!m_selectedIds.remove(resourceId)) {
            m_selectedIds.add(resourceId);
        }
        notifyChanged();
    }

    /**
     * Returns a copy, so callers cannot change the selection through the returned list.
     */
    public List<String> getSelectedIds() { return new ArrayList<>(m_selectedIds); }
    public void addChangeListener(Runnable listener) { m_changeListeners.add(listener); }

    public void afterAddToReadLater(int count) {
        Context context = ApplicationUtility.getApplicationContext();
        // The count is formatted into the read-later message.
        Toast.makeText(context, context.getString(R.string.read_later_added, count), Toast.LENGTH_SHORT).show();
    }

    private void notifyChanged() {
        for (Runnable listener : m_changeListeners) {
            listener.run();
        }
    }
}
