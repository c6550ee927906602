/*
 * Chooses whether a workspace reset clears every panel or only the newest one.
 */
package com.solvolio.workspace.model

enum class WorkspaceResetKind {
    ALL,
    CURRENT
}
