/*
 * Gives typed access to the four constraint Groups of the library_items_kebab_menu layout; bind
 * looks each up in turn and fails with a NullPointerException naming the first missing id.
 */
package com.solvolio.commonlogos.databinding;

import android.view.*;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.*;
import androidx.viewbinding.ViewBinding;
import com.solvolio.commonlogos.R;

public final class LibraryItemsKebabMenuBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  /**
   * A constraint Group applies its visibility to every view it references, so setting one field
   * shows or hides a whole set of views together.
   */
  @NonNull public final Group downloadGroup;
  @NonNull public final Group readLaterAddGroup;
  @NonNull public final Group readLaterRemoveGroup;
  @NonNull public final Group removeGroup;
  private LibraryItemsKebabMenuBinding(@NonNull ConstraintLayout rootView, @NonNull Group downloadGroup, @NonNull Group readLaterAddGroup, @NonNull Group readLaterRemoveGroup, @NonNull Group removeGroup) {
    this.rootView = rootView;
    this.downloadGroup = downloadGroup;
    this.readLaterAddGroup = readLaterAddGroup;
    this.readLaterRemoveGroup = readLaterRemoveGroup;
    this.removeGroup = removeGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryItemsKebabMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so layout attributes on the root are not turned into layout params,
    // and the root is returned unattached.
    return bind(inflater.inflate(R.layout.library_items_kebab_menu, null, false));
  }

  @NonNull
  public static LibraryItemsKebabMenuBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the missing view's id for the error message below.
    missingId: {
      id = R.id.download_group;
      Group downloadGroup = rootView.findViewById(id);
      if (downloadGroup == null) break missingId;
      id = R.id.read_later_add_group;
      Group readLaterAddGroup = rootView.findViewById(id);
      if (readLaterAddGroup == null) break missingId;
      id = R.id.read_later_remove_group;
      Group readLaterRemoveGroup = rootView.findViewById(id);
      if (readLaterRemoveGroup == null) break missingId;
      id = R.id.remove_group;
      Group removeGroup = rootView.findViewById(id);
      if (removeGroup == null) break missingId;
      return new LibraryItemsKebabMenuBinding((ConstraintLayout) rootView, downloadGroup, readLaterAddGroup, readLaterRemoveGroup, removeGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
