/*
 * Binds the workspace layout to typed references for its control panel, workspace buttons, audio
 * controls, guidelines and view pager. inflate builds the layout and passes it to bind, which
 * looks up every required child by ID, stops at the first one missing and throws a
 * NullPointerException naming it. The root view itself must be a WorkspaceView and serves as both
 * the root and the workspaceLayout field. All references are final and fixed once binding
 * succeeds.
 */
package com.solvolio.commonlogos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.solvolio.animation.AnimationConstraintLayout;
import com.solvolio.commonlogos.R;
import com.solvolio.commonlogos.audio.AudioControlsView;
import com.solvolio.view.WorkspaceView;
import com.solvolio.view.WorkspaceViewPager;

public final class WorkspaceBinding implements ViewBinding {
  /**
   * The same object as workspaceLayout, since bind passes the cast root view for both.
   */
  @NonNull
  private final WorkspaceView rootView;

  @NonNull
  public final View background;

  @NonNull
  public final View buttonWidthLimiter;

  @NonNull
  public final ImageButton drawerWorkspaceButton;

  @NonNull
  public final View dropShadow;

  @NonNull
  public final ImageButton editorWorkspaceButton;

  @NonNull
  public final TextView editorWorkspaceButtonText;

  @NonNull
  public final ImageButton factbookWorkspaceButton;

  @NonNull
  public final ImageButton homeWorkspaceButton;

  @NonNull
  public final ImageButton libraryWorkspaceButton;

  @NonNull
  public final AudioControlsView readAudioControlsView;

  @NonNull
  public final ImageButton searchWorkspaceButton;

  @NonNull
  public final ImageButton storeWorkspaceButton;

  @NonNull
  public final Guideline workspaceControlHeightExcludingShadowGuideline;

  @NonNull
  public final Guideline workspaceControlHeightGuideline;

  @NonNull
  public final AnimationConstraintLayout workspaceControlPanel;

  @NonNull
  public final WorkspaceView workspaceLayout;

  @NonNull
  public final WorkspaceViewPager workspaceViewPager;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private WorkspaceBinding(@NonNull WorkspaceView rootView, @NonNull View background,
      @NonNull View buttonWidthLimiter, @NonNull ImageButton drawerWorkspaceButton,
      @NonNull View dropShadow, @NonNull ImageButton editorWorkspaceButton,
      @NonNull TextView editorWorkspaceButtonText, @NonNull ImageButton factbookWorkspaceButton,
      @NonNull ImageButton homeWorkspaceButton, @NonNull ImageButton libraryWorkspaceButton,
      @NonNull AudioControlsView readAudioControlsView, @NonNull ImageButton searchWorkspaceButton,
      @NonNull ImageButton storeWorkspaceButton,
      @NonNull Guideline workspaceControlHeightExcludingShadowGuideline,
      @NonNull Guideline workspaceControlHeightGuideline,
      @NonNull AnimationConstraintLayout workspaceControlPanel,
      @NonNull WorkspaceView workspaceLayout, @NonNull WorkspaceViewPager workspaceViewPager) {
    this.rootView = rootView;
    this.background = background;
    this.buttonWidthLimiter = buttonWidthLimiter;
    this.drawerWorkspaceButton = drawerWorkspaceButton;
    this.dropShadow = dropShadow;
    this.editorWorkspaceButton = editorWorkspaceButton;
    this.editorWorkspaceButtonText = editorWorkspaceButtonText;
    this.factbookWorkspaceButton = factbookWorkspaceButton;
    this.homeWorkspaceButton = homeWorkspaceButton;
    this.libraryWorkspaceButton = libraryWorkspaceButton;
    this.readAudioControlsView = readAudioControlsView;
    this.searchWorkspaceButton = searchWorkspaceButton;
    this.storeWorkspaceButton = storeWorkspaceButton;
    this.workspaceControlHeightExcludingShadowGuideline = workspaceControlHeightExcludingShadowGuideline;
    this.workspaceControlHeightGuideline = workspaceControlHeightGuideline;
    this.workspaceControlPanel = workspaceControlPanel;
    this.workspaceLayout = workspaceLayout;
    this.workspaceViewPager = workspaceViewPager;
  }

