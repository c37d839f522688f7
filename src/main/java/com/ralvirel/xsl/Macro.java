package com.ralvirel.xsl;

/**
 * A macro of the stylesheet. Invocations are matched to it by identity.
 */
class Macro {
}
