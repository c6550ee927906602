package com.solvolio.commonlogos;

import com.solvolio.digitallibrary.*;
import java.util.EnumSet;

/**
 * The licence check: true while any resource is downloaded, since downloaded resources need
 * authorization from the licence service, which this build cannot reach.
 */
public class VerifyResourcesFragment {
    public static boolean needsAuthorizationOrActivation() {
        return !CommonLogosServices.getLibraryCatalog().getResourceInfos(EnumSet.of(DownloadState.LOCAL), true, null, null,
                new ResourceFieldSet(ResourceField.RESOURCE_ID)).isEmpty();
    }
}
