package com.solvolio.commonlogos.library.resources.view

fun <R : Any> IntArray.mapNotNull(transform: (Int) -> R?) = asList().mapNotNull(transform)
