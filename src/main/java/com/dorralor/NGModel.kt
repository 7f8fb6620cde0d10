package com.dorralor

/**
 * The configuration the core runs: the v2ray JSON and its first outbound's "address:port".
 */
data class NGModel(
    var content: String = "",
    var v2rayPointDomainAndPort: String = ""
)
