package com.ralvirel.xsl;

/**
 * The call of a macro in the stylesheet.
 */
class Invoke {
}
