/*
 * Download states of a library resource; the catalog database stores each state by its name.
 */
package com.solvolio.digitallibrary;

import java.util.EnumSet;

public enum DownloadState {
    REMOTE,
    DOWNLOADING,
    LOCAL;

    public boolean isLocal() { return this == LOCAL; }
    public static EnumSet<DownloadState> getDownloadingSet() { return EnumSet.of(DOWNLOADING); }
}
