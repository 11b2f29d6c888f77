/*
 * Pairs the latest version string with its link; both fields stay mutable.
 */
package cn.galritra.weld.models

data class VersionInfo constructor (
    var latestVersion: String,
    var latestLink: String
)