  /**
   * Returns the inflated WorkspaceView, which callers set as the content view or add to a
   * hierarchy.
   */
  @Override
  @NonNull
  public WorkspaceView getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is then added to it
   * directly.
   */
  @NonNull
  public static WorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the returned root is the layout itself rather than the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.workspace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkspaceBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up so the error after the block can name the view that
    // was missing.
    int id;
    // Any break leaves this labeled block and falls through to the throw; only a full set of views
    // reaches the return.
    missingId: {
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.buttonWidthLimiter;
      View buttonWidthLimiter = rootView.findViewById(id);
      if (buttonWidthLimiter == null) {
        break missingId;
      }

      id = R.id.drawerWorkspaceButton;
      ImageButton drawerWorkspaceButton = rootView.findViewById(id);
      if (drawerWorkspaceButton == null) {
        break missingId;
      }

      id = R.id.dropShadow;
      View dropShadow = rootView.findViewById(id);
      if (dropShadow == null) {
        break missingId;
      }

      id = R.id.editorWorkspaceButton;
      ImageButton editorWorkspaceButton = rootView.findViewById(id);
      if (editorWorkspaceButton == null) {
        break missingId;
      }

      id = R.id.editorWorkspaceButtonText;
      TextView editorWorkspaceButtonText = rootView.findViewById(id);
      if (editorWorkspaceButtonText == null) {
        break missingId;
      }

      id = R.id.factbookWorkspaceButton;
      ImageButton factbookWorkspaceButton = rootView.findViewById(id);
      if (factbookWorkspaceButton == null) {
        break missingId;
      }

      id = R.id.homeWorkspaceButton;
      ImageButton homeWorkspaceButton = rootView.findViewById(id);
      if (homeWorkspaceButton == null) {
        break missingId;
      }

      id = R.id.libraryWorkspaceButton;
      ImageButton libraryWorkspaceButton = rootView.findViewById(id);
      if (libraryWorkspaceButton == null) {
        break missingId;
      }

      id = R.id.read_audio_controls_view;
      AudioControlsView readAudioControlsView = rootView.findViewById(id);
      if (readAudioControlsView == null) {
        break missingId;
      }

      id = R.id.searchWorkspaceButton;
      ImageButton searchWorkspaceButton = rootView.findViewById(id);
      if (searchWorkspaceButton == null) {
        break missingId;
      }

      id = R.id.storeWorkspaceButton;
      ImageButton storeWorkspaceButton = rootView.findViewById(id);
      if (storeWorkspaceButton == null) {
        break missingId;
      }

      id = R.id.workspaceControlHeightExcludingShadowGuideline;
      Guideline workspaceControlHeightExcludingShadowGuideline = rootView.findViewById(id);
      if (workspaceControlHeightExcludingShadowGuideline == null) {
        break missingId;
      }

      id = R.id.workspaceControlHeightGuideline;
      Guideline workspaceControlHeightGuideline = rootView.findViewById(id);
      if (workspaceControlHeightGuideline == null) {
        break missingId;
      }

      id = R.id.workspaceControlPanel;
      AnimationConstraintLayout workspaceControlPanel = rootView.findViewById(id);
      if (workspaceControlPanel == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so a root that is not a WorkspaceView fails
      // here with a ClassCastException instead of the missing-ID error.
      WorkspaceView workspaceLayout = (WorkspaceView) rootView;

      id = R.id.workspaceViewPager;
      WorkspaceViewPager workspaceViewPager = rootView.findViewById(id);
      if (workspaceViewPager == null) {
        break missingId;
      }

      // Reached only after all sixteen child views are found, so every NonNull field is set.
      return new WorkspaceBinding((WorkspaceView) rootView, background, buttonWidthLimiter,
          drawerWorkspaceButton, dropShadow, editorWorkspaceButton, editorWorkspaceButtonText,
          factbookWorkspaceButton, homeWorkspaceButton, libraryWorkspaceButton,
          readAudioControlsView, searchWorkspaceButton, storeWorkspaceButton,
          workspaceControlHeightExcludingShadowGuideline, workspaceControlHeightGuideline,
          workspaceControlPanel, workspaceLayout, workspaceViewPager);
    }
    // getResourceName yields the full name in package:type/entry form; if dropShadow were absent,
    // the message would end with the dropShadow ID's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
