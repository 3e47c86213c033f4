/*
 * A single-kind enum whose constant name is passed as an Intent extra string.
 */
package com.music.until;

/**
 * Kinds of ring list; MusicView keys its list by the name of the kind it was started with.
 */
public enum Ring {
	Fashion
}
