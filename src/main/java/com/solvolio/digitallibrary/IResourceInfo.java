package com.solvolio.digitallibrary;

import java.util.List;

public interface IResourceInfo {
    String getResourceId();

    String getVersion();

    String getTitle();

    String getAbbreviatedTitle();

    String getCustomTitle();

    List<String> getAuthors();

    List<String> getTraits();

    List<String> getUserTags();

    List<String> getSupportedPlatforms();

    DownloadState getDownloadState();

    boolean isInReadLater();
}
