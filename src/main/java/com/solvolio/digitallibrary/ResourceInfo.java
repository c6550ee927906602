/*
 * Resource record holding only the fields that a catalog query asked for, in a map that
 * LibraryCatalog fills.
 */
package com.solvolio.digitallibrary;

import java.util.*;

public class ResourceInfo implements IResourceInfo {
    /**
     * Package-visible so LibraryCatalog can fill it; a field that was not requested is simply
     * absent.
     */
    final Map<ResourceField, Object> m_values = new EnumMap<>(ResourceField.class);

    /**
     * Getters for fields that were not requested return null.
     */
    public String getResourceId() { return (String) m_values.get(ResourceField.RESOURCE_ID); }
    public String getVersion() { return (String) m_values.get(ResourceField.VERSION); }
    public String getTitle() { return (String) m_values.get(ResourceField.TITLE); }
    public String getAbbreviatedTitle() { return (String) m_values.get(ResourceField.ABBREVIATED_TITLE); }
    public String getCustomTitle() { return (String) m_values.get(ResourceField.CUSTOM_TITLE); }
    public List<String> getAuthors() { return getList(ResourceField.AUTHORS); }
    public List<String> getTraits() { return getList(ResourceField.TRAITS); }
    public List<String> getUserTags() { return getList(ResourceField.USER_TAGS); }
    public List<String> getSupportedPlatforms() { return getList(ResourceField.SUPPORTED_PLATFORMS); }
    public DownloadState getDownloadState() { return (DownloadState) m_values.get(ResourceField.DOWNLOAD_STATE); }
    /**
     * Needs USER_TAGS to have been loaded; otherwise the tags read as empty and this returns
     * false.
     */
    public boolean isInReadLater() { return getUserTags().contains(ReadLaterHelper.READ_LATER_TAG); }

    @SuppressWarnings("unchecked")
    private List<String> getList(ResourceField field) {
        List<String> list = (List<String>) m_values.get(field);
        // Missing list fields read as an empty list rather than null.
        return list != null ? list : Collections.emptyList();
    }
}
