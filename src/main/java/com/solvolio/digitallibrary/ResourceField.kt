/*
 * Lists the catalog's database columns, one per resource field.
 */
package com.solvolio.digitallibrary

enum class ResourceField(val column: String) {
    RESOURCE_ID("resourceId"),
    VERSION("version"),
    TITLE("title"),
    ABBREVIATED_TITLE("abbreviatedTitle"),
    USER_TAGS("userTags"),
    AUTHORS("authors"),
    DOWNLOAD_STATE("downloadState"),
    TRAITS("traits"),
    CUSTOM_TITLE("customTitle"),
    CUSTOM_ABBREVIATED_TITLE("customAbbreviatedTitle"),
    SUPPORTED_PLATFORMS("supportedPlatforms")
}

/**
 * Chooses which columns a query reads and therefore which values a ResourceInfo holds.
 */
class ResourceFieldSet(vararg val fields: ResourceField)
