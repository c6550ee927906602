/*
 * Read-only view of a catalog resource as the library screens use it.
 */
package com.solvolio.digitallibrary;

import java.util.List;

public interface IResourceInfo {
    String getResourceId();

    List<String> getTraits();

    List<String> getSupportedPlatforms();

    DownloadState getDownloadState();

    boolean isInReadLater();
}
