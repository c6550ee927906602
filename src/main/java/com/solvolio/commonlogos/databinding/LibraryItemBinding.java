/*
 * Gives typed access to the views of the library_item layout. inflate builds the layout and passes
 * its root to bind, which looks up each required view by id, in field order, and builds the
 * binding only when all are found; the first missing id ends the lookup and raises a
 * NullPointerException naming it. The row field is the root itself, so libraryInfoRow and
 * getRoot() return the same view.
 */
package com.solvolio.commonlogos.databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.*;
import androidx.viewbinding.ViewBinding;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.solvolio.commonlogos.R;
import com.solvolio.commonlogos.library.resources.view.*;

public final class LibraryItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final CheckBox itemCheckbox;
  @NonNull public final Button libraryInfoAudio;
  @NonNull public final ResourceCoverView libraryInfoCover;
  @NonNull public final TextView libraryInfoDescription;
  @NonNull public final ImageButton libraryInfoDownload;
  @NonNull public final CircularProgressBar libraryInfoDownloadProgress;
  @NonNull public final LinearLayout libraryInfoRow;
  @NonNull public final TextView libraryInfoTitle;
  @NonNull public final Button libraryItemKebabMenu;
  @NonNull public final ReadingProgressIndicator readingProgressIndicatorCircle;
  @NonNull public final ReadingProgressIndicator readingProgressIndicatorSmall;
  @NonNull public final Button startReadingPlan;
  /**
   * Private, so only bind creates instances, after every view has been found.
   */
  private LibraryItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox itemCheckbox, @NonNull Button libraryInfoAudio, @NonNull ResourceCoverView libraryInfoCover, @NonNull TextView libraryInfoDescription, @NonNull ImageButton libraryInfoDownload, @NonNull CircularProgressBar libraryInfoDownloadProgress, @NonNull LinearLayout libraryInfoRow, @NonNull TextView libraryInfoTitle, @NonNull Button libraryItemKebabMenu, @NonNull ReadingProgressIndicator readingProgressIndicatorCircle, @NonNull ReadingProgressIndicator readingProgressIndicatorSmall, @NonNull Button startReadingPlan) {
    this.rootView = rootView;
    this.itemCheckbox = itemCheckbox;
    this.libraryInfoAudio = libraryInfoAudio;
    this.libraryInfoCover = libraryInfoCover;
    this.libraryInfoDescription = libraryInfoDescription;
    this.libraryInfoDownload = libraryInfoDownload;
    this.libraryInfoDownloadProgress = libraryInfoDownloadProgress;
    this.libraryInfoRow = libraryInfoRow;
    this.libraryInfoTitle = libraryInfoTitle;
    this.libraryItemKebabMenu = libraryItemKebabMenu;
    this.readingProgressIndicatorCircle = readingProgressIndicatorCircle;
    this.readingProgressIndicatorSmall = readingProgressIndicatorSmall;
    this.startReadingPlan = startReadingPlan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root take layout params from it while staying
    // unattached, and returns the item's own root rather than the parent; it is added below when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.library_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryItemBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, so after a break it names the missing view.
    int id;
    // A labeled block: a break skips the return and lands on the error below it.
    missingId: {
      id = R.id.item_checkbox;
      CheckBox itemCheckbox = rootView.findViewById(id);
      if (itemCheckbox == null) break missingId;
      id = R.id.library_info_audio;
      Button libraryInfoAudio = rootView.findViewById(id);
      if (libraryInfoAudio == null) break missingId;
      id = R.id.library_info_cover;
      ResourceCoverView libraryInfoCover = rootView.findViewById(id);
      if (libraryInfoCover == null) break missingId;
      id = R.id.library_info_description;
      TextView libraryInfoDescription = rootView.findViewById(id);
      if (libraryInfoDescription == null) break missingId;
      id = R.id.library_info_download;
      ImageButton libraryInfoDownload = rootView.findViewById(id);
      if (libraryInfoDownload == null) break missingId;
      id = R.id.library_info_download_progress;
      CircularProgressBar libraryInfoDownloadProgress = rootView.findViewById(id);
      if (libraryInfoDownloadProgress == null) break missingId;
      // Not looked up: the root is cast and used as the row, so a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout libraryInfoRow = (LinearLayout) rootView;

      id = R.id.library_info_title;
      TextView libraryInfoTitle = rootView.findViewById(id);
      if (libraryInfoTitle == null) break missingId;
      id = R.id.library_item_kebab_menu;
      Button libraryItemKebabMenu = rootView.findViewById(id);
      if (libraryItemKebabMenu == null) break missingId;
      id = R.id.reading_progress_indicator_circle;
      ReadingProgressIndicator readingProgressIndicatorCircle = rootView.findViewById(id);
      if (readingProgressIndicatorCircle == null) break missingId;
      id = R.id.reading_progress_indicator_small;
      ReadingProgressIndicator readingProgressIndicatorSmall = rootView.findViewById(id);
      if (readingProgressIndicatorSmall == null) break missingId;
      id = R.id.start_reading_plan;
      Button startReadingPlan = rootView.findViewById(id);
      if (startReadingPlan == null) break missingId;
      return new LibraryItemBinding((LinearLayout) rootView, itemCheckbox, libraryInfoAudio, libraryInfoCover, libraryInfoDescription, libraryInfoDownload, libraryInfoDownloadProgress, libraryInfoRow, libraryInfoTitle, libraryItemKebabMenu, readingProgressIndicatorCircle, readingProgressIndicatorSmall, startReadingPlan);
    }
    // getResourceName gives package:type/entry, such as com.solvolio.commonlogos:id/item_checkbox
    // when the checkbox is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
