/*
 * Pairs a button label with the code to run when it is pressed.
 */
package com.solvolio.commonlogos.homepage.domain

class HomepageAction(val title: String, val action: () -> Unit)
